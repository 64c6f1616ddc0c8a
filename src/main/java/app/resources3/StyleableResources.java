/*
 * Groups int arrays of attribute values with int positions for indexing into such arrays. Each
 * non-empty array lists its values in strictly ascending order, so any 0x0101 values come before
 * the 0x7f04 ones. The arrays are built once at class initialization and, unlike the index
 * constants, are not compile-time constants, so callers read these shared array objects at run
 * time.
 */
package app.resources3;

public final class StyleableResources {

    /**
     * Twenty-nine entries, indices 0 to 28; five values (0x7f040048, 0x7f04004f, 0x7f0401e1,
     * 0x7f0403e2, 0x7f04046d) also appear in styleableArrayFive, and 0x7f040106 through 0x7f04010b
     * also appear in styleableArrayFortySeven.
     */
    public static final int[] styleableArrayOne = new int[]{0x7f040048, 0x7f04004f, 0x7f040050, 0x7f040106, 0x7f040107, 0x7f040108, 0x7f040109, 0x7f04010a, 0x7f04010b, 0x7f040131, 0x7f040149, 0x7f04014d, 0x7f040171, 0x7f0401e1, 0x7f0401e8, 0x7f0401ee, 0x7f0401ef, 0x7f0401f3, 0x7f040202, 0x7f040219, 0x7f04029f, 0x7f040338, 0x7f04036b, 0x7f04037c, 0x7f04037d, 0x7f0403de, 0x7f0403e2, 0x7f040460, 0x7f04046d};
    /**
     * Single value, which is also the first entry of styleableArrayThirty.
     */
    public static final int[] styleableArrayTwo = new int[]{0x010100b3};
    public static final int[] styleableArrayThree = new int[]{0x0101013f};
    /**
     * Empty array: its length is zero, so reading any index, even 0, throws
     * ArrayIndexOutOfBoundsException, and no index constant below can be applied to it.
     */
    public static final int[] styleableArrayFour = new int[]{};
    public static final int[] styleableArrayFive = new int[]{0x7f040048, 0x7f04004f, 0x7f0400c5, 0x7f0401e1, 0x7f0403e2, 0x7f04046d};
    public static final int[] styleableArraySix = new int[]{0x7f04018d, 0x7f040208};
    public static final int[] styleableArraySeven = new int[]{0x010100f2, 0x7f040082, 0x7f040083, 0x7f040294, 0x7f040295, 0x7f040334, 0x7f0403b3, 0x7f0403b7};
    /**
     * Same six values in the same order as styleableArrayFortyOne, yet a separate array object, so
     * == between them is false while Arrays.equals is true.
     */
    public static final int[] styleableArrayEight = new int[]{0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
    public static final int[] styleableArrayNine = new int[]{0x010100d0, 0x01010199};
    public static final int[] styleableArrayTen = new int[]{0x01010199, 0x01010449, 0x0101044a, 0x0101044b};
    public static final int[] styleableArrayEleven = new int[]{0x01010119, 0x7f0403c5, 0x7f04045e, 0x7f04045f};
    public static final int[] styleableArrayTwelve = new int[]{0x01010142, 0x7f04045a, 0x7f04045b, 0x7f04045c};
    public static final int[] styleableArrayThirteen = new int[]{0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393};
    /**
     * Twenty-two entries; all four 0x7f04 values of styleableArrayFortySix (0x7f0401cc,
     * 0x7f0401d5, 0x7f040419, 0x7f04044a) also appear here.
     */
    public static final int[] styleableArrayFourteen = new int[]{0x01010034, 0x7f040042, 0x7f040043, 0x7f040044, 0x7f040045, 0x7f040046, 0x7f04015c, 0x7f04015d, 0x7f04015e, 0x7f04015f, 0x7f040161, 0x7f040162, 0x7f040163, 0x7f040164, 0x7f040177, 0x7f0401ab, 0x7f0401cc, 0x7f0401d5, 0x7f040235, 0x7f04028d, 0x7f040419, 0x7f04044a};
    /**
     * The longest array, with over a hundred entries: two 0x0101 values first, then a long 0x7f04
     * run that steps from 0x7f04000c straight to 0x7f04000e.
     */
    public static final int[] styleableArrayFifteen = new int[]{0x01010057, 0x010100ae, 0x7f040000, 0x7f040001, 0x7f040002, 0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c, 0x7f04000e, 0x7f04000f, 0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017, 0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f, 0x7f040020, 0x7f040024, 0x7f040029, 0x7f04002a, 0x7f04002b, 0x7f04002c, 0x7f040041, 0x7f040069, 0x7f04007b, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f04007f, 0x7f040085, 0x7f040086, 0x7f040097, 0x7f0400a1, 0x7f0400d3, 0x7f0400d4, 0x7f0400d5, 0x7f0400d7, 0x7f0400d8, 0x7f0400d9, 0x7f0400da, 0x7f0400eb, 0x7f0400ed, 0x7f0400f8, 0x7f040115, 0x7f040140, 0x7f040145, 0x7f040146, 0x7f040152, 0x7f040157, 0x7f040168, 0x7f040169, 0x7f04016d, 0x7f04016e, 0x7f040170, 0x7f0401ee, 0x7f0401ff, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f040354, 0x7f040355, 0x7f040356, 0x7f04036a, 0x7f04036c, 0x7f040381, 0x7f040383, 0x7f040384, 0x7f040385, 0x7f040398, 0x7f04039b, 0x7f04039d, 0x7f04039e, 0x7f0403c2, 0x7f0403c3, 0x7f0403ee, 0x7f040430, 0x7f040432, 0x7f040433, 0x7f040434, 0x7f040436, 0x7f040437, 0x7f040438, 0x7f040439, 0x7f04043f, 0x7f040440, 0x7f04046f, 0x7f040470, 0x7f040472, 0x7f040473, 0x7f040494, 0x7f04049e, 0x7f04049f, 0x7f0404a0, 0x7f0404a1, 0x7f0404a2, 0x7f0404a3, 0x7f0404a4, 0x7f0404a5, 0x7f0404a6, 0x7f0404a7};
    public static final int[] styleableArraySixteen = new int[]{0x010100af, 0x7f04003e, 0x7f04003f, 0x7f040200};
    public static final int[] styleableArraySeventeen = new int[]{0x7f0403f3, 0x7f0403f5, 0x7f040400, 0x7f040401, 0x7f04040c, 0x7f04040d, 0x7f040412};
    public static final int[] styleableArrayEighteen = new int[]{0x7f040033};
    public static final int[] styleableArrayNineteen = new int[]{0x7f040380, 0x7f0403a6};
    /**
     * Five entries whose first value, 0x010101a5, also opens styleableArrayTwentySeven.
     */
    public static final int[] styleableArrayTwenty = new int[]{0x010101a5, 0x0101031f, 0x01010647, 0x7f040034, 0x7f040231};
    public static final int[] styleableArrayTwentyOne = new int[]{0x01010107, 0x7f040080, 0x7f040087, 0x7f040088};
    public static final int[] styleableArrayTwentyTwo = new int[]{0x7f04003c, 0x7f04003d, 0x7f040059, 0x7f0400d2, 0x7f040160, 0x7f0401db, 0x7f0403c1, 0x7f04044e};
    public static final int[] styleableArrayTwentyThree = new int[]{0x7f040175, 0x7f040176};
    public static final int[] styleableArrayTwentyFour = new int[]{0x7f0401cd, 0x7f0401ce, 0x7f0401cf, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f0401d3};
    public static final int[] styleableArrayTwentyFive = new int[]{0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0401cb, 0x7f0401d4, 0x7f0401d5, 0x7f0401d6, 0x7f04048b};
    public static final int[] styleableArrayTwentySix = new int[]{0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
    public static final int[] styleableArrayTwentySeven = new int[]{0x010101a5, 0x01010514};
    /**
     * 0x010100af opens this array and also styleableArraySixteen, TwentyNine and FortySeven.
     */
    public static final int[] styleableArrayTwentyEight = new int[]{0x010100af, 0x01010377};
    public static final int[] styleableArrayTwentyNine = new int[]{0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f04014d, 0x7f040155, 0x7f0402f3, 0x7f0403ae};
    public static final int[] styleableArrayThirty = new int[]{0x010100b3, 0x010100f4, 0x010100f5, 0x01010181};
    public static final int[] styleableArrayThirtyOne = new int[]{0x010102ac, 0x010102ad};
    public static final int[] styleableArrayThirtyTwo = new int[]{0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0};
    /**
     * Twenty-three entries, so its highest valid index is 22.
     */
    public static final int[] styleableArrayThirtyThree = new int[]{0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f04000d, 0x7f040021, 0x7f040023, 0x7f040035, 0x7f040105, 0x7f0401fa, 0x7f0401fb, 0x7f040340, 0x7f0403a9, 0x7f040475};
    public static final int[] styleableArrayThirtyFour = new int[]{0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f04037a, 0x7f0403d8};
    public static final int[] styleableArrayThirtyFive = new int[]{0x01010176, 0x010102c9, 0x7f04034a};
    public static final int[] styleableArrayThirtySix = new int[]{0x7f0403cd};
    public static final int[] styleableArrayThirtySeven = new int[]{0x7f04034c, 0x7f040352};
    public static final int[] styleableArrayThirtyEight = new int[]{0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401a6, 0x7f0401a7, 0x7f0401a8, 0x7f0401a9, 0x7f0401aa, 0x7f04023a, 0x7f04038b, 0x7f0403c0, 0x7f0403c6};
    public static final int[] styleableArrayThirtyNine = new int[]{0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0400be, 0x7f0400fd, 0x7f040139, 0x7f0401dd, 0x7f0401fc, 0x7f040237, 0x7f04037e, 0x7f04037f, 0x7f040396, 0x7f040397, 0x7f0403dd, 0x7f0403e6, 0x7f040496};
    public static final int[] styleableArrayForty = new int[]{0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f04036b};
    public static final int[] styleableArrayFortyOne = new int[]{0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
    /**
     * One value, which also opens styleableArrayTen and closes styleableArrayNine.
     */
    public static final int[] styleableArrayFortyTwo = new int[]{0x01010199};
    public static final int[] styleableArrayFortyThree = new int[]{0x01010124, 0x01010125, 0x01010142, 0x7f0403b2, 0x7f0403c4, 0x7f0403ea, 0x7f0403eb, 0x7f0403ef, 0x7f040454, 0x7f040455, 0x7f040456, 0x7f04047a, 0x7f040481, 0x7f040482};
    public static final int[] styleableArrayFortyFour = new int[]{0x01010002, 0x010100f2, 0x0101014f};
    /**
     * Twenty-six entries in the 0x7f0403f2 to 0x7f040414 stretch; none repeats a value of
     * styleableArraySeventeen, whose entries fall in the same stretch.
     */
    public static final int[] styleableArrayFortyFive = new int[]{0x7f0403f2, 0x7f0403f4, 0x7f0403f6, 0x7f0403f7, 0x7f0403f8, 0x7f0403f9, 0x7f0403fa, 0x7f0403fb, 0x7f0403fc, 0x7f0403fd, 0x7f0403fe, 0x7f0403ff, 0x7f040402, 0x7f040403, 0x7f040404, 0x7f040405, 0x7f040406, 0x7f040407, 0x7f040408, 0x7f040409, 0x7f04040a, 0x7f04040b, 0x7f04040f, 0x7f040411, 0x7f040413, 0x7f040414};
    public static final int[] styleableArrayFortySix = new int[]{0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f0401cc, 0x7f0401d5, 0x7f040419, 0x7f04044a};
    /**
     * Thirty entries, the most after styleableArrayFifteen, so indices up to 29 are in range here.
     */
    public static final int[] styleableArrayFortySeven = new int[]{0x010100af, 0x01010140, 0x7f040081, 0x7f0400c6, 0x7f0400c7, 0x7f040106, 0x7f040107, 0x7f040108, 0x7f040109, 0x7f04010a, 0x7f04010b, 0x7f04029f, 0x7f0402a1, 0x7f0402ce, 0x7f0402f4, 0x7f040335, 0x7f040336, 0x7f04036b, 0x7f0403de, 0x7f0403e0, 0x7f0403e1, 0x7f040460, 0x7f040464, 0x7f040465, 0x7f040466, 0x7f040467, 0x7f040468, 0x7f040469, 0x7f04046b, 0x7f04046c};
    public static final int[] styleableArrayFortyEight = new int[]{0x01010000, 0x010100da, 0x7f04034e, 0x7f040351, 0x7f04044c};
    public static final int[] styleableArrayFortyNine = new int[]{0x010100d4, 0x7f040051, 0x7f040052};
    /**
     * Single value, also the first entry of styleableArrayThirtyEight and the second of
     * styleableArrayTwentyNine.
     */
    public static final int[] styleableArrayFifty = new int[]{0x010100c4};
    public static final int[] styleableArrayFiftyOne = new int[]{0x7f0400cc};
    public static final int[] styleableArrayFiftyTwo = new int[]{0x010100d0, 0x010100f2, 0x010100f3};

    /**
     * Zero-based positions; nothing in this class ties each one to a particular array, and several
     * share a value (0 appears five times, 1 and 3 three times each), so an index is meaningful
     * only alongside the array it was written for. As compile-time constants they are inlined into
     * callers.
     */
    public static final int attrIndexOne = 0;
    public static final int attrIndexTwo = 1;
    /**
     * Worked example: index 11 picks the twelfth entry, which in styleableArrayOne would be
     * 0x7f04014d.
     */
    public static final int attrIndexThree = 11;
    public static final int attrIndexFour = 1;
    public static final int attrIndexFive = 8;
    public static final int attrIndexSix = 3;
    public static final int attrIndexSeven = 0;
    public static final int attrIndexEight = 5;
    public static final int attrIndexNine = 3;
    /**
     * Index 23 here and 24 below are in range only for arrays of at least 24 and 25 entries; in
     * this class that means styleableArrayOne, Fifteen, FortyFive and FortySeven.
     */
    public static final int attrIndexTen = 23;
    public static final int attrIndexEleven = 24;
    public static final int attrIndexTwelve = 6;
    public static final int attrIndexThirteen = 0;
    public static final int attrIndexFourteen = 0;
    public static final int attrIndexFifteen = 0;
    public static final int attrIndexSixteen = 1;
    public static final int attrIndexSeventeen = 2;
    public static final int attrIndexEighteen = 4;
    /**
     * In a 23-entry array such as styleableArrayThirtyThree, index 22 is the last element,
     * 0x7f040475; any larger index would overrun it.
     */
    public static final int attrIndexNineteen = 22;
    /**
     * Several pairs here point at neighbouring positions: 19 and 20, 13 and 14, 16 and 17, as well
     * as 23 and 24 above.
     */
    public static final int attrIndexTwenty = 19;
    public static final int attrIndexTwentyOne = 20;
    public static final int attrIndexTwentyTwo = 2;
    public static final int attrIndexTwentyThree = 15;
    public static final int attrIndexTwentyFour = 13;
    public static final int attrIndexTwentyFive = 14;
    public static final int attrIndexTwentySix = 3;
    public static final int attrIndexTwentySeven = 18;
    public static final int attrIndexTwentyEight = 16;
    public static final int attrIndexTwentyNine = 17;
}
