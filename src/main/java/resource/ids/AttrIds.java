package resource.ids;

/**
 * A class containing attribute ids.
 */
public final class AttrIds {

    /**
     * The id of the attribute one.
     */
    public static final int attrIdOne = 2130968787;

    /**
     * The id of the attribute two.
     */
    public static final int attrIdTwo = 2130969302;

    /**
     * The id of the attribute three.
     */
    public static final int attrIdThree = 2130969314;

    /**
     * The id of the attribute four.
     */
    public static final int attrIdFour = 2130969312;

    /**
     * The id of the attribute five.
     */
    public static final int attrIdFive = 2130969313;

    /**
     * The id of the attribute six.
     */
    public static final int attrIdSix = 2130968792;

    /**
     * The id of the attribute seven.
     */
    public static final int attrIdSeven = 2130969308;

    /**
     * The id of the attribute eight.
     */
    public static final int attrIdEight = 2130969625;

    /**
     * The id of the attribute nine.
     */
    public static final int attrIdNine = 2130969306;

    /**
     * The id of the attribute ten.
     */
    public static final int attrIdTen = 2130969327;

    /**
     * The id of the attribute eleven.
     */
    public static final int attrIdEleven = 2130969324;

    /**
     * The id of the attribute twelve.
     */
    public static final int attrIdTwelve = 2130969325;

    /**
     * The id of the attribute thirteen.
     */
    public static final int attrIdThirteen = 2130969307;

    /**
     * The id of the attribute fourteen.
     */
    public static final int attrIdFourteen = 2130969330;

    /**
     * The id of the attribute fifteen.
     */
    public static final int attrIdFifteen = 2130969328;

    /**
     * The id of the attribute sixteen.
     */
    public static final int attrIdSixteen = 2130969329;

    /**
     * The id of the attribute seventeen.
     */
    public static final int attrIdSeventeen = 2130968793;

    /**
     * The id of the attribute eighteen.
     */
    public static final int attrIdEighteen = 2130969311;

    /**
     * The id of the attribute nineteen.
     */
    public static final int attrIdNineteen = 2130969309;

    /**
     * The id of the attribute twenty.
     */
    public static final int attrIdTwenty = 2130969310;

    /**
     * The id of the attribute twenty one.
     */
    public static final int attrIdTwentyOne = 2130968788;

    /**
     * The id of the attribute twenty two.
     */
    public static final int attrIdTwentyTwo = 2130969305;

    /**
     * The id of the attribute twenty three.
     */
    public static final int attrIdTwentyThree = 2130969323;

    /**
     * The id of the attribute twenty four.
     */
    public static final int attrIdTwentyFour = 2130969321;

    /**
     * The id of the attribute twenty five.
     */
    public static final int attrIdTwentyFive = 2130969322;

    /**
     * The id of the attribute twenty six.
     */
    public static final int attrIdTwentySix = 2130969303;

    /**
     * The id of the attribute twenty seven.
     */
    public static final int attrIdTwentySeven = 2130969317;

    /**
     * The id of the attribute twenty eight.
     */
    public static final int attrIdTwentyEight = 2130969315;

    /**
     * The id of the attribute twenty nine.
     */
    public static final int attrIdTwentyNine = 2130969316;

    /**
     * The id of the attribute thirty.
     */
    public static final int attrIdThirty = 2130969304;

    /**
     * The id of the attribute thirty one.
     */
    public static final int attrIdThirtyOne = 2130969320;

    /**
     * The id of the attribute thirty two.
     */
    public static final int attrIdThirtyTwo = 2130969318;

    /**
     * The id of the attribute thirty three.
     */
    public static final int attrIdThirtyThree = 2130969319;

}
