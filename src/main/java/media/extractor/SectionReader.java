package media.extractor;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader.TrackIdGenerator;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

/**
 * Reassembles sections that are split across packet payloads and hands each complete section to
 * payloadReader.
 */
@Deprecated
public final class SectionReader implements com.google.android.exoplayer2.extractor.ts.TsPayloadReader {


  public final TsPayloadReader payloadReader;
  public final ParsableByteArray sectionBuffer;

  public boolean sectionSyntax;
  public boolean awaitingStart;
  public int bytesRead;
  public int sectionLength;

  /**
   * @param payloadReader The reader for the payloads contained in the sections.
   */
  public SectionReader(TsPayloadReader payloadReader) {
    this.payloadReader = payloadReader;
    // Starts at 32 bytes and grows on demand, capped at 4098.
    sectionBuffer = new ParsableByteArray(32);
  }

  @Override
  public void init(TimestampAdjuster timestampAdjuster,
                      ExtractorOutput extractorOutput, TrackIdGenerator idGenerator) {
    payloadReader.init(timestampAdjuster, extractorOutput, idGenerator);
    awaitingStart = true;
  }

  @Override
  public void seek() {
    awaitingStart = true;
  }

  @Override
  public void consume(ParsableByteArray data, int flags) {
    // FLAG_PAYLOAD_UNIT_START_INDICATOR marks a unit start. Only then does the payload begin with a
    // pointer field.
    boolean payloadUnitStartIndicator = (flags & FLAG_PAYLOAD_UNIT_START_INDICATOR) != 0;
    int pointerOffset = -1;
    if (payloadUnitStartIndicator) {
      // There's a pointer field.
      pointerOffset = data.readUnsignedByte() + data.getPosition();
    }

    // After init, a seek, stuffing or a failed check, bytes are dropped until a packet that starts
    // a unit.
    if (awaitingStart) {
      if (!payloadUnitStartIndicator) {
        return;
      }
      awaitingStart = false;
      // Skips the tail of the earlier section that precedes the pointer target.
      data.setPosition(pointerOffset);
      bytesRead = 0;
    }

    // One packet may complete several sections, and may start another.
    while (data.bytesLeft() > 0) {
      if (bytesRead < 3) {
        if (bytesRead == 0) {
          int tableId = data.readUnsignedByte();
          // Peeks at the table id without consuming it, so it is still copied as part of the
          // header.
          data.setPosition(data.getPosition() - 1);
          // A 0xFF table id means the rest of the packet is stuffing.
          if (tableId == 0xFF /* stuffing_byte */) {
            awaitingStart = true;
            return;
          }
        }
        // Read as much of the section header as we can.
        int headerBytesAvailable = Math.min(data.bytesLeft(), 3 - bytesRead);
        data.readBytes(sectionBuffer.getData(), bytesRead, headerBytesAvailable);
        bytesRead += headerBytesAvailable;
        // Check whether we've read the header.
        if (bytesRead == 3) {
          sectionBuffer.setPosition(0);
          sectionBuffer.setLimit(3);
          sectionBuffer.skipBytes(1); // tableId
          int secondHeaderByte = sectionBuffer.readUnsignedByte();
          sectionSyntax = (secondHeaderByte & 0x80) != 0; // section_syntax_indicator
          // The 12-bit length is the low nibble of byte 2 plus byte 3. For bytes 0xB0 0x0D this
          // gives 13, and 16 once the header is added.
          sectionLength = ((secondHeaderByte & 0xF) << 8) | sectionBuffer.readUnsignedByte();
          sectionLength += 3; // Add the length of the first three header bytes (tableId, flags/length).
          // Ensure the backing data array is large enough, then continue.
          byte[] sectionData = sectionBuffer.getData();
          if (sectionData.length < sectionLength) {
            // Capacity doubles, capped at 4098, which is the largest 12-bit length plus the 3
            // header bytes.
            sectionBuffer.ensureCapacity(Math.min(4098, Math.max(sectionLength, sectionData.length * 2)));
          }
        }
      } else {
        // Read as much of the remaining section as we can.
        int sectionBytesAvailable = Math.min(data.bytesLeft(), sectionLength - bytesRead);
        data.readBytes(sectionBuffer.getData(), bytesRead, sectionBytesAvailable);
        bytesRead += sectionBytesAvailable;
        // Check whether we've read the whole section.
        if (bytesRead == sectionLength) {
          // Parse the section.
          int limit;
          if (sectionSyntax) {
            // A nonzero check value over the whole section drops it and waits for the next unit
            // start.
            if (Util.crc32(sectionBuffer.getData(), 0, sectionLength, 0xFFFFFFFF) != 0) {
              awaitingStart = true;
              return;
            }
            limit = sectionLength - 4; // Exclude the CRC_32.
          } else {
            limit = sectionLength;
          }
          sectionBuffer.setLimit(limit);
          sectionBuffer.setPosition(0);
          // The consumer reads from the shared buffer, which the next section overwrites.
          payloadReader.consume(sectionBuffer);
          bytesRead = 0;
        }
      }
    }
  }

}
