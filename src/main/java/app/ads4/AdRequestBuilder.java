/*
 * Fluent builder interface in which each with-method returns the builder for chaining, and build
 * yields an AdFactory.
 */
package app.ads4;

public interface AdRequestBuilder extends AdBuilder {
    AdRequestBuilder withCallback(AdFormat3 callback);

    AdRequestBuilder withRequest(ClockSource request);

    AdRequestBuilder withPolicy(RequestSnapshot policy);

    AdFactory build();
}
