/*
 * Keeps one MediaPlayer, made on first use and then reused, and plays the static queue that
 * TabActivity and other screens share. They set audioList, audioIndex and activeAudio, then call
 * initMediaPlayer and playMedia through the LocalBinder. When a song ends, onCompletion moves the
 * index on and hands the next song to TabActivity.playAudio, which stores the state and restarts
 * playback here. Starting playback posts an ongoing notification and pausing removes it. The sleep
 * timer is a static Runnable on a main-thread handler that reposts itself each second.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Plays the queue: audioList from audioIndex, going on to the next song when one ends (after the
 * last, the first). Also runs the sleep timer and shows the playback notification.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener {

    private static final int NOTIFICATION_ID = 101;
    private static final String CHANNEL_ID = "playback";

    static ArrayList<Audio> audioList;
    static int audioIndex;
    static Audio activeAudio;

    /**
     * Seconds left on the sleep timer; the Runnable only counts down, so this must be set before
     * updateSleepTimer is posted.
     */
    static int sleepTimeInSeconds;
    static Handler mSleepTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * Once a second: shows the time left on the sleep timer screen and counts it down; at zero
     * playback stops.
     */
    static Runnable updateSleepTimer = new Runnable() {
        @Override
        public void run() {
            if (SleepTimer.tv_start != null) {
                SleepTimer.updateSleepTimerUi();
            }
            // The screen is updated before the decrement. Example: from 3, the runs show 3, 2 and
            // 1 and count down; the fourth run sees 0 and pauses, about three seconds after the
            // first.
            if (sleepTimeInSeconds > 0) {
                sleepTimeInSeconds--;
                mSleepTimerHandler.postDelayed(this, 1000);
            } else if (TabActivity.player != null) {
                TabActivity.player.pauseMedia();
                TabActivity.flag_play_pause = 0;
                if (TabActivity.img_MainPlayer_play_pause != null) {
                    TabActivity.img_MainPlayer_play_pause.setImageResource(R.drawable.ic_play_circle_filled_24dp);
                }
            }
        }
    };

    private final IBinder iBinder = new LocalBinder();
    private MediaPlayer mediaPlayer;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    /**
     * Prepares activeAudio, ready to play.
     */
    public void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }
        // reset brings a reused player back to idle, which setDataSource needs;
        // TabActivity.mediaPlayer is then pointed at the same instance.
        mediaPlayer.reset();
        TabActivity.mediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setDataSource(activeAudio.getData());
            // prepare is synchronous, so the file is loaded on the calling thread before this
            // returns.
            mediaPlayer.prepare();
        } catch (Exception e) {
            // A file that can't be read stays unprepared and plays nothing.
        }
    }

    public void playMedia() {
        // Guarded so a second call while playing neither restarts the song nor reposts the
        // notification.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            buildNotification();
        }
    }

    public void pauseMedia() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            removeNotification();
        }
    }

    public void stopMedia() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // A paused player is left as it is; initMediaPlayer's reset handles either state.
            mediaPlayer.stop();
        }
    }

    public boolean isPlaying_() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int previousIndex = audioIndex;
        // Wraps around: with 5 songs, index 4 becomes (4 + 1) % 5 = 0.
        audioIndex = (audioIndex + 1) % audioList.size();
        new TabActivity().playAudio(audioList.get(audioIndex), audioIndex, previousIndex);
    }

    private void buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels are needed from API 26; creating one again with the same id does not add a
            // second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing, so the notification cannot be swiped away while it shows.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(activeAudio.getTitle())
                .setContentText(activeAudio.getArtist())
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void removeNotification() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            stopMedia();
            // release frees the native player; setting the field to null lets a later
            // initMediaPlayer make a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        removeNotification();
    }
}
