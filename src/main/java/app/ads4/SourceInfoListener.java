/*
 * Callback that receives a source and its new Timeline whenever that source reports one.
 */
package app.ads4;

public interface SourceInfoListener {

    void onSourceInfoRefreshed(MediaSource source, Timeline timeline);
}
