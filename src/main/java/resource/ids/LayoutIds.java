package resource.ids;

/**
 * A class containing the ids of layouts.
 */
public final class LayoutIds {

    /**
     * The id of the layout one.
     */
    public static final int layoutOne = 2131558672;

    /**
     * The id of the layout two.
     */
    public static final int layoutTwo = 2131558676;

    /**
     * The id of the layout three.
     */
    public static final int layoutThree = 2131558674;

    /**
     * The id of the layout four.
     */
    public static final int layoutFour = 2131558682;

    /**
     * The id of the layout five.
     */
    public static final int layoutFive = 2131558680;

    /**
     * The id of the layout six.
     */
    public static final int layoutSix = 2131558681;

    /**
     * The id of the layout seven.
     */
    public static final int layoutSeven = 2131558675;

    /**
     * The id of the layout eight.
     */
    public static final int layoutEight = 2131558683;

    /**
     * The id of the layout nine.
     */
    public static final int layoutNine = 2131558684;

    /**
     * The id of the layout ten.
     */
    public static final int layoutTen = 2131558673;

    /**
     * The id of the layout eleven.
     */
    public static final int layoutEleven = 2131558679;

    /**
     * The id of the layout twelve.
     */
    public static final int layoutTwelve = 2131558677;

    /**
     * The id of the layout thirteen.
     */
    public static final int layoutThirteen = 2131558678;

}
