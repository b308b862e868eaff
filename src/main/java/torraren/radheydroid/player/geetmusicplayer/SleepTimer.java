/*
 * Lets the user choose hours, minutes and seconds on three seek bars whose progress is echoed into
 * labels, then turns the label values into a total seconds count stored in
 * MediaPlayerService.sleepTimeInSeconds and posts the service's updateSleepTimer runnable. Reset
 * zeroes the labels, the bars and that shared count, and removes the pending runnable from the
 * service handler. The static updateSleepTimerUi does the reverse split, from the shared seconds
 * back into the bars and labels. The start label's enabled state and colour mark whether a
 * countdown is pending. updateSleepTimerUi relies on initViews having filled the static view
 * fields first.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Screen for setting, resetting and showing the sleep countdown. Views are static so the static
 * updateSleepTimerUi can reach them, and they point at the views of the most recently created
 * instance until it is destroyed.
 */
public class SleepTimer extends AppCompatActivity implements View.OnClickListener {
    static SeekBar sbtimerHH, sbtimerMM, sbtimerSS;
    static TextView tv_hh, tv_mm, tv_ss, tv_reset, tv_start;
    static RelativeLayout ll_sleep_timer;
    /**
     * Scratch results of the seconds split in updateSleepTimerUi, kept static because that method
     * is static.
     */
    static int hours, minutesOfHour, secondsOfHour, secondsOfMinute;
    ImageView ivBackSleepTimer;

