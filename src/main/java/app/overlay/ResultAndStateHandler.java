/*
 * fromBundle reads every Format field under a base-36 key and falls back, field by field, to a
 * freshly built default Format. It collects initialization data from numbered keys until the first
 * gap. onActivityResult reads the trimmed video path only after an OK result that carries a
 * non-null intent. The two methods share no state, so either can be called on its own.
 */
package app.overlay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.ColorInfo;

import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;

import java.util.ArrayList;

/**
 * Two roles: an activity-result callback reading a trimmed video path, and a factory that rebuilds
 * an ExoPlayer Format from a Bundle.
 */
public final class ResultAndStateHandler implements ActivityResultCallback<ActivityResult>, Bundleable.Creator<Format> {
    /**
     * Holds no state, so one instance can serve as both the result callback and the Format
     * creator.
     */
    public ResultAndStateHandler() {
    }

    // Format's bundle keys: each field's index in base 36, as Format writes them.
    private static final String FIELD_ID = Util.intToStringMaxRadix(0);
    private static final String FIELD_LABEL = Util.intToStringMaxRadix(1);
    private static final String FIELD_LANGUAGE = Util.intToStringMaxRadix(2);
    private static final String FIELD_SELECTION_FLAGS = Util.intToStringMaxRadix(3);
    private static final String FIELD_ROLE_FLAGS = Util.intToStringMaxRadix(4);
    private static final String FIELD_AVERAGE_BITRATE = Util.intToStringMaxRadix(5);
    private static final String FIELD_PEAK_BITRATE = Util.intToStringMaxRadix(6);
    private static final String FIELD_CODECS = Util.intToStringMaxRadix(7);
    private static final String FIELD_METADATA = Util.intToStringMaxRadix(8);
    private static final String FIELD_CONTAINER_MIME_TYPE = Util.intToStringMaxRadix(9);
    /**
     * Indexes from 10 up use letters: 10 is "a", and 31 at the end of this list is "v".
     */
    private static final String FIELD_SAMPLE_MIME_TYPE = Util.intToStringMaxRadix(10);
    private static final String FIELD_MAX_INPUT_SIZE = Util.intToStringMaxRadix(11);
    private static final String FIELD_INITIALIZATION_DATA = Util.intToStringMaxRadix(12);
    private static final String FIELD_DRM_INIT_DATA = Util.intToStringMaxRadix(13);
    private static final String FIELD_SUBSAMPLE_OFFSET_US = Util.intToStringMaxRadix(14);
    private static final String FIELD_WIDTH = Util.intToStringMaxRadix(15);
    private static final String FIELD_HEIGHT = Util.intToStringMaxRadix(16);
    private static final String FIELD_FRAME_RATE = Util.intToStringMaxRadix(17);
    private static final String FIELD_ROTATION_DEGREES = Util.intToStringMaxRadix(18);
    private static final String FIELD_PIXEL_WIDTH_HEIGHT_RATIO = Util.intToStringMaxRadix(19);
    private static final String FIELD_PROJECTION_DATA = Util.intToStringMaxRadix(20);
    private static final String FIELD_STEREO_MODE = Util.intToStringMaxRadix(21);
    private static final String FIELD_COLOR_INFO = Util.intToStringMaxRadix(22);
    private static final String FIELD_CHANNEL_COUNT = Util.intToStringMaxRadix(23);
    private static final String FIELD_SAMPLE_RATE = Util.intToStringMaxRadix(24);
    private static final String FIELD_PCM_ENCODING = Util.intToStringMaxRadix(25);
    private static final String FIELD_ENCODER_DELAY = Util.intToStringMaxRadix(26);
    private static final String FIELD_ENCODER_PADDING = Util.intToStringMaxRadix(27);
    private static final String FIELD_ACCESSIBILITY_CHANNEL = Util.intToStringMaxRadix(28);
    /**
     * Crypto type keeps index 29 even though fromBundle sets it last; keys follow field indexes,
     * not read order.
     */
    private static final String FIELD_CRYPTO_TYPE = Util.intToStringMaxRadix(29);
    private static final String FIELD_TILE_COUNT_HORIZONTAL = Util.intToStringMaxRadix(30);
    private static final String FIELD_TILE_COUNT_VERTICAL = Util.intToStringMaxRadix(31);

