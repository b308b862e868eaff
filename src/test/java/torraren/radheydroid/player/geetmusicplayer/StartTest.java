/*
 * Covers the splash screen's start path: permission, library scan, the queue stored through
 * StorageUtil, and the main screen opened with the tabs' static lists filled. Other tests check
 * that a held scan leaves the main thread free. They check that a denied permission, or a library
 * with no playable song, ends in a toast and a finishing splash with nothing started. A real song
 * added later is enough for the next start. After more than 25 starts, the track list's banner
 * stays hidden.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import device.Device;
import device.Track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start, and the banner. */
public class StartTest extends AppTest {

    @Test
    public void startScansTheLibraryStoresTheQueueAndOpensTheMainScreen() {
        TabActivity main = launch();
        assertNotNull(main);
        ArrayList<Audio> queue = new StorageUtil(main).loadAudio();
        // The four tracks are stored as the queue, and the first one is already the active song
        // before any tap.
        assertEquals(4, queue.size());
        assertEquals("Alpha", queue.get(0).getTitle());
        assertEquals(queue.get(0), MediaPlayerService.activeAudio);
        assertEquals(4, SongsFragment.audioList.size());
        // Each grouped tab lists two groups for the four tracks, e.g. the albums Blue and Red.
        assertEquals(2, AlbumsFragment.audioList.size());
        assertEquals(2, ArtistsFragment.audioList.size());
        assertEquals(2, GenresFragment.audioList.size());
        assertEquals(2, FolderFragment.audioList.size());
        // A first launch counts as attempt 1.
        assertEquals(1, TabActivity.noOfAttempt);
        assertNotNull(TabActivity.player);
    }

    /** While a slow library is scanned, the splash waits without holding the main thread. */
    @Test
    public void aSlowScanLeavesTheMainThreadFreeAndThenOpensTheMainScreen() {
        Device.setUp(true);
        Device.addTracks(TRACKS);
        // With the scan held, the splash has to finish setup and let the main thread run.
        Device.holdScan();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        long start = System.currentTimeMillis();
        idle(1000);
        long held = System.currentTimeMillis() - start;
        Device.releaseScan();
        // A one-second idle must take under 2.5 s of wall time, which fails if the main thread
        // waits on the held scan.
        assertTrue("main thread held " + held + " ms", held < 2500);
        // After release, the splash leads to the main screen with all four tracks queued.
        TabActivity main = (TabActivity) Device.follow(Device.runSplash(splash));
        assertEquals(4, new StorageUtil(main).loadAudio().size());
    }

    @Test
    public void deniedPermissionToastsAndCloses() {
        Device.setUp(false);
        Device.addTracks(TRACKS);
        SplashScreen splash = Device.startSplash();
        assertEquals("Oops you just denied the permission.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Nothing follows the splash once permission is denied.
        assertNull(Device.follow(splash));
    }

    @Test
    public void noSongsToastsAndCloses() {
        Device.setUp(true);
        SplashScreen splash = Device.startSplash();
        assertEquals("Songs not found to play.!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(Device.follow(splash));
    }

    @Test
    public void onlyZeroLengthSongsToastAndCloseUntilARealSongIsAdded() {
        Device.setUp(true);
        // Tracks the test treats as zero length give the same toast as an empty library.
        Device.addTracks(Arrays.asList(
                new Track("/storage/emulated/0/Download/broken.mp3", "Broken", "Grey", "Asha", 3, 11, 0, 5000, ""),
                new Track("/storage/emulated/0/Download/empty.mp3", "Empty", "Grey", "Bina", 3, 12, 0, 6000, "")));
        SplashScreen splash = Device.startSplash();
        assertEquals("Songs not found to play.!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(Device.follow(splash));

        // Adding the first of TRACKS lets the next start open the main screen with only that song
        // queued, so the zero-length tracks stay out.
        Device.addTracks(TRACKS.subList(0, 1));
        TabActivity main = (TabActivity) Device.follow(Device.startSplash());
        assertNotNull(main);
        assertEquals(Arrays.asList("Alpha"), titles(new StorageUtil(main).loadAudio()));
        assertEquals("Alpha", MediaPlayerService.activeAudio.getTitle());
    }

    @Test
    public void pastTwentyFiveOpensTheTrackListAsksForABannerThatStaysHidden() {
        // 25 starts are stored before launch, so this launch counts as 26.
        new StorageUtil(org.robolectric.RuntimeEnvironment.getApplication()).storeNoOfAttempt(25);
        TabActivity main = launch();
        assertEquals(26, TabActivity.noOfAttempt);
        // The track list takes its rows from this static list, set to the songs in reverse before
        // it starts.
        PlayerPlayList_Main.audioList = new ArrayList<>(SongsFragment.audioList);
        Collections.reverse(PlayerPlayList_Main.audioList);
        main.startActivity(new android.content.Intent(main, PlayerPlayList_Main.class));
        PlayerPlayList_Main list = (PlayerPlayList_Main) Device.follow(main);
        // The second of idle gives the banner's answer time to arrive; the banner must still be
        // GONE.
        idle(1000);
        assertEquals(View.GONE, list.findViewById(R.id.adView).getVisibility());
    }
}
