package app.overlay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;

import java.util.ArrayList;

/**
 * Two roles: an activity-result callback reading a trimmed video path, and a factory that rebuilds
 * a u5.f1_2 from a Bundle.
 */
public final class ResultAndStateHandler implements androidx.activity.result.b_2, u5.g_2.a_2 {
    public ResultAndStateHandler() {
    }

    public void a(Object o) {
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
        int requestCode = MainMenuActivity.requestCode;
        // Only RESULT_OK results carrying non-null data go further; anything else returns
        // silently.
        if (result.l != Activity.RESULT_OK) {
            return;
        }
        Intent data = result.m;
        if (data == null) {
            return;
        }
        String path = data.getStringExtra("trimmed_video_path");
        Uri.parse(path);
    }

    /**
     * Each field falls back to the matching value of the default instance T when its key is
     * absent, so a Bundle with only some keys still fills the whole builder.
     */
    public u5.g_2 d(Bundle savedInstanceState) {
        u5.f1_2 defaults = u5.f1_2.T;
        u5.f1_2.a_2 builder = new u5.f1_2.a_2();
        if (savedInstanceState != null) {
            // The class loader is set before any getParcelable, which needs it to unmarshal the
            // app's own Parcelable types.
            ClassLoader classLoader = m7.b_2.class.getClassLoader();
            int i = m7.q0_2.a;
            savedInstanceState.setClassLoader(classLoader);
        }

        String title = savedInstanceState.getString(u5.f1_2.U);
        u5.f1_2 value = u5.f1_2.T;
        String s = title;
        if (title == null) {
            s = value.l;
        }
        builder.a = s;
        s = savedInstanceState.getString(u5.f1_2.V);
        String s2 = s;
        if (s == null) {
            s2 = value.m;
        }
        builder.b = s2;
        s = savedInstanceState.getString(u5.f1_2.W);
        s2 = s;
        if (s == null) {
            s2 = value.n;
        }
        builder.c = s2;
        builder.d = savedInstanceState.getInt(u5.f1_2.X, value.o);
        builder.e = savedInstanceState.getInt(u5.f1_2.Y, value.p);
        builder.f = savedInstanceState.getInt(u5.f1_2.Z, value.q);
        builder.g = savedInstanceState.getInt(u5.f1_2.a0, value.r);
        s = savedInstanceState.getString(u5.f1_2.b0);
        s2 = s;
        if (s == null) {
            s2 = value.t;
        }
        builder.h = s2;
        n6.a_2 parcelable = (n6.a_2) savedInstanceState.getParcelable(u5.f1_2.c0);
        n6.a_2 value2 = parcelable;
        if (parcelable == null) {
            value2 = value.u;
        }
        builder.i = value2;
        s = savedInstanceState.getString(u5.f1_2.d0);
        s2 = s;
        if (s == null) {
            s2 = value.v;
        }
        builder.j = s2;
        s = savedInstanceState.getString(u5.f1_2.e0);
        s2 = s;
        if (s == null) {
            s2 = value.w;
        }
        builder.k = s2;
        builder.l = savedInstanceState.getInt(u5.f1_2.f0, value.x);
        ArrayList planes = new ArrayList();
        int index = 0;
        // Byte array entries are read under numbered keys until one is missing.
        while (true) {
            // Key suffixes are the index in base 36: index 10 gives "_a", index 36 gives "_10". An
            // empty list results when index 0 is missing.
            byte[] data = savedInstanceState.getByteArray(u5.f1_2.g0 + "_" + Integer.toString(index, 36));
            if (data == null) {
                builder.m = planes;
                // No default here: a missing key leaves this field null.
                builder.n = (z5.f) savedInstanceState.getParcelable(u5.f1_2.h0);
                builder.o = savedInstanceState.getLong(u5.f1_2.i0, value.A);
                builder.p = savedInstanceState.getInt(u5.f1_2.j0, value.B);
                builder.q = savedInstanceState.getInt(u5.f1_2.k0, value.C);
                builder.r = savedInstanceState.getFloat(u5.f1_2.l0, value.D);
                builder.s = savedInstanceState.getInt(u5.f1_2.m0, value.E);
                builder.t = savedInstanceState.getFloat(u5.f1_2.n0, value.F);
                // Also without a default, so an absent key gives null.
                builder.u = savedInstanceState.getByteArray(u5.f1_2.o0);
                builder.v = savedInstanceState.getInt(u5.f1_2.p0, value.H);
                Bundle infoB = savedInstanceState.getBundle(u5.f1_2.q0);
                // The nested bundle is decoded only when present; otherwise builder.w keeps its
                // initial value.
                if (infoB != null) {
                    builder.w = (n7.b_2) n7.b_2.v.d(infoB);
                }

                builder.x = savedInstanceState.getInt(u5.f1_2.r0, value.J);
                builder.y = savedInstanceState.getInt(u5.f1_2.s0, value.K);
                builder.z = savedInstanceState.getInt(u5.f1_2.t0, value.L);
                builder.A = savedInstanceState.getInt(u5.f1_2.u0, value.M);
                builder.B = savedInstanceState.getInt(u5.f1_2.v0, value.N);
                builder.C = savedInstanceState.getInt(u5.f1_2.w0, value.O);
                builder.D = savedInstanceState.getInt(u5.f1_2.y0, value.P);
                builder.E = savedInstanceState.getInt(u5.f1_2.z0, value.Q);
                builder.F = savedInstanceState.getInt(u5.f1_2.x0, com.calrinia.assitive_touch.R);
                return new u5.f1_2(builder);
            }
            planes.add(data);
            index++;
        }
    }
}
