/*
 * Plays a bundled guide video on a SurfaceView and shows a caption chosen from the current
 * playback position. The player is built only after the surface exists: the surface callback calls
 * setupPlayer, which starts playback and a Timer task. That task reads the position every 50 ms on
 * a background thread and posts the matching caption to the UI thread. When playback completes, a
 * cover and a replay button appear, and tapping replay hides them and starts again. The released
 * flag, guarded by the activity's monitor, is shared by the timer task and releaseResources, so
 * the task stops reading the player once it has been released.
 */
package net.telrevan.aimee.camera.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.common.activity.BaseActivity;

public class CamVideoGuideActivity extends BaseActivity {
    private ImageView replayButton;

    MediaPlayer mediaPlayer;

    SurfaceView surfaceView;

    SurfaceHolder surfaceHolder;

    private View coverView;

    private Timer timer;

    private TextView guideTextView;

    /**
     * Set under the activity lock when the player is released; the timer task checks it inside the
     * same lock before it touches mediaPlayer.
     */
    private boolean released;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_video_guide);
        coverView = findViewById(R.id.guide_surface_cover);
        // Created before the surface callback is registered, because setupPlayer schedules the
        // caption task on this timer.
        timer = new Timer();

        guideTextView = (TextView) findViewById(R.id.guide_video_text);
        findViewById(R.id.guide_video_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player and stops the timer before finishing, so no caption task
                // runs against a released player.
                releaseResources();
                finish();
            }
        });

        replayButton = (ImageView) findViewById(R.id.guide_surface_replay);
        replayButton.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);

        // mediaPlayer is already set by the time replay can be tapped, because the button only
        // becomes visible from the completion listener.
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayButton.setVisibility(View.GONE);
                mediaPlayer.start();
                coverView.setVisibility(View.GONE);
            }
        });

        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        // The player is created only in surfaceCreated, because setDisplay needs a holder whose
        // surface exists.
        surfaceHolder.addCallback(surfaceCallback);
    }


    private void setupPlayer() {
        try {
            // The null check stops a second player from being built if surfaceCreated fires again.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, R.raw.userguide_video);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setOnCompletionListener(completionListener);

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        // Starting is deferred by 100 ms through the view's message queue rather
                        // than done inside the callback.
                        surfaceView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mediaPlayer.start();
                            }
                        },100);

                    }
                });
                // create returns an already prepared player, so playback starts here.
                mediaPlayer.start();
                startGuideTimer();

                // Sizes the surface to the full screen width and keeps the video's aspect ratio: a
                // 1280×720 video on a 1080-pixel-wide screen gives 720 × 1080 / 1280 = 607.5, cast
                // to 607 pixels high.
                float sWidth = ScreenConstants.getScreenWidth();
                float sHeight = mediaPlayer.getVideoHeight() * sWidth / (float)mediaPlayer.getVideoWidth();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)sWidth,(int)sHeight);
                surfaceView.setLayoutParams(params);

            }


        } catch (Exception e) {
            // Any failure here is only logged, and the activity is left without playback or
            // captions.
            e.printStackTrace();
        }
    }

    private void startGuideTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                final int position;
                // The position is read under the lock, so the read cannot overlap the release in
                // releaseResources.
                synchronized (CamVideoGuideActivity.this) {
                    if(released){
                        return;
                    }
                    position = mediaPlayer.getCurrentPosition();
                }
                // Caption views may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Positions are in milliseconds, and each half-open range selects one
                        // caption string: 5000 falls in [4700, 9100) and shows
                        // tutorialvideo_mistake1. At 28000 or later no branch matches, so the last
                        // caption stays on screen.
                        if (position >= 0 && position < 4700) {
                            guideTextView.setText(getString(R.string.tutorialvideo_correctposture));
                        } else if (position >= 4700 && position < 9100) {
                            guideTextView.setText(getString(R.string.tutorialvideo_mistake1));
                        } else if (position >= 9100 && position < 13930) {
                            guideTextView.setText(getString(R.string.tutorialvideo_mistake2));
                        } else if (position >= 13930 && position < 16600) {
                            guideTextView.setText(getString(R.string.tutorialvideo_mistake3));
                        } else if (position >= 16600 && position < 21100) {
                            guideTextView.setText(getString(R.string.tutorialvideo_correctposture2));
                        } else if (position >= 21100 && position < 23800) {
                            guideTextView.setText(getString(R.string.tutorialvideo_mistake4));
                        } else if (position >= 23800 && position < 28000) {
                            guideTextView.setText(getString(R.string.tutorialvideo_correctposture2));
                        }
                    }
                });
            }
        };


        // Runs at once and then every 50 ms on the Timer's own background thread.
        timer.schedule(task,0,50);
    }




    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            setupPlayer();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Losing the surface releases the player and cancels the timer.
            releaseResources();
        }
    };


    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            replayButton.setVisibility(View.VISIBLE);
            // Seeks to 1 ms, so the stopped player waits near the start for the replay button's
            // start call.
            mp.seekTo(1);
            coverView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onStop() {
        // Leaving the screen finishes the activity, so the guide does not come back on return.
        finish();
        super.onStop();
    }

    private void releaseResources() {
        // Setting the flag and releasing inside one lock means a timer task either finishes its
        // position read first or sees released and returns.
        synchronized (this) {
            released = true;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }

        // Cancelling happens outside the lock; a task that is already queued still sees the flag
        // and returns.
        if(timer != null){
            timer.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        // releaseResources may already have run from the close button or from surfaceDestroyed;
        // here it runs again at teardown.
        releaseResources();
        super.onDestroy();

    }
}
