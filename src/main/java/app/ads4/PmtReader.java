/*
 * Parses program map sections of an MPEG transport stream and creates one payload reader for each
 * elementary stream not seen before. consume checks the table id, stores the PCR PID on the
 * extractor, then walks each stream entry, derives a stream type from its descriptors and builds a
 * StreamInfo. New readers are first collected in the local sparse arrays and are registered with
 * the shared TsStreamExtractor state only after the whole section has been read. At the end it
 * removes the reader for its own PID and, when no PMTs remain, ends the output's tracks.
 */
package app.ads4;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PmtReader implements SectionPayloadReader {
   /**
    * Five-byte scratch buffer that holds either one 5-byte stream-entry header or a 2-byte field.
    */
   public final BitReader tsScratch;
   public final SparseArray payloadReaders;
   /**
    * Maps each elementary PID to the PID used as its track key; here both values are the same.
    */
   public final SparseIntArray pidTrackIds;
   public final int pmtPid;
   public final TsStreamExtractor tsExtractor;

   public PmtReader(TsStreamExtractor extractor, int pid) {
      this.tsExtractor = extractor;
      this.tsScratch = new BitReader(new byte[5], 5);
      this.payloadReaders = new SparseArray();
      this.pidTrackIds = new SparseIntArray();
      this.pmtPid = pid;
   }

   /**
    * Empty: this reader takes nothing from init.
    */
   @Override
   public final void init(TimestampCorrector corrector, ExtractorOutput extractorOutput, TrackIdSpec trackIdSpec) {
   }

   @Override
   public final void consume(ParsableByteArray data) {
      // Table id 2 marks a program map section; any other id is ignored.
      if (data.readUnsignedByte() == 2) {
         // Every reader created from this section shares the extractor's first timestamp
         // corrector.
         TimestampCorrector corrector = (TimestampCorrector)TsStreamExtractor.getTimestampAdjusters(this.tsExtractor).get(0);
         // The section syntax bit, bit 7 of this byte, must be set; otherwise the section is
         // dropped.
         if ((data.readUnsignedByte() & 128) != 0) {
            // Skips the low byte of the section length, then reads the 16-bit program number.
            data.skipBytes(1);
            int programNumber = data.readUnsignedShort();
            // Skips the version byte, the section number and the last section number.
            data.skipBytes(3);
            // 3 reserved bits come first, then the 13-bit PCR PID.
            data.readInto(this.tsScratch, 2);
            this.tsScratch.skipBits(3);
            TsStreamExtractor.setPcrPid(this.tsExtractor, this.tsScratch.readBits(13));
            // 4 reserved bits come first, then the 12-bit program info length; the program
            // descriptors it covers are skipped.
            data.readInto(this.tsScratch, 2);
            this.tsScratch.skipBits(4);
            data.skipBytes(this.tsScratch.readBits(12));
            // Cleared for each section so that only this section's streams are registered below.
            this.payloadReaders.clear();
            this.pidTrackIds.clear();

            int remaining = data.bytesLeft();
            // Each pass consumes a 5-byte header plus that entry's ES info; an ES info length of 6
            // lowers remaining by 11.
            while (remaining > 0) {
               // Entry header layout: 8-bit stream type, 3 reserved bits, 13-bit elementary PID, 4
               // reserved bits, 12-bit ES info length.
               data.readInto(this.tsScratch, 5);
               int streamType = this.tsScratch.readBits(8);
               this.tsScratch.skipBits(3);
               int elementaryPid = this.tsScratch.readBits(13);
               this.tsScratch.skipBits(4);
               int esInfoLength = this.tsScratch.readBits(12);
               int esInfoStart = data.getPosition();
               int esInfoEnd = esInfoStart + esInfoLength;
               String language = null;
               ArrayList descriptors = null;
               // Stays -1 unless a recognized descriptor sets a type.
               int descriptorStreamType = -1;

               while(data.getPosition() < esInfoEnd) {
                  int tag = data.readUnsignedByte();
                  int length = data.readUnsignedByte();
                  int descriptorEnd = data.getPosition() + length;
                  // A descriptor that runs past the ES info ends descriptor parsing; setPosition
                  // below still jumps to the end of the ES info.
                  if (descriptorEnd > esInfoEnd) {
                     break;
                  }

                  // Tag 5 carries a 32-bit format identifier; four specific identifiers map to
                  // types 129, 135, 172 or 36, and any other identifier leaves the type unchanged.
                  if (tag == 5) {
                     long formatIdentifier = data.readUnsignedInt();
                     if (formatIdentifier != 1094921523L) {
                        if (formatIdentifier == 1161904947L) {
                           descriptorStreamType = 135;
                        } else if (formatIdentifier == 1094921524L) {
                           descriptorStreamType = 172;
                        } else if (formatIdentifier == 1212503619L) {
                           descriptorStreamType = 36;
                        }
                     } else {
                        descriptorStreamType = 129;
                     }
                  } else if (tag == 106) {
                     descriptorStreamType = 129;
                  } else if (tag == 122) {
                     descriptorStreamType = 135;
                  } else if (tag == 127) {
                     // Tag 127 sets type 172 only when its first payload byte is 21.
                     if (data.readUnsignedByte() == 21) {
                        descriptorStreamType = 172;
                     }
                  } else if (tag == 123) {
                     descriptorStreamType = 138;
                  } else if (tag == 10) {
                     // Tag 10 supplies a 3-character language code, trimmed of spaces.
                     language = data.readString(3, Charsets.DEFAULT_CHARSET).trim();
                  } else if (tag == 89) {
                     // Tag 89 holds repeated 8-byte entries, each a 3-byte language, a 1-byte type
                     // and 4 bytes of initialization data.
                     descriptors = new ArrayList();

                     while(data.getPosition() < descriptorEnd) {
                        String subtitleLanguage = data.readString(3, Charsets.DEFAULT_CHARSET).trim();
                        int subtitleType = data.readUnsignedByte();
                        byte[] initializationData = new byte[4];
                        data.readBytes(initializationData, 0, 4);
                        ((List)descriptors).add(new SubtitleDescriptor(subtitleLanguage, subtitleType, initializationData));
                     }

                     descriptorStreamType = 89;
                  } else if (tag == 111) {
                     descriptorStreamType = 257;
                  }

                  // Skips any unread descriptor bytes so the next tag starts exactly at
                  // descriptorEnd.
                  data.skipBytes(descriptorEnd - data.getPosition());
               }

               // Moves to the end of the ES info even after a break or a partly read descriptor.
               data.setPosition(esInfoEnd);
               // StreamInfo receives a copy of the raw ES info bytes.
               StreamInfo streamInfo = new StreamInfo(descriptorStreamType, language, (List)descriptors, Arrays.copyOfRange(data.getData(), esInfoStart, esInfoEnd));
               // Stream types 6 and 5 take the type derived from descriptors, which is -1 if no
               // descriptor matched.
               if (streamType == 6 || streamType == 5) {
                  streamType = streamInfo.streamType;
               }

               // Adds the 5-byte header so remaining drops by the size of the whole entry.
               esInfoLength += 5;
               remaining -= esInfoLength;
               // PIDs already recorded in the extractor's track ids get no new reader.
               if (!TsStreamExtractor.getTrackIds(this.tsExtractor).get(elementaryPid)) {
                  ElementaryStreamReader reader = TsStreamExtractor.getPayloadReaderFactory(this.tsExtractor).createPayloadReader(streamType, streamInfo);
                  this.pidTrackIds.put(elementaryPid, elementaryPid);
                  this.payloadReaders.put(elementaryPid, reader);
               }
            }

            // Second pass publishes this section's streams: each PID is marked as seen, and each
            // non-null reader is initialized and registered under its track PID.
            int size = this.pidTrackIds.size();

            for(int index = 0; index < size; ++index) {
               int pid = this.pidTrackIds.keyAt(index);
               int trackPid = this.pidTrackIds.valueAt(index);
               TsStreamExtractor.getTrackIds(this.tsExtractor).put(pid, true);
               TsStreamExtractor.getTrackPids(this.tsExtractor).put(trackPid, true);
               ElementaryStreamReader reader = (ElementaryStreamReader)this.payloadReaders.valueAt(index);
               // The factory may return null; that PID is still marked as seen above, so later
               // sections do not try it again.
               if (reader != null) {
                  reader.init(corrector, TsStreamExtractor.getOutput(this.tsExtractor), new TrackIdSpec(programNumber, pid, 8192));
                  TsStreamExtractor.getPayloadReaders(this.tsExtractor).put(trackPid, reader);
               }
            }

            // The reader for this PMT's own PID is removed once its section has been handled.
            TsStreamExtractor.getPayloadReaders(this.tsExtractor).remove(this.pmtPid);
            TsStreamExtractor.setRemainingPmts(this.tsExtractor, 0);
            if (TsStreamExtractor.getRemainingPmts(this.tsExtractor) == 0) {
               // Tells the output that no more tracks will be added, and records this on the
               // extractor.
               TsStreamExtractor.getOutput(this.tsExtractor).endTracks();
               TsStreamExtractor.setTracksEnded(this.tsExtractor, true);
            }
         }
      }
   }
}
