/*
 * Checks YouTubePlayerActivity's timing under Robolectric's paused main looper: start launches it
 * with the video id in the "YouTubeVdoID" extra, and each test advances the looper clock to reach
 * the delayed first play attempt or the end of a video.
 */
package tv.lorritro.launcher.player.youtube;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerActivityTest {

    // The YouTube stand-in gives every cued video ten minutes.
    private static final Duration VIDEO = Duration.ofMinutes(10);

    private static YouTubePlayerActivity start(String videoId) {
        Intent intent = new Intent().putExtra("YouTubeVdoID", videoId);
        return Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
    }

    /** The cued video starts after 2 s and the screen closes when it ends; paused, it stays open. */
    @Test
    public void videoPlaysToItsEndAndCloses() {
        YouTubePlayerActivity activity = start("dQw4w9WgXcQ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first center key pauses the video, so ten minutes later it has not ended and the
        // screen stays open.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idleFor(VIDEO);
        assertFalse(activity.isFinishing());

        // A second press resumes it; another ten minutes reach the end and the activity finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idleFor(VIDEO);
        assertTrue(activity.isFinishing());
    }

    /** Closed before the first play attempt: nothing of the screen runs later. */
    @Test
    public void closedWithinTwoSecondsLeavesNothingScheduled() {
        ActivityController<YouTubePlayerActivity> controller = Robolectric.buildActivity(YouTubePlayerActivity.class,
                new Intent().putExtra("YouTubeVdoID", "dQw4w9WgXcQ")).setup();
        // One second in, the first play attempt, due at two seconds, is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two more seconds the queue is empty, so destroying the activity removed the
        // pending attempt.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void withoutAnIdTheScreenCloses() {
        // With a null id the activity is already finishing once setup returns.
        assertTrue(start(null).isFinishing());
    }
}
