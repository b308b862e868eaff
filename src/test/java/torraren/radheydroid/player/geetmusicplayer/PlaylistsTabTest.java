/*
 * Checks the Playlists tab's rows and the track lists they open, and that a song swiped out of My
 * Favorites is written to storage. holder scrolls a list to a position and lets the main looper
 * run before reading the holder, so rows off screen are bound; rowNames, open and playSongRow all
 * go through it. open leaves finishing the track list to the caller, since the swipe test keeps it
 * open.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Playlists tab, and a swipe in My Favorites is stored. */
public class PlaylistsTabTest extends AppTest {

    static RecyclerView.ViewHolder holder(TabActivity main, int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        // Scrolling and idling first bind the row, which findViewHolderForAdapterPosition would
        // otherwise leave null.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position);
    }

    static List<String> rowNames(TabActivity main) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < PlaylistFragment.playListAdapter.getItemCount(); i++) {
            names.add(((PlayListAdapter.ViewHolder) holder(main, R.id.recyclerview_playlist_id, i))
                    .tv_playListName.getText().toString());
        }
        return names;
    }

    /** Taps the Playlists tab's row: the track list opens on these songs under the row's name. */
    static PlayerPlayList_Main open(TabActivity main, int position, String name, String... songs) {
        holder(main, R.id.recyclerview_playlist_id, position).itemView.performClick();
        PlayerPlayList_Main list = (PlayerPlayList_Main) Device.follow(main);
        assertEquals(Arrays.asList(songs), titles(PlayerPlayList_Main.audioList));
        assertEquals(name, list.getSupportActionBar().getTitle().toString());
        return list;
    }

    static void playSongRow(TabActivity main, int position) {
        ((ViewHolder_songs) holder(main, R.id.recyclerview_id, position)).cardView_.performClick();
    }

    @Test
    public void builtInListsInTheirOrdersThenStoredPlaylistsAndCreateShowsTheNewOne() {
        StorageUtil storage = new StorageUtil(org.robolectric.RuntimeEnvironment.getApplication());
        storage.storePlayListName(new ArrayList<>(Arrays.asList("Road")));
        TabActivity main = launch();
        // Road's songs are stored after launch because they come from the song list the launch
        // loads; Road holds Delta then Alpha.
        storage.storePlayListByName(new ArrayList<>(Arrays.asList(
                SongsFragment.audioList.get(3), SongsFragment.audioList.get(0))), "Road");
        // The four built-in lists come first, then stored playlists in their stored order.
        assertEquals(Arrays.asList("My Favorites", "Recently played", "Most played", "Recently Added", "Road"),
                rowNames(main));

        // No favorites yet: only a message, no screen.
        holder(main, R.id.recyclerview_playlist_id, 0).itemView.performClick();
        assertEquals("Playlist is empty.", ShadowToast.getTextOfLatestToast());
        // A null follow means no activity was started.
        assertNull(Device.follow(main));

        playSongRow(main, 0);   // Alpha, Charlie twice, then Bravo
        playSongRow(main, 2);
        playSongRow(main, 2);
        playSongRow(main, 1);
        // Most recent first, and Charlie appears once although it was played twice.
        open(main, 1, "Recently played", "Bravo", "Charlie", "Alpha").finish();
        // Charlie leads with two plays, then Bravo and Alpha with one each.
        open(main, 2, "Most played", "Charlie", "Bravo", "Alpha").finish();
        // Ordered by the added value, newest first: Delta 4000, Bravo 3000, Charlie 2000, Alpha
        // 1000.
        open(main, 3, "Recently Added", "Delta", "Bravo", "Charlie", "Alpha").finish();
        // Opening the lists must leave the Songs tab's shared list in alphabetical order.
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta"), titles(SongsFragment.audioList));
        open(main, 4, "Road", "Delta", "Alpha").finish();

        main.findViewById(R.id.tv_create_playlist_id).performClick();
        CreateNewPlayList create = (CreateNewPlayList) Device.follow(main);
        ((EditText) create.findViewById(R.id.et_new_playlist_name_id)).setText("Gym");
        create.findViewById(R.id.tv_save_id).performClick();
        // The idle lets the tab refresh before its rows are read, and Gym lands after the five
        // existing rows.
        idle(100);
        assertEquals("Gym", rowNames(main).get(5));
    }

    @Test
    public void swipeInMyFavoritesIsStoredAfterTheSnackbar() {
        TabActivity main = launch();
        StorageUtil storage = new StorageUtil(main);
        storage.storeFavoriteAudio(new ArrayList<>(Arrays.asList(
                SongsFragment.audioList.get(0), SongsFragment.audioList.get(2), SongsFragment.audioList.get(3))));
        PlayerPlayList_Main list = open(main, 0, "My Favorites", "Alpha", "Charlie", "Delta");
        // Position 1 is Charlie; three seconds let its snackbar run out, and the removal is then
        // stored.
        PlayerPlayList_Main.mAdapter.onViewSwiped(1);
        idle(3000);
        assertEquals(Arrays.asList("Alpha", "Delta"), titles(storage.loadFavoriteAudio()));

        PlayerPlayList_Main.mAdapter.onViewSwiped(1);   // Delta, then Alpha before Delta's Undo ends
        idle(500);
        PlayerPlayList_Main.mAdapter.onViewSwiped(0);
        idle(500);
        // The Undo tapped is Alpha's: the result shows Alpha restored while Delta's removal, whose
        // snackbar the second swipe replaced, is still stored.
        list.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle(500);
        assertEquals(Arrays.asList("Alpha"), titles(storage.loadFavoriteAudio()));
    }
}
