/*
 * Stand-in for the Java face of the app's native library "zona" (see stubs/native/zona.c): its
 * decrypt() is native there and returns an empty string, so no hidden text is ever decoded.
 */
package mobi.zona.utils;

public class CppUtil {
    public static native String decrypt(String data);
}
