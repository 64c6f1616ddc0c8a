/*
 * Fluent builder for a MetadataResult from a name and a duration.
 */
package app.ads4;

public interface MetadataBuilder {
    MetadataBuilder setName(String name);
    MetadataBuilder setDuration(long duration);
    MetadataResult build();
}
