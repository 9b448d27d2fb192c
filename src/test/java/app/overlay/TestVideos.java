/*
 * Makes and reads small MP4 files so the video tests run on real files. write() builds the box
 * tree by hand with big-endian helpers, and read() walks it back into a Video of samples. The
 * three Robolectric shadows build on these: Retriever and Extractor call read() on the file behind
 * a path or URI, while Muxer collects samples in memory and calls write() on stop(). A muxed file
 * can therefore be read back exactly like a written one. read() finds fields at the fixed offsets
 * that write() lays out, so the two must change together.
 */
package app.overlay;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Real MP4 files for the video tests. Robolectric's own media classes only replay what a test
 * registers; the three shadows here read and write the files themselves, as a device does. The
 * files hold one MPEG-4 video track, all samples in one chunk; the samples are opaque bytes.
 */
public final class TestVideos {

    /**
     * One video frame: its presentation time in microseconds, whether it is a key frame, and its
     * bytes.
     */
    static final class Sample {
        final long timeUs;
        final boolean sync;
        final byte[] data;

        Sample(long timeUs, boolean sync, byte[] data) {
            this.timeUs = timeUs;
            this.sync = sync;
            this.data = data;
        }
    }

    /**
     * What read() recovers from a file. durationUs comes from the movie header and csd is the
     * codec setup bytes held in the esds box.
     */
    static final class Video {
        int width, height;
        byte[] csd;
        long durationUs;
        final List<Sample> samples = new ArrayList<>();
    }

    /** Writes a video of the given length: 10 frames a second, a key frame every fifth. */
    public static File write(File file, int seconds, long modified) throws IOException {
        // Sample i sits at i × 100 ms and is a key frame when i is a multiple of 5. So 3 seconds
        // give 30 samples, with key frames at 0, 0.5, 1.0 … s. Sizes cycle from 200 to 206 bytes,
        // and each sample is filled with its own index so samples differ.
        List<Sample> samples = new ArrayList<>();
        for (int i = 0; i < seconds * 10; i++) {
            byte[] data = new byte[200 + i % 7];
            Arrays.fill(data, (byte) i);
            samples.add(new Sample(i * 100_000L, i % 5 == 0, data));
        }
        // Parent folders are made first because the output stream cannot create them. The
        // modification time is set after writing, since writing would overwrite it.
        file.getParentFile().mkdirs();
        // Every generated video is 64 × 48 and carries the same codec setup bytes.
        write(file, samples, 64, 48, new byte[]{0, 0, 1, (byte) 0xb0, 1});
        file.setLastModified(modified);
        return file;
    }

