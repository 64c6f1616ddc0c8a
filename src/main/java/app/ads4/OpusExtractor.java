/*
 * Reads Opus streams packet by packet for TrackExtractor. readHeaders builds an audio/opus format
 * from a header-marked packet. It merges parsed comments into that format from a tags-marked
 * packet once per reset. Any other packet ends header reading by returning false. readTimestamp
 * passes each packet's duration through toTimeUs.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzcb;

import java.util.Arrays;
import java.util.List;

public final class OpusExtractor extends TrackExtractor {
    public static final byte[] opusHeaderMagic = {};
    public static final byte[] opusTagsMagic = {};

    public boolean tagsParsed;

    /**
     * Peeks at the first 8 bytes and then restores the position, so the check consumes nothing.
     * Fewer than 8 remaining bytes returns false.
     */
    public static boolean matchesMagic(final ParsableByteArray par, final byte[] arr) {
        int length = par.bytesLeft();
        boolean flag = false;
        if (length < 8) {
            return false;
        }
        length = par.getPosition();
        byte[] head = new byte[8];
        par.readBytes(head, 0, 8);
        par.setPosition(length);
        if (Arrays.equals(head, arr)) {
            flag = true;
        }
        return flag;
    }

    public static boolean isOpusHeader(final ParsableByteArray par) {
        return matchesMagic(par, opusHeaderMagic);
    }

    @Override
    public final long readTimestamp(final ParsableByteArray data) {
        return this.toTimeUs(OpusUtil.getPacketDuration(data.getData()));
    }

    @Override
    public final boolean readHeaders(final ParsableByteArray data, final long timeUs, final FormatHolder output) throws ParserException {
        if (OpusExtractor.matchesMagic(data, OpusExtractor.opusHeaderMagic)) {
            // The copy runs up to limit, so the whole packet is read whatever the current
            // position. Byte 9 is read unsigned (0 to 255) and passed to setStereoMode.
            byte[] arr = Arrays.copyOf(data.getData(), data.limit());
            int channels = arr[9] & 0xFF;
            List list = OpusUtil.buildInitializationData(arr);
            // An existing format is kept unchanged, and the packet still counts as handled.
            if (output.format != null) {
                return true;
            }
            FormatBuilder formatBuilder = new FormatBuilder();
            formatBuilder.setSampleMimeType("audio/opus");
            formatBuilder.setStereoMode(channels);
            formatBuilder.setColorSpace(48000);
            formatBuilder.setInitializationData(list);
            output.format = formatBuilder.build();
            return true;
        }
        // A packet matching neither marker ends the header phase. A format must exist by then, or
        // checkNotNull fails.
        if (!OpusExtractor.matchesMagic(data, OpusExtractor.opusTagsMagic)) {
            Assertions.checkNotNull(output.format);
            return false;
        }
        Assertions.checkNotNull(output.format);
        // Tags are merged once per reset; later tag packets are accepted without change.
        if (this.tagsParsed) {
            return true;
        }
        this.tagsParsed = true;
        // Skips the 8 marker bytes so that VorbisUtil.readHeader starts at the data after them.
        data.skipBytes(8);
        Result header = VorbisUtil.readHeader(data, false, false);
        zzcb f = VorbisUtil.parseComments(ByteArrays.wrap(header.data));
        // When comment parsing yields null, the format is left as it is.
        if (f == null) {
            return true;
        }
        FormatBuilder formatBuilder = output.format.toBuilder();
        formatBuilder.setDrmInitData(f.Oo(output.format.drmInitData));
        output.format = formatBuilder.build();
        return true;
    }

    @Override
    public final void reset(final boolean startOnKeyframe) {
        super.reset(startOnKeyframe);
        // Only a reset with startOnKeyframe true lets the tags be parsed again.
        if (startOnKeyframe) {
            this.tagsParsed = false;
        }
    }
}
