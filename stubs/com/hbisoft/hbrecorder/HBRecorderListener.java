/*
 * Stand-in for HBRecorder's listener (com.hbisoft.hbrecorder.HBRecorderListener, served by no
 * registry here), written from the app's callers. The app knew it as app.recorder.RecorderCallback,
 * recorder.RecorderCallback and jb.g_2. HBRecorder calls it on the main thread.
 */
package com.hbisoft.hbrecorder;

public interface HBRecorderListener {

    /** The recorder is running and writing the file. */
    void onRecordStart();

    /** The recording was stopped and its file is complete (ScreenRecordService.recordingPath names it). */
    void onRecordComplete();

    /** The recording could not start or broke off. */
    void onRecordError(int errorCode, String reason);

    /**
     * Never called in this stub, which cannot pause or resume, unlike HBRecorder.
     */
    void onRecordPause();

    void onRecordResume();
}