    /**
     * Lays out ftyp, moov and mdat in that order, with all samples in one chunk right after the
     * mdat header. The single stco offset therefore points at the first sample, and read() can
     * take the samples one after another.
     */
    static void write(File file, List<Sample> samples, int width, int height, byte[] csd) throws IOException {
        int n = samples.size();
        ByteArrayOutputStream stts = new ByteArrayOutputStream(), stss = new ByteArrayOutputStream(),
                stsz = new ByteArrayOutputStream(), mdat = new ByteArrayOutputStream();
        int durationMs = 0, syncCount = 0;
        for (int i = 0; i < n; i++) {
            Sample s = samples.get(i);
            // A sample lasts until the next one starts; the last repeats the gap before it, or 100
            // ms when it is the only sample. For 30 samples 100 ms apart every delta is 100, and
            // durationMs comes to 3000.
            long next = i + 1 < n ? samples.get(i + 1).timeUs : s.timeUs + (n > 1 ? s.timeUs - samples.get(i - 1).timeUs : 100_000);
            // Deltas are cut to whole milliseconds, matching the 1000 timescale written into mdhd
            // and mvhd.
            int delta = (int) ((next - s.timeUs) / 1000);
            durationMs += delta;
            // Each stts entry covers exactly one sample (count 1, then delta); read() relies on
            // this when it takes every second int as a delta.
            stts.write(cat(i32(1), i32(delta)));
            stsz.write(i32(s.data.length));
            if (s.sync) {
                // stss numbers samples from 1, so key frames 0, 5 and 10 are listed as 1, 6 and
                // 11.
                stss.write(i32(i + 1));
                syncCount++;
            }
            mdat.write(s.data);
        }
        // The same matrix goes into both mvhd and tkhd.
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        // The descriptor lengths grow with csd. read() finds the csd length at byte 33 of the esds
        // box and the csd bytes from byte 34.
        byte[] esds = cat(new byte[]{3, (byte) (23 + csd.length), 0, 1, 0, 4, (byte) (15 + csd.length), 0x20, 0x11, 0, 0, 0},
                i32(0), i32(0), new byte[]{5, (byte) csd.length}, csd, new byte[]{6, 1, 2});
        // Width and height sit at bytes 32 and 34 of this entry, which are bytes 48 and 50 of
        // stsd. The fixed fields end 86 bytes into the entry, and esds follows there.
        byte[] mp4v = box("mp4v", new byte[6], i16(1), new byte[16], i16(width), i16(height), i32(0x480000),
                i32(0x480000), i32(0), i16(1), new byte[32], i16(0x18), i16(-1), box("esds", i32(0), esds));
        // ftyp is always 24 bytes: an 8-byte header plus 16 bytes of body.
        byte[] ftyp = box("ftyp", "isom".getBytes(), i32(0x200), "isommp41".getBytes());
        byte[] moov = null;
        // The chunk offset depends on the size of moov, which does not depend on the offset's value.
        for (int offset = 0, pass = 0; pass < 2; pass++, offset = ftyp.length + moov.length + 8) {
            // stsc has one entry, chunk 1 holding all n samples with description 1. stsz has a
            // fixed size of 0, so a size follows for every sample.
            byte[] stbl = box("stbl", box("stsd", i32(0), i32(1), mp4v), box("stts", i32(0), i32(n), stts.toByteArray()),
                    box("stss", i32(0), i32(syncCount), stss.toByteArray()), box("stsc", i32(0), i32(1), i32(1), i32(n), i32(1)),
                    box("stsz", i32(0), i32(0), i32(n), stsz.toByteArray()), box("stco", i32(0), i32(1), i32(offset)));
            byte[] minf = box("minf", box("vmhd", i32(1), new byte[8]),
                    box("dinf", box("dref", i32(0), i32(1), box("url ", i32(1)))), stbl);
            // Both mdhd and mvhd use a timescale of 1000, so their durations are in milliseconds.
            byte[] mdia = box("mdia", box("mdhd", i32(0), i32(0), i32(0), i32(1000), i32(durationMs), i16(0x55c4), i16(0)),
                    box("hdlr", i32(0), i32(0), "vide".getBytes(), new byte[12], "Video\0".getBytes()), minf);
            moov = box("moov", box("mvhd", i32(0), i32(0), i32(0), i32(1000), i32(durationMs), i32(0x10000), i16(0x100),
                    new byte[10], matrix, new byte[24], i32(2)), box("trak", box("tkhd", i32(3), i32(0), i32(0), i32(1),
                    i32(0), i32(durationMs), new byte[8], new byte[8], matrix, i32(width << 16), i32(height << 16)), mdia));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(cat(ftyp, moov, box("mdat", mdat.toByteArray())));
        }
    }

    /** Reads a file that write() made (or a muxer of this kind): its track description and samples. */
    static Video read(File file) throws IOException {
        // The whole file sits in one buffer. collect() leaves the position at the end, and the
        // sample loop later moves it to the chunk offset.
        ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        Map<String, ByteBuffer> boxes = new HashMap<>();
        collect(in, boxes);
        Video video = new Video();
        // Timescale is at byte 20 of mvhd and duration at byte 24. For a 3-second write(), that is
        // 3000 × 1_000_000 / 1000 = 3_000_000 µs.
        video.durationUs = boxes.get("mvhd").getInt(24) * 1_000_000L / boxes.get("mvhd").getInt(20);
        // The media timescale turns the stts deltas into microseconds below.
        int timescale = boxes.get("mdhd").getInt(20);
        video.width = boxes.get("stsd").getShort(48);
        video.height = boxes.get("stsd").getShort(50);
        ByteBuffer esds = boxes.get("esds");
        // Byte 33 is read as a signed byte, so this layout holds csd of up to 127 bytes.
        video.csd = new byte[esds.get(33)];
        ((ByteBuffer) esds.position(34)).get(video.csd);
        // stsz entries start at byte 20, after version, fixed size and count; stts and stss
        // entries start at 16. stts entries are pairs of count and delta.
        int[] sizes = table(boxes.get("stsz"), 20, 1), stts = table(boxes.get("stts"), 16, 2);
        List<Integer> sync = new ArrayList<>();
        for (int v : table(boxes.get("stss"), 16, 1)) sync.add(v);
        // stco holds a single chunk offset at byte 16, and all samples are read back to back from
        // there.
        in.position(boxes.get("stco").getInt(16));
        long time = 0;
        for (int k = 0; k < sizes.length; k++) {
            byte[] data = new byte[sizes[k]];
            in.get(data);
            // A sample is a key frame when its 1-based number is in stss. Times are the running
            // sum of deltas: the 11th sample of a 100 ms video starts at 1000 × 1_000_000 / 1000 =
            // 1_000_000 µs.
            video.samples.add(new Sample(time * 1_000_000L / timescale, sync.contains(k + 1), data));
            time += stts[2 * k + 1];
        }
        return video;
    }

