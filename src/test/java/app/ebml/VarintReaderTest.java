/*
 * Checks the two EBML varint readers against hand-built bytes. input wraps the bytes in a
 * DefaultExtractorInput over one ByteArrayInputStream, so successive reads consume the stream in
 * order. VarintReader is tested on IDs, sizes, a VINT longer than allowed, and end of input.
 * VintReader is tested on peeking, where the position never moves.
 */
package app.ebml;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class VarintReaderTest {

    private static ExtractorInput input(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Ints are narrowed to byte, so values such as 0xDF become negative bytes and keep
            // their bit pattern.
            data[i] = (byte) bytes[i];
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        return new DefaultExtractorInput((buffer, offset, length) -> {
            int read = in.read(buffer, offset, length);
            // The stream's -1 at the end is mapped to C.RESULT_END_OF_INPUT, which
            // DefaultExtractorInput expects.
            return read == -1 ? C.RESULT_END_OF_INPUT : read;
        }, 0, data.length);
    }

    /**
     * EBML (RFC 8794, section 4): the count of leading zero bits of the first byte gives the
     * VINT's extra bytes; the marker bit after them is kept in an Element ID and dropped from a
     * data size. The EBML header's ID is 1A 45 DF A3; 0x9F is the one-byte size 31; 40 02 is the
     * two-byte size 2.
     */
    @Test
    public void readsEbmlIdsAndSizes() throws IOException {
        ExtractorInput input = input(0x1A, 0x45, 0xDF, 0xA3, 0x9F, 0x40, 0x02, 0x1A, 0x45, 0xDF, 0xA3);
        VarintReader reader = new VarintReader();
        // The second boolean false keeps the marker (an ID); the last argument caps the VINT at 4
        // bytes.
        assertEquals(0x1A45DFA3L, reader.readUnsignedVarint(input, false, false, 4));
        assertEquals(31L, reader.readUnsignedVarint(input, false, true, 8));
        assertEquals(2L, reader.readUnsignedVarint(input, false, true, 8));
        // A four-byte ID where at most three bytes are allowed.
        assertEquals(-2L, reader.readUnsignedVarint(input, false, false, 3));
        // At the end of the input, when allowed.
        input.skipFully(3);
        assertEquals(-1L, reader.readUnsignedVarint(input, true, false, 4));
    }

    @Test
    public void peeksVintsWithoutTheMarker() throws IOException {
        ExtractorInput input = input(0x1A, 0x45, 0xDF, 0xA3, 0x41, 0x02, 0x01, 0x01, 0, 0, 0, 0, 0, 0x02);
        VintReader reader = new VintReader();
        // The marker bit is dropped: 0x1A loses 0x10 to give 0x0A..., and 0x41 0x02 loses 0x40 to
        // give 0x102.
        assertEquals(0x0A45DFA3L, reader.readUint(input));
        assertEquals(0x102L, reader.readUint(input));
        // An eight-byte size, past what 32 bits hold.
        assertEquals(0x01000000000002L, reader.readUint(input));
        // 4 + 2 + 8 bytes are counted in bytesRead, yet the input position stays 0 because
        // VintReader only peeks.
        assertEquals(14, reader.bytesRead);
        assertEquals(0, input.getPosition());
    }
}
