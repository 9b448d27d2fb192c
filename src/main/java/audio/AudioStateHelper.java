/*
 * Static check of the ringer mode only; the music volume plays no part, so normal ringer mode with
 * media at 0 still reads as not muted.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads the device's sound state for the assistive device menu.
 */
public final class AudioStateHelper {

    /**
     * True when the ringer is not in normal mode, that is silent or vibrate only.
     */
    public static boolean isMuted(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
