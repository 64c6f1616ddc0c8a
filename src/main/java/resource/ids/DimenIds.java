package resource.ids;

/**
 * A class containing the ids of dimensions.
 */
public final class DimenIds {

    /**
     * The id of the dimension one.
     */
    public static final int dimenOne = 2131230733;

    /**
     * The id of the dimension two.
     */
    public static final int dimenTwo = 2131230739;

}
