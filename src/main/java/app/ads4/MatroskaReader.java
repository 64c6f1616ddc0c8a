/*
 * Parses an EBML byte stream, reporting one element per call to the output's target. read first
 * closes any parent whose end offset has been reached, then reads an element id and size as
 * variable-length integers, and finally dispatches on the id to report an integer, float, string,
 * binary or parent start, or to skip the element. The header state and the stack of open parents
 * persist across calls, so a call cut short by an IOException resumes where it stopped; init must
 * run before read, and reset discards that progress.
 */
package app.ads4;

import java.io.IOException;
import java.util.ArrayDeque;

public final class MatroskaReader implements Extractor2 {
    public long elementSize;
    public int elementId;
    public ExtractorOutput2 output;
    /**
     * 0 means the next id is due, 1 means the id is read but not its size, and 2 means the header
     * is complete.
     */
    public int state;
    /**
     * Holds at most 8 bytes: fixed-width numbers and the four bytes peeked while resynchronizing.
     */
    public final byte[] scratch = new byte[8];
    /**
     * Open parents as SequencedTimestamp entries, innermost on top, each holding the id and the
     * absolute offset where that parent ends.
     */
    public final ArrayDeque parentStack = new ArrayDeque();
    public final VarintReader varintReader = new VarintReader();

    @Override // app.ads4.Extractor2
    public final void init(ExtractorOutput2 extractorOutput) {
        this.output = extractorOutput;
    }

