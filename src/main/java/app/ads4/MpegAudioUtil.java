/*
 * Decodes 32-bit MPEG audio frame headers into the frame length in bytes and the samples per
 * frame. A header is accepted only when: the sync bits are set, the version field is not 1, the
 * layer field is not 0, the bitrate index is 1 to 14, and the sample-rate index is not 3.
 * Otherwise both decoders return -1. Layer field 3 is Layer I, 2 is Layer II and 1 is Layer III,
 * and version 3 uses the V1 tables.
 */
package app.ads4;

public final class MpegAudioUtil {
    public static final String[] MIME_TYPES = {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};
    /**
     * These are the rates for version 3. getFrameSize halves them for version 2 and quarters them
     * for version 0.
     */
    public static final int[] SAMPLE_RATES = {44100, 48000, 32000};
    /**
     * Each bitrate table has 14 entries, indexed by the bitrate index minus 1.
     */
    public static final int[] BITRATES_V1_L1 = {32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000, 384000, 416000, 448000};
    public static final int[] BITRATES_V2_L1 = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000, 192000, 224000, 256000};
    public static final int[] BITRATES_V1_L2 = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000, 384000};
    public static final int[] BITRATES_V1_L3 = {32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000};
    /**
     * Used for every header outside version 3 whose layer field is 2 or 1.
     */
    public static final int[] BITRATES_V2_L2 = {8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000};

    public MpegAudioUtil() {
    }

    public static int samplesPerFrameFor(int version, int layer) {
        return getSamplesPerFrame(version, layer);
    }

    public static boolean isSyncWord(int header) {
        return hasSyncMask(header);
    }

    public static boolean hasSyncMask(int header) {
        // The mask keeps bits 31 to 21, and -2097152 is 0xFFE00000, so all eleven of those bits
        // must be 1.
        return (header & ~0x1fffff) == -2097152;
    }

    public static int getFrameSize(int header) {
        if (hasSyncMask(header)) {
            int version = (header >>> 19) & 3;
            if (version != 1) {
                int layer = (header >>> 17) & 3;
                if (layer != 0) {
                    int bitrateIndex = (header >>> 12) & 15;
                    if (bitrateIndex != 0 && bitrateIndex != 15) {
                        int sampleRateIndex = (header >>> 10) & 3;
                        if (sampleRateIndex != 3) {
                            int bitrateTableIndex = bitrateIndex - 1;
                            int sampleRate = SAMPLE_RATES[sampleRateIndex];
                            if (version == 2) {
                                sampleRate /= 2;
                            } else if (version == 0) {
                                sampleRate /= 4;
                            }
                            int padding = (header >>> 9) & 1;
                            if (layer == 3) {
                                return ((version == 3 ? BITRATES_V1_L1[bitrateTableIndex] : BITRATES_V2_L1[bitrateTableIndex]) * 12 / sampleRate + padding) * 4;
                            }
                            int bitrate;
                            if (version == 3) {
                                if (layer == 2) {
                                    bitrate = BITRATES_V1_L2[bitrateTableIndex];
                                } else {
                                    bitrate = BITRATES_V1_L3[bitrateTableIndex];
                                }
                            } else {
                                bitrate = BITRATES_V2_L2[bitrateTableIndex];
                            }
                            if (version == 3) {
                                // Example: version 3, layer field 1, bitrate index 9 (128000),
                                // rate 44100 and no padding give 128000*144/44100 = 417 after
                                // integer division.
                                return bitrate * 144 / sampleRate + padding;
                            }
                            // Layer III outside version 3 uses 72 instead of 144, in line with its
                            // 576 samples per frame.
                            return (layer == 1 ? 72 : 144) * bitrate / sampleRate + padding;
                        }
                    }
                }
            }
        }
        return -1;
    }

    public static int getSamplesPerFrameFromHeader(int header) {
        if (hasSyncMask(header)) {
            int version = (header >>> 19) & 3;
            if (version != 1) {
                int layer = (header >>> 17) & 3;
                if (layer != 0 && ((header >>> 12) & 15) != 0 && ((header >>> 12) & 15) != 15) {
                    if (((header >>> 10) & 3) == 3) {
                        return -1;
                    }
                    return getSamplesPerFrame(version, layer);
                }
            }
        }
        return -1;
    }

    public static int getSamplesPerFrame(int version, int layer) {
        // Does no validation itself: layer 0, or any layer value other than 1 and 2, gives 384.
        return layer != 1 ? layer != 2 ? 384 : 1152 : version == 3 ? 1152 : 576;
    }

    /**
     * The getters return the shared static arrays themselves, so writing into one changes the
     * values that getFrameSize reads.
     */
    public static String[] getMimeTypes() {
        return MIME_TYPES;
    }

    public static int[] getBitratesV1L1() {
        return BITRATES_V1_L1;
    }

    public static int[] getBitratesV2L1() {
        return BITRATES_V2_L1;
    }

    public static int[] getBitratesV2L2() {
        return BITRATES_V2_L2;
    }

    public static int[] getBitratesV1L3() {
        return BITRATES_V1_L3;
    }

    public static int[] getBitratesV1L2() {
        return BITRATES_V1_L2;
    }

    public static int[] getSampleRates() {
        return SAMPLE_RATES;
    }
}
