package app.overlay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Builds Typefaces from a family, weight and style, converts a resource into a byte array, and
 * keeps a single shared progress dialog.
 */
public final class FontProviderHelper implements x4.c_2, y0.r_2 {
    public static ProgressDialog progressDialog;

    @Override
    public Typeface b(y0.m_2 name, y0.l_2 fontWeight, int fontStyle) {
        return createTypeface(name.l, fontWeight, fontStyle);
    }

    @Override
    public Typeface c(y0.l_2 fontWeight, int fontStyle) {
        return createTypeface(null, fontWeight, fontStyle);
    }

    /**
     * A fontStyle of 1 means italic, and the weight comes from fontWeight.l. A null family builds
     * on Typeface.DEFAULT. The three-argument Typeface.create needs API 28.
     */
    public static Typeface createTypeface(String familyName, y0.l_2 fontWeight, int fontStyle) {
        Typeface typeface;
        // The plain default is used when no family, weight or style is requested.
        if (fontStyle == 0 && cc.j.a(fontWeight, y0.l_2.n) && (familyName == null || familyName.length() == 0)) {
            typeface = Typeface.DEFAULT;
        } else {
            typeface = Typeface.create(familyName == null ? Typeface.DEFAULT : Typeface.create(familyName, 0), fontWeight.l, fontStyle == 1);
        }
        return typeface;
    }

    @Override
    public l4.w_2 a(l4.w_2 resource, j4.h options) {
        ByteBuffer asReadOnlyBuffer = ((w4.c_2) resource.get()).l.a.a.e().asReadOnlyBuffer();
        AtomicReference bufferRef = e5.a_2.a;
        e5.a_2.b_2 safeArray;
        if (!asReadOnlyBuffer.isReadOnly() && asReadOnlyBuffer.hasArray()) {
            byte[] backing = asReadOnlyBuffer.array();
            int arrayOffset = asReadOnlyBuffer.arrayOffset();
            int limit = asReadOnlyBuffer.limit();
            safeArray = new e5.a_2.b_2(backing, arrayOffset, limit);
        } else {
            safeArray = null;
        }
        byte[] array;
        // The backing array is reused only when it exactly covers the buffer; otherwise the bytes are copied.
        if (safeArray != null && safeArray.a == 0 && safeArray.b == safeArray.c.length) {
            array = asReadOnlyBuffer.array();
        } else {
            ByteBuffer asReadOnlyBuffer2 = asReadOnlyBuffer.asReadOnlyBuffer();
            array = new byte[asReadOnlyBuffer2.limit()];
            ((Buffer) asReadOnlyBuffer2).position(0);
            asReadOnlyBuffer2.get(array);
        }
        return new t4.b_2(array);
    }

    /**
     * This is safe to call when no dialog exists. Exceptions are swallowed, and if dismiss throws,
     * the static reference is kept.
     */
    public static void dismissProgress() {
        try {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception unused) {
        }
    }

    /**
     * Only one dialog exists at a time. A repeat call dismisses and re-shows it, so the context is
     * used only on first creation. Style 0 is a spinner, the window background is transparent, and
     * exceptions are swallowed.
     */
    public static void showProgress(Context context) {
        try {
            Dialog dialog = progressDialog;
            if (dialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("");
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(0);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            } else {
                dialog.dismiss();
            }
            progressDialog.show();
        } catch (Exception unused) {
        }
    }
}
