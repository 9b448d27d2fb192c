/*
 * Peeks an EBML-style unsigned integer without consuming input. Leading zero bits of the first
 * byte give the count of extra bytes, and the first set bit is cleared from the value. The extra
 * bytes are then appended big-endian. bytesRead adds up the length of each successful read across
 * calls.
 */
package app.ebml;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import com.google.android.exoplayer2.util.ParsableByteArray;

@Deprecated
public final class VintReader {
    public final ParsableByteArray buffer = new ParsableByteArray(8);
    public int bytesRead;

    /** Peeks an unsigned variable-length integer; returns Long.MIN_VALUE when the first byte is zero. */
    public final long readUint(ExtractorInput input) throws IOException {
        byte[] data = buffer.getData();
        int i = 0;
        input.peekFully(data, 0, 1, false);
        int firstByte = buffer.getData()[0] & 0xff;
        // This check also keeps the loop below finite, because a zero byte would shift the mask
        // down to 0 and never match.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        // For example, a first byte of 0x40 fails mask 128 and matches 64, so extraBytes is 1 and
        // value starts at 0. A following 0x05 then gives 5.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        long value = firstByte & ~mask;
        input.peekFully(buffer.getData(), 1, extraBytes, false);
        while (i < extraBytes) {
            byte[] bytes = buffer.getData();
            i++;
            value = (bytes[i] & 0xff) + (value << 8);
        }
        bytesRead = extraBytes + 1 + bytesRead;
        return value;
    }
}
