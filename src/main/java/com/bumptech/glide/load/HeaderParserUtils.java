/*
 * Static helpers that ask a list of ImageHeaderParser instances, in list order, for an image's
 * orientation or type, stopping at the first parser that gives a definite answer. The stream
 * methods wrap a stream that lacks mark support in a RecyclableBufferedInputStream backed by the
 * shared ArrayPool. They then mark it and reset it after each parser, so every parser reads from
 * the same starting byte. The buffer method rewinds the buffer to position 0 instead, and a null
 * source short-circuits to the not-known answer.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * 解析类型的静态辅助类
 */
public final class HeaderParserUtils {

    public static int getOrientation(ArrayPool byteArrayPool, InputStream is,
                                    List<ImageHeaderParser> parsers) throws IOException {
        // A null stream gives -1, the same value that later means no parser found an orientation.
        if (is == null) {
            return -1;
        }

        // Mark and reset are needed between parsers, and the wrapper supplies them for streams
        // that cannot, borrowing its arrays from the pool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Allow up to 5 MB to be read before the mark is lost.
        is.mark(5242880);

        int result = -1;
        final int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                // The reset in finally also runs when a parser throws, so the stream is rewound
                // before the exception leaves the method and ends the loop.
                result = parser.getOrientation(is, byteArrayPool);
            } finally {
                // Need to reset the InputStream ahead of the next parse.
                is.reset();
            }

            // The first result other than -1 wins; with two parsers where the first returns -1 and
            // the second 6, the method returns 6 and skips any later parsers.
            if (result != -1) {
                break;
            }
        }

        return result;
    }

    public static ImageHeaderParser.ImageType getTypeFromStream(ArrayPool byteArrayPool, InputStream is,
                                              List<ImageHeaderParser> parsers) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Allow up to 5 MB to be read before the mark is lost.
        is.mark(5242880);

        final int size = parsers.size();
        for (int i = 0; i < size; i++) {
            final ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(is);
            } finally {
                is.reset();
            }

            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        // An empty parser list, or one where every parser answers UNKNOWN, ends here with UNKNOWN.
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getTypeFromBuffer(
            List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        final int size = parsers.size();
        for (int i = 0; i < size; i++) {
            final ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                // Rewinding sets position 0, not the position the buffer arrived with, so later
                // parsers read a buffer handed in at a nonzero position from its start.
                type = parser.getType(buffer);
            } finally {
                // Restore the buffer ahead of the next parse.
                buffer.position(0);
            }

            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
