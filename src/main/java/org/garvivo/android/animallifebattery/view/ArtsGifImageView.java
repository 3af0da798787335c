/*
 * Plays drawable frames in sequence by having a Handler repost one Runnable after each frame's own
 * delay. setFrames stores the arrays and shows the first frame; start advances the index and
 * begins the chain; each run advances again and calls displayFrame; stop and detaching cancel it.
 */
package org.garvivo.android.animallifebattery.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that plays a frame animation from drawable resources, each frame shown for its own delay.
 */
public class ArtsGifImageView extends ImageView {
    private int[] frames;
    private int[] delays;
    private int frameIndex = 0;
    private boolean loop = true;
    private boolean running = false;

    public ArtsGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Handler handler = new Handler();
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            frameIndex++;
            displayFrame();
        }
    };

    private void displayFrame() {
        if (frames == null) {
            return;
        }
        // Past the last frame the index wraps to 0, or playback halts on frame 0 when looping is
        // off.
        if (frameIndex >= frames.length) {
            frameIndex = 0;
            if (!loop) {
                setImageResource(frames[0]);
                handler.removeCallbacks(frameRunnable);
                running = false;
                return;
            }
        }
        setImageResource(frames[frameIndex]);
        // Clearing before posting keeps one pending callback, so repeated start calls cannot speed
        // playback up.
        handler.removeCallbacks(frameRunnable);
        // delays is read by frame index, so it needs at least as many entries as frames.
        handler.postDelayed(frameRunnable, delays[frameIndex]);
    }

    public void setFrames(int[] frames, int[] delays) {
        this.frames = frames;
        this.delays = delays;
        this.frameIndex = 0;

        // frames must be non-empty, since element 0 is read here.
        setImageResource(frames[0]);
    }

    public boolean start() {
        if (frames == null || delays == null) {
            return false;
        }

        // Moves past the frame setFrames already shows, so playback opens on frames[1], or wraps
        // to frames[0] for a single frame.
        frameIndex++;
        loop = true;
        running = true;

        displayFrame();

        return true;
    }

    public boolean stop() {
        handler.removeCallbacks(frameRunnable);

        frameIndex = 0;
        running = false;

        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops posting frames to a view that is no longer shown.
        stop();
    }
}
