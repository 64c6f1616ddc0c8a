/*
 * Reads channel count, sample rate and bitrate from the start of a DTS audio frame and returns
 * them as an audio/vnd.dts TrackFormat. A frame whose first byte is not 127 is copied first. The
 * copy is byte-swapped per 16-bit word when it starts with -2 or -1, then repacked from 14-bit
 * words when it starts with 31. Header fields are then read starting at bit 60.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzad;

import java.util.Arrays;

public final class DtsHeaderParser {
    /**
     * Lookup tables indexed by header bit fields. In SAMPLE_RATES, -1 marks indices with no listed
     * rate.
     */
    public static final int[] BITRATES = new int[]{64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280, 1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680};
    public static final int[] CHANNEL_COUNTS = new int[]{1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
    public static final int[] SAMPLE_RATES = new int[]{-1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000, 48000, -1, -1};

    public static TrackFormat parseHeader(byte[] frame, String id, String language, zzad initData) {
        BitReader bitReader;
        // frame must hold at least one byte, since its first byte is read. When that byte is 127,
        // bits are read from frame itself.
        if (frame[0] == Byte.MAX_VALUE) {
            bitReader = new BitReader(frame, frame.length);
        } else {
            byte[] copy = Arrays.copyOf(frame, frame.length);
            if (copy[0] == -2 || copy[0] == -1) {
                // swap the bytes of every 16-bit word
                for (int i = 0; i < copy.length - 1; i += 2) {
                    byte b = copy[i];
                    int next = i + 1;
                    copy[i] = copy[next];
                    copy[next] = b;
                }
            }
            bitReader = new BitReader(copy, copy.length);
            // This check sees the copy after any swap.
            if (copy[0] == (byte) 31) {
                // pack 14-bit words into a continuous bit stream
                BitReader source = new BitReader(copy, copy.length);
                // Each pass consumes 16 source bits, skipping 2 and writing the next 14. reset
                // afterwards restarts reading at the start of copy.
                while (source.remainingBits() >= 16) {
                    source.skipBits(2);
                    bitReader.writeBits(source.readBits(14), 14);
                }
            }
            bitReader.reset(copy, copy.length);
        }
        bitReader.skipBits(60);
        int channelCount = CHANNEL_COUNTS[bitReader.readBits(6)];
        int sampleRate = SAMPLE_RATES[bitReader.readBits(4)];
        int rateIndex = bitReader.readBits(5);
        // Indices 29 to 31 have no table entry and give -1. Otherwise, for example, index 2 gives
        // 128 * 1000 / 2 = 64000.
        int bitrate = rateIndex < 29 ? (BITRATES[rateIndex] * 1000) / 2 : -1;
        bitReader.skipBits(10);
        // A nonzero 2-bit field adds one channel to the table value, so a table value of 2 becomes
        // 3.
        if (bitReader.readBits(2) > 0) {
            channelCount++;
        }
        TrackFormatBuilder builder = new TrackFormatBuilder();
        builder.setId(id);
        builder.setMimeType("audio/vnd.dts");
        builder.setBitrate(bitrate);
        builder.setChannelCount(channelCount);
        builder.setSampleRate(sampleRate);
        builder.setInitData(null);
        builder.setLanguage(language);
        return builder.build();
    }
}
