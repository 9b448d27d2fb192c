package app.ebml;

import java.io.EOFException;
import java.io.InterruptedIOException;

import datasource.AssetSource;
import datasource.ContentSource;
import datasource.FileSource;
import datasource.HttpSource;
import datasource.SourceException;
import datasource.StreamSource;

import extractor.MediaInput;

import util.ByteScratch;

@Deprecated
public final class VintReader {
    public final ByteScratch buffer = new ByteScratch(8);
    public int bytesRead;

    /** Peeks an unsigned variable-length integer; returns Long.MIN_VALUE when the first byte is zero. */
    public final long readUint(MediaInput input) throws EOFException, InterruptedIOException,
            AssetSource.ReadException, ContentSource.ReadException, FileSource.ReadException,
            StreamSource.ReadException, HttpSource.RequestException, SourceException {
        ByteScratch buffer = this.buffer;
        byte[] data = buffer.data;
        int i = 0;
        // Peeks only, so the input position does not advance. bytesRead adds up the bytes peeked
        // across calls and is never reset here.
        input.peekFully(data, 0, 1, false);
        int firstByte = buffer.data[0] & 0xff;
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        // Each leading zero bit adds one byte. For example, 0x41 0x02 gives mask 0x40 and one
        // extra byte, so the value is (0x41 & ~0x40) << 8 | 0x02 = 258.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        int value = firstByte & ~mask;
        input.peekFully(buffer.data, 1, extraBytes, false);
        while (i < extraBytes) {
            byte[] bytes = buffer.data;
            i++;
            value = (bytes[i] & 0xff) + (value << 8);
        }
        bytesRead = extraBytes + 1 + bytesRead;
        return value;
    }
}
