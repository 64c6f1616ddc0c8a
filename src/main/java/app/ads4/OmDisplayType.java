/*
 * Display kinds whose toString returns their stored string, so VIDEO prints as video and
 * HTML_DISPLAY as htmlDisplay.
 */
package app.ads4;

public enum OmDisplayType {
    HTML_DISPLAY("htmlDisplay"),
    NATIVE_DISPLAY("nativeDisplay"),
    VIDEO("video");
    
    public final String value;

    private OmDisplayType(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
