package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.prefs.ScreenRecordPrefs;
import com.calrinia.assitive_touch.recordscreen.ShowToastActivity;
import com.hbisoft.hbrecorder.HBRecorder;
import com.hbisoft.hbrecorder.HBRecorderListener;

/**
 * Provides the app's single HBRecorder instance, so only one screen record engine exists across
 * the app, and wires default callbacks on first creation when none are given.
 */
public final class RecorderProvider {

    public static HBRecorder recorder;

    /** Returns the existing recorder, or creates it. */
    public static HBRecorder getRecorder(final Context context,
                                         final HBRecorderListener callback) {

        // Once created, later calls return the same instance. A caller that brings its own
        // callback becomes the one the recorder reports to; a null callback keeps the current one.
        if (recorder != null) {
            if (callback != null) {
                recorder.listener = callback;
            }
            return recorder;
        }

        // With no callback given, a default is wired. The start time is saved under time_record,
        // and both error and completion clear the recording flag.
        if (callback == null) {
            recorder = new HBRecorder(context, new HBRecorderListener() {
                @Override
                public final void onRecordStart() {
                    long current = System.currentTimeMillis();
                    if (ScreenRecordPrefs.prefs == null) {
                        ScreenRecordPrefs.prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                    }
                    SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                    editor.putLong("time_record", current);
                    editor.apply();
                }
                @Override
                public final void onRecordPause() {
                }

                @Override
                public final void onRecordResume() {
                }

                @Override
                public final void onRecordError(int errorCode, String reason) {
                    // Error details reach ShowToastActivity as the "title" and "message" extras.
                    // The recording flag is cleared after the launch.
                    Intent intent = new Intent(context, ShowToastActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title", "Record Error");
                    intent.putExtra("message", reason);
                    context.startActivity(intent);
                    ScreenRecordPrefs.setRecording(context, false);
                }

                @Override
                public final void onRecordComplete() {
                    ScreenRecordPrefs.setRecording(context, false);
                }
            });
        } else {
            recorder = new HBRecorder(context, callback);
        }

        return recorder;
    }
}
