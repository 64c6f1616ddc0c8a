package app.ads4;

public final class AdFailureResult extends StatusMessage {


    public AdFailureResult(int code) {
        super(code);
    }

    // The code argument is not used; this constructor always passes 1.
    public AdFailureResult(int code, String s) {
        super(1, s);
    }

}
