/*
 * Drives ArtsGifImageView under Robolectric by advancing the main looper's clock and checking
 * which drawable resource it shows, covering the first frame, timed looping, stopping, detaching
 * and start's rules.
 */
package org.garvivo.android.animallifebattery.view;

import static android.R.drawable.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArtsGifImageViewTest {
    /**
     * Frame i is held for DELAYS[i].
     */
    private static final int[] FRAMES = {star_on, star_off, ic_delete}, DELAYS = {100, 200, 300};
    private final ArtsGifImageView view = new ArtsGifImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());

    /**
     * Idle times add up across calls within one test, since the looper clock is never reset.
     */
    private void assertShows(int frame, long afterMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
        assertEquals(frame, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void setFramesShowsFirstFrame() {
        view.setFrames(FRAMES, DELAYS);
        assertShows(star_on, 0);
    }

    @Test
    public void startPlaysEachFrameForItsDelayAndLoops() {
        view.setFrames(FRAMES, DELAYS);
        assertTrue(view.start());
        // Start leaves star_off showing; it holds 200ms, ic_delete 300 and star_on 100, so each
        // check falls one millisecond before a switch or exactly on it.
        assertShows(star_off, 199);
        assertShows(ic_delete, 1);
        assertShows(star_on, 399);
        assertShows(star_off, 1);
    }

    @Test
    public void stopHalts() {
        view.setFrames(FRAMES, DELAYS);
        view.start();
        view.stop();
        assertShows(star_off, 10_000);
        view.start();
        view.onDetachedFromWindow();
        assertShows(star_off, 10_000);
    }

    @Test
    public void startRules() {
        assertFalse(view.start());
        view.setFrames(FRAMES, DELAYS);
        view.start();
        // A second running timer would have stepped past ic_delete by 299ms.
        view.start();
        assertShows(ic_delete, 299);
    }
}
