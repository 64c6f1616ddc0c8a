/*
 * Immutable pair of a ResultHolder and an AdapterStatus, read by VideoMetricsListener on success.
 */
package app.ads4;

public final class AdapterStatusPair {
    public final ResultHolder info;
    public final AdapterStatus status;

    public AdapterStatusPair(final ResultHolder info, final AdapterStatus status) {
        this.info = info;
        this.status = status;
    }
}
