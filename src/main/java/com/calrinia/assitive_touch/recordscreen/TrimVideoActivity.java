/*
 * Sets up the trim screen in onCreate: a player that draws on the layout's surface view, and two
 * result launchers whose callbacks are both given this activity. The select button opens the
 * system picker through takeVideoLauncher. onDestroy releases the player.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.calrinia.assitive_touch.R;
import com.google.android.exoplayer2.ExoPlayer;

import app.overlay.TakeVideoResultListener;
import app.overlay.TrimResultCallback;

/**
 * The app's trim screen for the video in the "link" extra (the list's bin starts it). Its button
 * picks a video (TakeVideoResultListener), which hands "link" to the trimmer through resultLauncher;
 * a trimmed file that comes back to resultLauncher plays in the player (TrimResultCallback).
 */
public class TrimVideoActivity extends AppCompatActivity {

    public ExoPlayer player;
    /** Receives the trimmer's result ("trimmed_video_path"). */
    public ActivityResultLauncher<Intent> resultLauncher;
    /** Receives the picked video. */
    public ActivityResultLauncher<Intent> takeVideoLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);

        // One player per activity instance, released in onDestroy; after release it cannot be used
        // again.
        player = new ExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(findViewById(R.id.player_view));

        // Both launchers are registered in onCreate because the Activity Result API throws
        // IllegalStateException when registration comes after the activity has started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new TrimResultCallback(this));
        takeVideoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new TakeVideoResultListener(this));

        findViewById(R.id.btn_select_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                takeVideoLauncher.launch(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
