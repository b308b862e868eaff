package torraren.radheydroid.player.geetmusicplayer;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.Device;
import device.Track;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on the stand-in device as a person would: the splash screen scans the library and
 * opens the main screen. The app keeps its state in statics, which outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final List<Track> TRACKS = Arrays.asList(
            new Track("/storage/emulated/0/Music/alpha.mp3", "Alpha", "Blue", "Asha", 1, 11, 200000, 1000, "Rock"),
            new Track("/storage/emulated/0/Music/bravo.mp3", "Bravo", "Blue", "Bina", 1, 12, 180000, 3000, "Rock"),
            new Track("/storage/emulated/0/Download/charlie.mp3", "Charlie", "Red", "Asha", 2, 11, 240000, 2000, "Jazz"),
            new Track("/storage/emulated/0/Download/delta.mp3", "Delta", "Red", "Bina", 2, 12, 150000, 4000, ""));

    @Before
    public void resetAppState() {
        TempValues.Album_ = TempValues.Artist_ = TempValues.Genres_ = TempValues.Folder_ = TempValues.Playlist_ = "";
        TempValues.strTitle = TempValues.storageTitle = "";
        TempValues.activePlayListFlag = false;
        TempValues.isStoreAudioList = true;
        TempValues.isFirstTimePlay = true;
        PlayerPlayList_Main.isBackPressEnabled = false;
        PlayerPlayList_Main.isShuffleFabEnabled = true;
        MediaPlayerService.sleepTimeInSeconds = 0;
        MediaPlayerService.mSleepTimerHandler.removeCallbacks(MediaPlayerService.updateSleepTimer);
    }

    /** The main screen, after a start on the device with these tracks (genres given first). */
    TabActivity launch(List<Track> tracks, String... genres) {
        Device.setUp(true);
        for (String genre : genres) Device.addGenre(genre);
        Device.addTracks(tracks);
        TabActivity main = (TabActivity) Device.follow(Device.startSplash());
        idle(100);
        return main;
    }

    TabActivity launch() {
        return launch(TRACKS);
    }

    static List<String> titles(List<Audio> audios) {
        List<String> titles = new ArrayList<>();
        for (Audio audio : audios) titles.add(audio.getTitle());
        return titles;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
