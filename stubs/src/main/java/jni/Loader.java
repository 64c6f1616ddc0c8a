/*
 * Stand-in for the packer's native loader that ru.dramelix.StubApp calls: it registers no natives.
 */
package jni;

public class Loader {
    public static void registerNativesForClass(int index) {
    }
}
