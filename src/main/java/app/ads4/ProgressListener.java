/*
 * Callback taking a percent value and two byte counts, total and uploaded.
 */
package app.ads4;

public interface ProgressListener {
    void onProgressChanged(int percent, long totalBytes, long uploadedBytes);
}
