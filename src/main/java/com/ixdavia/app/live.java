/*
 * Plays an HLS stream full screen from the url string extra, with the status and navigation bars
 * hidden. onCreate builds one ExoPlayer and passes it to initPlayer. onResume calls initPlayer
 * again with the same url, so at startup it runs twice, and after every pause it prepares the
 * stream again. onPause and onStop only stop the player, and onDestroy releases it. Any player
 * error triggers a retry.
 */
package com.ixdavia.app;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class live extends AppCompatActivity {

    ExoPlayer player;
    PlayerView playerView;
    /**
     * Read once in onCreate and tested in both places that apply the immersive flags.
     */
    private int currentApiVersion;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        currentApiVersion = Build.VERSION.SDK_INT;
        // Hides both system bars. IMMERSIVE_STICKY lets a swipe show them briefly without clearing
        // the flags, and the LAYOUT flags lay out the content as if the bars were absent.
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        if(currentApiVersion >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().getDecorView().setSystemUiVisibility(flags);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the system clears the FULLSCREEN bit, meaning the bars became visible,
                    // the full flag set is applied again.
                    if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(flags);
                    }
                }
            });
        }

        // Kept so that onResume can read the url extra again.
        extras=getIntent().getExtras();
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory videoTrackSelectionFactory=new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector=new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        // Adaptive track selection lets the player switch among the stream's variants. This one
        // player instance is reused by every initPlayer call.
        player = new SimpleExoPlayer.Builder(getApplicationContext()).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        playerView = findViewById(R.id.video_view);
        initPlayer(playerView, Uri.parse(extras.getString("url")));
    }

    private void initPlayer(PlayerView playerView,Uri uri)
    {
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // Uses SplashActivity.okbaby as the user agent, the default connect timeout and a 1000 ms
        // read timeout, and allows redirects between http and https.
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(SplashActivity.okbaby, null,DefaultHttpDataSource
                .DEFAULT_CONNECT_TIMEOUT_MILLIS,1000,true);
        // This is the MediaSource representing the media to be played.
        HlsMediaSource videoSource=new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        player.setPlayWhenReady(true);

        player.prepare(videoSource);
        // The second prepare loads the same source again with the position reset and the player
        // state kept.
        player.prepare(videoSource,true,false);
        // The listener is added once, on the first call, while the view has no player yet.
        boolean firstCall = playerView.getPlayer() == null;
        playerView.setPlayer(player);
        player.seekTo(player.getDuration());
        if (firstCall) player.addListener(new Player.EventListener() {
            public void onTimelineChanged(Timeline timeline, Object manifest) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Any playback error prepares the current source again through retry, with no
                // limit on attempts.
                player.retry();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop is called from both onPause and onStop; onResume prepares the stream again through
        // initPlayer.
        player.stop();
    }

    @Override
    public void onPause(){
        super.onPause();
        player.stop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        player.stop();
        // The player is released only here, and initPlayer must not run after this.
        player.release();
    }

    @Override
    public void onResume(){
        super.onResume();
        initPlayer(playerView,Uri.parse(extras.getString("url")));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY ;
        if(currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus)
        {
            // Applied only while the window has focus, so the bars are hidden again whenever focus
            // returns, for example after a dialog closes.
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }
}