    /**
     * Reads MainMenuActivity's static requestCode first, then returns early for any result other
     * than RESULT_OK.
     */
    public void onActivityResult(ActivityResult result) {
        int requestCode = MainMenuActivity.requestCode;
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Intent data = result.getData();
        // An OK result can still come back without an intent; returning here avoids reading extras
        // from null.
        if (data == null) {
            return;
        }
        // getStringExtra gives null when the trim screen put no trimmed_video_path extra.
        String path = data.getStringExtra("trimmed_video_path");
        Uri.parse(path);
    }

    /**
     * Each field falls back to the matching value of the default Format when its key is
     * absent, so a Bundle with only some keys still fills the whole builder.
     */
    @Override
    public Format fromBundle(Bundle savedInstanceState) {
        // Built from an empty builder, this Format supplies the default for every field a Bundle
        // leaves out.
        Format defaults = new Format.Builder().build();
        Format.Builder builder = new Format.Builder();
        // Setting the library's class loader lets getParcelable below unmarshal the library's
        // Metadata and DRM classes.
        if (savedInstanceState != null) {
            ClassLoader classLoader = BundleableUtil.class.getClassLoader();
            int i = Util.SDK_INT;
            savedInstanceState.setClassLoader(classLoader);
        }

        // getString returns null for a missing key, and that null triggers the default; the same
        // pattern repeats for label, language, codecs and both MIME types.
        String id = savedInstanceState.getString(FIELD_ID);
        String s = id;
        if (id == null) {
            s = defaults.id;
        }
        builder.setId(s);
        s = savedInstanceState.getString(FIELD_LABEL);
        String s2 = s;
        if (s == null) {
            s2 = defaults.label;
        }
        builder.setLabel(s2);
        s = savedInstanceState.getString(FIELD_LANGUAGE);
        s2 = s;
        if (s == null) {
            s2 = defaults.language;
        }
        builder.setLanguage(s2);
        // Primitive fields pass the default as the getter's second argument instead, since getInt
        // cannot return null.
        builder.setSelectionFlags(savedInstanceState.getInt(FIELD_SELECTION_FLAGS, defaults.selectionFlags));
        builder.setRoleFlags(savedInstanceState.getInt(FIELD_ROLE_FLAGS, defaults.roleFlags));
        builder.setAverageBitrate(savedInstanceState.getInt(FIELD_AVERAGE_BITRATE, defaults.averageBitrate));
        builder.setPeakBitrate(savedInstanceState.getInt(FIELD_PEAK_BITRATE, defaults.peakBitrate));
        s = savedInstanceState.getString(FIELD_CODECS);
        s2 = s;
        if (s == null) {
            s2 = defaults.codecs;
        }
        builder.setCodecs(s2);
        // A missing key yields null, which is replaced by the default Format's metadata.
        Metadata parcelable = savedInstanceState.getParcelable(FIELD_METADATA);
        Metadata value2 = parcelable;
        if (parcelable == null) {
            value2 = defaults.metadata;
        }
        builder.setMetadata(value2);
        s = savedInstanceState.getString(FIELD_CONTAINER_MIME_TYPE);
        s2 = s;
        if (s == null) {
            s2 = defaults.containerMimeType;
        }
        builder.setContainerMimeType(s2);
        s = savedInstanceState.getString(FIELD_SAMPLE_MIME_TYPE);
        s2 = s;
        if (s == null) {
            s2 = defaults.sampleMimeType;
        }
        builder.setSampleMimeType(s2);
        builder.setMaxInputSize(savedInstanceState.getInt(FIELD_MAX_INPUT_SIZE, defaults.maxInputSize));
        // Collects the raw byte arrays in index order; stays empty when the very first key is
        // absent.
        ArrayList initializationData = new ArrayList();
        int index = 0;
        // Byte array entries are read under numbered keys until one is missing.
        while (true) {
            // Key example: FIELD_INITIALIZATION_DATA is "c" (12 in base 36), so entries are read
            // as c_0, c_1 and so on, with index 10 read as c_a.
            byte[] data = savedInstanceState.getByteArray(FIELD_INITIALIZATION_DATA + "_" + Integer.toString(index, Character.MAX_RADIX));
            // The first missing index ends the run, so entries after a gap are never read; every
            // remaining field is set inside this branch.
            if (data == null) {
                builder.setInitializationData(initializationData);
                // No default fallback here: an absent key passes null straight to the builder, and
                // projection data below works the same way.
                builder.setDrmInitData(savedInstanceState.getParcelable(FIELD_DRM_INIT_DATA));
                builder.setSubsampleOffsetUs(savedInstanceState.getLong(FIELD_SUBSAMPLE_OFFSET_US, defaults.subsampleOffsetUs));
                builder.setWidth(savedInstanceState.getInt(FIELD_WIDTH, defaults.width));
                builder.setHeight(savedInstanceState.getInt(FIELD_HEIGHT, defaults.height));
                // Float fields take their defaults the same way; for example, with no frame-rate
                // key the default Format's frameRate is used.
                builder.setFrameRate(savedInstanceState.getFloat(FIELD_FRAME_RATE, defaults.frameRate));
                builder.setRotationDegrees(savedInstanceState.getInt(FIELD_ROTATION_DEGREES, defaults.rotationDegrees));
                builder.setPixelWidthHeightRatio(savedInstanceState.getFloat(FIELD_PIXEL_WIDTH_HEIGHT_RATIO, defaults.pixelWidthHeightRatio));
                builder.setProjectionData(savedInstanceState.getByteArray(FIELD_PROJECTION_DATA));
                builder.setStereoMode(savedInstanceState.getInt(FIELD_STEREO_MODE, defaults.stereoMode));
                Bundle colorInfoBundle = savedInstanceState.getBundle(FIELD_COLOR_INFO);
                // The nested bundle is decoded only when present; otherwise the colour info keeps its
                // initial value.
                if (colorInfoBundle != null) {
                    // ColorInfo's own creator decodes the keys of the nested bundle.
                    builder.setColorInfo(ColorInfo.CREATOR.fromBundle(colorInfoBundle));
                }

                builder.setChannelCount(savedInstanceState.getInt(FIELD_CHANNEL_COUNT, defaults.channelCount));
                builder.setSampleRate(savedInstanceState.getInt(FIELD_SAMPLE_RATE, defaults.sampleRate));
                builder.setPcmEncoding(savedInstanceState.getInt(FIELD_PCM_ENCODING, defaults.pcmEncoding));
                builder.setEncoderDelay(savedInstanceState.getInt(FIELD_ENCODER_DELAY, defaults.encoderDelay));
                builder.setEncoderPadding(savedInstanceState.getInt(FIELD_ENCODER_PADDING, defaults.encoderPadding));
                builder.setAccessibilityChannel(savedInstanceState.getInt(FIELD_ACCESSIBILITY_CHANNEL, defaults.accessibilityChannel));
                builder.setTileCountHorizontal(savedInstanceState.getInt(FIELD_TILE_COUNT_HORIZONTAL, defaults.tileCountHorizontal));
                builder.setTileCountVertical(savedInstanceState.getInt(FIELD_TILE_COUNT_VERTICAL, defaults.tileCountVertical));
                builder.setCryptoType(savedInstanceState.getInt(FIELD_CRYPTO_TYPE, defaults.cryptoType));
                // The loop can leave only through this return, once the first missing
                // initialization entry is hit.
                return builder.build();
            }
            // Added after the null check, so the list holds exactly the entries found before the
            // gap.
            initializationData.add(data);
            index++;
        }
    }
}