    static long durationMs(File file) throws IOException {
        // Whole milliseconds of the movie header duration, for example 3000 for a 3-second
        // write().
        return read(file).durationUs / 1000;
    }

    /** A full box's table: the entry count, then entries of the given width from start. */
    private static int[] table(ByteBuffer box, int start, int width) {
        // The entry count sits in the 4 bytes just before start; stts with n samples therefore
        // yields 2n ints.
        int[] values = new int[box.getInt(start - 4) * width];
        for (int i = 0; i < values.length; i++) values[i] = box.getInt(start + 4 * i);
        return values;
    }

    /** Every box by type (the first of each), each as a buffer that starts at its header. */
    private static void collect(ByteBuffer in, Map<String, ByteBuffer> boxes) {
        // Stops when fewer than 8 bytes remain, since a box header needs a size and a type.
        while (in.remaining() >= 8) {
            int start = in.position(), size = in.getInt();
            String type = new String(new byte[]{in.get(), in.get(), in.get(), in.get()});
            // Each box is sliced from its own start, so the offsets used in read() count from the
            // box header.
            ByteBuffer box = ((ByteBuffer) in.duplicate().position(start).limit(start + size)).slice();
            boxes.putIfAbsent(type, box);
            // Only these container boxes are descended, from just past their 8-byte header. stsd
            // is entered at 102 (16 bytes up to the first entry plus 86 bytes of mp4v fields),
            // which lands on esds. All other boxes are skipped whole.
            int children = Arrays.asList("moov", "trak", "mdia", "minf", "stbl").contains(type) ? 8
                    : type.equals("stsd") ? 16 + 86 : -1;
            if (children > 0) collect((ByteBuffer) box.duplicate().position(children), boxes);
            // Moving on by the box size skips the children that were already visited.
            in.position(start + size);
        }
    }

    static String pathOf(Uri uri) {
        // A bare path has no scheme and is used whole; a file URI gives its path part.
        return uri.getScheme() == null ? uri.toString() : uri.getPath();
    }

    /** MediaMetadataRetriever over the real file. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever {
        /** Retrievers holding a file that have not been released. */
        static int open;
        /**
         * Null until setDataSource, and null again after release.
         */
        Video video;

        /**
         * Each opened source adds one to open. release takes it back only while a file is held, so
         * releasing twice does not count twice.
         */
        @Implementation protected void setDataSource(String path) throws IOException { video = read(new File(path)); open++; }
        @Implementation protected void setDataSource(Context context, Uri uri) throws IOException { setDataSource(pathOf(uri)); }

        @Implementation protected String extractMetadata(int key) {
            // Only the duration key is answered, in whole milliseconds; every other key gives
            // null.
            return key == MediaMetadataRetriever.METADATA_KEY_DURATION ? String.valueOf(video.durationUs / 1000) : null;
        }

