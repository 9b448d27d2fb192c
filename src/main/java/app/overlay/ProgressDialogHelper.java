/*
 * Two independent jobs share this class: an instance method Glide can call to turn a decoded GIF
 * into its raw bytes, and static helpers that show and dismiss one spinner dialog. The transcoder
 * keeps no state, while the helpers share the static progressDialog, which showProgress creates
 * and dismissProgress clears.
 */
package app.overlay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

/**
 * Converts a GIF resource into a byte array (a Glide transcoder) and keeps a single shared
 * progress dialog.
 */
public final class ProgressDialogHelper implements ResourceTranscoder<GifDrawable, byte[]> {
    /**
     * Null until the first showProgress, and again after a dismissProgress that completes.
     */
    public static ProgressDialog progressDialog;

    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> resource, Options options) {
        // The read-only duplicate has its own position and limit, so reading it leaves the
        // drawable's buffer untouched.
        ByteBuffer asReadOnlyBuffer = resource.get().getBuffer().asReadOnlyBuffer();
        // The backing array is reused only when it exactly covers the buffer; otherwise the bytes are copied.
        byte[] array = ByteBufferUtil.toBytes(asReadOnlyBuffer);
        // The bytes are wrapped as a Glide resource of the target type.
        return new BytesResource(array);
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
            // Clearing it makes the next showProgress build a new dialog from its own context.
            progressDialog = null;
        } catch (Exception unused) {
        }
    }

    /**
     * Only one dialog exists at a time. A repeat call dismisses and re-shows it, so the context is
     * used only on first creation. The style is a spinner, the window background is transparent, and
     * exceptions are swallowed.
     */
    public static void showProgress(Context context) {
        try {
            Dialog dialog = progressDialog;
            if (dialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("");
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                dialog.dismiss();
            }
            // Reached in both branches, so a second call leaves the same dialog showing again.
            progressDialog.show();
        } catch (Exception unused) {
        }
    }
}
