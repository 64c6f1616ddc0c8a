/*
 * Pairs int index constants with int arrays of ids: each index constant gives a position in one of
 * the arrays, and the id it selects is that array's entry at that position. Index values repeat
 * freely, so a value means something only together with its array, and it must stay below that
 * array's length. Every array lists its ids in ascending order, with any 0x0101xxxx ids ahead of
 * the 0x7f04xxxx ids. The index constants are compile-time constants that the Java compiler copies
 * into the classes using them, so a changed value needs those classes recompiled.
 */
package app.resources;

// Positions into the attribute arrays below, and the arrays of attribute resource ids.
public final class AttrIds {

    /**
     * Valid use needs 0 <= index < length of the array read. Slot numbers are shared across arrays
     * but the ids in them are not: slot 1 holds 2130968655 in ATTR_ARRAY_01 yet 16843117 in
     * ATTR_ARRAY_11, so one constant value picks unrelated ids in different arrays.
     */
    public static final int ATTR_INDEX_001 = 0x00000001;
    public static final int ATTR_INDEX_002 = 0x0000000c;
    public static final int ATTR_INDEX_003 = 0x00000010;
    public static final int ATTR_INDEX_004 = 0x00000000;
    public static final int ATTR_INDEX_005 = 0x0000000d;
    public static final int ATTR_INDEX_006 = 0x00000011;
    public static final int ATTR_INDEX_007 = 0x00000001;
    public static final int ATTR_INDEX_008 = 0x0000000e;
    public static final int ATTR_INDEX_009 = 0x00000012;
    public static final int ATTR_INDEX_010 = 0x00000002;
    public static final int ATTR_INDEX_011 = 0x0000000f;
    public static final int ATTR_INDEX_012 = 0x00000013;
    public static final int ATTR_INDEX_013 = 0x00000003;
    public static final int ATTR_INDEX_014 = 0x00000010;
    public static final int ATTR_INDEX_015 = 0x00000014;
    public static final int ATTR_INDEX_016 = 0x00000004;
    public static final int ATTR_INDEX_017 = 0x00000000;
    public static final int ATTR_INDEX_018 = 0x00000015;
    public static final int ATTR_INDEX_019 = 0x00000005;
    public static final int ATTR_INDEX_020 = 0x00000001;
    public static final int ATTR_INDEX_021 = 0x00000016;
    public static final int ATTR_INDEX_022 = 0x00000000;
    public static final int ATTR_INDEX_023 = 0x00000002;
    public static final int ATTR_INDEX_024 = 0x00000017;
    public static final int ATTR_INDEX_025 = 0x00000001;
    public static final int ATTR_INDEX_026 = 0x00000003;
    public static final int ATTR_INDEX_027 = 0x00000018;
    public static final int ATTR_INDEX_028 = 0x00000002;
    public static final int ATTR_INDEX_029 = 0x00000004;
    public static final int ATTR_INDEX_030 = 0x00000019;
    public static final int ATTR_INDEX_031 = 0x00000003;
    public static final int ATTR_INDEX_032 = 0x00000000;
    public static final int ATTR_INDEX_033 = 0x0000001a;
    public static final int ATTR_INDEX_034 = 0x00000004;
    public static final int ATTR_INDEX_035 = 0x00000001;
    public static final int ATTR_INDEX_036 = 0x0000001b;
    public static final int ATTR_INDEX_037 = 0x00000005;
    public static final int ATTR_INDEX_038 = 0x00000002;
    public static final int ATTR_INDEX_039 = 0x0000001c;
    public static final int ATTR_INDEX_040 = 0x00000006;
    public static final int ATTR_INDEX_041 = 0x00000003;
    /**
     * 0x1d = 29 is the largest index outside the group further down that goes above 0x1d. It runs
     * past the last slot of every array except ATTR_ARRAY_31 (30 entries) and ATTR_ARRAY_13 (127
     * entries). By contrast, 0x1c = 28 is still the last slot of the 29-entry ATTR_ARRAY_01.
     */
    public static final int ATTR_INDEX_042 = 0x0000001d;
    public static final int ATTR_INDEX_043 = 0x00000000;
    public static final int ATTR_INDEX_044 = 0x00000007;
    public static final int ATTR_INDEX_045 = 0x0000001b;
    public static final int ATTR_INDEX_046 = 0x00000006;
    public static final int ATTR_INDEX_047 = 0x00000004;
    public static final int ATTR_INDEX_048 = 0x00000005;
    public static final int ATTR_INDEX_049 = 0x00000019;
    public static final int ATTR_INDEX_050 = 0x00000006;
    public static final int ATTR_INDEX_051 = 0x00000004;
    public static final int ATTR_INDEX_052 = 0x00000005;
    public static final int ATTR_INDEX_053 = 0x0000001a;
    public static final int ATTR_INDEX_054 = 0x00000003;
    public static final int ATTR_INDEX_055 = 0x00000001;
    public static final int ATTR_INDEX_056 = 0x00000002;
    public static final int ATTR_INDEX_057 = 0x00000000;
    public static final int ATTR_INDEX_058 = 0x00000002;
    public static final int ATTR_INDEX_059 = 0x0000000f;
    public static final int ATTR_INDEX_060 = 0x00000002;
    public static final int ATTR_INDEX_061 = 0x00000007;
    public static final int ATTR_INDEX_062 = 0x00000001;
    public static final int ATTR_INDEX_063 = 0x0000000d;
    public static final int ATTR_INDEX_064 = 0x00000003;
    public static final int ATTR_INDEX_065 = 0x00000001;
    public static final int ATTR_INDEX_066 = 0x00000002;
    public static final int ATTR_INDEX_067 = 0x0000000e;
    public static final int ATTR_INDEX_068 = 0x00000006;
    public static final int ATTR_INDEX_069 = 0x00000004;
    public static final int ATTR_INDEX_070 = 0x00000005;
    public static final int ATTR_INDEX_071 = 0x00000003;
    public static final int ATTR_INDEX_072 = 0x00000016;
    public static final int ATTR_INDEX_073 = 0x00000003;
    public static final int ATTR_INDEX_074 = 0x00000001;
    public static final int ATTR_INDEX_075 = 0x00000002;
    public static final int ATTR_INDEX_076 = 0x00000011;
    public static final int ATTR_INDEX_077 = 0x00000001;
    public static final int ATTR_INDEX_078 = 0x00000003;
    public static final int ATTR_INDEX_079 = 0x00000000;
    public static final int ATTR_INDEX_080 = 0x00000014;
    public static final int ATTR_INDEX_081 = 0x00000000;
    public static final int ATTR_INDEX_082 = 0x00000002;
    public static final int ATTR_INDEX_083 = 0x00000003;
    public static final int ATTR_INDEX_084 = 0x00000007;
    public static final int ATTR_INDEX_085 = 0x00000004;
    public static final int ATTR_INDEX_086 = 0x00000004;
    public static final int ATTR_INDEX_087 = 0x00000008;
    public static final int ATTR_INDEX_088 = 0x00000005;
    public static final int ATTR_INDEX_089 = 0x00000000;
    public static final int ATTR_INDEX_090 = 0x00000009;
    public static final int ATTR_INDEX_091 = 0x00000006;
    public static final int ATTR_INDEX_092 = 0x00000001;
    public static final int ATTR_INDEX_093 = 0x0000000a;
    public static final int ATTR_INDEX_094 = 0x00000007;
    public static final int ATTR_INDEX_095 = 0x00000002;
    public static final int ATTR_INDEX_096 = 0x0000000b;
    public static final int ATTR_INDEX_097 = 0x00000008;
    public static final int ATTR_INDEX_098 = 0x00000000;
    public static final int ATTR_INDEX_099 = 0x0000000c;
    public static final int ATTR_INDEX_100 = 0x00000009;
    public static final int ATTR_INDEX_101 = 0x00000001;
    public static final int ATTR_INDEX_102 = 0x0000000d;
    public static final int ATTR_INDEX_103 = 0x0000000a;
    public static final int ATTR_INDEX_104 = 0x00000002;
    public static final int ATTR_INDEX_105 = 0x0000000e;
    public static final int ATTR_INDEX_106 = 0x0000000b;
    public static final int ATTR_INDEX_107 = 0x0000000f;
    public static final int ATTR_INDEX_108 = 0x0000000c;
    public static final int ATTR_INDEX_109 = 0x00000010;
    public static final int ATTR_INDEX_110 = 0x0000000d;
    public static final int ATTR_INDEX_111 = 0x00000011;
    public static final int ATTR_INDEX_112 = 0x00000000;
    public static final int ATTR_INDEX_113 = 0x00000001;
    public static final int ATTR_INDEX_114 = 0x00000012;
    public static final int ATTR_INDEX_115 = 0x00000001;
    public static final int ATTR_INDEX_116 = 0x00000002;
    public static final int ATTR_INDEX_117 = 0x00000013;
    public static final int ATTR_INDEX_118 = 0x00000002;
    public static final int ATTR_INDEX_119 = 0x00000003;
    public static final int ATTR_INDEX_120 = 0x00000014;
    public static final int ATTR_INDEX_121 = 0x00000003;
    public static final int ATTR_INDEX_122 = 0x00000000;
    public static final int ATTR_INDEX_123 = 0x00000015;
    public static final int ATTR_INDEX_124 = 0x00000004;
    public static final int ATTR_INDEX_125 = 0x00000001;
    /**
     * 0x16 = 22 reaches only arrays of 23 or more entries (ATTR_ARRAY_01, _13, _22 and _31); on
     * the 22-entry ATTR_ARRAY_12 it would be one past the last slot, 0x15.
     */
    public static final int ATTR_INDEX_126 = 0x00000016;
    public static final int ATTR_INDEX_127 = 0x00000005;
    public static final int ATTR_INDEX_128 = 0x00000002;
    public static final int ATTR_INDEX_129 = 0x00000001;
    public static final int ATTR_INDEX_130 = 0x0000000a;
    public static final int ATTR_INDEX_131 = 0x00000003;
    public static final int ATTR_INDEX_132 = 0x00000005;
    public static final int ATTR_INDEX_133 = 0x0000000b;
    public static final int ATTR_INDEX_134 = 0x00000000;
    public static final int ATTR_INDEX_135 = 0x00000007;
    public static final int ATTR_INDEX_136 = 0x0000000c;
    public static final int ATTR_INDEX_137 = 0x00000001;
    public static final int ATTR_INDEX_138 = 0x00000008;
    public static final int ATTR_INDEX_139 = 0x0000000d;
    public static final int ATTR_INDEX_140 = 0x00000002;
    public static final int ATTR_INDEX_141 = 0x00000000;
    public static final int ATTR_INDEX_142 = 0x0000000e;
    public static final int ATTR_INDEX_143 = 0x00000003;
    public static final int ATTR_INDEX_144 = 0x00000002;
    public static final int ATTR_INDEX_145 = 0x0000000f;
    public static final int ATTR_INDEX_146 = 0x00000004;
    public static final int ATTR_INDEX_147 = 0x00000000;
    public static final int ATTR_INDEX_148 = 0x00000000;
    public static final int ATTR_INDEX_149 = 0x00000005;
    public static final int ATTR_INDEX_150 = 0x00000001;
    public static final int ATTR_INDEX_151 = 0x00000002;
    public static final int ATTR_INDEX_152 = 0x00000006;
    public static final int ATTR_INDEX_153 = 0x00000000;
    public static final int ATTR_INDEX_154 = 0x00000003;
    public static final int ATTR_INDEX_155 = 0x00000001;
    public static final int ATTR_INDEX_156 = 0x0000000c;
    public static final int ATTR_INDEX_157 = 0x00000000;
    public static final int ATTR_INDEX_158 = 0x00000000;
    /**
     * 0x7e = 126 is the last slot of ATTR_ARRAY_13, which holds 2130969767 there. With 127
     * entries, that array is the only one this index, and the others from 0x74 to 0x7e declared
     * nearby, can reach. Adding or removing an id before the end of that array therefore shifts
     * every one of these positions.
     */
    public static final int ATTR_INDEX_159 = 0x0000007e;
    public static final int ATTR_INDEX_160 = 0x00000000;
    public static final int ATTR_INDEX_161 = 0x00000004;
    public static final int ATTR_INDEX_162 = 0x0000007a;
    public static final int ATTR_INDEX_163 = 0x00000078;
    public static final int ATTR_INDEX_164 = 0x00000079;
    public static final int ATTR_INDEX_165 = 0x00000005;
    public static final int ATTR_INDEX_166 = 0x0000007d;
    public static final int ATTR_INDEX_167 = 0x0000007b;
    public static final int ATTR_INDEX_168 = 0x0000007c;
    public static final int ATTR_INDEX_169 = 0x00000004;
    public static final int ATTR_INDEX_170 = 0x00000009;
    public static final int ATTR_INDEX_171 = 0x00000000;
    public static final int ATTR_INDEX_172 = 0x0000000f;
    public static final int ATTR_INDEX_173 = 0x0000000d;
    public static final int ATTR_INDEX_174 = 0x0000000e;
    public static final int ATTR_INDEX_175 = 0x0000001c;
    public static final int ATTR_INDEX_176 = 0x00000009;
    public static final int ATTR_INDEX_177 = 0x00000007;
    public static final int ATTR_INDEX_178 = 0x00000008;
    public static final int ATTR_INDEX_179 = 0x00000000;
    public static final int ATTR_INDEX_180 = 0x0000000c;
    public static final int ATTR_INDEX_181 = 0x0000000a;
    public static final int ATTR_INDEX_182 = 0x0000000b;
    public static final int ATTR_INDEX_183 = 0x0000000a;
    public static final int ATTR_INDEX_184 = 0x00000003;
    public static final int ATTR_INDEX_185 = 0x00000077;
    public static final int ATTR_INDEX_186 = 0x00000075;
    public static final int ATTR_INDEX_187 = 0x00000076;
    public static final int ATTR_INDEX_188 = 0x00000000;
    public static final int ATTR_INDEX_189 = 0x00000000;
    public static final int ATTR_INDEX_190 = 0x00000012;
    public static final int ATTR_INDEX_191 = 0x00000013;
    public static final int ATTR_INDEX_192 = 0x00000002;
    /**
     * 0x74 = 116 reads 2130969748 from ATTR_ARRAY_13; the eleven indices 0x74 to 0x7e declared
     * around here cover that array's last eleven slots, 116 to 126, exactly once each.
     */
    public static final int ATTR_INDEX_193 = 0x00000074;
    public static final int ATTR_INDEX_194 = 0x00000001;
    /**
     * 0x56 = 86 is the other index only ATTR_ARRAY_13 can hold. It selects 2130969428 there, the
     * first id after the run 2130969238 to 2130969246 at slots 77 to 85.
     */
    public static final int ATTR_INDEX_195 = 0x00000056;
    public static final int ATTR_INDEX_196 = 0x00000007;
    public static final int ATTR_INDEX_197 = 0x00000001;
    public static final int ATTR_INDEX_198 = 0x00000005;
    public static final int ATTR_INDEX_199 = 0x00000000;
    public static final int ATTR_INDEX_200 = 0x00000002;
    public static final int ATTR_INDEX_201 = 0x00000006;
    public static final int ATTR_INDEX_202 = 0x00000001;
    public static final int ATTR_INDEX_203 = 0x00000003;
    public static final int ATTR_INDEX_204 = 0x00000007;
    public static final int ATTR_INDEX_205 = 0x00000002;
    public static final int ATTR_INDEX_206 = 0x00000004;
    public static final int ATTR_INDEX_207 = 0x00000008;
    public static final int ATTR_INDEX_208 = 0x00000003;
    public static final int ATTR_INDEX_209 = 0x00000005;
    public static final int ATTR_INDEX_210 = 0x00000009;
    public static final int ATTR_INDEX_211 = 0x00000004;
    public static final int ATTR_INDEX_212 = 0x00000006;
    public static final int ATTR_INDEX_213 = 0x0000000a;
    public static final int ATTR_INDEX_214 = 0x00000005;
    public static final int ATTR_INDEX_215 = 0x00000007;
    public static final int ATTR_INDEX_216 = 0x0000000b;
    public static final int ATTR_INDEX_217 = 0x00000006;
    public static final int ATTR_INDEX_218 = 0x00000008;
    public static final int ATTR_INDEX_219 = 0x0000000c;
    public static final int ATTR_INDEX_220 = 0x00000007;
    public static final int ATTR_INDEX_221 = 0x00000009;
    public static final int ATTR_INDEX_222 = 0x0000000d;
    public static final int ATTR_INDEX_223 = 0x00000008;
    public static final int ATTR_INDEX_224 = 0x0000000a;
    public static final int ATTR_INDEX_225 = 0x0000000e;
    public static final int ATTR_INDEX_226 = 0x00000000;
    public static final int ATTR_INDEX_227 = 0x0000000b;
    /**
     * Last index constant: 0x0f = 15 is the final slot of the 16-entry ATTR_ARRAY_30 and lies
     * within every array of 16 or more entries.
     */
    public static final int ATTR_INDEX_228 = 0x0000000f;
    /**
     * Twenty-nine ids, all from the 0x7f04xxxx band, at slots 0 to 0x1c. Because the index
     * constants record positions, inserting an id anywhere but the end moves every later id up one
     * slot. A constant aimed past the insertion point would then read its former neighbour.
     */
    public static final int[] ATTR_ARRAY_01 = new int[]{2130968648, 2130968655, 2130968656, 2130968838, 2130968839,
            2130968840, 2130968841, 2130968842, 2130968843, 2130968881, 2130968905, 2130968909, 2130968945, 2130969057,
            2130969064, 2130969070, 2130969071, 2130969075, 2130969090, 2130969113, 2130969247, 2130969400, 2130969451,
            2130969468, 2130969469, 2130969566, 2130969570, 2130969696, 2130969709};
    /**
     * One-entry arrays: only index 0 is in range. The id here, 16842931, also sits at slot 0 of
     * ATTR_ARRAY_19.
     */
    public static final int[] ATTR_ARRAY_02 = new int[]{16842931};
    public static final int[] ATTR_ARRAY_03 = new int[]{16843071};
    /**
     * Empty arrays: no index is in range, so reading any slot throws
     * ArrayIndexOutOfBoundsException, while a loop over the array runs zero times.
     */
    public static final int[] ATTR_ARRAY_04 = new int[]{};
    /**
     * Five of these six ids also appear in ATTR_ARRAY_01, but at other slots: 2130969709 is slot 5
     * here yet slot 0x1c there. This is why an index must be used with the array it was taken for.
     */
    public static final int[] ATTR_ARRAY_05 = new int[]{2130968648, 2130968655, 2130968773, 2130969057, 2130969570,
            2130969709};
    public static final int[] ATTR_ARRAY_06 = new int[]{2130968973, 2130969096};
    /**
     * One 0x0101xxxx id at slot 0, then seven 0x7f04xxxx ids at slots 1 to 7.
     */
    public static final int[] ATTR_ARRAY_07 = new int[]{16842994, 2130968706, 2130968707, 2130969236, 2130969237,
            2130969396, 2130969523, 2130969527};
    public static final int[] ATTR_ARRAY_08 = new int[]{};
    /**
     * ATTR_ARRAY_09, _10, _15 and _16 share one shape: a single 0x0101xxxx id at slot 0, then
     * three 0x7f04xxxx ids at slots 1 to 3.
     */
    public static final int[] ATTR_ARRAY_09 = new int[]{16843033, 2130969541, 2130969694, 2130969695};
    public static final int[] ATTR_ARRAY_10 = new int[]{16843074, 2130969690, 2130969691, 2130969692};
    /**
     * Only 0x0101xxxx ids, seven of them at slots 0 to 6; its first id, 16842804, also opens
     * ATTR_ARRAY_12.
     */
    public static final int[] ATTR_ARRAY_11 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    /**
     * Twenty-two ids at slots 0 to 0x15: slot 0 holds the only 0x0101xxxx id, 16842804, and slots
     * 1 to 21 hold 0x7f04xxxx ids.
     */
    public static final int[] ATTR_ARRAY_12 = new int[]{16842804, 2130968642, 2130968643, 2130968644, 2130968645,
            2130968646, 2130968924, 2130968925, 2130968926, 2130968927, 2130968929, 2130968930, 2130968931, 2130968932,
            2130968951, 2130969003, 2130969036, 2130969045, 2130969141, 2130969229, 2130969625, 2130969674};
    /**
     * 127 ids at slots 0 to 0x7e, by far the longest array and the only one that indices above
     * 0x1d can reach. Two 0x0101xxxx ids come first, so the first 0x7f04xxxx id, 2130968576, is at
     * slot 2 and the last, 2130969767, is at slot 126.
     */
    public static final int[] ATTR_ARRAY_13 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578,
            2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587,
            2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
            2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968612, 2130968617, 2130968618, 2130968619, 2130968620, 2130968641, 2130968681,
            2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968709, 2130968710, 2130968727, 2130968737,
            2130968787, 2130968788, 2130968789, 2130968791, 2130968792, 2130968793, 2130968794, 2130968811, 2130968813,
            2130968824, 2130968853, 2130968896, 2130968901, 2130968902, 2130968914, 2130968919, 2130968936, 2130968937,
            2130968941, 2130968942, 2130968944, 2130969070, 2130969087, 2130969232, 2130969233, 2130969234, 2130969235,
            2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
            2130969428, 2130969429, 2130969430, 2130969450, 2130969452, 2130969473, 2130969475, 2130969476, 2130969477,
            2130969496, 2130969499, 2130969501, 2130969502, 2130969538, 2130969539, 2130969582, 2130969648, 2130969650,
            2130969651, 2130969652, 2130969654, 2130969655, 2130969656, 2130969657, 2130969663, 2130969664, 2130969711,
            2130969712, 2130969714, 2130969715, 2130969748, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762,
            2130969763, 2130969764, 2130969765, 2130969766, 2130969767};
    public static final int[] ATTR_ARRAY_14 = new int[]{2130968627};
    public static final int[] ATTR_ARRAY_15 = new int[]{16843016, 2130968724, 2130968725, 2130968726};
    public static final int[] ATTR_ARRAY_16 = new int[]{16843015, 2130968704, 2130968711, 2130968712};
    /**
     * Eight ids, all from the 0x7f04xxxx band, at slots 0 to 7.
     */
    public static final int[] ATTR_ARRAY_17 = new int[]{2130968636, 2130968637, 2130968665, 2130968786, 2130968928,
            2130969051, 2130969537, 2130969678};
    /**
     * Five 0x0101xxxx ids at slots 0 to 4, then four 0x7f04xxxx ids at slots 5 to 8. The id
     * 2130968909 at slot 5 is the same id as slot 11 of ATTR_ARRAY_01.
     */
    public static final int[] ATTR_ARRAY_18 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968909,
            2130968917, 2130969331, 2130969518};
    public static final int[] ATTR_ARRAY_19 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTR_ARRAY_20 = new int[]{16843436, 16843437};
    public static final int[] ATTR_ARRAY_21 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Twenty-three ids: thirteen from the 0x0101xxxx band at slots 0 to 12, then ten from the
     * 0x7f04xxxx band, starting with 2130968589 at slot 13.
     */
    public static final int[] ATTR_ARRAY_22 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611,
            2130968629, 2130968837, 2130969082, 2130969083, 2130969408, 2130969513, 2130969717};
    /**
     * Seven 0x0101xxxx ids at slots 0 to 6, then two 0x7f04xxxx ids at slots 7 and 8.
     */
    public static final int[] ATTR_ARRAY_23 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969466, 2130969560};
    public static final int[] ATTR_ARRAY_24 = new int[]{16843126, 16843465, 2130969418};
    public static final int[] ATTR_ARRAY_25 = new int[]{2130969549};
    public static final int[] ATTR_ARRAY_26 = new int[]{2130969420, 2130969426};
    /**
     * Seventeen ids: four from the 0x0101xxxx band at slots 0 to 3 and thirteen from the
     * 0x7f04xxxx band at slots 4 to 16.
     */
    public static final int[] ATTR_ARRAY_27 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968766,
            2130968829, 2130968889, 2130969053, 2130969084, 2130969143, 2130969470, 2130969471, 2130969494, 2130969495,
            2130969565, 2130969574, 2130969750};
    /**
     * The id 2130969451 at slot 4 here is also slot 22 of ATTR_ARRAY_01 and slot 17 of
     * ATTR_ARRAY_31, one id at three different positions.
     */
    public static final int[] ATTR_ARRAY_28 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969451};
    /**
     * Fourteen ids: three 0x0101xxxx ids at slots 0 to 2 and eleven 0x7f04xxxx ids at slots 3 to
     * 13. The id 16843074 at slot 2 is also slot 0 of ATTR_ARRAY_10.
     */
    public static final int[] ATTR_ARRAY_29 = new int[]{16843044, 16843045, 16843074, 2130969522, 2130969540,
            2130969578, 2130969579, 2130969583, 2130969684, 2130969685, 2130969686, 2130969722, 2130969729, 2130969730};
    /**
     * Sixteen ids: twelve from the 0x0101xxxx band at slots 0 to 11, then four at slots 12 to 15.
     * Those four also close ATTR_ARRAY_12, where they sit at slots 16, 17, 20 and 21.
     */
    public static final int[] ATTR_ARRAY_30 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969036, 2130969045, 2130969625, 2130969674};
    /**
     * Thirty ids at slots 0 to 0x1d, the longest array after ATTR_ARRAY_13. Slots 5 to 10 repeat
     * the consecutive ids 2130968838 to 2130968843 that fill slots 3 to 8 of ATTR_ARRAY_01.
     */
    public static final int[] ATTR_ARRAY_31 = new int[]{16842927, 16843072, 2130968705, 2130968774, 2130968775,
            2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130969247, 2130969249, 2130969294,
            2130969332, 2130969397, 2130969398, 2130969451, 2130969566, 2130969568, 2130969569, 2130969696, 2130969700,
            2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969707, 2130969708};
    /**
     * Its slot 0, 16842752 (0x01010000), is the smallest id in any of these arrays.
     */
    public static final int[] ATTR_ARRAY_32 = new int[]{16842752, 16842970, 2130969422, 2130969425, 2130969676};
    public static final int[] ATTR_ARRAY_33 = new int[]{16842964, 2130968657, 2130968658};
    /**
     * Last array: three 0x0101xxxx ids at slots 0 to 2. The id 16842960 at slot 0 here is slot 1
     * of ATTR_ARRAY_21 and slot 2 of ATTR_ARRAY_22.
     */
    public static final int[] ATTR_ARRAY_34 = new int[]{16842960, 16842994, 16842995};
}
