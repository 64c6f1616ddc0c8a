/*
 * Holds one delegate, fixed at construction and exposed as a public field.
 */
package app.animation;

public final class DelegateHolder implements k9.O_2 {

    public final k9.O0_2 delegate;

    public DelegateHolder(k9.O0_2 delegate) {
        this.delegate = delegate;
    }

}
