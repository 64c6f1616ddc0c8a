/*
 * Holds data only: 255 int constants whose values lie between 0 and 109, followed by 67 int arrays
 * whose entries are large positive ids. There are no methods, and no field is computed from
 * another, so no order of calls or of initialization matters among them. The plain int fields are
 * compile-time constants that javac copies into every class naming them, while the arrays are
 * built once when the class itself is initialized. Many constants share a value and several arrays
 * share entries or whole contents, so a value alone does not identify which field it came from.
 */
package app.resources2;

// Attribute index constants followed by attribute id arrays.
public final class ResourceIds {
    /**
     * Each value here is a constant expression, so javac inlines it at every use site in other
     * classes. After changing a number, recompile every class that refers to it, or that class
     * keeps the old value. Values fall into runs that rise by one every third declaration: RES_1,
     * RES_4 and RES_7 read 45, 46 and 47, while RES_2, RES_5 and RES_8 read 19, 20 and 21, and
     * RES_3, RES_6 and RES_9 read 40, 41 and 42.
     */
    public static final int RES_1 = 45;
    public static final int RES_2 = 19;
    public static final int RES_3 = 40;
    public static final int RES_4 = 46;
    public static final int RES_5 = 20;
    public static final int RES_6 = 41;
    public static final int RES_7 = 47;
    public static final int RES_8 = 21;
    public static final int RES_9 = 42;
    public static final int RES_10 = 48;
    public static final int RES_11 = 22;
    public static final int RES_12 = 43;
    public static final int RES_13 = 49;
    public static final int RES_14 = 23;
    public static final int RES_15 = 44;
    public static final int RES_16 = 50;
    public static final int RES_17 = 24;
    /**
     * RES_18 repeats the 45 of RES_1, one of many duplicates in this list. Because of them, two
     * such names can't both be case labels in one switch, since javac rejects duplicate case
     * labels. Comparing an int against these names also can't tell which of two equal names was
     * meant.
     */
    public static final int RES_18 = 45;
    public static final int RES_19 = 51;
    /**
     * The run that held 19 to 24 continues at 27 here, skipping 25 and 26, and then restarts from
     * 0 at RES_26. Gaps and restarts like this are part of the data, so a value can't be worked
     * out from the number in a constant's name.
     */
    public static final int RES_20 = 27;
    public static final int RES_21 = 46;
    public static final int RES_22 = 52;
    public static final int RES_23 = 28;
    public static final int RES_24 = 47;
    public static final int RES_25 = 53;
    /**
     * Zero is an ordinary value in this list: RES_26, RES_43, RES_94 and six more hold it. Code
     * reading these constants therefore can't use 0 to mean absent or unset.
     */
    public static final int RES_26 = 0;
    public static final int RES_27 = 48;
    public static final int RES_28 = 54;
    public static final int RES_29 = 1;
    public static final int RES_30 = 49;
    public static final int RES_31 = 55;
    public static final int RES_32 = 2;
    public static final int RES_33 = 50;
    public static final int RES_34 = 56;
    public static final int RES_35 = 3;
    public static final int RES_36 = 51;
    public static final int RES_37 = 57;
    public static final int RES_38 = 4;
    public static final int RES_39 = 55;
    public static final int RES_40 = 58;
    public static final int RES_41 = 5;
    public static final int RES_42 = 56;
    public static final int RES_43 = 0;
    public static final int RES_44 = 4;
    public static final int RES_45 = 20;
    /**
     * From here on the values often come in groups of three adjacent numbers listed out of order,
     * such as 75, 73, 74 in RES_46 to RES_48 and 69, 67, 68 in RES_50 to RES_52. Each group is led
     * by a smaller value, such as 20 in RES_45 or 18 in RES_49.
     */
    public static final int RES_46 = 75;
    public static final int RES_47 = 73;
    public static final int RES_48 = 74;
    public static final int RES_49 = 18;
    public static final int RES_50 = 69;
    public static final int RES_51 = 67;
    public static final int RES_52 = 68;
    public static final int RES_53 = 19;
    public static final int RES_54 = 72;
    public static final int RES_55 = 70;
    public static final int RES_56 = 71;
    public static final int RES_57 = 57;
    public static final int RES_58 = 2;
    public static final int RES_59 = 14;
    public static final int RES_60 = 57;
    public static final int RES_61 = 55;
    public static final int RES_62 = 56;
    public static final int RES_63 = 8;
    public static final int RES_64 = 32;
    public static final int RES_65 = 30;
    public static final int RES_66 = 31;
    public static final int RES_67 = 13;
    public static final int RES_68 = 54;
    public static final int RES_69 = 34;
    public static final int RES_70 = 53;
    public static final int RES_71 = 3;
    public static final int RES_72 = 17;
    public static final int RES_73 = 66;
    public static final int RES_74 = 64;
    public static final int RES_75 = 65;
    public static final int RES_76 = 15;
    public static final int RES_77 = 60;
    public static final int RES_78 = 58;
    public static final int RES_79 = 59;
    public static final int RES_80 = 16;
    public static final int RES_81 = 63;
    public static final int RES_82 = 61;
    public static final int RES_83 = 62;
    public static final int RES_84 = 59;
    public static final int RES_85 = 6;
    public static final int RES_86 = 58;
    public static final int RES_87 = 60;
    public static final int RES_88 = 7;
    public static final int RES_89 = 59;
    public static final int RES_90 = 61;
    public static final int RES_91 = 8;
    public static final int RES_92 = 60;
    public static final int RES_93 = 62;
    public static final int RES_94 = 0;
    public static final int RES_95 = 61;
    public static final int RES_96 = 63;
    public static final int RES_97 = 1;
    public static final int RES_98 = 62;
    public static final int RES_99 = 64;
    public static final int RES_100 = 2;
    public static final int RES_101 = 63;
    public static final int RES_102 = 65;
    public static final int RES_103 = 3;
    public static final int RES_104 = 0;
    public static final int RES_105 = 66;
    public static final int RES_106 = 4;
    public static final int RES_107 = 1;
    public static final int RES_108 = 67;
    public static final int RES_109 = 5;
    public static final int RES_110 = 2;
    public static final int RES_111 = 68;
    public static final int RES_112 = 6;
    public static final int RES_113 = 3;
    public static final int RES_114 = 69;
    public static final int RES_115 = 7;
    public static final int RES_116 = 4;
    /**
     * 103 starts the highest values in the list, which appear at every fourth constant: 103, 104,
     * 105, then 107, 108, 109 in RES_117 to RES_137. Apart from 100 to 102 in RES_176 to RES_178,
     * these are the only values above 99, and 106 never appears.
     */
    public static final int RES_117 = 103;
    public static final int RES_118 = 70;
    public static final int RES_119 = 8;
    public static final int RES_120 = 5;
    public static final int RES_121 = 104;
    public static final int RES_122 = 71;
    public static final int RES_123 = 9;
    public static final int RES_124 = 0;
    public static final int RES_125 = 105;
    public static final int RES_126 = 72;
    public static final int RES_127 = 10;
    public static final int RES_128 = 1;
    public static final int RES_129 = 107;
    public static final int RES_130 = 73;
    public static final int RES_131 = 11;
    public static final int RES_132 = 3;
    public static final int RES_133 = 108;
    public static final int RES_134 = 74;
    public static final int RES_135 = 12;
    public static final int RES_136 = 4;
    /**
     * 109 is the largest value here and 0 the smallest. If these are used as positions into an
     * array, all of them are in range only for an array of at least 110 entries. RES_ARRAY_14
     * below, for one, holds 127.
     */
    public static final int RES_137 = 109;
    public static final int RES_138 = 75;
    public static final int RES_139 = 13;
    public static final int RES_140 = 0;
    public static final int RES_141 = 0;
    public static final int RES_142 = 76;
    public static final int RES_143 = 17;
    public static final int RES_144 = 1;
    public static final int RES_145 = 6;
    public static final int RES_146 = 77;
    public static final int RES_147 = 18;
    public static final int RES_148 = 0;
    public static final int RES_149 = 7;
    public static final int RES_150 = 78;
    public static final int RES_151 = 19;
    public static final int RES_152 = 1;
    public static final int RES_153 = 8;
    public static final int RES_154 = 79;
    public static final int RES_155 = 20;
    public static final int RES_156 = 2;
    public static final int RES_157 = 9;
    public static final int RES_158 = 80;
    public static final int RES_159 = 21;
    public static final int RES_160 = 3;
    public static final int RES_161 = 10;
    public static final int RES_162 = 81;
    public static final int RES_163 = 22;
    public static final int RES_164 = 4;
    public static final int RES_165 = 13;
    public static final int RES_166 = 82;
    public static final int RES_167 = 23;
    public static final int RES_168 = 5;
    public static final int RES_169 = 14;
    public static final int RES_170 = 83;
    public static final int RES_171 = 24;
    public static final int RES_172 = 6;
    public static final int RES_173 = 1;
    public static final int RES_174 = 7;
    public static final int RES_175 = 29;
    /**
     * These triples run in the same out-of-order pattern: 102, 100, 101 here, then 96, 94, 95 and
     * 99, 97, 98. Each triple follows a lead value of 29, 27 or 28 in RES_175, RES_179 and
     * RES_183.
     */
    public static final int RES_176 = 102;
    public static final int RES_177 = 100;
    public static final int RES_178 = 101;
    public static final int RES_179 = 27;
    public static final int RES_180 = 96;
    public static final int RES_181 = 94;
    public static final int RES_182 = 95;
    public static final int RES_183 = 28;
    public static final int RES_184 = 99;
    public static final int RES_185 = 97;
    public static final int RES_186 = 98;
    public static final int RES_187 = 25;
    public static final int RES_188 = 7;
    public static final int RES_189 = 5;
    public static final int RES_190 = 23;
    public static final int RES_191 = 84;
    public static final int RES_192 = 82;
    public static final int RES_193 = 83;
    public static final int RES_194 = 21;
    public static final int RES_195 = 78;
    public static final int RES_196 = 76;
    public static final int RES_197 = 77;
    public static final int RES_198 = 22;
    public static final int RES_199 = 81;
    public static final int RES_200 = 79;
    public static final int RES_201 = 80;
    public static final int RES_202 = 6;
    public static final int RES_203 = 26;
    public static final int RES_204 = 93;
    public static final int RES_205 = 91;
    public static final int RES_206 = 92;
    public static final int RES_207 = 24;
    public static final int RES_208 = 87;
    public static final int RES_209 = 85;
    public static final int RES_210 = 86;
    public static final int RES_211 = 25;
    public static final int RES_212 = 90;
    public static final int RES_213 = 88;
    public static final int RES_214 = 89;
    public static final int RES_215 = 15;
    public static final int RES_216 = 84;
    public static final int RES_217 = 26;
    public static final int RES_218 = 8;
    public static final int RES_219 = 16;
    public static final int RES_220 = 85;
    public static final int RES_221 = 27;
    public static final int RES_222 = 9;
    public static final int RES_223 = 18;
    public static final int RES_224 = 86;
    public static final int RES_225 = 28;
    public static final int RES_226 = 10;
    public static final int RES_227 = 19;
    public static final int RES_228 = 87;
    public static final int RES_229 = 29;
    public static final int RES_230 = 0;
    public static final int RES_231 = 20;
    public static final int RES_232 = 88;
    public static final int RES_233 = 30;
    public static final int RES_234 = 1;
    public static final int RES_235 = 39;
    public static final int RES_236 = 89;
    public static final int RES_237 = 34;
    public static final int RES_238 = 2;
    public static final int RES_239 = 40;
    public static final int RES_240 = 90;
    public static final int RES_241 = 35;
    public static final int RES_242 = 3;
    public static final int RES_243 = 41;
    public static final int RES_244 = 15;
    public static final int RES_245 = 36;
    public static final int RES_246 = 4;
    public static final int RES_247 = 42;
    public static final int RES_248 = 16;
    public static final int RES_249 = 37;
    public static final int RES_250 = 43;
    public static final int RES_251 = 17;
    public static final int RES_252 = 38;
    public static final int RES_253 = 44;
    public static final int RES_254 = 18;
    /**
     * The list ends on 39, which RES_235 also holds, so the last value is neither the largest nor
     * a count of entries. Nothing here derives from the number of constants, so adding a name does
     * not require changing the others.
     */
    public static final int RES_255 = 39;
    /**
     * Unlike the int constants, these arrays are not compile-time constants. Each is created once
     * when the class is initialized, and other classes read it through its field at run time.
     * Entries rise from first to last, as in 2130968648, 2130968655, 2130968656 here, which keeps
     * Arrays.binarySearch valid on this array; an entry placed out of order could make such a
     * search miss it. This one holds 29 values.
     */
    public static final int[] RES_ARRAY_1 = new int[]{2130968648, 2130968655, 2130968656, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842,
            2130968843, 2130968881, 2130968905, 2130968909, 2130968945, 2130969057, 2130969064, 2130969070,
            2130969071, 2130969075, 2130969090, 2130969113, 2130969247, 2130969400, 2130969451, 2130969468,
            2130969469, 2130969566, 2130969570, 2130969696, 2130969709};
    /**
     * Holds one entry, 16842931, which also opens RES_ARRAY_36. The two arrays are separate
     * objects, so a change written into one does not reach the other.
     */
    public static final int[] RES_ARRAY_2 = new int[]{16842931};
    public static final int[] RES_ARRAY_3 = new int[]{16843071};
    /**
     * Starts with the same two values as RES_ARRAY_1, 2130968648 and 2130968655, then goes its own
     * way. Shared values sit at matching positions only while the arrays agree, so position 2
     * already differs: 2130968656 in RES_ARRAY_1 and 2130968773 here.
     */
    public static final int[] RES_ARRAY_4 = new int[]{2130968648, 2130968655, 2130968773, 2130969057, 2130969570, 2130969709};
    public static final int[] RES_ARRAY_5 = new int[]{2130968973, 2130969096};
    public static final int[] RES_ARRAY_6 = new int[]{16842994, 2130968706, 2130968707, 2130969236, 2130969237, 2130969396, 2130969523, 2130969527};
    /**
     * Holds the same six values in the same order as RES_ARRAY_56, yet it is a distinct array.
     * Comparing the two fields with == gives false, while Arrays.equals gives true, and editing
     * one list leaves the other as it was.
     */
    public static final int[] RES_ARRAY_7 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] RES_ARRAY_8 = new int[]{16842960, 16843161};
    public static final int[] RES_ARRAY_9 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] RES_ARRAY_10 = new int[]{16843033, 2130969541, 2130969694, 2130969695};
    public static final int[] RES_ARRAY_11 = new int[]{16843074, 2130969690, 2130969691, 2130969692};
    public static final int[] RES_ARRAY_12 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Its first value, 16842804, also opens RES_ARRAY_12. It also shares 2130969036, 2130969045,
     * 2130969625 and 2130969674 with the tail of RES_ARRAY_60, where those four sit at positions
     * 12 to 15 instead of spread out as here.
     */
    public static final int[] RES_ARRAY_13 = new int[]{16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968924, 2130968925,
            2130968926, 2130968927, 2130968929, 2130968930, 2130968931, 2130968932, 2130968951, 2130969003,
            2130969036, 2130969045, 2130969141, 2130969229, 2130969625, 2130969674};
    /**
     * At 127 entries this is the longest array in the class. Its two smaller values, 16842839 and
     * 16842926, come first and the block of 125 large values follows, so the first large value
     * sits at position 2.
     */
    public static final int[] RES_ARRAY_14 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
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
            2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767};
    public static final int[] RES_ARRAY_15 = new int[]{2130968627};
    public static final int[] RES_ARRAY_16 = new int[]{16843173, 16843551, 16844359, 2130968628, 2130969137};
    public static final int[] RES_ARRAY_17 = new int[]{16843015, 2130968704, 2130968711, 2130968712};
    /**
     * RES_ARRAY_19, RES_ARRAY_21 and RES_ARRAY_34 repeat much of this 110-entry list, including
     * the unbroken run 2130969156 to 2130969186. Because the lists are written out separately, an
     * edit meant for all of them has to be made in each array.
     */
    public static final int[] RES_ARRAY_18 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968666,
            2130968667, 2130968668, 2130968722, 2130968833, 2130968834, 2130968923, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025,
            2130969026, 2130969027, 2130969028, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034,
            2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
            2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
            2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179,
            2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187,
            2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969199, 2130969200, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969208, 2130969209, 2130969378, 2130969379, 2130969436, 2130969444, 2130969732, 2130969734,
            2130969749};
    /**
     * Shares the run 2130969016 to 2130969034, without 2130969029, with RES_ARRAY_18 and
     * RES_ARRAY_21. Its smaller values differ, though: 16842965 to 16842969 appear here and in
     * neither of those two. It holds 91 entries.
     */
    public static final int[] RES_ARRAY_19 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968666, 2130968667, 2130968668, 2130968722,
            2130968830, 2130968833, 2130968834, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020,
            2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028,
            2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969144, 2130969156, 2130969157,
            2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
            2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
            2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189,
            2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197,
            2130969199, 2130969200, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969217};
    public static final int[] RES_ARRAY_20 = new int[]{2130968836, 2130969448};
    /**
     * The same list as RES_ARRAY_18, but with 16843189, 16843190 and 2130968895 added and
     * 2130969749 left out, giving 112 entries. The added values shift positions: 16843551 is entry
     * 13 of RES_ARRAY_18 and entry 15 here, so a position worked out for one array can't be reused
     * for the other.
     */
    public static final int[] RES_ARRAY_21 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968631, 2130968666, 2130968667, 2130968668, 2130968722, 2130968833, 2130968834, 2130968895,
            2130968923, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022,
            2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969030, 2130969031,
            2130969032, 2130969033, 2130969034, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160,
            2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168,
            2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
            2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184,
            2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192,
            2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969199, 2130969200, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969378, 2130969379, 2130969436,
            2130969444, 2130969732, 2130969734};
    public static final int[] RES_ARRAY_22 = new int[]{2130968640, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880,
            2130968882, 2130968883};
    public static final int[] RES_ARRAY_23 = new int[]{2130968636, 2130968637, 2130968665, 2130968786, 2130968928, 2130969051, 2130969537,
            2130969678};
    /**
     * Seven consecutive values, 2130969037 through 2130969043. RES_ARRAY_25 below continues with
     * 2130969044 to 2130969046, so these two arrays share no value.
     */
    public static final int[] RES_ARRAY_24 = new int[]{2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043};
    public static final int[] RES_ARRAY_25 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969035, 2130969044, 2130969045,
            2130969046, 2130969739};
    public static final int[] RES_ARRAY_26 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] RES_ARRAY_27 = new int[]{16843173, 16844052};
    public static final int[] RES_ARRAY_28 = new int[]{2130968630, 2130968698, 2130968852, 2130968872, 2130969419, 2130969485, 2130969486,
            2130969489, 2130969751};
    /**
     * Holds 18 entries. RES_ARRAY_30 and RES_ARRAY_32 drop 16843552 and 16843553 from it and add
     * four values at the end, so every later shared value sits two places earlier in those arrays
     * than here.
     */
    public static final int[] RES_ARRAY_29 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968874, 2130969050, 2130969378, 2130969380, 2130969732, 2130969734};
    /**
     * RES_ARRAY_30 and RES_ARRAY_32 are equal for their first 16 entries and differ only in the
     * tail. This one ends with 2130969753 to 2130969756, while RES_ARRAY_32 ends with 2130969752
     * to 2130969755. As a result, 2130969753 sits at position 16 here and at 17 there.
     */
    public static final int[] RES_ARRAY_30 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968874, 2130969050, 2130969378, 2130969380, 2130969732, 2130969734, 2130969753,
            2130969754, 2130969755, 2130969756};
    public static final int[] RES_ARRAY_31 = new int[]{2130968874, 2130968923, 2130969050, 2130969134, 2130969380, 2130969436, 2130969438,
            2130969439, 2130969440, 2130969441, 2130969531, 2130969732};
    public static final int[] RES_ARRAY_32 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968874, 2130969050, 2130969378, 2130969380, 2130969732, 2130969734, 2130969752,
            2130969753, 2130969754, 2130969755};
    public static final int[] RES_ARRAY_33 = new int[]{2130969050, 2130969380, 2130969381, 2130969382, 2130969409, 2130969411, 2130969412,
            2130969736, 2130969737, 2130969738};
    /**
     * Shares the run 2130969156 to 2130969209 with RES_ARRAY_18, except that 2130969187 is absent
     * here. Every value from that point on therefore sits one place earlier relative to the start
     * of the run than it does in RES_ARRAY_18.
     */
    public static final int[] RES_ARRAY_34 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968666, 2130968667, 2130968668, 2130968722, 2130968833, 2130968834, 2130969156, 2130969157,
            2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
            2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
            2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969188, 2130969189, 2130969190,
            2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969199,
            2130969200, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969296,
            2130969301, 2130969337, 2130969341};
    public static final int[] RES_ARRAY_35 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968909, 2130968917, 2130969331,
            2130969518};
    public static final int[] RES_ARRAY_36 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] RES_ARRAY_37 = new int[]{16843436, 16843437};
    public static final int[] RES_ARRAY_38 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] RES_ARRAY_39 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968629, 2130968837,
            2130969082, 2130969083, 2130969408, 2130969513, 2130969717};
    public static final int[] RES_ARRAY_40 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969466, 2130969560};
    public static final int[] RES_ARRAY_41 = new int[]{2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347};
    public static final int[] RES_ARRAY_42 = new int[]{2130968631, 2130968923, 2130969377, 2130969379, 2130969436, 2130969732};
    public static final int[] RES_ARRAY_43 = new int[]{2130969410, 2130969413};
    public static final int[] RES_ARRAY_44 = new int[]{2130968634, 2130968873, 2130969144, 2130969363, 2130969378, 2130969520};
    public static final int[] RES_ARRAY_45 = new int[]{2130968888, 2130969145};
    public static final int[] RES_ARRAY_46 = new int[]{2130969622, 2130969623, 2130969624};
    public static final int[] RES_ARRAY_47 = new int[]{2130968761, 2130969621};
    public static final int[] RES_ARRAY_48 = new int[]{2130968920, 2130968921, 2130968922, 2130969228, 2130969292, 2130969300, 2130969383,
            2130969404, 2130969414, 2130969719, 2130969720, 2130969721};
    public static final int[] RES_ARRAY_49 = new int[]{16843126, 16843465, 2130969418};
    public static final int[] RES_ARRAY_50 = new int[]{2130969549};
    public static final int[] RES_ARRAY_51 = new int[]{16842972, 16843551, 2130969187, 2130969378, 2130969749};
    public static final int[] RES_ARRAY_52 = new int[]{2130969420, 2130969426};
    public static final int[] RES_ARRAY_53 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968766, 2130968829, 2130968889, 2130969053,
            2130969084, 2130969143, 2130969470, 2130969471, 2130969494, 2130969495, 2130969565, 2130969574,
            2130969750};
    public static final int[] RES_ARRAY_54 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969451};
    public static final int[] RES_ARRAY_55 = new int[]{16842960, 2130968835};
    public static final int[] RES_ARRAY_56 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Its single value, 16843161, is the last entry of RES_ARRAY_8 and the first of RES_ARRAY_9.
     * As a lone entry it always sits at position 0 here, whatever its place in those arrays.
     */
    public static final int[] RES_ARRAY_57 = new int[]{16843161};
    public static final int[] RES_ARRAY_58 = new int[]{2130968890};
    public static final int[] RES_ARRAY_59 = new int[]{16843044, 16843045, 16843074, 2130969522, 2130969540, 2130969578, 2130969579, 2130969583,
            2130969684, 2130969685, 2130969686, 2130969722, 2130969729, 2130969730};
    public static final int[] RES_ARRAY_60 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969036, 2130969045, 2130969625, 2130969674};
    public static final int[] RES_ARRAY_61 = new int[]{16842927, 16843072, 2130968705, 2130968774, 2130968775, 2130968838, 2130968839, 2130968840,
            2130968841, 2130968842, 2130968843, 2130969247, 2130969249, 2130969294, 2130969332, 2130969397,
            2130969398, 2130969451, 2130969566, 2130969568, 2130969569, 2130969696, 2130969700, 2130969701,
            2130969702, 2130969703, 2130969704, 2130969705, 2130969707, 2130969708};
    /**
     * Matches the contiguous slice of RES_ARRAY_29 from 16843552 through 16843840, 11 values in
     * the same order. It includes neither the leading 16843551 nor any of the large ids that
     * follow in RES_ARRAY_29.
     */
    public static final int[] RES_ARRAY_62 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840};
    public static final int[] RES_ARRAY_63 = new int[]{16842960, 2130968647, 2130968831, 2130968832, 2130968939, 2130969145, 2130969375, 2130969436,
            2130969543, 2130969731, 2130969733};
    public static final int[] RES_ARRAY_64 = new int[]{2130968835, 2130969479, 2130969480, 2130969481, 2130969482};
    public static final int[] RES_ARRAY_65 = new int[]{16842752, 16842970, 2130969422, 2130969425, 2130969676};
    public static final int[] RES_ARRAY_66 = new int[]{16842964, 2130968657, 2130968658};
    /**
     * 16842960, which leads this last array, also appears in RES_ARRAY_8, RES_ARRAY_38,
     * RES_ARRAY_55, RES_ARRAY_63 and others. Its position changes between them, such as 1 in
     * RES_ARRAY_18 and 2 in RES_ARRAY_39.
     */
    public static final int[] RES_ARRAY_67 = new int[]{16842960, 16842994, 16842995};
}
