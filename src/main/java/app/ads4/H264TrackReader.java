/*
 * Splits an H.264 byte stream into NAL units and turns them into track output. Each incoming chunk
 * goes to the track whole as sample data, while copies of its bytes are fed to the SPS, PPS and
 * SEI buffers. Once both SPS and PPS are complete, the reader publishes the track format and
 * passes the parsed sets to the sample writer. Finished SEI units are unescaped and handed to the
 * SEI reader with the current timestamp. initTrack must run before consume, and onTimeOffset
 * supplies the timestamps that new units are tagged with.
 */
package app.ads4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Consumes NAL units and outputs samples.
 */
public final class H264TrackReader implements StreamReader {

    public final NalBuffer spsBuffer;
    public final NalBuffer ppsBuffer;
    public final NalBuffer seiBuffer;
    /**
     * Three flags carried between findNalUnit calls, so that a start code split across two chunks
     * is still found.
     */
    public final boolean[] prefixFlags;
    public final SeiReader seiReader;

    public SampleWriter sampleWriter;
    /**
     * Count of all bytes consumed since the last reset, used to turn offsets within a chunk into
     * absolute stream positions.
     */
    public long totalBytes;
    /**
     * Timestamp given to each new NAL unit. It holds the unset sentinel until onTimeOffset
     * supplies a real time.
     */
    public long sampleTimeUs;
    public final ParsableByteArray seiScratch;
    public TrackOutput outputTrack;

    public String trackId;
    /**
     * Set by onTimeOffset when bit value 2 is present in its flags. It is cleared when the sample
     * writer's endNalUnit returns true.
     */
    public boolean needsKeyFrame;
    /**
     * Becomes true once the format has been published from a complete SPS and PPS. From then on
     * the SPS and PPS buffers no longer receive data or start units.
     */
    public boolean sawKeyFrame;

    /**
     * @param seiReader Receives the SEI NAL units.
     */
    public H264TrackReader(SeiReader seiReader, boolean allowNonIdrKeyframes, boolean detectAccessUnits) {
        this.seiReader = seiReader;
        prefixFlags = new boolean[3];
        // In H.264, NAL unit types 7, 8 and 6 are SPS, PPS and SEI, so each buffer is keyed to one
        // of those unit types.
        spsBuffer = new NalBuffer(7, 128);
        ppsBuffer = new NalBuffer(8, 128);
        seiBuffer = new NalBuffer(6, 128);
        // Long.MIN_VALUE + 1 is the unset time, and onTimeOffset ignores this value when it is
        // passed in.
        sampleTimeUs = -9223372036854775807L;
        seiScratch = new ParsableByteArray();
    }

    @Override public void initTrack(ExtractorOutput extractorOutput, TrackIdGenerator idGenerator) {
        // A new id is generated first, so the format id and track id read next belong to this
        // track.
        idGenerator.generateNewId();
        trackId = idGenerator.getFormatId();
        outputTrack = extractorOutput.track(idGenerator.getTrackId(), 2);
        sampleWriter = new SampleWriter(outputTrack, false, false);
        seiReader.createTracks(extractorOutput, idGenerator);
    }

    /**
     * Clears stream progress, timing and buffers. It keeps the track, the ids and sawKeyFrame, so
     * a format that was already published is not built again.
     */
    @Override public void reset() {
        totalBytes = 0;
        needsKeyFrame = false;
        sampleTimeUs = -9223372036854775807L;
        NalUnits.clearPrefixFlags(prefixFlags);
        spsBuffer.reset();
        ppsBuffer.reset();
        seiBuffer.reset();
        // sampleWriter stays null until initTrack runs, so reset may be called before it.
        if (sampleWriter != null) {
            sampleWriter.reset();
        }
    }