        @Implementation protected void release() { if (video != null) open--; video = null; }
    }

    /** MediaExtractor over the real file's one track. */
    @Implements(MediaExtractor.class)
    public static class Extractor {
        /**
         * Filled by setDataSource. selected gates readSampleData, and index is the current sample,
         * which runs past the end once all have been read.
         */
        Video video;
        boolean selected;
        int index;

        @Implementation protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException { video = read(new File(pathOf(uri))); }
        @Implementation protected int getTrackCount() { return 1; }

        @Implementation
        protected MediaFormat getTrackFormat(int track) {
            // Reports the track as MPEG-4 visual with the file's size, its codec setup bytes as
            // csd-0, and its duration in microseconds.
            MediaFormat format = MediaFormat.createVideoFormat("video/mp4v-es", video.width, video.height);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(video.csd));
            format.setLong(MediaFormat.KEY_DURATION, video.durationUs);
            return format;
        }

        @Implementation protected void selectTrack(int track) { selected = true; }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            // Moves to the last key frame at or before timeUs, whatever the mode, or to the first
            // sample if none qualifies. For 1_200_000 µs in a 100 ms video with a key frame every
            // fifth sample, index becomes 10 (1.0 s).
            index = 0;
            for (int i = 0; i < video.samples.size(); i++) {
                if (video.samples.get(i).sync && video.samples.get(i).timeUs <= timeUs) index = i;
            }
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            // -1 signals the end of the stream, and is also returned before selectTrack.
            if (!selected || index >= video.samples.size()) return -1;
            byte[] data = video.samples.get(index).data;
            buffer.clear();
            ((ByteBuffer) buffer.position(offset)).put(data).position(offset).limit(offset + data.length);
            return data.length;
        }

        /**
         * Once past the last sample, the track index and time both return -1, which a reader takes
         * as the end.
         */
        @Implementation protected int getSampleTrackIndex() { return index < video.samples.size() ? 0 : -1; }
        @Implementation protected long getSampleTime() { return index < video.samples.size() ? video.samples.get(index).timeUs : -1; }
        @Implementation protected int getSampleFlags() { return index < video.samples.size() && video.samples.get(index).sync ? MediaExtractor.SAMPLE_FLAG_SYNC : 0; }
        /**
         * Returns false once it has moved past the last sample.
         */
        @Implementation protected boolean advance() { return ++index < video.samples.size(); }
        @Implementation protected void release() { }
    }

    /** MediaMuxer that writes the samples it was given into a real MP4 file on stop(). */
    @Implements(MediaMuxer.class)
    public static class Muxer {
        /**
         * Output path from the constructor; samples gather in memory until stop().
         */
        String path;
        MediaFormat format;
        final List<Sample> samples = new ArrayList<>();

        /**
         * Robolectric calls this in place of the MediaMuxer(String, int) constructor; only the
         * path is kept.
         */
        @Implementation protected void __constructor__(String path, int outputFormat) { this.path = path; }

        /**
         * One track only: the last format given is the one used, and the track index is always 0.
         */
        @Implementation
        protected int addTrack(MediaFormat format) {
            this.format = format;
            return 0;
        }

        @Implementation protected void setOrientationHint(int degrees) { }
        @Implementation protected void start() { }

        @Implementation
        protected void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
            // Copies info.size bytes from info.offset through a duplicate, so the caller's buffer
            // position is untouched. The codec key-frame flag becomes the sample's sync mark.
            byte[] data = new byte[info.size];
            ((ByteBuffer) buffer.duplicate().position(info.offset)).get(data);
            samples.add(new Sample(info.presentationTimeUs, (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0, data));
        }

        @Implementation
        protected void stop() throws IOException {
            // csd-0 is read through a duplicate so the format keeps its buffer position. Durations
            // come from the gaps between presentation times: 11 samples from 0 to 1 s at 100 ms
            // give a 1100 ms file.
            ByteBuffer csd = format.getByteBuffer("csd-0");
            byte[] csdBytes = new byte[csd.remaining()];
            csd.duplicate().get(csdBytes);
            write(new File(path), samples, format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT), csdBytes);
        }

        @Implementation protected void release() { }
    }

    private static byte[] box(String type, byte[]... parts) {
        // A box is its total size (body plus the 8-byte header) as a big-endian int, then the
        // four-letter type, then the body.
        byte[] body = cat(parts);
        return cat(i32(body.length + 8), type.getBytes(), body);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    private static byte[] i16(int v) {
        // Keeps the low 16 bits, big-endian, so i16(-1) gives two 0xFF bytes.
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] i32(int v) {
        return ints(v);
    }

    private static byte[] ints(int... values) {
        // A new ByteBuffer is big-endian, the byte order MP4 fields use.
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
        for (int v : values) buffer.putInt(v);
        return buffer.array();
    }
}
