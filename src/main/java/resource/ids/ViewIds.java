package resource.ids;

/**
 * A class containing the ids of views.
 */
public final class ViewIds {

    /**
     * The id of the view one.
     */
    public static final int viewOne = 2131362626;

    /**
     * The id of the view two.
     */
    public static final int viewTwo = 2131362631;

    /**
     * The id of the view three.
     */
    public static final int viewThree = 2131362628;

    /**
     * The id of the view four.
     */
    public static final int viewFour = 2131362638;

    /**
     * The id of the view five.
     */
    public static final int viewFive = 2131362636;

    /**
     * The id of the view six.
     */
    public static final int viewSix = 2131362637;

    /**
     * The id of the view seven.
     */
    public static final int viewSeven = 2131362629;

    /**
     * The id of the view eight.
     */
    public static final int viewEight = 2131362641;

    /**
     * The id of the view nine.
     */
    public static final int viewNine = 2131362639;

    /**
     * The id of the view ten.
     */
    public static final int viewTen = 2131362640;

    /**
     * The id of the view eleven.
     */
    public static final int viewEleven = 2131362627;

    /**
     * The id of the view twelve.
     */
    public static final int viewTwelve = 2131362635;

    /**
     * The id of the view thirteen.
     */
    public static final int viewThirteen = 2131362633;

    /**
     * The id of the view fourteen.
     */
    public static final int viewFourteen = 2131362634;

}
