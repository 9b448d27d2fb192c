/*
 * Reads EBML-style unsigned variable-length integers from an ExtractorInput. The position of the
 * first set bit in the first byte gives the total length, from 1 to 8 bytes. State is set to 1
 * once the first byte is read, so if reading the remaining bytes throws, the next call resumes
 * without rereading it. parseVarint then joins the buffered bytes into a big-endian value.
 */
package app.ebml;

import java.io.IOException;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorInput;

@Deprecated
public final class VarintReader {
    public static final long[] lengthMasks = new long[]{128, 64, 32, 16, 8, 4, 2, 1L};
    public final byte[] buffer = new byte[8];
    public int state;
    public int length;

    /**
     * Returns C.RESULT_END_OF_INPUT at the end of input and C.RESULT_MAX_LENGTH_EXCEEDED when the
     * length exceeds the allowed maximum.
     */
    public final long readUnsignedVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask,
            int maximumAllowedLength) throws IOException {
        if (state == 0) {
            if (!input.readFully(buffer, 0, 1, allowEndOfInput)) {
                return C.RESULT_END_OF_INPUT;
            }
            int firstByte = buffer[0] & 0xff;
            int index = 0;
            long masked;
            // Masks are tried from the high bit down, and index ends one past the first match,
            // which is the length. For example, 0x42 misses 128, matches 64, and gives length 2. A
            // zero byte matches no mask and throws.
            do {
                if (index >= 8) {
                    index = -1;
                    break;
                }
                masked = lengthMasks[index] & firstByte;
                index++;
            } while (masked == 0L);
            this.length = index;
            if (index == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.state = 1;
        }
        // The first byte has already been consumed when RESULT_MAX_LENGTH_EXCEEDED is returned;
        // state resets so the next call starts fresh.
        if (length > maximumAllowedLength) {
            this.state = 0;
            return C.RESULT_MAX_LENGTH_EXCEEDED;
        }
        if (length != 1) {
            // The first byte is already in buffer[0], so only length - 1 more bytes are read. End
            // of input is never allowed here.
            input.readFully(buffer, 1, length - 1, false);
        }
        this.state = 0;
        return parseVarint(buffer, this.length, removeLengthMask);
    }

    /**
     * For example, bytes 0x42 0x01 with length 2 and removeMask: 0x42 & ~0x40 gives 0x02, which
     * shifts to 0x200, and ORing in 0x01 gives 513.
     */
    public static long parseVarint(byte[] buffer, int length, boolean removeMask) {
        long value = 255L & buffer[0];
        if (removeMask) {
            value &= ~lengthMasks[length - 1];
        }

        for(int i = 1; i < length; ++i) {
            value <<= 8;
            value |= 255L & buffer[i];
        }

        return value;
    }
}
