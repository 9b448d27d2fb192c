/*
 * init declares one AC-3 track and a map that offers no seeking. read then hands each chunk of
 * input to the reader, which keeps its state between calls, and seek only resets that state. sniff
 * decides whether the input is AC-3. It skips any ID3 tags, then scans forward byte by byte for a
 * run of frames whose sync words follow one another at the sizes their headers give.
 */
package media.extractor;

import java.io.IOException;

import static com.google.android.exoplayer2.extractor.ts.TsPayloadReader.FLAG_DATA_ALIGNMENT_INDICATOR;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.Ac3Util;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.ts.Ac3Reader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader.TrackIdGenerator;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Feeds the input, in chunks of up to 2786 bytes, to a single Ac3Reader. The result is one
 * unseekable track.
 */
@Deprecated
public final class Ac3Extractor implements Extractor {

  /**
   * Null language, so the track's format carries no language.
   */
  public final Ac3Reader ac3Reader = new Ac3Reader(null);
  /**
   * Sized to the read length, so one read fills at most the whole array.
   */
  public final ParsableByteArray readBuffer = new ParsableByteArray(2786);

  /**
   * False at first and after each seek; read sets it when it starts the reader.
   */
  public boolean readerInitialized;

  // Extractor implementation.

  @Override
  public void init(ExtractorOutput output) {
    // First track id 0 with step 1, so the one track gets id 0.
    TrackIdGenerator idGenerator = new TrackIdGenerator(0, 1);
    ac3Reader.createTracks(output, idGenerator);
    // No more tracks follow, so the output can be prepared with this one.
    output.endTracks();
    // The duration is unknown and no seeking is offered.
    output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
    // A short read is handled by limiting the buffer to bytesRead. RESULT_END_OF_INPUT ends the
    // input, and RESULT_CONTINUE asks to be called again.
    int bytesRead = ((DefaultExtractorInput) input).read(readBuffer.getData(), 0, 2786);
    if (bytesRead == C.RESULT_END_OF_INPUT) {
      return RESULT_END_OF_INPUT;
    }
    readBuffer.setPosition(0);
    readBuffer.setLimit(bytesRead);
    if (!readerInitialized) {
      // The reader is started once, with a packet at time zero.
      ac3Reader.packetStarted(0L, FLAG_DATA_ALIGNMENT_INDICATOR);
      readerInitialized = true;
    }
    // The reader keeps its place within a frame between calls, so a frame split across two chunks
    // is still read whole.
    ac3Reader.consume(readBuffer);
    return RESULT_CONTINUE;
  }

  @Override
  public void seek(long position, long timeUs) {
    // The position and time are ignored. The next read restarts the reader at time zero.
    readerInitialized = false;
    // Clears the reader's frame state, so the next bytes are searched for a new sync word.
    ac3Reader.seek();
  }

  @Override
  public void release() {
    // Do nothing.
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    // The input must be a DefaultExtractorInput, otherwise the cast throws.
    DefaultExtractorInput peekInput = (DefaultExtractorInput) input;
    int startPos = 0;
    // Ten bytes, reused for each tag header and for each six-byte frame header.
    ParsableByteArray buffer = new ParsableByteArray(Id3Decoder.ID3_HEADER_LENGTH);
    // Skip any leading ID3 tags.
    while (true) {
      // Each tag header is 10 bytes: a 3-byte marker, 3 skipped bytes and a 4-byte synchsafe size.
      // The size bytes 00 00 07 68 give 1000, so startPos grows by 1010.
      peekInput.peekFully(buffer.getData(), 0, Id3Decoder.ID3_HEADER_LENGTH, false);
      buffer.setPosition(0);
      if (buffer.readUnsignedInt24() != Id3Decoder.ID3_TAG) {
        break;
      }
      buffer.skipBytes(3);
      int length = buffer.readSynchSafeInt();
      startPos += Id3Decoder.ID3_HEADER_LENGTH + length;
      // The 10 header bytes were already peeked, so only the tag body is skipped.
      peekInput.advancePeekPosition(length, false);
    }
    // Peek positions are absolute from here, so reset and advance to startPos.
    peekInput.resetPeekPosition();
    peekInput.advancePeekPosition(startPos, false);

    // Absolute position of the byte where the current sync word is expected.
    int headerPos = startPos;
    int validFramesCount = 0;
    // Needs NUM_FRAMES_FOR_SYNC sync words in a row, each where the previous frame ended. A
    // mismatch restarts the count one byte further on.
    do {
      // allowEndOfInput is false, so running out of input while peeking throws EOFException out of
      // sniff rather than returning false.
      peekInput.peekFully(buffer.getData(), 0, 6, false);
      buffer.setPosition(0);
      int syncBytes = buffer.readUnsignedShort();
      // The first two bytes, read big-endian, must equal 2935.
      if (syncBytes != 2935) {
        validFramesCount = 0;
        peekInput.resetPeekPosition();
        headerPos++;
        // Gives up after scanning 8 KiB past the tags.
        if (headerPos - startPos >= MAX_SNIFF_BYTES) {
          return false;
        }
        // After the reset this moves the peek to an absolute position: with startPos 1010, a miss
        // at 1010 moves the peek to 1011.
        peekInput.advancePeekPosition(headerPos, false);
      } else {
        validFramesCount++;
        if (validFramesCount >= NUM_FRAMES_FOR_SYNC) {
          // Returns on the fourth sync word, before that frame's size is checked.
          return true;
        }
        // Work out the size of this frame from its header.
        byte[] frameHeader = buffer.getData();
        int frameSize;
        if (frameHeader.length < 6) {
          frameSize = C.LENGTH_UNSET;
        } else if ((frameHeader[5] & 0xF8) >> 3 > 10) {
          // The size field is in 2-byte units. Bytes 0x02 0xFF give (767 + 1) * 2 = 1536.
          frameSize = (((frameHeader[2] & 0x07) << 8 | frameHeader[3] & 0xFF) + 1) * 2;
        } else {
          byte sizeCode = frameHeader[4];
          // Otherwise Ac3Util looks up the size from a 2-bit and a 6-bit code. C.LENGTH_UNSET marks
          // an invalid header and ends sniffing with false.
          frameSize = Ac3Util.parseAc3SyncframeSize(frameHeader);
        }
        if (frameSize == C.LENGTH_UNSET) {
          return false;
        }
        // Six header bytes were already peeked, so only the rest of the frame is skipped.
        peekInput.advancePeekPosition(frameSize - 6, false);
      }
    } while (true);
  }

  private static final int MAX_SNIFF_BYTES = 8 * 1024;
  private static final int NUM_FRAMES_FOR_SYNC = 4;
}
