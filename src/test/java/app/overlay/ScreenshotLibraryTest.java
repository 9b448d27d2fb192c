/*
 * Tests the screenshot flow under Robolectric with native graphics. A tap on the capture card of
 * the hub's Image tab, plus the screen-capture consent, starts ServiceTakeScreenshot. The service
 * must save a JPEG under CaptureRecord/Image, record it in MediaStore, play the shutter sound and
 * refresh the tab. Other tests check that the tab and MyImageActivity list those files newest
 * first, and that preview, share and delete work on them. The test plays the system's part:
 * consent() builds the projection binder, and showFrame hands the service a frame through the
 * FrameReader shadow and FrameImage, which show up as the service's ImageReader. Background list
 * tasks run inline, so their results arrive only when LibraryScreens.idle() runs the main looper.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.overlay.LibraryScreens.click;
import static app.overlay.LibraryScreens.follow;
import static app.overlay.LibraryScreens.idle;
import static app.overlay.LibraryScreens.openHub;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IInterface;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Surface;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.MyImageActivity;
import com.calrinia.assitive_touch.recordscreen.PreviewImageActivity;
import com.calrinia.assitive_touch.recordscreen.ServiceTakeScreenshot;
import com.google.android.material.tabs.TabLayout;
import com.hbisoft.hbrecorder.ScreenRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import app.controlcenter.ScreenCaptureActivity;

/** Issue 7: screenshots, the image library (the hub's Image tab, MyImageActivity), preview, share, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScreenshotLibraryTest.FrameReader.class)
public class ScreenshotLibraryTest {
    private Application app;
    /**
     * The app's own external folder: the capture service writes here, and both image lists read
     * it.
     */
    private File imageDir;
    /**
     * Every MediaPlayer created in a test, in order; the first one is the shutter sound.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        imageDir = new File(app.getExternalFilesDir("CaptureRecord"), "Image");
        LibraryScreens.reset();
        // The list tasks run their background half at once; their results come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a 300 ms duration with no preparation delay, so the shutter
        // sound can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void captureCardTakesScreenshotIntoTheLibrary() throws Exception {
        ScreenCaptureActivity hub = openHub();
        ScreenshotListFragment tab = openImageTab(hub);
        ServiceController<ServiceTakeScreenshot> service = startCapture(hub, tab);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());
        View screen = hub.getWindow().getDecorView();
        showFrame(service.get(), screen);
        // The listener saves the frame, stops the service and ends with the media scan broadcast.
        for (int i = 0; i < 100 && mediaScan() == null; i++) Thread.sleep(50);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaScan().getData());
        service.destroy();
        idle();

        File[] shots = imageDir.listFiles();
        assertEquals(1, shots.length);
        // Eight digits, an underscore, six digits, then ".jpg".
        assertTrue(shots[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(shots[0].getPath());
        Bitmap expected = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(expected));
        assertEquals(expected.getWidth(), jpeg.getWidth());
        assertEquals(expected.getHeight(), jpeg.getHeight());
        // Samples the middle column from row 10, in steps of a seventh of the height. Each pixel
        // must stay within the JPEG tolerance of assertClose.
        for (int y = 10; y < jpeg.getHeight(); y += jpeg.getHeight() / 7) {
            assertClose(expected.getPixel(jpeg.getWidth() / 2, y), jpeg.getPixel(jpeg.getWidth() / 2, y));
        }
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(shots[0].getName(), row.getContentValues().getAsString("_display_name"));
        assertEquals("image/jpeg", row.getContentValues().getAsString("mime_type"));
        // The row is inserted as pending and then updated with is_pending 0 once the file is
        // written; nothing is deleted.
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger("is_pending"));
        assertTrue(resolver.getDeleteStatements().isEmpty());
        // The sound comes from the raw "shot" resource, addressed by package name and resource id.
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.shot),
                players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());
        // The listener (the hub) hears of it: the notice, and the tab lists the new file.
        assertEquals("Take screenshot\nScreenshot was saved in gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(shots[0].getPath()), ScreenshotListFragment.screenshotPaths);
        assertEquals(1, tab.gridView.getCount());
    }

    // Rule: while no frame comes, each tick swaps in a new reader and display; the old display
    // goes, one listener thread serves them all, and a stop ends that thread.
    @Test
    public void captureTicksKeepOneDisplayAndOneListenerThread() throws Exception {
        // Listener threads that were already alive, so only threads started by this capture are
        // counted.
        Set<Thread> before = listenerThreads();
        ScreenCaptureActivity hub = openHub();
        ServiceController<ServiceTakeScreenshot> service = startCapture(hub, openImageTab(hub));
        DisplayManager displays = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        // With no frame ever shown, the capture keeps ticking for 1.3 s. Two displays are the
        // default one plus a single virtual display, because each swap releases the old one.
        Thread.sleep(1300);
        assertEquals(2, displays.getDisplays().length);
        Set<Thread> started = listenerThreads();
        started.removeAll(before);
        assertEquals(1, started.size());
        service.destroy();
        Thread listener = started.iterator().next();
        // Waits up to 2 s for the stopped listener thread to end. Afterwards only the default
        // display remains.
        listener.join(2000);
        assertFalse(listener.isAlive());
        assertEquals(1, displays.getDisplays().length);
    }

    private static Set<Thread> listenerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("ImageListener")).collect(Collectors.toSet());
    }

    @Test
    public void imageTabAndMyImagesListNewestFirst() throws Exception {
        writeImages();
        // The expected order follows last-modified time, newest first. A descending sort by name
        // would give the reverse, so this order tells the two apart.
        List<String> newestFirst = Arrays.asList("20240101_120000.jpg", "20240102_120000.jpg", "20240103_120000.jpg");
        ScreenshotListFragment tab = openImageTab(openHub());
        assertEquals(newestFirst, names(ScreenshotListFragment.screenshotPaths));
        assertGrid(tab.gridView, tab.getView());
        MyImageActivity images = openMyImages().get();
        assertEquals(newestFirst, names(MyImageActivity.imagePaths));
        assertGrid(images.gridView, images.getWindow().getDecorView());
    }

    @Test
    public void emptyImageLibrariesShowThePlaceholder() {
        ScreenshotListFragment tab = openImageTab(openHub());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.VISIBLE, openMyImages().get().findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void tappedImageOpensItsPreview() throws Exception {
        List<File> files = writeImages();
        ScreenshotListFragment tab = openImageTab(openHub());
        // Cell 1 is the middle file by time, the green one written second.
        tab.gridView.getChildAt(1).performClick();
        PreviewImageActivity preview = follow(tab.getActivity());
        assertEquals(files.get(1).getPath(), preview.imagePath);
        assertEquals(files.get(1).getName(), preview.fileNameText.getText().toString());
        ImageView image = (ImageView) preview.rootLayout.getChildAt(1);
        // The preview loads the image off the main thread; this polls for up to about 5 s, running
        // the looper each round.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertClose(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // Opened without a path, the preview closes.
        assertTrue(Robolectric.buildActivity(PreviewImageActivity.class).setup().get().isFinishing());
    }

    @Test
    public void shareSendsTheImageAsAContentUri() throws Exception {
        List<File> files = writeImages();
        MyImageActivity images = openMyImages().get();
        // Cell 0 is the newest file, files.get(2), the blue one, whose name ends "01_120000". The
        // expected URI and size are checked against it.
        images.gridView.getChildAt(0).performClick();
        click(follow(images).getWindow().getDecorView(), ShareClickListener.class);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.calrinia.assitive_touch.fileprovider/files/CaptureRecord/Image/20240101_120000.jpg", uri.toString());
        // Queried through the app's FileProvider, the shared URI reports the file's real byte size
        // in OpenableColumns.SIZE.
        try (Cursor shared = app.getContentResolver().query(uri, null, null, null, null)) {
            shared.moveToFirst();
            assertEquals(files.get(2).length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void deleteRemovesTheImageAndTheListDropsIt() throws Exception {
        List<File> files = writeImages();
        ActivityController<MyImageActivity> images = openMyImages();
        images.get().gridView.getChildAt(0).performClick();
        PreviewImageActivity preview = follow(images.get());
        // The list is paused and stopped behind the preview, so restart and resume later reload
        // it.
        images.pause().stop();
        click(preview.rootLayout, DeleteImageClickListener.class);

        assertFalse(files.get(2).exists());
        assertTrue(preview.isFinishing());
        images.restart().resume();
        // Until the reload reaches the grid, a tap on its last cell still opens that cell's image.
        images.get().gridView.getChildAt(2).performClick();
        // "linkvideo" carries the path of the image to open. Cell 2 still maps to files.get(0),
        // the oldest file, because the adapter's list has not been replaced yet.
        assertEquals(files.get(0).getPath(), shadowOf(images.get()).getNextStartedActivity().getStringExtra("linkvideo"));
        idle();
        // After the looper runs, the deleted newest file has left both the static path list and
        // the grid.
        assertEquals(Arrays.asList("20240102_120000.jpg", "20240103_120000.jpg"), names(MyImageActivity.imagePaths));
        assertEquals(2, images.get().gridView.getCount());
    }

    @Test
    public void imageTabKeepsItsListUntilTheRefreshIsBackOnTheMainThread() throws Exception {
        List<File> files = writeImages();
        ActivityController<ScreenCaptureActivity> hub =
                Robolectric.buildActivity(ScreenCaptureActivity.class, new Intent(app, ScreenCaptureActivity.class)).setup();
        ScreenshotListFragment tab = openImageTab(hub.get());
        // The newest file goes while the tab still lists three paths.
        files.get(2).delete();
        List<Runnable> background = new ArrayList<>();
        // From here on, background halves are held in a list, not run, so the test picks when the
        // folder is read.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Pausing and resuming the hub starts the tab's refresh task.
        hub.pause().resume();
        // The folder is read off the main thread; the grid, laid out from three paths, still
        // reads three until the result arrives.
        background.get(0).run();
        assertEquals(3, tab.gridView.getAdapter().getCount());
        idle();
        assertEquals(Arrays.asList("20240102_120000.jpg", "20240103_120000.jpg"), names(ScreenshotListFragment.screenshotPaths));
        assertEquals(2, tab.gridView.getCount());
    }

    @Test
    public void captureCardReusesAStoredConsentOnceTheServiceMayRun() {
        // A consent stored from an earlier run: the card should reuse it rather than ask the
        // system again.
        ScreenRecordService.projectionData = new Intent();
        ScreenRecordService.projectionResultCode = Activity.RESULT_OK;
        ScreenCaptureActivity hub = openHub();
        View card = openImageTab(hub).getView().findViewById(R.id.cardview_start_record);

        card.performClick();
        // Without FOREGROUND_SERVICE no service starts; the hub asks for that permission first.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Manifest.permission.FOREGROUND_SERVICE, shadowOf(hub).getLastRequestedPermission().requestedPermissions[0]);
        // Takes off whatever the first tap started for a result, so the check after the second tap
        // sees only that tap's.
        shadowOf(hub).getNextStartedActivityForResult();

        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
        card.performClick();
        assertNull(shadowOf(hub).getNextStartedActivityForResult());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ServiceTakeScreenshot.class.getName(), start.getComponent().getClassName());
        // The stored intent and code are handed to the service as the "data" and "code" extras.
        assertEquals(ScreenRecordService.projectionData, start.getParcelableExtra("data"));
        assertEquals(Activity.RESULT_OK, start.getIntExtra("code", 0));
    }

    /** Taps the tab's capture card and gives the consent; Android starts the service it asks for. */
    private ServiceController<ServiceTakeScreenshot> startCapture(ScreenCaptureActivity hub, ScreenshotListFragment tab) throws Exception {
        tab.getView().findViewById(R.id.cardview_start_record).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(hub).getNextStartedActivityForResult();
        // The consent request must go out under code 13434; receiveResult below answers that same
        // request.
        assertEquals(13434, ask.requestCode);
        // Granted before the result arrives, because the result handler starts the service only
        // when it may run.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
        shadowOf(hub).receiveResult(ask.intent, Activity.RESULT_OK, consent());
        Intent start = shadowOf(app).getNextStartedService();
        // Builds the service from the intent the hub actually started, then delivers one start
        // command with flags 0 and start id 1.
        return Robolectric.buildService(ServiceTakeScreenshot.class, start).create().startCommand(0, 1);
    }

    private static ScreenshotListFragment openImageTab(ScreenCaptureActivity hub) {
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(1).view.performClick();
        idle();
        // The hub keeps the fragment it shows in this field.
        return hub.screenshotFragment;
    }

    /** MyImageActivity, as the assistive hub's image row opens it. */
    private ActivityController<MyImageActivity> openMyImages() {
        ActivityController<MyImageActivity> images =
                Robolectric.buildActivity(MyImageActivity.class, new Intent(app, MyImageActivity.class)).setup();
        idle();
        return images;
    }

    private Intent mediaScan() {
        // Sticky and plain broadcasts alike are recorded by the shadow Application; the first scan
        // request, if any, is returned, otherwise null.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(intent.getAction()))
                .findFirst().orElse(null);
    }

    /** Three screenshots (red, green, blue), given in the order they were taken; their names sort the other way. */
    private List<File> writeImages() throws Exception {
        imageDir.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // i = 0, 1, 2 gives names ending 3, 2, 1, so the file written first has the highest
            // name.
            File file = new File(imageDir, "2024010" + (3 - i) + "_120000.jpg");
            Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            // Modified times rise one minute per file: files.get(0) is the oldest, files.get(2)
            // the newest.
            file.setLastModified(1_700_000_000_000L + i * 60_000L);
            files.add(file);
        }
        return files;
    }

    private static List<String> names(List<String> paths) {
        List<String> names = new ArrayList<>();
        for (String path : paths) names.add(new File(path).getName());
        return names;
    }

    /** Three cells, the NEW badge on the first only, no placeholder. */
    private static void assertGrid(GridView grid, View root) {
        assertEquals(3, grid.getCount());
        for (int i = 0; i < 3; i++) {
            CardView card = grid.getChildAt(i).findViewById(R.id.cardRoot);
            // The first card holds one extra child, the NEW badge; the others hold one child each.
            assertEquals(i == 0 ? 2 : 1, card.getChildCount());
        }
        assertEquals(View.GONE, root.findViewById(R.id.empty_layout).getVisibility());
    }

    private static void assertClose(int expected, int actual) {
        // Compares the blue, green and red bytes of the ARGB ints at shifts 0, 8 and 16, and skips
        // alpha. Each channel may differ by at most 23.
        for (int shift = 0; shift < 24; shift += 8) {
            int e = (expected >> shift) & 0xff, a = (actual >> shift) & 0xff;
            assertTrue(String.format("expected %08x, was %08x", expected, actual), Math.abs(e - a) < 24);
        }
    }

    /** The consent the system's screen-capture dialog returns: it carries the projection's binder. */
    static Intent consent() throws Exception {
        // The interface is hidden from the SDK, so it is loaded by name and implemented through a
        // dynamic proxy.
        Class<?> type = Class.forName("android.media.projection.IMediaProjection");
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning the proxy from queryLocalInterface lets the framework use it
                // in-process instead of making a binder call.
                Binder self = this;
                // asBinder gives back this binder, and applyVirtualDisplayFlags returns its first
                // argument unchanged. Any other boolean method answers true, any int method 0, and
                // the rest null.
                return (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) ->
                        m.getName().equals("asBinder") ? self
                                : m.getName().equals("applyVirtualDisplayFlags") ? a[0]
                                : m.getReturnType() == boolean.class ? (Object) true
                                : m.getReturnType() == int.class ? (Object) 0 : null);
            }
        };
        Bundle extras = new Bundle();
        // The projection binder travels in this extra, which is where the framework reads it from
        // a consent result.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    /** Plays the system's part: shows the screen on the service's virtual display and reports the frame. */
    private static void showFrame(ServiceTakeScreenshot service, View screen) throws Exception {
        VirtualDisplay display = null;
        ImageReader reader = null;
        // Each tick swaps in a new reader and display, so this polls for up to 5 s until the
        // display draws into the current reader's surface. Only then does a frame reach the live
        // listener.
        for (int i = 0; i < 100 && (display == null || reader == null || display.getSurface() != reader.getSurface()); i++) {
            Thread.sleep(50);
            display = service.virtualDisplay;
            reader = service.imageReader;
        }
        // The frame takes the reader's size, so the saved JPEG is compared at that size.
        Bitmap frame = Bitmap.createBitmap(reader.getWidth(), reader.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(frame));
        ((FrameReader) Shadow.extract(reader)).frame = frame;
        // Calls the static hook that native code uses to report a new image, which reaches the
        // reader's image listener.
        ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(reader)));
    }

    /**
     * The reader end of the virtual display. Robolectric's own ImageReader keeps handing out images
     * after the last queued frame is released (so acquireLatestImage never returns); this one holds
     * the frame the test shows and hands it out once, as RGBA rows padded like a device's buffers.
     */
    @Implements(ImageReader.class)
    public static class FrameReader {
        Bitmap frame;

        @Implementation
        protected Surface nativeGetSurface() {
            // A new Surface for every reader lets showFrame match a display to its reader by
            // identity.
            return new Surface();
        }

        @Implementation
        protected Image acquireLatestImage() {
            // The frame is handed out once and then cleared, so a second call returns null.
            Bitmap shown = frame;
            frame = null;
            return shown == null ? null : new FrameImage(shown);
        }
    }

    static final class FrameImage extends Image {
        final Bitmap bitmap;
        final int rowStride;
        final ByteBuffer pixels;

        FrameImage(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Each row is padded by 16 pixels (64 bytes). For a width of 100, rows are 464 bytes
            // apart against 400 tightly packed, so a reader that ignores the stride would skew the
            // image.
            rowStride = (bitmap.getWidth() + 16) * 4;
            ByteBuffer tight = ByteBuffer.allocate(bitmap.getByteCount());
            // An ARGB_8888 bitmap copies out as R, G, B, A bytes, which matches the RGBA_8888
            // format reported below.
            bitmap.copyPixelsToBuffer(tight);
            pixels = ByteBuffer.allocate(rowStride * bitmap.getHeight());
            for (int y = 0; y < bitmap.getHeight(); y++) {
                pixels.position(y * rowStride);
                // Copies each tight row to the start of its padded row; the 64 padding bytes stay
                // zero.
                pixels.put(tight.array(), y * bitmap.getWidth() * 4, bitmap.getWidth() * 4);
            }
            // Back to position 0, so the consumer reads from the first row.
            pixels.rewind();
        }

        @Override public int getFormat() { return PixelFormat.RGBA_8888; }
        @Override public int getWidth() { return bitmap.getWidth(); }
        @Override public int getHeight() { return bitmap.getHeight(); }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        /**
         * Nothing to release: the pixels live in heap buffers.
         */
        @Override public void close() { }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override public int getRowStride() { return rowStride; }
                // One plane, 4 bytes per pixel; the row stride includes the padding.
                @Override public int getPixelStride() { return 4; }
                @Override public ByteBuffer getBuffer() { return pixels; }
            }};
        }
    }
}