    @Override // app.ads4.Extractor2
    public final boolean read(ExtractorInput input) throws IOException {
        EbmlOutputAdapter ebmlOutputSink;
        // init must have supplied the output; the casts below also need an EbmlOutputAdapter
        // output and a DefaultExtractorInput input.
        Assertions.checkNotNull(this.output);
        while (true) {
            SequencedTimestamp sequencedTimestamp = (SequencedTimestamp) this.parentStack.peek();
            // Parent ends are reported before the next header is read, one per call, so nested
            // parents ending at the same offset close over successive calls.
            if (sequencedTimestamp != null && input.getPosition() >= SequencedTimestamp.getTimestamp(sequencedTimestamp)) {
                int sequence = SequencedTimestamp.getSequence((SequencedTimestamp) this.parentStack.pop());
                ebmlOutputSink = (EbmlOutputAdapter) this.output;
                ebmlOutputSink.target.masterEnd(sequence);
                return true;
            }
            int currentState = this.state;
            if (currentState == 0) {
                // Ids take at most 4 bytes; a result of -1 ends parsing with false, and -2 starts
                // the byte-by-byte search below.
                long varint = this.varintReader.readVarint(input, true, false, 4);
                if (varint == -2) {
                    input.resetPeekPosition();
                    // Resynchronize by scanning byte by byte for a known top-level element id.
                    while (true) {
                        byte[] buffer = this.scratch;
                        DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput) input;
                        defaultExtractorInput.peekFullyAllowingEnd(buffer, 0, 4, false);
                        // A candidate needs a valid length marker of at most 4 bytes in its first
                        // byte before its value is compared.
                        int lengthOf = VarintReader.lengthOf(this.scratch[0]);
                        if (lengthOf != -1 && lengthOf <= 4) {
                            int unsignedBytes = (int) VarintReader.readUnsignedBytes(this.scratch, lengthOf, false);
                            TargetInfo ebmlTargetInfo2 = ((EbmlOutputAdapter) this.output).target;
                            // Only the ids tested here and just below end the search; their bytes
                            // are consumed and the id becomes the current element.
                            if (unsignedBytes == 357149030 || unsignedBytes == 524531317 || unsignedBytes == 475249515) {
                                defaultExtractorInput.skipFullyInternal(lengthOf, false);
                                varint = unsignedBytes;
                                break;
                            }
                            if (unsignedBytes == 374648427) {
                                defaultExtractorInput.skipFullyInternal(lengthOf, false);
                                varint = 374648427;
                                break;
                            }
                        }
                        ((DefaultExtractorInput) input).skipFullyInternal(1, false);
                    }
                }
                if (varint == -1) {
                    return false;
                }
                // state moves to 1 before the size is read, so an IOException there resumes at the
                // size on the next call instead of reading the id again.
                this.elementId = (int) varint;
                this.state = 1;
                this.elementSize = this.varintReader.readVarint(input, false, true, 8);
                this.state = 2;
            } else if (currentState == 1) {
                this.elementSize = this.varintReader.readVarint(input, false, true, 8);
                this.state = 2;
            }
            ebmlOutputSink = (EbmlOutputAdapter) this.output;
            int id = this.elementId;
            TargetInfo ebmlTargetInfo = ebmlOutputSink.target;
            // Ids fall into integer, parent, binary, float and string groups, and anything else is
            // skipped; each reported element resets state to 0 and returns true.
            switch (id) {
                case 131:
                case 136:
                case 155:
                case 159:
                case 176:
                case 179:
                case 186:
                case 215:
                case 231:
                case 238:
                case 241:
                case 251:
                case 16871:
                case 16980:
                case 17029:
                case 17143:
                case 18401:
                case 18408:
                case 20529:
                case 20530:
                case 21420:
                case 21432:
                case 21680:
                case 21682:
                case 21690:
                case 21930:
                case 21938:
                case 21945:
                case 21946:
                case 21947:
                case 21948:
                case 21949:
                case 21998:
                case 22186:
                case 22203:
                case 25188:
                case 30114:
                case 30321:
                case 2352003:
                case 2807729:
                    // Integers are big-endian with at most 8 bytes; a larger size throws
                    // ParserException.
                    long intSize = this.elementSize;
                    if (intSize > 8) {
                        throw ParserException.create("Invalid integer size: " + intSize, null);
                    }
                    long readFixedLong = readFixedLong(input, (int) intSize);
                    ebmlOutputSink.target.integerElement(id, readFixedLong);
                    this.state = 0;
                    return true;
                case 160:
                case 166:
                case 174:
                case 183:
                case 187:
                case 224:
                case 225:
                case 16868:
                case 18407:
                case 19899:
                case 20532:
                case 20533:
                case 21936:
                case 21968:
                case 25152:
                case 28032:
                case 30113:
                case 30320:
                case 290298740:
                case 357149030:
                case 374648427:
                case 408125543:
                case 440786851:
                case 475249515:
                case 524531317:
                    // The position after the header is where the payload begins, so the parent
                    // ends at position plus elementSize; a 100-byte payload starting at 40 ends at
                    // 140.
                    long position = input.getPosition();
                    this.parentStack.push(new SequencedTimestamp(this.elementId, this.elementSize + position, null));
                    ebmlOutputSink.target.masterStart(this.elementId, position, this.elementSize);
                    this.state = 0;
                    return true;
                case 161:
                case 163:
                case 165:
                case 16877:
                case 16981:
                case 18402:
                case 21419:
                case 25506:
                case 30322:
                    // The payload is left in input for the target, which receives its size.
                    ebmlTargetInfo.binaryElement(id, (int) this.elementSize, input);
                    this.state = 0;
                    return true;
                case 181:
                case 17545:
                case 21969:
                case 21970:
                case 21971:
                case 21972:
                case 21973:
                case 21974:
                case 21975:
                case 21976:
                case 21977:
                case 21978:
                case 30323:
                case 30324:
                case 30325:
                    long floatSize = this.elementSize;
                    // Only 4-byte and 8-byte payloads are valid, read as float or double bits;
                    // other sizes throw.
                    if (floatSize == 4 || floatSize == 8) {
                        int byteCount = (int) floatSize;
                        long bits = readFixedLong(input, byteCount);
                        double value = byteCount == 4 ? Float.intBitsToFloat((int) bits) : Double.longBitsToDouble(bits);
                        ebmlOutputSink.target.floatElement(id, value);
                        this.state = 0;
                        return true;
                    }
                    throw ParserException.create("Invalid float size: " + floatSize, null);
                case 134:
                case 17026:
                case 21358:
                case 2274716:
                    long stringSize = this.elementSize;
                    // Sizes up to Integer.MAX_VALUE are read; a zero size yields an empty string
                    // without reading.
                    if (stringSize <= 2147483647L) {
                        int length = (int) stringSize;
                        String text = "";
                        if (length != 0) {
                            byte[] bytes = new byte[length];
                            ((DefaultExtractorInput) input).readFullyAllowingEnd(bytes, 0, length, false);
                            // Trailing zero bytes are padding.
                            while (length > 0 && bytes[length - 1] == 0) {
                                length--;
                            }
                            // Decodes with the platform default charset, so the bytes of ab
                            // followed by two zeros give ab.
                            text = new String(bytes, 0, length);
                        }
                        ebmlOutputSink.target.stringElement(id, text);
                        this.state = 0;
                        return true;
                    }
                    throw ParserException.create("String element size: " + stringSize, null);
                default:
                    // Unhandled ids are skipped without a report, and the loop goes on to the next
                    // element instead of returning.
                    int skipSize = (int) this.elementSize;
                    ((DefaultExtractorInput) input).skipFullyInternal(skipSize, false);
                    this.state = 0;
            }
        }
    }

    /**
     * Reads byteCount bytes into scratch and folds them big-endian: 01 02 gives 258, and 0 bytes
     * give 0.
     */
    public final long readFixedLong(ExtractorInput input, int byteCount) throws IOException {
        ((DefaultExtractorInput) input).readFullyAllowingEnd(this.scratch, 0, byteCount, false);
        long value = 0;
        for (int index = 0; index < byteCount; index++) {
            // Masking with 255 stops sign extension of bytes above 127.
            value = (value << 8) | (this.scratch[index] & 255);
        }
        return value;
    }

    @Override // app.ads4.Extractor2
    public final void reset() {
        this.state = 0;
        this.parentStack.clear();
        this.varintReader.reset();
    }
}
