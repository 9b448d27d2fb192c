/*
 * Saves one screenshot from a screen-capture ImageReader and then shuts the capture service down.
 * The first frame delivered becomes a bitmap and is written as a JPEG under the app's external
 * files folder. The service's virtual display, the reader and the media projection are then
 * released, and the service stops. The file is then made visible to the gallery: below Android Q
 * through a media-scanner broadcast on the file path, from Q on by copying it into MediaStore's
 * Pictures collection.
 */
package app.overlay;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.ServiceTakeScreenshot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ScreenshotImageListener implements ImageReader.OnImageAvailableListener {
    public final ServiceTakeScreenshot service;

    public ScreenshotImageListener(ServiceTakeScreenshot serviceTakeScreenshot) {
        this.service = serviceTakeScreenshot;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        OutputStream outputStream;
        // Only the first available frame is captured.
        if (!service.finished) {
            // The flag is set before any work, so frames the reader delivers while this one is
            // processed, or afterwards, are ignored.
            service.finished = true;
            // acquireLatestImage drops any older queued frames and returns null when none is
            // ready.
            Image image = imageReader.acquireLatestImage();
            if (image != null) {
                MediaPlayer shotSound = MediaPlayer.create(service, R.raw.shot);
                // The player releases itself when the shutter sound finishes, since nothing else
                // keeps a reference to it.
                shotSound.setOnCompletionListener(MediaPlayer::release);
                shotSound.start();
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                int pixelStride = image.getPlanes()[0].getPixelStride();
                // Row padding widens the bitmap; it is cropped back to the image width below.
                Bitmap bitmap = Bitmap.createBitmap(((image.getPlanes()[0].getRowStride() - (image.getWidth() * pixelStride)) / pixelStride) + image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                // The buffer is copied with its row padding. With width 1080, pixel stride 4 and
                // row stride 4352, the padding is 32 bytes, or 8 pixels. The bitmap is therefore
                // 1088 wide, and each buffer row fills exactly one bitmap row.
                bitmap.copyPixelsFromBuffer(buffer);
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                // Files go to CaptureRecord/Image inside the app-specific external files folder
                // and are named by capture time to the second.
                File imageDir = new File(this.service.getApplicationContext().getExternalFilesDir("CaptureRecord") + "/Image/");
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
                File imageFile = new File(this.service.getApplicationContext().getExternalFilesDir("CaptureRecord") + "/Image/" + simpleDateFormat.format(new Date()) + ".jpg");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                    // Cropping to the image's own width drops the padding columns; quality 100 is
                    // the highest JPEG setting.
                    Bitmap.createBitmap(bitmap, 0, 0, image.getWidth(), image.getHeight()).compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(service, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Closing the image returns its buffer to the reader before the reader itself is
                // closed.
                image.close();
                VirtualDisplay virtualDisplay = service.virtualDisplay;
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
                imageReader.close();
                MediaProjection mediaProjection = service.mediaProjection;
                if (mediaProjection != null) {
                    mediaProjection.stop();
                    service.mediaProjection = null;
                }
                service.stopForeground(true);
                service.stopSelf();
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.parse("file://" + imageFile.getAbsolutePath()));
                } else {
                    // Copy the saved file into the shared Pictures collection.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", imageFile.getName());
                    contentValues.put("mime_type", "image/jpeg");
                    Uri uri = Environment.getExternalStorageState().equals("mounted") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                    contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
                    // A pending entry stays hidden from other apps until it is set back to 0 after
                    // the bytes are written.
                    contentValues.put("is_pending", Integer.valueOf(1));
                    Uri insertedUri = service.getContentResolver().insert(uri, contentValues);
                    outputStream = null;
                    try {
                        // The JPEG is decoded back from disk and compressed again into the new
                        // entry. If the earlier write failed, decoding yields null and the
                        // resulting exception lands in the catch.
                        Bitmap savedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        outputStream = service.getContentResolver().openOutputStream(insertedUri);
                        savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        contentValues.clear();
                        contentValues.put("is_pending", Integer.valueOf(0));
                        service.getContentResolver().update(insertedUri, contentValues, null, null);
                    } catch (Exception e) {
                        // Deleting the row keeps a half-written or empty entry out of the
                        // collection.
                        service.getContentResolver().delete(insertedUri, null, null);
                        e.printStackTrace();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(uri);
                }
                service.sendBroadcast(intent);
            }
        }
    }
}
