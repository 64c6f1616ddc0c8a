/*
 * Holds constant integer resource ids grouped into int arrays, plus one zero constant; there are
 * no methods and no state beyond these static fields. Every array lists its ids in ascending
 * numeric order, and many ids recur across arrays, so one id can belong to several groups. Each
 * field is final, which fixes the array reference but not its elements, so a write through any of
 * these arrays is seen by every reader.
 */
package resource.ids;

/**
 * A class containing arrays of attribute ids.
 */
public final class StyleableArrays {

    /**
     * Zero is the value Android reserves for no resource, so it never equals a real id and none of
     * the arrays below contain it; it can mark an absent reference.
     */
    public static final int NO_RESOURCE = 0;

    /**
     * Entries are kept in ascending order, so a new id goes at its sorted position, which shifts
     * the index of every later entry. The run 2130968838 to 2130968843, and later ids such as
     * 2130969451, are also in cardAttributes.
     */
    public static final int[] allAttributes = {
            2130968648, 2130968655, 2130968656, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842,
            2130968843, 2130968881, 2130968905, 2130968909, 2130968945, 2130969057, 2130969064, 2130969070,
            2130969071, 2130969075, 2130969090, 2130969113, 2130969247, 2130969400, 2130969451, 2130969468,
            2130969469, 2130969566, 2130969570, 2130969696, 2130969709
    };

    /**
     * Its single id is also the first entry of strokeAttributes.
     */
    public static final int[] primaryAttributes = {16842931};

    public static final int[] secondaryAttributes = {16843071};

    /**
     * Zero-length, so iterating over it visits no ids; unlike NO_RESOURCE, which is one id value,
     * this is an empty group.
     */
    public static final int[] emptyAttributes = {};

    /**
     * Five of its six ids also appear in allAttributes; only 2130968773 is unique to this array.
     */
    public static final int[] compactAttributes = {
            2130968648, 2130968655, 2130968773, 2130969057, 2130969570, 2130969709
    };

    public static final int[] pairAttributes = {2130968973, 2130969096};

    public static final int[] listAttributes = {
            16842994, 2130968706, 2130968707, 2130969236, 2130969237, 2130969396, 2130969523, 2130969527
    };

    public static final int[] frameAttributes = {
            16843033, 2130969541, 2130969694, 2130969695
    };

    public static final int[] textAttributes = {
            16843074, 2130969690, 2130969691, 2130969692
    };

    /**
     * Begins with the same id as hostAttributes, 16842804.
     */
    public static final int[] borderAttributes = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * Its last four ids (2130969036, 2130969045, 2130969625, 2130969674) are also the last four of
     * styleAttributes, and 2130969625 equals AttrIds.attrIdEight.
     */
    public static final int[] hostAttributes = {
            16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968924, 2130968925,
            2130968926, 2130968927, 2130968929, 2130968930, 2130968931, 2130968932, 2130968951, 2130969003,
            2130969036, 2130969045, 2130969141, 2130969229, 2130969625, 2130969674
    };

    /**
     * Contains the values of AttrIds.attrIdOne, attrIdTwentyOne, attrIdSix and attrIdSeventeen
     * (2130968787, 2130968788, 2130968792, 2130968793). Because ascending order is kept, they sit
     * in one run together with 2130968789 and 2130968791.
     */
    public static final int[] dialogAttributes = {
            16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968612, 2130968617, 2130968618, 2130968619, 2130968620, 2130968641,
            2130968681, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968709, 2130968710,
            2130968727, 2130968737, 2130968787, 2130968788, 2130968789, 2130968791, 2130968792, 2130968793,
            2130968794, 2130968811, 2130968813, 2130968824, 2130968853, 2130968896, 2130968901, 2130968902,
            2130968914, 2130968919, 2130968936, 2130968937, 2130968941, 2130968942, 2130968944, 2130969070,
            2130969087, 2130969232, 2130969233, 2130969234, 2130969235, 2130969238, 2130969239, 2130969240,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969428, 2130969429,
            2130969430, 2130969450, 2130969452, 2130969473, 2130969475, 2130969476, 2130969477, 2130969496,
            2130969499, 2130969501, 2130969502, 2130969538, 2130969539, 2130969582, 2130969648, 2130969650,
            2130969651, 2130969652, 2130969654, 2130969655, 2130969656, 2130969657, 2130969663, 2130969664,
            2130969711, 2130969712, 2130969714, 2130969715, 2130969748, 2130969758, 2130969759, 2130969760,
            2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767
    };

