/*
 * Declares callbacks for ready, named events, close, and three message levels.
 */
package app.ads4;

public interface ReportListener {
    void onReady();

    void onEvent(String name, String value);

    void onClose();

    void onError(String message);

    void onWarning(String message);

    void onInfo(String message);
}
