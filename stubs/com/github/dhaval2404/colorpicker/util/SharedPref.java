/*
 * Stand-in for dhaval2404's colour picker: the store of recently picked colours, newest first, in
 * the app's private preferences ("#RRGGBB" strings joined by commas).
 */
package com.github.dhaval2404.colorpicker.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPref {
    private static final String KEY = "recent_colors";
    private static final int MAX = 10;

    private final SharedPreferences prefs;

    public SharedPref(Context context) {
        this.prefs = context.getSharedPreferences("color_picker_recent", Context.MODE_PRIVATE);
    }

    public List<String> getRecentColors() {
        String stored = prefs.getString(KEY, "");
        List<String> colors = new ArrayList<>();
        if (!stored.isEmpty()) {
            colors.addAll(Arrays.asList(stored.split(",")));
        }
        return colors;
    }

    /** Puts the colour first, dropping an earlier copy and anything past the last ten. */
    public void addColor(String color) {
        List<String> colors = getRecentColors();
        colors.remove(color);
        colors.add(0, color);
        while (colors.size() > MAX) {
            colors.remove(colors.size() - 1);
        }
        prefs.edit().putString(KEY, String.join(",", colors)).apply();
    }
}