    AdView adView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_timer);
        initViews();

        // Banner ads are only requested once TabActivity.noOfAttempt is above 25.
        if (TabActivity.noOfAttempt > 25)
            loadAndShowBannerAds();

        TabActivity.setTheme();

        // Restores the start label from the shared count, so reopening the screen mid-countdown
        // shows it disabled and green rather than ready.
        if (MediaPlayerService.sleepTimeInSeconds <= 0) {
            tv_start.setEnabled(true);
            tv_start.setTextColor(Color.argb(221, 255, 255, 255));
        } else {
            tv_start.setEnabled(false);
            tv_start.setTextColor(Color.argb(100, 0, 255, 0));
        }

        // Each bar listener copies progress into its label; setProgress calls elsewhere fire it
        // too, so changing a bar in code also rewrites the label.
        sbtimerHH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_hh.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbtimerMM.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_mm.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbtimerSS.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_ss.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tv_reset.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        ivBackSleepTimer.setOnClickListener(this);
    }

    /**
     * The banner only becomes visible in onAdLoaded, so a failed load leaves it with whatever
     * visibility the layout gives it.
     */
    private void loadAndShowBannerAds() {
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

        });
    }

    private void initViews() {
        sbtimerHH = findViewById(R.id.sb_sleepTimer_hh_id);
        sbtimerMM = findViewById(R.id.sb_sleepTimer_mm_id);
        sbtimerSS = findViewById(R.id.sb_sleepTimer_ss_id);

        tv_hh = findViewById(R.id.tv_sleepTimer_hh_id);
        tv_mm = findViewById(R.id.tv_sleepTimer_mm_id);
        tv_ss = findViewById(R.id.tv_sleepTimer_ss_id);

        tv_reset = findViewById(R.id.tv_sleepTimer_reset_id);
        tv_start = findViewById(R.id.tv_sleepTimer_start_id);

        ivBackSleepTimer = findViewById(R.id.ivBackSleepTimerId);
        ll_sleep_timer = findViewById(R.id.ll_sleep_timer_id);
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from the back icon, the reset label and the start label, the three
        // views registered with this listener in onCreate.
        switch (view.getId()) {
            case R.id.ivBackSleepTimerId:
                onBackPressed();
                break;
            case R.id.tv_sleepTimer_reset_id:
                // If a bar was above zero, setProgress(0) fires its listener and the label becomes
                // "0"; either form parses to 0 on start.
                tv_hh.setText("00");
                tv_mm.setText("00");
                tv_ss.setText("00");
                sbtimerHH.setProgress(0);
                sbtimerMM.setProgress(0);
                sbtimerSS.setProgress(0);
                // Zeroing the shared count and removing the queued runnable together stop the
                // countdown and let start be pressed again.
                MediaPlayerService.sleepTimeInSeconds = 0;
                MediaPlayerService.mSleepTimerHandler.removeCallbacks(MediaPlayerService.updateSleepTimer);
                tv_start.setEnabled(true);
                tv_start.setTextColor(Color.argb(221, 255, 255, 255));
                break;
            case R.id.tv_sleepTimer_start_id:
                try {
                    // Reads the labels rather than the bars; they always hold plain digits from
                    // the listeners, reset or updateSleepTimerUi, so parsing succeeds.
                    int hourInInt = Integer.parseInt(tv_hh.getText().toString());
                    int minutesInInt = Integer.parseInt(tv_mm.getText().toString());
                    int secondsInInt = Integer.parseInt(tv_ss.getText().toString());

                    // For example, 1 h, 30 min and 15 s give 3600 + 1800 + 15 = 5415 seconds.
                    int totalSeconds = (hourInInt * 3600) + (minutesInInt * 60) + secondsInInt;

                    // A timer can only be set while the player exists and is playing.
                    if (TabActivity.player != null && TabActivity.player.isPlaying_()){
                        // The zero check uses the bar positions, not the parsed total, so all
                        // three bars at 0 is rejected with a toast.
                        if (sbtimerHH.getProgress() == 0 && sbtimerMM.getProgress() == 0 && sbtimerSS.getProgress() == 0)
                            Toast.makeText(this, "Invalid Sleep Time !", Toast.LENGTH_SHORT).show();
                        else {
                            MediaPlayerService.sleepTimeInSeconds = totalSeconds;
                            // A zero delay runs the service's countdown runnable on the handler's
                            // next loop turn, after this click finishes.
                            MediaPlayerService.mSleepTimerHandler.postDelayed(MediaPlayerService.updateSleepTimer, 0);
                            tv_start.setEnabled(false);
                            tv_start.setTextColor(Color.argb(100, 0, 255, 0));
                            Toast.makeText(this, "Sleep Timer set.", Toast.LENGTH_SHORT).show();
                            // Closing straight after a successful start returns the user to the
                            // previous screen.
                            finish();
                        }
                    }else
                        Toast.makeText(this, "Player is not playing !", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                } // catch ends
                break;
        } // switch ends
    } // onclick() ends

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of this screen's views, unless a newer one has already taken their place, so the
        // countdown stops updating them.
        if (ll_sleep_timer == findViewById(R.id.ll_sleep_timer_id)) {
            sbtimerHH = sbtimerMM = sbtimerSS = null;
            tv_hh = tv_mm = tv_ss = tv_reset = tv_start = null;
            ll_sleep_timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The slide animation after finish makes the exit match a backward move.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Must run after initViews has set the static views, since it writes to them directly.
     */
    public static void updateSleepTimerUi() {
        // Example with 5415 seconds left: hours = 1, secondsOfHour = 1815, minutesOfHour = 30,
        // secondsOfMinute = 15.
        hours = MediaPlayerService.sleepTimeInSeconds / 3600;
        secondsOfHour = MediaPlayerService.sleepTimeInSeconds % 3600;
        minutesOfHour = secondsOfHour / 60;
        secondsOfMinute = secondsOfHour % 60;

        tv_hh.setText("" + hours);
        tv_mm.setText("" + minutesOfHour);
        tv_ss.setText("" + secondsOfMinute);

        // Setting the bars triggers their listeners, which rewrite the labels with the same
        // numbers.
        sbtimerHH.setProgress(hours);
        sbtimerMM.setProgress(minutesOfHour);
        sbtimerSS.setProgress(secondsOfMinute);

        // blink the start label while the timer runs
        if (tv_start.getCurrentTextColor() == Color.argb(100, 255, 255, 255))
            tv_start.setTextColor(Color.argb(100, 0, 255, 0));
        else
            tv_start.setTextColor(Color.argb(100, 255, 255, 255));

        // For a non-negative count this holds only once it reaches 0, when start is re-enabled and
        // given its idle white colour, overriding the blink colour just set.
        if (hours == 0 && secondsOfHour == 0 && minutesOfHour == 0) {
            tv_start.setEnabled(true);
            tv_start.setTextColor(Color.argb(221, 255, 255, 255));
        }
    }
}
