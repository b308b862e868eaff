/*
 * Drives the sleep timer dialog and the theme toggle through the main screen's options menu, and
 * reaches the dialog's controls through SleepTimer's static fields. The first test checks that
 * start is refused twice: once while nothing plays, and once after reset, when the time is zero.
 * Then a 1 min 5 s timer is accepted, the dialog closes, the countdown shows when the dialog is
 * reopened, and playback stops when it runs out. The second test checks that reset cancels a
 * running countdown. The third checks that the theme swaps the background colour on open screens
 * and is still in force on the next launch.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sleep timer and the theme, both from the main screen's menu. */
public class SleepTimerTest extends AppTest {

    /**
     * Selects the sleep-timer menu item on the main screen and returns the screen Device.follow
     * gives for main, cast to SleepTimer; the cast throws if anything else was started.
     */
    static SleepTimer open(TabActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_sleep_timer_id));
        return (SleepTimer) Device.follow(main);
    }

    @Test
    public void startIsRefusedUntilPlayingWithATimeThenCountsDownAndStopsPlayback() {
        TabActivity main = launch();
        SleepTimer timer = open(main);
        // Progress 1 on the minute bar and 5 on the second bar make 65 seconds, a valid time, so
        // this start can only be refused because nothing plays yet.
        SleepTimer.sbtimerMM.setProgress(1);
        SleepTimer.sbtimerSS.setProgress(5);
        SleepTimer.tv_start.performClick();
        assertEquals("Player is not playing !", ShadowToast.getTextOfLatestToast());
        // A refused start leaves the dialog open.
        assertFalse(timer.isFinishing());

        // Tapping play on the player bar starts playback, so the next refusal can only come from
        // the time.
        main.findViewById(R.id.img_play_pause_id).performClick();
        SleepTimer.tv_reset.performClick();
        SleepTimer.tv_start.performClick();
        // The refusal after reset shows that reset cleared the 65 seconds set above.
        assertEquals("Invalid Sleep Time !", ShadowToast.getTextOfLatestToast());
        assertFalse(timer.isFinishing());

        SleepTimer.sbtimerMM.setProgress(1);
        SleepTimer.sbtimerSS.setProgress(5);
        SleepTimer.tv_start.performClick();
        assertEquals("Sleep Timer set.", ShadowToast.getTextOfLatestToast());
        // An accepted start closes the dialog, so the countdown has to keep running without it.
        assertTrue(timer.isFinishing());

        idle(30000);
        assertTrue(TabActivity.player.isPlaying_());
        open(main);                                             // the countdown is shown
        // While a countdown runs, a reopened dialog keeps start disabled.
        assertFalse(SleepTimer.tv_start.isEnabled());
        idle(1000);
        assertEquals("0", SleepTimer.tv_hh.getText().toString());
        assertEquals("0", SleepTimer.tv_mm.getText().toString());
        int shown = Integer.parseInt(SleepTimer.tv_ss.getText().toString());
        assertTrue(shown >= 33 && shown <= 35);                 // 65 s set, about 31 s gone
        idle(5000);
        // Five more seconds take exactly five off the shown seconds.
        assertEquals(shown - 5, Integer.parseInt(SleepTimer.tv_ss.getText().toString()));
        assertTrue(TabActivity.player.isPlaying_());

        // Of the 65 s, about 30 + 1 + 5 = 36 have passed, so 32 more reach about 68 s, past the
        // end.
        idle(32000);
        assertFalse(TabActivity.player.isPlaying_());
        // Stopping also switches the main play button back to the play icon, checked through the
        // resource the drawable was created from.
        assertEquals(R.drawable.ic_play_circle_filled_24dp,
                shadowOf(TabActivity.img_MainPlayer_play_pause.getDrawable()).getCreatedFromResId());
        // Once the timer has fired, start is enabled again in the still-open dialog.
        assertTrue(SleepTimer.tv_start.isEnabled());
    }

    @Test
    public void resetStopsARunningCountdown() {
        TabActivity main = launch();
        main.findViewById(R.id.img_play_pause_id).performClick();
        open(main);
        // Only seconds are set, so this is a 10-second timer, and 3 s of it pass before reset.
        SleepTimer.sbtimerSS.setProgress(10);
        SleepTimer.tv_start.performClick();
        idle(3000);
        open(main).findViewById(R.id.tv_sleepTimer_reset_id).performClick();
        assertTrue(SleepTimer.tv_start.isEnabled());
        // A full minute later, well past the 10 s, playback must still be running.
        idle(60000);
        assertTrue(TabActivity.player.isPlaying_());
    }

    /**
     * Each channel of the two theme colours is halved with integer division, e.g. 249 / 2 = 124,
     * 134 / 2 = 67 and 4 / 2 = 2, so ONE is rgb(124, 67, 2).
     */
    static final int ONE = Color.rgb(249 / 2, 134 / 2, 4 / 2), TWO = Color.rgb(179 / 2, 118 / 2, 50 / 2);

    /**
     * Throws ClassCastException if the view's background is not a plain ColorDrawable.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void themeSwitchesTheColourSetRepaintsOpenScreensAndTheNextStartKeepsIt() {
        TabActivity main = launch();
        SleepTimer timer = open(main);
        assertEquals(ONE, background(main.findViewById(R.id.ll_tab_bk_id)));
        assertEquals(ONE, background(timer.findViewById(R.id.ll_sleep_timer_id)));
        // One theme tap repaints both the main screen and the sleep timer dialog that is already
        // open.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_theme_id));
        assertEquals(TWO, background(main.findViewById(R.id.ll_tab_bk_id)));
        assertEquals(TWO, background(timer.findViewById(R.id.ll_sleep_timer_id)));

        // A fresh launch starts in TWO, so the choice is kept across starts. Toggling again
        // returns to ONE, including in a dialog opened after the switch.
        TabActivity again = launch();
        assertEquals(TWO, background(again.findViewById(R.id.ll_tab_bk_id)));
        again.onOptionsItemSelected(new RoboMenuItem(R.id.action_theme_id));
        assertEquals(ONE, background(again.findViewById(R.id.ll_tab_bk_id)));
        assertEquals(ONE, background(open(again).findViewById(R.id.ll_sleep_timer_id)));
    }
}