    @Override public void consume(ParsableByteArray data) {
        // consume needs initTrack to have run, because that is where outputTrack is set.
        Assertions.checkNotNull(outputTrack);
        int version = Platform.VERSION;
        int offset = data.getPosition();
        int limit = data.limit();
        byte[] dataArray = data.getData();

        // Every byte left in the chunk goes to the track unchanged. The loop below only scans the
        // same array for unit boundaries and does not advance data.
        totalBytes += data.bytesLeft();
        outputTrack.sampleData(data, data.bytesLeft());

        while (true) {
            // The result is the offset of the next start code, or limit when no further unit
            // starts in this chunk.
            int nalUnitOffset = NalUnits.findNalUnit(dataArray, offset, limit, prefixFlags);
            if (nalUnitOffset == limit) {
                // We've scanned to the end of the data without finding the start of another NAL unit.
                break;
            }
            // The low five bits of the byte after the three-byte start code give the unit type.
            // For example, 0x67 & 0x1f gives 7, an SPS.
            int nalUnitType = dataArray[nalUnitOffset + 3] & 0x1f;

            // This is the number of bytes from the current offset to the start of the next NAL unit.
            // It may be negative if the NAL unit started in the previous data chunk.
            int lengthToNalUnit = nalUnitOffset - offset;
            if (lengthToNalUnit > 0) {
                // Bytes before the new start code still belong to the unit being collected, so
                // they are appended before that unit is ended.
                bufferRawData(dataArray, offset, nalUnitOffset);
            }

            int bytesWrittenPastPosition = limit - nalUnitOffset;
            // Example: totalBytes is 1000 after this chunk, limit is 200 and the start code is at
            // 150. That leaves 50 bytes past it, so the new unit starts at absolute position 950.
            long absolutePosition = totalBytes - bytesWrittenPastPosition;

            // Indicate the end of the previous NAL unit. If the length to the start of the next NAL
            // unit is negative then we wrote too many bytes to the NAL buffers. Discard the excess
            // bytes when notifying that the unit has ended.
            int bufferFlags = 0;
            if (lengthToNalUnit < 0) {
                // Example: a start code found 2 bytes before offset gives lengthToNalUnit -2, so
                // the buffers drop the last 2 bytes they received when they end the unit.
                bufferFlags = -lengthToNalUnit;
            }

            long timeUs = sampleTimeUs;

            if (!sawKeyFrame) {
                spsBuffer.endNalUnit(bufferFlags);
                ppsBuffer.endNalUnit(bufferFlags);

                if (!sawKeyFrame) {
                    // The format is published only when both parameter sets are complete. With
                    // just one, collection carries on through later units.
                    if (spsBuffer.isCompleted() && ppsBuffer.isCompleted()) {
                        List format = new ArrayList<>();
                        // Copies are taken, trimmed to the buffer lengths, because both buffers
                        // are reset and reused a few lines below.
                        format.add(Arrays.copyOf(spsBuffer.data, spsBuffer.length));
                        format.add(Arrays.copyOf(ppsBuffer.data, ppsBuffer.length));

                        BannerSpec spsData = NalUnits.parseSps(spsBuffer.data, 4, spsBuffer.length);
                        PictureParams ppsData = NalUnits.parsePps(ppsBuffer.data, 4, ppsBuffer.length);

                        String codecs = CodecStrings.buildAvcCodecString(spsData.widthDp, spsData.heightDp, spsData.marginTop);

                        TrackOutput trackOutput = outputTrack;
                        FormatBuilder formatBuilder = new FormatBuilder();
                        formatBuilder.setId(trackId);
                        formatBuilder.setSampleMimeType("video/avc");
                        formatBuilder.setCodecs(codecs);
                        formatBuilder.setEncoderDelay(spsData.marginEnd);
                        formatBuilder.setEncoderPadding(spsData.gravity);
                        ColorInfoBuilder colorInfo = new ColorInfoBuilder();
                        colorInfo.setColorSpace(spsData.maxLines);
                        colorInfo.setColorRange(spsData.lineSpacing);
                        colorInfo.setColorTransfer(spsData.tintColor);
                        // Bit depths are stored as offsets from 8. For example, a value of 2 gives
                        // 10-bit luma.
                        colorInfo.setLumaBitdepth(8 + spsData.padding);
                        colorInfo.setChromaBitdepth(8 + spsData.minHeight);
                        formatBuilder.setColorInfo(colorInfo.build());
                        formatBuilder.setPixelAspectRatio(spsData.weight);
                        formatBuilder.setInitializationData(format);
                        trackOutput.format(formatBuilder.build());
                        // Once this is set, the SPS and PPS buffers are skipped by every later
                        // append, end and start in this class.
                        sawKeyFrame = true;
                        sampleWriter.putSps(spsData);
                        sampleWriter.putPps(ppsData);
                        spsBuffer.reset();
                        ppsBuffer.reset();
                    }
                }
                else if (spsBuffer.isCompleted()) {
                    BannerSpec spsData = NalUnits.parseSps(spsBuffer.data, 4, spsBuffer.length);
                    sampleWriter.putSps(spsData);
                    spsBuffer.reset();
                }
                else if (ppsBuffer.isCompleted()) {
                    PictureParams ppsData = NalUnits.parsePps(ppsBuffer.data, 4, ppsBuffer.length);
                    sampleWriter.putPps(ppsData);
                    ppsBuffer.reset();
                }
            }

            // When the SEI buffer reports a finished unit, emulation-prevention bytes are stripped
            // in place. The shorter length then bounds the scratch array that the SEI reader reads
            // from position 4.
            if (seiBuffer.endNalUnit(bufferFlags)) {
                int unescapedLength = NalUnits.unescapeStream(seiBuffer.data, seiBuffer.length);
                seiScratch.reset(seiBuffer.data, unescapedLength);
                seiScratch.setPosition(4);
                seiReader.consume(timeUs, seiScratch);
            }

            // The previous unit is closed at its absolute start position. A true result clears any
            // pending key-frame request.
            if (sampleWriter.endNalUnit(absolutePosition, bytesWrittenPastPosition, sawKeyFrame, needsKeyFrame)) {
                needsKeyFrame = false;
            }

            timeUs = sampleTimeUs;

            // The new unit is started in the SPS and PPS buffers only until the format has been
            // published. The SEI buffer and the sample writer always start it.
            if (!sawKeyFrame) {
                spsBuffer.startNalUnit(nalUnitType);
                ppsBuffer.startNalUnit(nalUnitType);
            }
            seiBuffer.startNalUnit(nalUnitType);
            sampleWriter.startNalUnit(absolutePosition, nalUnitType, timeUs);

            // Scanning resumes just after the three start-code bytes, so the unit's header byte is
            // the first byte appended next.
            offset = nalUnitOffset + 3;
        }

        // Bytes after the last start code belong to a unit that may go on in the next chunk. They
        // are buffered now, and the unit is ended on a later call.
        if (!sawKeyFrame) {
            spsBuffer.append(dataArray, offset, limit);
            ppsBuffer.append(dataArray, offset, limit);
        }
        seiBuffer.append(dataArray, offset, limit);
    }

    @Override public void onTimeOffset(long presentationTimeUs, int segmentIndex) {
        if (presentationTimeUs != -9223372036854775807L) {
            this.sampleTimeUs = presentationTimeUs;
        }
        // needsKeyFrame is sticky: these flags can only set it, and it stays true until the sample
        // writer clears it.
        needsKeyFrame |= (segmentIndex & 2) != 0;
    }

    @Override public void endSequence(boolean endOfSegment) {
        Assertions.checkNotNull(outputTrack);
        int version = Platform.VERSION;
        // Only an end of segment flushes the pending sample, with totalBytes as its end position.
        if (endOfSegment) {
            sampleWriter.end(totalBytes);
        }
    }

    /**
     * Appends raw bytes to the buffers still collecting. SPS and PPS stop once the format is
     * known, while SEI keeps collecting.
     */
    public final void bufferRawData(byte[] data, int offset, int limit) {
        if (!sawKeyFrame) {
            spsBuffer.append(data, offset, limit);
            ppsBuffer.append(data, offset, limit);
        }
        seiBuffer.append(data, offset, limit);
    }
}
