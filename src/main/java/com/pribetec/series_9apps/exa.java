/*
 * Plays one video url from the "url" extra with ExoPlayer under a banner ad, and switches between
 * a portrait player 300 pixels high and a landscape fullscreen one. onCreate builds the player,
 * attaches PlayerListener and starts playback. onPause and onResume pause and resume it, and
 * onDestroy releases it. PlayerListener shows the spinner while buffering, hides it once ready and
 * closes the screen when playback ends.
 */
package com.pribetec.series_9apps;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.pribetec.series_9apps.ads.AdActivity;

import java.io.IOException;

public class exa extends AppCompatActivity {

    PlayerView playerView;
    /**
     * Created by initPlayer and released and nulled by releasePlayer; playVideo builds a new one
     * if it is null.
     */
    SimpleExoPlayer player;
    ImageView fullscreenIcon;
    RelativeLayout adPlaceholder;
    AdActivity adHelper;
    FrameLayout playerContainer;
    /**
     * Which layout is active; toggleFullscreen flips it and onBackPressed reads it.
     */
    boolean fullscreen = false;
    ProgressBar spinner;
    String videoUrl;
    Intent intent;

    /**
     * Creates the player and binds it to the view; onCreate attaches PlayerListener only after
     * this.
     */
    private void initPlayer() {

        player = new SimpleExoPlayer.Builder(this).build();

        playerView.setPlayer(player);

    }

    /**
     * Leaving fullscreen restores the icon, system bars, action bar, portrait orientation and a
     * 300-pixel player height. Entering hides the bars, forces landscape and lets the player fill
     * its parent. It takes a View so it can serve as the icon's click listener.
     */
    private void toggleFullscreen(View view) {
        if (fullscreen) {

            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The cast requires the player view's parent to be a FrameLayout.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            frameLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayoutParams.height = 300;
            playerView.setLayoutParams(frameLayoutParams);

            fullscreen = false;

        } else {
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_exit));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            frameLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(frameLayoutParams);

            fullscreen = true;

        }

    }

    /**
     * Nulls the field after release, so a second call does nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Does nothing for a null url. Otherwise the url becomes the only media item, a player is
     * built if none exists, and playback starts once it is prepared.
     */
    void playVideo(String url) {
        if (url != null) {
            MediaItem mediaItem = MediaItem.fromUri(url);

            if (player == null) {
                player = new SimpleExoPlayer.Builder(this).build();
                playerView.setPlayer(player);
            }

            player.setMediaItem(mediaItem);

            player.prepare();
            player.play();

        }
    }


    @Override
    public void onBackPressed() {

        // In fullscreen, back leaves it as the fullscreen icon does: portrait, layout, icon, system
        // bars and action bar.
        if (fullscreen) {
            toggleFullscreen(fullscreenIcon);
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flag hides the status bar for the whole screen, apart from the fullscreen
        // toggle.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aex);

        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        adHelper = new AdActivity(this, this);
        adHelper.initAds();
        adHelper.loadBanner(adPlaceholder);


        intent = this.getIntent();
        videoUrl = intent.getStringExtra("url");

        playerContainer = findViewById(R.id.exolayout);

        // Keeps the display awake while this screen is shown.
        exa.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        spinner = findViewById(R.id.spinnerVideoDetails);

        playerView = findViewById(R.id.videoFullScreenPlayer);

        initPlayer();
        // The icon is looked up inside the player view's controls.
        fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);

        // Attached before playVideo, so the first buffering and ready states already drive the
        // spinner.
        player.addListener(new PlayerListener());

        playVideo(videoUrl);

        fullscreenIcon.setOnClickListener(this::toggleFullscreen);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    protected void onPause() {
        // Pauses before the activity loses focus; onResume starts it again.
        player.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Only calls play when not already playing, which also covers the first resume after
        // onCreate started playback.
        if(!player.isPlaying()) {
            player.play();
        }
        super.onResume();
    }

    /**
     * Reacts to player state changes to drive the spinner and close the screen, and logs HTTP
     * source errors.
     */
    private class PlayerListener implements Player.EventListener {

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case Player.STATE_BUFFERING:
                    Log.d("statestate", "STATE_BUFFERING");
                    spinner.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_ENDED:
                    // When the video ends, a toast is shown and the screen closes, going back to
                    // the episode list.
                    Toast.makeText(getApplicationContext(), "انتهى", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case Player.STATE_READY:
                    spinner.setVisibility(View.GONE);
                    Log.d("statestate", "STATE_READY");
                    break;
                case Player.STATE_IDLE:
                    Log.d("statestate", "STATE_IDLE");
                    // The idle state shows this toast.
                    Toast.makeText(getApplicationContext(), "not working", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Only source errors whose cause is an HttpDataSourceException are logged; every other error type is
            // ignored.
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                IOException cause = error.getSourceException();
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    Log.d("onPlayerError", "An HTTP error occurred");
                    Log.d("onPlayerError", ((HttpDataSource.HttpDataSourceException) cause).getMessage() + " " + error.getMessage());
                }
            }
        }
    }

}