    public static final int[] chipAttributes = {2130968627};

    public static final int[] tabAttributes = {
            16843173, 16843551, 16844359, 2130968628, 2130969137
    };

    public static final int[] sliderAttributes = {
            16843015, 2130968704, 2130968711, 2130968712
    };

    public static final int[] toggleAttributes = {
            2130968636, 2130968637, 2130968665, 2130968786, 2130968928, 2130969051, 2130969537, 2130969678
    };

    public static final int[] switchAttributes = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968909, 2130968917, 2130969331,
            2130969518
    };

    public static final int[] strokeAttributes = {
            16842931, 16842996, 16842997, 16843137
    };

    public static final int[] fillAttributes = {16843436, 16843437};

    public static final int[] badgeAttributes = {2130969326};

    public static final int[] iconAttributes = {
            2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391,
            2130969392, 2130969393, 2130969394, 2130969395
    };

    /**
     * Five of its six ids also appear in surfaceAttributes; 16843232 does not, since
     * surfaceAttributes has 16843233 at that point instead.
     */
    public static final int[] labelAttributes = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    public static final int[] surfaceAttributes = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968629, 2130968837,
            2130969082, 2130969083, 2130969408, 2130969513, 2130969717
    };

    public static final int[] menuAttributes = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969466, 2130969560
    };

    /**
     * Its first id, 16843126, is also the second entry of outlinedAttributes.
     */
    public static final int[] rippleAttributes = {
            16843126, 16843465, 2130969418
    };

    public static final int[] shapeAttributes = {2130969549};

    public static final int[] spacingAttributes = {2130969420, 2130969426};

    public static final int[] insetAttributes = {
            16842948, 16842987, 16842993, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
            2130969146, 2130969483, 2130969536, 2130969542
    };

    public static final int[] overlayAttributes = {
            16842970, 16843039, 16843296, 16843364, 2130968766, 2130968829, 2130968889, 2130969053,
            2130969084, 2130969143, 2130969470, 2130969471, 2130969494, 2130969495, 2130969565, 2130969574,
            2130969750
    };

    public static final int[] outlinedAttributes = {
            16842930, 16843126, 16843131, 16843362, 2130969451
    };

    public static final int[] splitAttributes = {
            16843044, 16843045, 16843074, 2130969522, 2130969540, 2130969578, 2130969579, 2130969583,
            2130969684, 2130969685, 2130969686, 2130969722, 2130969729, 2130969730
    };

    public static final int[] styleAttributes = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969036, 2130969045, 2130969625, 2130969674
    };

    public static final int[] cardAttributes = {
            16842927, 16843072, 2130968705, 2130968774, 2130968775, 2130968838, 2130968839, 2130968840,
            2130968841, 2130968842, 2130968843, 2130969247, 2130969249, 2130969294, 2130969332, 2130969397,
            2130969398, 2130969451, 2130969566, 2130969568, 2130969569, 2130969696, 2130969700, 2130969701,
            2130969702, 2130969703, 2130969704, 2130969705, 2130969707, 2130969708
    };

    /**
     * Its second id, 16842970, is also the first entry of overlayAttributes.
     */
    public static final int[] scrollAttributes = {
            16842752, 16842970, 2130969422, 2130969425, 2130969676
    };

    public static final int[] thumbAttributes = {16842964, 2130968657, 2130968658};

    /**
     * Its first id, 16842960, also appears in labelAttributes and surfaceAttributes, and its
     * second, 16842994, is the first entry of listAttributes.
     */
    public static final int[] trackAttributes = {
            16842960, 16842994, 16842995
    };
}
