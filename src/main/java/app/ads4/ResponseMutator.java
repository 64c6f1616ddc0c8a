/*
 * Copies an adapter status into a response proto. It turns the snapshot and its details into
 * builders, sets the details' status value from the stored pair, and writes the snapshot back into
 * the given builder.
 */
package app.ads4;

public final class ResponseMutator implements ResponseModifier {
    public final AdapterStatusPair source;

    public ResponseMutator(AdapterStatusPair adapterStatusPair) {
        this.source = adapterStatusPair;
    }

    @Override
    public final void apply(ProtoBuilder3 protoBuilder3) {
        SnapshotBuilder snapshotBuilder = (SnapshotBuilder) protoBuilder3.getSnapshot().toBuilder();
        // Details are read from the original snapshot and put back into snapshotBuilder before the
        // snapshot is stored.
        DetailsBuilder detailsBuilder = (DetailsBuilder) protoBuilder3.getSnapshot().getDetails().toBuilder();
        detailsBuilder.setStatusValue(this.source.status.details.value);
        snapshotBuilder.setDetails(detailsBuilder);
        protoBuilder3.setValue(snapshotBuilder);
    }
}
