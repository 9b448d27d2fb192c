/*
 * Checks the video library end to end over real MP4 files: the listing in the hub's Video tab and
 * in MyVideoActivity, the preview of a tapped video, and sharing, saving, deleting and trimming
 * it. The TestVideos shadows are installed for the whole class, so durations, extraction and the
 * trimmer's muxing all run on the files that writeVideos() puts in the video folder. Screens are
 * reached through LibraryScreens' helpers, and rows() turns each listed row into a "name duration
 * [NEW]" string that the tests compare.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.overlay.LibraryScreens.click;
import static app.overlay.LibraryScreens.find;
import static app.overlay.LibraryScreens.follow;
import static app.overlay.LibraryScreens.idle;
import static app.overlay.LibraryScreens.openHub;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.MyVideoActivity;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;
import com.calrinia.assitive_touch.recordscreen.TrimVideoActivity;
import com.gowtham.library.ui.ActVideoTrimmer;
import com.hbisoft.hbrecorder.HBRecorder;
import com.hbisoft.hbrecorder.ScreenRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.controlcenter.ScreenCaptureActivity;

/** Issue 8: the video library (the hub's Video tab, MyVideoActivity), preview, share, save, delete, trim. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestVideos.Retriever.class, TestVideos.Extractor.class, TestVideos.Muxer.class})
public class VideoLibraryTest {
    private Application app;
    // The listed folder, CaptureRecord/Video under the external files directory. setUp does not
    // create it, so a test that writes no video sees no folder at all.
    private File videoDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        videoDir = new File(app.getExternalFilesDir("") + "/CaptureRecord/Video");
        LibraryScreens.reset();
    }

    @Test
    public void videoTabAndMyVideosListNewestFirstWithTheirDurations() throws Exception {
        writeVideos();
        // Rows are ordered by modification time, newest first, not by name. The last file written
        // (3 s) comes first and is the only one marked NEW, and 65 seconds shows as 01:05.
        List<String> expected = Arrays.asList("20240101_120000 00:03 NEW", "20240102_120000 01:05", "20240103_120000 00:02");

        ScreenCaptureActivity hub = openHub();
        assertEquals(expected, rows(hub.videoFragment.listLayout));
        assertEquals(View.GONE, hub.videoFragment.getView().findViewById(R.id.empty_layout).getVisibility());

        // The snapshot is taken after the hub has listed its rows, so the equality below counts
        // only the retrievers that MyVideoActivity opens.
        int open = TestVideos.Retriever.open;
        MyVideoActivity videos = Robolectric.buildActivity(MyVideoActivity.class, new Intent(app, MyVideoActivity.class)).setup().get();
        assertEquals(expected, rows(videos.container));
        assertEquals(View.GONE, videos.findViewById(R.id.empty_layout).getVisibility());
        // Each row's duration came from a retriever that was released.
        assertEquals(open, TestVideos.Retriever.open);
    }

    @Test
    public void theRecordingInProgressGetsNoRow() throws Exception {
        List<File> files = writeVideos();
        // A recorder, plus the service's private running flag set through reflection, make a
        // recording look in progress, with its output at the newest file's path.
        RecorderProvider.recorder = new HBRecorder(app, null);
        ReflectionHelpers.setStaticField(ScreenRecordService.class, "running", true);
        ScreenRecordService.recordingPath = files.get(2).getPath();
        ScreenCaptureActivity hub = openHub();
        // The newest file's row is left out, and neither remaining row is marked NEW.
        assertEquals(Arrays.asList("20240102_120000 01:05", "20240103_120000 00:02"), rows(hub.videoFragment.listLayout));
    }

    @Test
    public void emptyVideoLibrariesShowThePlaceholder() {
        // The hub opens before any folder exists, and MyVideoActivity then opens on a folder that
        // exists but is empty; both cases show the placeholder.
        ScreenCaptureActivity hub = openHub();
        assertEquals(View.VISIBLE, hub.videoFragment.getView().findViewById(R.id.empty_layout).getVisibility());
        videoDir.mkdirs();
        MyVideoActivity videos = Robolectric.buildActivity(MyVideoActivity.class, new Intent(app, MyVideoActivity.class)).setup().get();
        assertEquals(View.VISIBLE, videos.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void tappedVideoPlaysLoopingInThePreview() throws Exception {
        List<File> files = writeVideos();
        ScreenCaptureActivity hub = openHub();
        // Row 0 is the newest file, files.get(2). Child 1 of a row is its thumbnail card, and
        // tapping it opens the preview.
        row(hub.videoFragment.listLayout, 0).getChildAt(1).performClick();
        PreviewVideoActivity preview = follow(hub);
        assertEquals(files.get(2).getPath(), preview.videoPath);
        assertPlaysLooping(preview, files.get(2));
        // Opened without a video, the preview closes.
        assertTrue(Robolectric.buildActivity(PreviewVideoActivity.class).setup().get().isFinishing());
    }

    @Test
    public void bothShareButtonsSendTheVideoAsAContentUri() throws Exception {
        List<File> files = writeVideos();
        MyVideoActivity videos = Robolectric.buildActivity(MyVideoActivity.class, new Intent(app, MyVideoActivity.class)).setup().get();
        // Row 1 is files.get(1), the 65-second video.
        row(videos.container, 1).getChildAt(1).performClick();
        PreviewVideoActivity preview = follow(videos);
        // Each pass clicks the view carrying that share listener and expects the same chooser
        // wrapping the same ACTION_SEND.
        for (Class<?> share : Arrays.asList(ShareVideoClickListener.class, ShareVideoMoreClickListener.class)) {
            click(preview.rootLayout, share);
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("video/*", send.getType());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI names the app's file-provider authority and the file's path below the
            // external files root.
            assertEquals("content://com.calrinia.assitive_touch.fileprovider/files/CaptureRecord/Video/" + files.get(1).getName(), uri.toString());
            // Querying the URI through the content resolver proves it resolves: its SIZE column
            // equals the file's length in bytes.
            try (Cursor shared = app.getContentResolver().query(uri, null, null, null, null)) {
                shared.moveToFirst();
                assertEquals(files.get(1).length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
            }
        }
    }

    @Test
    public void saveAsksAndConfirms() throws Exception {
        writeVideos();
        ScreenCaptureActivity hub = openHub();
        row(hub.videoFragment.listLayout, 0).getChildAt(1).performClick();
        PreviewVideoActivity preview = follow(hub);
        // Save opens a dialog; touching its confirm cell must close it and show the success toast.
        click(preview.rootLayout, SaveVideoDialogListener.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        touch(dialog.findViewById(R.id.layout_root_dialog), PreviewSaveTouchListener.class);
        assertFalse(dialog.isShowing());
        assertEquals("Save successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheVideoAndItsRow() throws Exception {
        List<File> files = writeVideos();
        // Built through a controller rather than openHub so the hub's lifecycle can be driven; the
        // list is read only after idle().
        ActivityController<ScreenCaptureActivity> hub =
                Robolectric.buildActivity(ScreenCaptureActivity.class, new Intent(app, ScreenCaptureActivity.class)).setup();
        idle();
        row(hub.get().videoFragment.listLayout, 0).getChildAt(1).performClick();
        PreviewVideoActivity preview = follow(hub.get());
        // The hub is paused and stopped, as it is behind the preview, so the later restart and
        // resume check that it refreshes its list on return.
        hub.pause().stop();
        click(preview.rootLayout, DeleteConfirmClickListener.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        touch(dialog.findViewById(R.id.layout_root_dialog), VideoDeleteTouchListener.class);

        assertFalse(dialog.isShowing());
        // Deleting removes the newest file from disk and finishes the preview.
        assertFalse(files.get(2).exists());
        assertTrue(preview.isFinishing());
        hub.restart().resume();
        idle();
        // With the newest file gone, the 65-second video is now the newest and carries NEW.
        assertEquals(Arrays.asList("20240102_120000 01:05 NEW", "20240103_120000 00:02"), rows(hub.get().videoFragment.listLayout));
    }

    @Test
    public void trimmingToTheFirstSecondPlaysTheShorterFile() throws Exception {
        List<File> files = writeVideos();
        ScreenCaptureActivity hub = openHub();
        row(hub.videoFragment.listLayout, 0).getChildAt(1).performClick();
        PreviewVideoActivity preview = follow(hub);
        click(preview.rootLayout, TrimOpenClickListener.class);

        ShadowActivity.IntentForResult trim = shadowOf(preview).getNextStartedActivityForResult();
        // The preview starts the trimmer for a result with request code 1242; building
        // ActVideoTrimmer from that same intent gives it the same video.
        assertEquals(1242, trim.requestCode);
        ActivityController<ActVideoTrimmer> trimmer = Robolectric.buildActivity(ActVideoTrimmer.class, trim.intent).setup();
        // The end bar starts at the 3-second video's length in milliseconds; moving it to 1000
        // keeps only the first second.
        assertEquals(3000, trimmer.get().endBar.getProgress());
        trimmer.get().endBar.setProgress(1000);
        trimmer.get().doneButton.performClick();
        // Waits at most 100 × 50 ms = 5 s for the trimmer to finish, idling the main looper on
        // each pass so work posted to it can run.
        for (int i = 0; i < 100 && !trimmer.get().isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer.get()).getResultCode());
        Intent result = shadowOf(trimmer.get()).getResultIntent();
        File trimmed = new File(result.getStringExtra("trimmed_video_path"));
        long length = TestVideos.durationMs(trimmed);
        // write() gives the last sample the same gap as the one before, so a cut near 1 s can read
        // back slightly longer; the window allows up to 1.5 s.
        assertTrue(length + " ms", length >= 1000 && length < 1500);
        // The source file must stay untouched at 3000 ms.
        assertEquals(3000, TestVideos.durationMs(files.get(2)));

        // Returning the result to the preview must switch it to the trimmed file and play that
        // file looping.
        shadowOf(preview).receiveResult(trim.intent, Activity.RESULT_OK, result);
        assertEquals(trimmed.getPath(), preview.videoPath);
        assertPlaysLooping(preview, trimmed);
    }

    @Test
    public void trimScreenHandsItsVideoToTheSameTrimmer() throws Exception {
        List<File> files = writeVideos();
        // TrimVideoActivity starts with files.get(0), the 2-second video, as its link extra.
        TrimVideoActivity screen = Robolectric.buildActivity(TrimVideoActivity.class,
                new Intent(app, TrimVideoActivity.class).putExtra("link", files.get(0).getPath())).setup().get();
        screen.findViewById(R.id.btn_select_video).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked file comes back as a file URI, and the screen must then start ActVideoTrimmer
        // with that URI's string form.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(files.get(0))));

        Intent trim = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ActVideoTrimmer.class.getName(), trim.getComponent().getClassName());
        assertEquals(files.get(0).toURI().toString(), trim.getStringExtra("trim_video_uri"));
        // The trimmer's duration must match the 2-second file: 2000 ms.
        assertEquals(2000, Robolectric.buildActivity(ActVideoTrimmer.class, trim).setup().get().durationMs);
    }

    /** Three recordings, given in the order they were made: 2 s, 65 s and 3 s; their names sort the other way. */
    private List<File> writeVideos() throws Exception {
        // Index i gets seconds[i] and the name digit 3 - i, and each later file is modified one
        // minute later. The 3-second file is therefore written last and is the newest, while its
        // name sorts first.
        int[] seconds = {2, 65, 3};
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            files.add(TestVideos.write(new File(videoDir, "2024010" + (3 - i) + "_120000.mp4"), seconds[i],
                    1_700_000_000_000L + i * 60_000L));
        }
        return files;
    }

    private static FrameLayout row(LinearLayout list, int index) {
        // Rows are FrameLayouts placed directly under the list.
        return (FrameLayout) list.getChildAt(index);
    }

    /** Each row as "name duration [NEW]": the title's first line, the badge on the thumbnail card. */
    private static List<String> rows(LinearLayout list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            FrameLayout row = row(list, i);
            // Child 1 of a row is the thumbnail card and child 2 is the title. The duration is the
            // first child of the card nested at index 1 of the thumbnail card, and a third child
            // on the thumbnail card is the NEW badge.
            CardView card = (CardView) row.getChildAt(1);
            String title = ((TextView) row.getChildAt(2)).getText().toString().split("\n")[0];
            String duration = ((TextView) ((CardView) card.getChildAt(1)).getChildAt(0)).getText().toString();
            rows.add(title + " " + duration + (card.getChildCount() > 2 ? " NEW" : ""));
            // Frame, thumbnail card, title: the code builds a bin for the row but never adds it.
            assertEquals(3, row.getChildCount());
        }
        return rows;
    }

    private static void assertPlaysLooping(PreviewVideoActivity preview, File file) {
        // The preview's video view must point at the file's URI. Firing its prepared listener with
        // a fresh MediaPlayer must start playback and set that player looping.
        ShadowVideoView video = (ShadowVideoView) shadowOf(preview.videoView);
        assertEquals(Uri.fromFile(file).toString(), video.getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(player.isLooping());
    }

    /** A finger down and up on the dialog cell that has the given touch listener. */
    private static void touch(View root, Class<?> listener) {
        // Sends a down and an up 50 ms apart at (5, 5) straight to the cell, since these cells act
        // on touch listeners rather than clicks; idle() then runs whatever the touch posted.
        View cell = find(root, listener);
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }
}
