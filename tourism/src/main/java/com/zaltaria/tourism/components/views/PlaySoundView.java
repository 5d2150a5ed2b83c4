/*
 * An ImageView that plays audio from a URL with MediaPlayer and runs the play_sound frame
 * animation while the audio plays. Four flags hold the state: setPlaySource resets the player and
 * sets hasSource; startAnimation either resumes a pause or starts asynchronous preparation; the
 * onPrepared callback then starts playback and the animation and calls the listener's onStart.
 * Completion and stopAnimation stop both and call onStop. release nulls the player that every
 * other method uses, so it belongs after all other calls.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.LogUtil;

public class PlaySoundView extends ImageView {
    private MediaPlayer mediaPlayer;
    private boolean isRunning = false;
    private boolean isPreparing = false;
    private boolean isPaused = false;
    private boolean hasSource = false;
    private PlayLifecycleListener playLifecycleListener;

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // isPreparing is cleared first so that startAnimation accepts calls again once
            // playback is under way.
            isPreparing = false;
            mediaPlayer.start();
            // The drawable is swapped for play_sound and cast to AnimationDrawable. isRunning is
            // set only when that drawable is present, so without it stopAnimation and pause do
            // nothing.
            setImageResource(R.drawable.play_sound);
            AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
                isRunning = true;
            }

            if (playLifecycleListener != null) {
                playLifecycleListener.onStart();
            }
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Ends through stopAnimation, so a finished track resets the animation and notifies
            // the listener the same way a manual stop does.
            stopAnimation();
        }
    };

    public PlaySoundView(Context context) {
        this(context, null);
    }

    public PlaySoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaySoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    public void setPlayLifecycleListener(PlayLifecycleListener playLifecycleListener) {
        this.playLifecycleListener = playLifecycleListener;
    }

    public void startAnimation() {
        // Calls are ignored while audio is playing or preparing, or when setPlaySource has not
        // succeeded.
        if (!isRunning && !isPreparing && hasSource) {
            if (isPaused) {
                mediaPlayer.start();
                AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                    isRunning = true;
                }
                isPaused = false;
            } else {
                isPreparing = true;
                // prepareAsync returns at once; playback begins only in onPrepared. This also
                // covers a player left stopped by stopAnimation, which must be prepared again
                // before it can play.
                mediaPlayer.prepareAsync();
            }
        }
    }

    public void stopAnimation() {
        if (isRunning) {
            mediaPlayer.stop();
            AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
            if (animationDrawable != null) {
                // Goes back to the first frame before stopping, so the icon shows its resting
                // image.
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
                isRunning = false;
            }

            if (playLifecycleListener != null) {
                playLifecycleListener.onStop();
            }
        }
    }

    /**
     * Keeps the playback position and sets isPaused, so the next startAnimation resumes with
     * start() instead of preparing again.
     */
    public void pause() {
        if (isRunning) {
            mediaPlayer.pause();
            isPaused = true;
            AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
                isRunning = false;
            }
        }
    }

    public boolean animationIsRunning() {
        return isRunning;
    }

    /**
     * The player is reset before the new source is set. A failure is only logged, and playback
     * stays off until a valid source is set.
     */
    public void setPlaySource(String url) {
        // The running playback is stopped and reported before reset returns the player to its idle
        // state, which setDataSource requires. All flags are cleared so the new source starts
        // fresh, and the URL passes through ImageURLHelper.reformeUrl before use.
        stopAnimation();
        mediaPlayer.reset();
        isPreparing = false;
        isPaused = false;
        hasSource = false;
        try {
            mediaPlayer.setDataSource(ImageURLHelper.reformeUrl(url));
            hasSource = true;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    public void release() {
        stopAnimation();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public interface PlayLifecycleListener {
        void onStart();
        void onStop();
    }
}
