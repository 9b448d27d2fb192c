/*
 * Stand-in for HBRecorder's codec helper (com.hbisoft.hbrecorder.HBRecorderCodecInfo, served by no
 * registry here; the app knew it as jb.f), written from the app's caller, which only logs what it
 * answers. It asks the platform's MediaCodecList about the device's encoders.
 */
package com.hbisoft.hbrecorder;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.DisplayMetrics;
import android.util.Range;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HBRecorderCodecInfo {

    /** Needed by getRecordingInfo only. */
    public Context context;

    /** The size the screen would be recorded at. */
    public static class RecordingInfo {
        public final int width;
        public final int height;
        public final int density;

        RecordingInfo(int width, int height, int density) {
            this.width = width;
            this.height = height;
            this.density = density;
        }
    }

    public RecordingInfo getRecordingInfo() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return new RecordingInfo(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
    }

    private static MediaCodecInfo[] encoders() {
        List<MediaCodecInfo> list = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                list.add(info);
            }
        }
        return list.toArray(new MediaCodecInfo[0]);
    }

    private static MediaCodecInfo encoderFor(String mimeType) {
        for (MediaCodecInfo info : encoders()) {
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }

    public boolean isMimeTypeSupported(String mimeType) {
        return encoderFor(mimeType) != null;
    }

    public String getDefaultVideoEncoderName(String mimeType) {
        MediaCodecInfo info = encoderFor(mimeType);
        return info == null ? null : info.getName();
    }

    private static MediaCodecInfo.VideoCapabilities videoCapabilities(String mimeType) {
        MediaCodecInfo info = encoderFor(mimeType);
        return info == null ? null : info.getCapabilitiesForType(mimeType).getVideoCapabilities();
    }

    public boolean isSizeSupported(int width, int height, String mimeType) {
        MediaCodecInfo.VideoCapabilities capabilities = videoCapabilities(mimeType);
        return capabilities != null && capabilities.isSizeSupported(width, height);
    }

    public boolean isSizeAndFramerateSupported(int width, int height, int frameRate, String mimeType) {
        MediaCodecInfo.VideoCapabilities capabilities = videoCapabilities(mimeType);
        return capabilities != null && capabilities.areSizeAndRateSupported(width, height, frameRate);
    }

    public double getMaxSupportedFrameRate(int width, int height, String mimeType) {
        MediaCodecInfo.VideoCapabilities capabilities = videoCapabilities(mimeType);
        if (capabilities == null || !capabilities.isSizeSupported(width, height)) {
            return 0;
        }
        Range<Double> rates = capabilities.getSupportedFrameRatesFor(width, height);
        return rates.getUpper();
    }

    public int getMaxSupportedBitrate(String mimeType) {
        MediaCodecInfo.VideoCapabilities capabilities = videoCapabilities(mimeType);
        return capabilities == null ? 0 : capabilities.getBitrateRange().getUpper();
    }

    /** Encoder name -> mime type, for every video (or audio) encoder of the device. */
    private static Map<String, String> supportedTypes(String prefix) {
        Map<String, String> map = new HashMap<>();
        for (MediaCodecInfo info : encoders()) {
            for (String type : info.getSupportedTypes()) {
                if (type.startsWith(prefix)) {
                    map.put(info.getName(), type);
                }
            }
        }
        return map;
    }

    public Map<String, String> getSupportedVideoMimeTypes() {
        return supportedTypes("video/");
    }

    public Map<String, String> getSupportedAudioMimeTypes() {
        return supportedTypes("audio/");
    }

    /** The output formats (as the app's settings name them) the device's video encoders can fill. */
    public List<String> getSupportedVideoFormats() {
        List<String> formats = new ArrayList<>();
        Map<String, String> types = getSupportedVideoMimeTypes();
        if (types.containsValue("video/avc") || types.containsValue("video/hevc") || types.containsValue("video/mp4v-es")) {
            formats.add("MPEG_4");
        }
        if (types.containsValue("video/3gpp") || types.containsValue("video/avc")) {
            formats.add("THREE_GPP");
        }
        if (types.containsValue("video/x-vnd.on2.vp8")) {
            formats.add("WEBM");
        }
        return formats;
    }

    public String getDefaultVideoFormat() {
        List<String> formats = getSupportedVideoFormats();
        return formats.isEmpty() ? "DEFAULT" : formats.get(0);
    }
}
