/*
 * Value object bundling a variant, two ParamBytes, a spec and an Integer flags value; the access
 * tag passed to the constructor is not stored.
 */
package app.ads4;

public final class AdRequestParams extends ParamsBase {
    public final ParamsVariant first;
    public final ParamBytes second;
    public final ParamBytes third;
    public final ParamSpec spec;
    public final Integer flags;

    public AdRequestParams(ParamsVariant first, ParamBytes second, ParamBytes third, ParamSpec spec, Integer num, ParamsAccessTag tag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.spec = spec;
        this.flags = num;
    }
}
