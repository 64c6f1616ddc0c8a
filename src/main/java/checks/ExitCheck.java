package checks;

/**
 * Asked by SplashScreen right after it is created whether the app should close at once. No part of
 * the app asks for that, so the answer is always no.
 */
public class ExitCheck {
    /**
     * Returning true would close SplashScreen as soon as it is created.
     */
    public static boolean shouldExit() {
        return false;
    }
}
