/*
 * An empty completion callback for MediaScannerConnection.scanFile; it receives the scanned file's
 * path and uri and does nothing with them.
 */
package app.controlcenter;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Media-scan callback for CaptureScreenActivity's saved recording. The scan itself adds the file to
 * the media store; nothing more is done once it completes.
 */
public final class RecordingScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
