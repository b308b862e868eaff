/*
 * Exercises the Songs tab through SongsFragment's static RecyclerView and its ViewHolder_songs
 * rows, which the first test shows as Alpha, Bravo, Charlie and Delta. The tests check each row's
 * text and the empty-library text. They check that tapping a row plays it within the whole library
 * with shuffle switched off. They also cover the row menu's favourite, share, play-next and
 * add-to-queue items. Results are read back from MediaPlayerService's static queue fields and from
 * StorageUtil.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Songs tab and its row menu. */
public class SongsTabTest extends AppTest {

    /**
     * Returns null when that position is not laid out, so callers then fail with a
     * NullPointerException.
     */
    static ViewHolder_songs row(int position) {
        return (ViewHolder_songs) SongsFragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Opens the row's popup with its overflow icon, then runs the item on the latest popup
     * Robolectric recorded, so the click has to come first.
     */
    static void menu(int position, int itemId) {
        row(position).imgSongsFragPopMenu.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void rowsShowTitleArtistAndTimeAndATapPlaysThatSongInAllSongsWithShuffleOff() {
        TabActivity main = launch();
        // With songs found, the empty-library text stays gone.
        assertEquals(View.GONE, main.findViewById(R.id.tv_songs_frg_nothingTxtId).getVisibility());
        String[][] rows = {{"Alpha", "Asha", "03:20"}, {"Bravo", "Bina", "03:00"},
                {"Charlie", "Asha", "04:00"}, {"Delta", "Bina", "02:30"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], row(i).tv_title.getText().toString());
            assertEquals(rows[i][1], row(i).tv_artist.getText().toString());
            assertEquals(rows[i][2], row(i).tv_duration.getText().toString());
        }
        // Shuffle is turned on first, so the check below proves that a row tap turns it off again.
        main.findViewById(R.id.img_shuffle_id).performClick();
        row(2).cardView_.performClick();
        assertEquals("Charlie", MediaPlayerService.activeAudio.getTitle());
        // The queue becomes the whole library in tab order, and the index is the tapped row's
        // position, 2 for Charlie.
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta"), titles(MediaPlayerService.audioList));
        assertEquals(2, MediaPlayerService.audioIndex);
        assertTrue(TabActivity.player.isPlaying_());
        assertEquals("Charlie", TabActivity.tv_player_title.getText().toString());
        assertFalse(new StorageUtil(main).isShuffleOn());
    }

    @Test
    public void aMainScreenOpenedOnAnEmptyScanShowsTheEmptyText() {
        // The first launch fills the scan's state; only then is the song list cleared, so the
        // second main screen is the one that opens empty.
        launch();
        SongsFragment.audioList = null;   // what the scan gives when no row is found
        TabActivity main = org.robolectric.Robolectric.buildActivity(TabActivity.class).setup().get();
        idle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_songs_frg_nothingTxtId).getVisibility());
    }

    @Test
    public void aTapWhileShuffleIsOnStoresAllSongsAsThePlainQueue() {
        TabActivity main = launch();
        RecyclerView albums = main.findViewById(R.id.recyclerview_album_id);
        // Album row 0's Play item first loads a queue of just that album, so the tap below has to
        // replace it with all the songs.
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgMoreOptId).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.playList_action_play_id, 0);
        main.findViewById(R.id.img_shuffle_id).performClick();
        row(3).cardView_.performClick();
        StorageUtil storage = new StorageUtil(main);
        // The stored queue is the plain tab order, not a shuffled one, even with shuffle on, and
        // index 3 is Delta's place in it.
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta"), titles(storage.loadAudio()));
        assertEquals(3, storage.loadAudioIndex());
    }

    @Test
    public void menuFavoritesOnceAtTheFrontSharesPlaysNextAndQueues() {
        TabActivity main = launch();
        row(1).cardView_.performClick();                      // Bravo plays
        StorageUtil storage = new StorageUtil(main);
        // Bravo, Charlie, then Bravo again leave one Bravo, ahead of Charlie.
        menu(1, R.id.action_addToFavorite_id);
        menu(2, R.id.action_addToFavorite_id);
        menu(1, R.id.action_addToFavorite_id);
        assertEquals(Arrays.asList("Bravo", "Charlie"), titles(storage.loadFavoriteAudio()));

        menu(2, R.id.action_share_id);
        // Share starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The song goes out as a content URI whose path ends with the track's file path, with a
        // read grant.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/storage/emulated/0/Download/charlie.mp3"));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Delta goes in right after the playing Bravo at index 1, and Alpha is appended; the
        // existing copies stay, so Delta appears twice.
        menu(3, R.id.action_play_next_id);
        menu(0, R.id.action_addToQueue_id);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Delta", "Charlie", "Delta", "Alpha"),
                titles(MediaPlayerService.audioList));
        idle(180000);                                          // Bravo ends: Delta comes next
        assertEquals("Delta", MediaPlayerService.activeAudio.getTitle());
    }

    @Test
    public void queueActionsLeaveTheSongsTabsRowsAsShownAndPlayNextAfterTheLastAppends() {
        TabActivity main = launch();
        // Queue actions do not add rows to the Songs tab, which still shows four.
        menu(1, R.id.action_addToQueue_id);
        assertEquals(4, SongsFragment.recyclerView.getAdapter().getItemCount());
        row(3).cardView_.performClick();                      // Delta, the last, plays
        // With Delta playing as the last entry (index 3), play-next on Alpha appends it at index
        // 4.
        menu(0, R.id.action_play_next_id);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "Alpha"),
                titles(MediaPlayerService.audioList));
        assertEquals(4, SongsFragment.recyclerView.getAdapter().getItemCount());
        menu(2, R.id.action_addToFavorite_id);                 // the row that shows Charlie
        // The favourite is the song the row shows, though the queue now holds five entries.
        assertEquals(Arrays.asList("Charlie"), titles(new StorageUtil(main).loadFavoriteAudio()));
        // 150 s covers Delta's 02:30, so playback moves to the appended Alpha at index 4.
        idle(150000);
        assertEquals("Alpha", MediaPlayerService.activeAudio.getTitle());
        assertEquals(4, MediaPlayerService.audioIndex);
        // 200 s covers Alpha's 03:20; the index is then 0 in both storage and the service.
        idle(200000);                                          // after the last, the first
        assertEquals(0, new StorageUtil(main).loadAudioIndex());
        assertEquals(0, MediaPlayerService.audioIndex);
    }
}
