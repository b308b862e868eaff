/*
 * Exercises PlayerPlayList_Main, the screen that lists a group of songs or the Now Playing queue.
 * It is opened from an album row or the player bar, or started directly after its static audioList
 * and TempValues are set. Tests cover the header's count and total time, the title chosen from
 * TempValues, sharing from a row menu, and playing a tapped row or the whole list shuffled. In Now
 * Playing they cover the static adapter's move and swipe callbacks, the Undo snackbar, and saving
 * the queue into a named playlist. Results are read from StorageUtil and MediaPlayerService. Some
 * stored changes appear only after an idle, so checks come at set delays.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The track list, and Now Playing. */
public class TrackListTest extends AppTest {

    /**
     * Throws a NullPointerException when that position is not laid out.
     */
    static View row(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The header holds the count and total time, e.g. "2 Tracks | 06:20".
     */
    static String header(Activity list) {
        return ((TextView) list.findViewById(R.id.tv_track_duration_id)).getText().toString();
    }

    static String title(PlayerPlayList_Main list) {
        return list.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void anAlbumsListShowsItsHeaderPlaysATappedRowAndPlaysShuffled() {
        TabActivity main = launch();
        StorageUtil storage = new StorageUtil(main);
        row(main, R.id.recyclerview_album_id, 0).performClick();   // Blue: Alpha, Bravo
        PlayerPlayList_Main list = (PlayerPlayList_Main) Device.follow(main);
        // Blue's Alpha at 03:20 and Bravo at 03:00 add up to 6 min 20 s.
        assertEquals("2 Tracks | 06:20", header(list));
        assertEquals("Blue", title(list));
        row(list, R.id.recyclerView, 0).findViewById(R.id.imgPlayerPlayListPopMenuId).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_share_id, 0);
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/storage/emulated/0/Music/alpha.mp3"));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Tapping row 1 makes the album alone the queue and plays Bravo at index 1, with shuffle
        // off.
        row(list, R.id.recyclerView, 1).performClick();
        assertEquals("Bravo", MediaPlayerService.activeAudio.getTitle());
        assertEquals(1, MediaPlayerService.audioIndex);
        assertEquals(Arrays.asList("Alpha", "Bravo"), titles(storage.loadAudio()));
        assertFalse(storage.isShuffleOn());
        // The list finishes itself shortly after a tap; 300 ms is enough here.
        idle(300);
        assertTrue(list.isFinishing());

        row(main, R.id.recyclerview_album_id, 1).performClick();   // Red: Charlie, Delta
        list = (PlayerPlayList_Main) Device.follow(main);
        // Shuffle stores the plain album as the queue and the shuffled order separately, then
        // plays the first of the shuffled order, so the stored index is 0.
        list.findViewById(R.id.fab_shuffle_on_playlist_id).performClick();
        assertEquals(Arrays.asList("Charlie", "Delta"), titles(storage.loadAudio()));
        assertEquals(titles(MediaPlayerService.audioList), titles(storage.loadShuffleAudioList()));
        assertTrue(storage.isShuffleOn());
        assertSame(MediaPlayerService.audioList.get(0), MediaPlayerService.activeAudio);
        assertEquals(0, storage.loadAudioIndex());
        idle(250);
        assertTrue(list.isFinishing());
    }

    @Test
    public void nowPlayingReordersRemovesWithUndoAndSavesTheQueue() {
        TabActivity main = launch();
        StorageUtil storage = new StorageUtil(main);
        row(main, R.id.recyclerview_id, 2).performClick();   // Charlie plays, index 2
        main.findViewById(R.id.ll_player_bar_id).performClick();
        PlayerPlayList_Main list = (PlayerPlayList_Main) Device.follow(main);
        assertEquals("Now Playing", title(list));

        PlayerPlayList_Main.mAdapter.onViewMoved(2, 0);   // the playing row itself
        // The stored index follows the playing song: 2 becomes 0 here, then 1 when a row is
        // dragged above it, then 0 again when a row above goes below it.
        assertEquals(0, storage.loadAudioIndex());
        idle(200);
        PlayerPlayList_Main.mAdapter.onViewMoved(3, 0);   // from below to above it
        assertEquals(1, storage.loadAudioIndex());
        idle(200);
        PlayerPlayList_Main.mAdapter.onViewMoved(0, 3);   // from above to below it
        assertEquals(0, storage.loadAudioIndex());
        assertEquals(0, MediaPlayerService.audioIndex);
        // The queue is stored late: 340 ms after the last move the old order is still stored, and
        // 20 ms later the new one is.
        idle(340);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta"), titles(storage.loadAudio()));
        idle(20);
        // The moves on A B C D: (2,0) gives C A B D, (3,0) gives D C A B, and (0,3) gives C A B D.
        assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo", "Delta"), titles(storage.loadAudio()));

        // Swiping row 2 (Bravo) removes it from the shown list at once.
        PlayerPlayList_Main.mAdapter.onViewSwiped(2);
        idle(500);
        assertEquals(3, PlayerPlayList_Main.mAdapter.getItemCount());
        // The snackbar's action is Undo, and it puts Bravo back in its place.
        list.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle(500);
        assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo", "Delta"), titles(PlayerPlayList_Main.audioList));

        // Without Undo, the removal reaches storage only after a wait: four songs are still stored
        // at 1.5 s, and three at 3 s.
        PlayerPlayList_Main.mAdapter.onViewSwiped(2);
        idle(1500);
        assertEquals(4, storage.loadAudio().size());
        idle(1500);
        assertEquals(Arrays.asList("Charlie", "Alpha", "Delta"), titles(storage.loadAudio()));
        // Removing a song that is not playing leaves Charlie active.
        assertEquals("Charlie", MediaPlayerService.activeAudio.getTitle());

        // With Road as the only stored playlist name, the test taps row 1 of the save dialog to
        // save into it.
        storage.storePlayListName(new ArrayList<>(Arrays.asList("Road")));
        list.findViewById(R.id.tv_save_playlist_id).performClick();
        PlaylistDialogsTest.tapRow(Device.follow(list), 1);   // into Road
        assertEquals(Arrays.asList("Charlie", "Alpha", "Delta"), titles(storage.loadPlayListByName("Road")));
        // Saving leaves the playing queue unchanged.
        assertEquals(Arrays.asList("Charlie", "Alpha", "Delta"), titles(MediaPlayerService.audioList));
    }

    /** Swiping the playing row plays the one that took its place; with shuffle on, both lists lose it. */
    @Test
    public void swipingThePlayingSongWithShuffleOnPlaysTheNextAndTrimsBothLists() {
        TabActivity main = launch();
        StorageUtil storage = new StorageUtil(main);
        // With shuffle on, Now Playing shows the shuffled order, so the playing index is wherever
        // Alpha, the active song, landed.
        main.findViewById(R.id.img_shuffle_id).performClick();
        main.findViewById(R.id.ll_player_bar_id).performClick();
        Device.follow(main);
        int playing = MediaPlayerService.audioIndex;
        List<String> left = titles(MediaPlayerService.audioList);
        left.remove("Alpha");
        // Swiping the playing row takes Alpha out of both the shuffled list and the plain queue.
        PlayerPlayList_Main.mAdapter.onViewSwiped(playing);
        idle(3000);
        assertEquals(left, titles(storage.loadShuffleAudioList()));
        assertEquals(Arrays.asList("Bravo", "Charlie", "Delta"), titles(storage.loadAudio()));
        // The song that moves into the swiped place plays next; playing % 3 wraps when Alpha was
        // last of four, e.g. playing 3 gives left.get(0).
        assertEquals(left.get(playing % 3), MediaPlayerService.activeAudio.getTitle());
        assertEquals(left, titles(MediaPlayerService.audioList));
    }

    /** The header's rules: singular, hours from one hour on, title priority, "All Tracks". */
    @Test
    public void theHeaderCountsTimesAndTitlesByTheRules() {
        TabActivity main = launch();
        // 1800000 ms shows as 30:00 and 1799999 ms as 29:59, so together they make 3599999 ms,
        // shown as 59:59 with the leftover milliseconds dropped.
        Audio half = new Audio(0, "/a.mp3", "A", "Blue", "Asha", "1", "1800000", "1", "11");
        Audio rest = new Audio(0, "/b.mp3", "B", "Blue", "Asha", "1", "1799999", "1", "11");
        Audio last = new Audio(0, "/c.mp3", "C", "Blue", "Asha", "1", "1", "1", "11");
        String[] names = {"Album", "Artist", "Genre", "Folder", "List"};
        String[] expected = {"List", "Folder", "Genre", "Artist", "Album", "All Tracks"};
        // set counts down from 5 to 0 and fills the fields from Album up to Playlist. The expected
        // titles show the priority: Playlist, then Folder, Genre, Artist, Album, then "All Tracks"
        // when every field is the empty string.
        for (int set = 5; set >= 0; set--) {
            TempValues.Album_ = set > 0 ? names[0] : "";
            TempValues.Artist_ = set > 1 ? names[1] : "";
            TempValues.Genres_ = set > 2 ? names[2] : "";
            TempValues.Folder_ = set > 3 ? names[3] : "";
            TempValues.Playlist_ = set > 4 ? names[4] : "";
            PlayerPlayList_Main.audioList = new ArrayList<>(Arrays.asList(half, rest));
            main.startActivity(new Intent(main, PlayerPlayList_Main.class));
            PlayerPlayList_Main list = (PlayerPlayList_Main) Device.follow(main);
            assertEquals(expected[5 - set], title(list));
            if (set == 5) assertEquals("2 Tracks | 59:59", header(list));
        }
        PlayerPlayList_Main.audioList = new ArrayList<>(Arrays.asList(half, rest, last));
        main.startActivity(new Intent(main, PlayerPlayList_Main.class));
        // One more millisecond gives 3600000 ms, one hour, so an hours part appears.
        assertEquals("3 Tracks | 01:00:00", header(Device.follow(main)));
        PlayerPlayList_Main.audioList = new ArrayList<>(Arrays.asList(last));
        main.startActivity(new Intent(main, PlayerPlayList_Main.class));
        // A single song uses "Track", and 1 ms shows as 00:00.
        assertEquals("1 Track | 00:00", header(Device.follow(main)));
        PlayerPlayList_Main.audioList = new ArrayList<>();   // opens too; shuffle has nothing to play
        main.startActivity(new Intent(main, PlayerPlayList_Main.class));
        PlayerPlayList_Main empty = (PlayerPlayList_Main) Device.follow(main);
        // Zero songs also read "Track".
        assertEquals("0 Track | 00:00", header(empty));
        empty.findViewById(R.id.fab_shuffle_on_playlist_id).performClick();
        // Shuffle on an empty list does nothing and leaves shuffle off.
        assertFalse(new StorageUtil(main).isShuffleOn());
    }

    /** A second swipe while the first one's Undo is showing: the first stays removed either way. */
    @Test
    public void twoSwipesInARowAreBothStoredAndAnUndoTakesBackOnlyTheSecond() {
        TabActivity main = launch();
        StorageUtil storage = new StorageUtil(main);
        row(main, R.id.recyclerview_id, 3).performClick();   // Delta plays, index 3
        main.findViewById(R.id.ll_player_bar_id).performClick();
        PlayerPlayList_Main list = (PlayerPlayList_Main) Device.follow(main);
        // Alpha is swiped, then Bravo while Alpha's Undo may still show; Undo brings back only
        // Bravo, so Delta's index drops from 3 to 2.
        PlayerPlayList_Main.mAdapter.onViewSwiped(0);          // Alpha
        idle(500);
        PlayerPlayList_Main.mAdapter.onViewSwiped(0);          // Bravo
        idle(500);
        list.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle(500);
        assertEquals(Arrays.asList("Bravo", "Charlie", "Delta"), titles(storage.loadAudio()));
        assertEquals(2, storage.loadAudioIndex());

        PlayerPlayList_Main.mAdapter.onViewSwiped(0);          // Bravo
        idle(500);
        PlayerPlayList_Main.mAdapter.onViewSwiped(0);          // Charlie
        // Two swipes with no Undo, then a long idle so both removals are stored, leave Delta alone
        // at index 0.
        idle(3000);
        assertEquals(Arrays.asList("Delta"), titles(storage.loadAudio()));
        assertEquals(0, storage.loadAudioIndex());
        assertEquals(0, MediaPlayerService.audioIndex);
        assertEquals("Delta", MediaPlayerService.activeAudio.getTitle());
    }
}
