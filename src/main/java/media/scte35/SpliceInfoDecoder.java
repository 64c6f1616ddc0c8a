/*
 * Decodes one SCTE-35 splice info section held in a ByteBuffer into a Metadata entry. The header
 * is read field by field through bitReader to get the PTS adjustment, command length and command
 * type; commandReader, handed the same bytes, then moves past the header so the type-specific
 * command class parses from there. The timestamp adjuster is kept across calls and recreated when
 * absent or out of step with the input buffer.
 */
package media.scte35;

import com.monetization.ads.exo.metadata.Metadata;
import com.monetization.ads.exo.metadata.scte35.PrivateCommand;
import com.monetization.ads.exo.metadata.scte35.SpliceCommand;
import com.monetization.ads.exo.metadata.scte35.SpliceInsertCommand;
import com.monetization.ads.exo.metadata.scte35.SpliceNullCommand;
import com.monetization.ads.exo.metadata.scte35.SpliceScheduleCommand;
import com.monetization.ads.exo.metadata.scte35.TimeSignalCommand;
import com.yandex.mobile.ads.impl.ag1;
import com.yandex.mobile.ads.impl.ia1;
import com.yandex.mobile.ads.impl.vv0;
import com.yandex.mobile.ads.impl.wi0;
import com.yandex.mobile.ads.impl.wv0;

import java.nio.ByteBuffer;

/**
 * Decodes splice info sections and produces splice commands.
 */
public final class SpliceInfoDecoder extends ia1 {

    public final wv0 commandReader = new wv0();
    public final vv0 bitReader = new vv0();

    public ag1 timestampAdjuster;

    @Override
    public final Metadata a(wi0 inputBuffer, ByteBuffer buffer) {
        if (timestampAdjuster == null || inputBuffer.i != timestampAdjuster.c()) {
            // Create the timestamp adjuster on first use or when its offset no longer matches.
            timestampAdjuster = new ag1(inputBuffer.e);
            timestampAdjuster.a(inputBuffer.e - inputBuffer.i);
        }
        // array() throws unless the buffer has an accessible backing array; the buffer's position
        // is not passed on, only the array and its limit.
        byte[] data = buffer.array();
        int size = buffer.limit();
        commandReader.a(size, data);
        bitReader.a(size, data);
        // table_id(8), section_syntax_indicator(1), private_indicator(1),
        // reserved(2), section_length(12), protocol_version(8), encrypted_packet(1), encryption_algorithm(6)
        bitReader.d(39);
        // Rebuilds the 33-bit pts_adjustment: the single high bit is shifted to bit 32 and ORed
        // with the low 32 bits, so a high bit of 1 with low bits of 0 gives 4294967296.
        long ptsAdjustment = (long) bitReader.b(1) << 32 | bitReader.b(32);
        // cw_index(8), tier(12)
        bitReader.d(20);
        int spliceCommandLength = bitReader.b(12);
        int spliceCommandType = bitReader.b(8);

        SpliceCommand command = null;
        // Skip the section header to reach the splice command.
        commandReader.f(14);
        switch (spliceCommandType) {
            case 0:
                command = new SpliceNullCommand();
                break;
            case 4:
                command = SpliceScheduleCommand.O(commandReader);
                break;
            case 5:
                command = SpliceInsertCommand.O(commandReader, ptsAdjustment, timestampAdjuster);
                break;
            case 6:
                command = TimeSignalCommand.o(commandReader, ptsAdjustment, timestampAdjuster);
                break;
            case 255:
                command = PrivateCommand.O(commandReader, spliceCommandLength, ptsAdjustment);
                break;
            default:
                break;
        }

        // Unrecognised command types leave command null, giving a Metadata built with no command.
        return command == null ? new Metadata() : new Metadata(command);
    }

}
