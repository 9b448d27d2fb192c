/*
 * Static wrappers over AudioManager for one stream, reading and writing its volume index.
 */
package app.prefs;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads and sets the music-stream volume, the stream the control-centre volume bars drive.
 */
public final class VolumeHelper {

    public static int getVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // Flag 0 changes the volume without showing the system volume panel.
    public static void setVolume(Context context, int volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // volume is a stream index, not a percentage: 0 up to
        // AudioManager.getStreamMaxVolume(STREAM_MUSIC).
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
