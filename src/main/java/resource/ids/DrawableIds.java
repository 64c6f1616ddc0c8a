package resource.ids;

/**
 * A class containing the ids of drawables.
 */
public final class DrawableIds {

    /**
     * The id of the drawable one.
     */
    public static final int drawableOne = 2131165589;

    /**
     * The id of the drawable two.
     */
    public static final int drawableTwo = 2131165601;

    /**
     * The id of the drawable three.
     */
    public static final int drawableThree = 2131165591;

    /**
     * The id of the drawable four.
     */
    public static final int drawableFour = 2131165608;

    /**
     * The id of the drawable five.
     */
    public static final int drawableFive = 2131165606;

    /**
     * The id of the drawable six.
     */
    public static final int drawableSix = 2131165607;

    /**
     * The id of the drawable seven.
     */
    public static final int drawableSeven = 2131165595;

    /**
     * The id of the drawable eight.
     */
    public static final int drawableEight = 2131165618;

    /**
     * The id of the drawable nine.
     */
    public static final int drawableNine = 2131165610;

    /**
     * The id of the drawable ten.
     */
    public static final int drawableTen = 2131165617;

    /**
     * The id of the drawable eleven.
     */
    public static final int drawableEleven = 2131165590;

    /**
     * The id of the drawable twelve.
     */
    public static final int drawableTwelve = 2131165605;

    /**
     * The id of the drawable thirteen.
     */
    public static final int drawableThirteen = 2131165602;

    /**
     * The id of the drawable fourteen.
     */
    public static final int drawableFourteen = 2131165604;

}
