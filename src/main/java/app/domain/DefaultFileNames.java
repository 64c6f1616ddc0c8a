package app.domain;

public class DefaultFileNames {
    /** The name a download gets when none is given. */
    public static String getDefaultFileName() {
        // Every unnamed download gets this same fixed name.
        return "video.mp4";
    }
}
