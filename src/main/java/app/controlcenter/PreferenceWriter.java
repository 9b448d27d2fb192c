package app.controlcenter;

import android.content.SharedPreferences;

/**
 * The constructor ignores both arguments.
 */
public final class PreferenceWriter implements m7.s.a_2 {

    public PreferenceWriter(v5.b_2.a_2 source, int i) {
    }

    public static void saveString(SharedPreferences sharedPreferences, String str, String str2) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(str, str2);
        // apply() changes the in-memory value at once and writes to disk in the background.
        edit.apply();
    }

    @Override
    public void b(Object obj) {
        ((v5.b_2) obj).getClass();
    }
}
