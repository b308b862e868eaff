/*
 * Exercises the Albums, Artists, Genres and Folders grids on the main screen, launched with the
 * shared four tracks or with tracks of a test's own. row finds a grid's holder by the name it
 * shows, and tapOpens and menuPlays build on it. tapOpens follows the activity the main screen
 * started, checks the track list's static audioList and its title, then finishes it, so a later
 * tap starts again from the main screen. menuPlays drives the row's popup Play item and checks the
 * service's static queue and current song. Each test launches anew and relies on the base class
 * reset of the shared statics.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import device.Device;
import device.Track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The Albums, Artists, Genres and Folders tabs. */
public class LibraryTabsTest extends AppTest {

    /** The row of a tab's grid that shows this name. */
    static ViewHolder_album row(TabActivity main, int listId, String name) {
        // Reads each position's bound holder without scrolling, so the search relies on every row
        // of these short grids being laid out; a position with no bound view would give null and
        // fail on the cast holder.
        RecyclerView list = main.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ViewHolder_album holder = (ViewHolder_album) list.findViewHolderForAdapterPosition(i);
            if (holder.tv_album.getText().toString().equals(name)) return holder;
        }
        // An AssertionError names the missing row, so the test fails with that name rather than
        // with a null holder further on.
        throw new AssertionError("no row " + name);
    }

    /** Taps the row: the track list opens on these songs under the row's name. */
    static void tapOpens(TabActivity main, int listId, String name, String... songs) {
        row(main, listId, name).mcvAlbumItem.performClick();
        // Device.follow returns the activity the main screen just started, here the track list
        // opened by the tap.
        PlayerPlayList_Main list = (PlayerPlayList_Main) Device.follow(main);
        // The list is compared in order, so the grid must hand over its songs in the order given.
        assertEquals(Arrays.asList(songs), titles(PlayerPlayList_Main.audioList));
        assertEquals(name, list.getSupportActionBar().getTitle().toString());
        // Finishing the track list lets a second tapOpens in the same test, as in the genre test,
        // follow a fresh start from the main screen.
        list.finish();
    }

    /** The row menu's Play: the row's songs become the queue and the first one plays. */
    static void menuPlays(TabActivity main, int listId, String name, String... songs) {
        row(main, listId, name).imgMoreOpt.performClick();
        // The row's more button has just shown this popup, so the latest one is the row's menu.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener the popup holds directly with the Play item, rather than going
        // through performIdentifierAction as the share step below does.
        shadowOf(popup).getOnMenuItemClickListener()
                .onMenuItemClick(popup.getMenu().findItem(R.id.playList_action_play_id));
        assertEquals(Arrays.asList(songs), titles(MediaPlayerService.audioList));
        assertEquals(songs[0], MediaPlayerService.activeAudio.getTitle());
        assertTrue(TabActivity.player.isPlaying_());
    }

    @Test
    public void albumRowCountsOpensItsTracksAndPlaysFromTheMenu() {
        TabActivity main = launch();
        // Alpha and Bravo both carry album Blue, hence "2 songs".
        assertEquals("2 songs", row(main, R.id.recyclerview_album_id, "Blue").tvNoOfSongs.getText().toString());
        tapOpens(main, R.id.recyclerview_album_id, "Blue", "Alpha", "Bravo");
        menuPlays(main, R.id.recyclerview_album_id, "Red", "Charlie", "Delta");
        row(main, R.id.recyclerview_album_id, "Blue").imgMoreOpt.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.playList_action_share_id, 0);
        // The share menu item starts the next activity with the send intent, which is read back
        // here.
        Intent share = shadowOf(main).getNextStartedActivity();
        // Index 1 of the streams is Bravo, the second song of album Blue.
        List<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", streams.get(1).getScheme());
        assertTrue(streams.get(1).getPath().endsWith("/storage/emulated/0/Music/bravo.mp3"));
        // The read-grant flag must be set on the intent, so the receiving app can open the content
        // URIs.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void artistRowCountsOpensItsTracksPlaysFromTheMenuAndIdsComeOnce() {
        TabActivity main = launch();
        assertEquals("2 songs", row(main, R.id.recyclerview_artist_id, "Bina").tvNoOfSongs.getText().toString());
        // Asha sings Alpha and Charlie, which sit on different albums.
        tapOpens(main, R.id.recyclerview_artist_id, "Asha", "Alpha", "Charlie");
        menuPlays(main, R.id.recyclerview_artist_id, "Bina", "Bravo", "Delta");

        // Walks the main screen's fragments to reach the Artists tab and reads its id map.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArtistsFragment) {
                Map<String, String> ids = ((ArtistsFragment) f).getArtistIdList();
                // Each artist has two tracks but appears once, so four tracks give two entries
                // whose values are the artist ids 11 and 12, compared as sets to ignore order.
                assertEquals(2, ids.size());
                assertEquals(new TreeSet<>(Arrays.asList("11", "12")), new TreeSet<>(ids.values()));
                return;
            }
        }
        fail("no Artists tab");
    }

    @Test
    public void genreRowAfterAGenreWithoutSongsOpensItsOwnSongsUnderItsName() {
        // The genre "Empty" is added first with no tracks, and Delta's blank genre joins neither
        // Rock nor Jazz.
        TabActivity main = launch(TRACKS, "Empty");
        assertEquals("2 songs", row(main, R.id.recyclerview_genres_id, "Rock").tvNoOfSongs.getText().toString());
        tapOpens(main, R.id.recyclerview_genres_id, "Rock", "Alpha", "Bravo");
        // Jazz comes after Rock and must open only Charlie, under its own name.
        tapOpens(main, R.id.recyclerview_genres_id, "Jazz", "Charlie");
    }

    @Test
    public void folderRowOpensThatFoldersSongs() {
        TabActivity main = launch();
        // Charlie and Delta are the two tracks under the Download folder.
        assertEquals("2 songs", row(main, R.id.recyclerview_folder_id, "Download").tvNoOfSongs.getText().toString());
        tapOpens(main, R.id.recyclerview_folder_id, "Download", "Charlie", "Delta");
    }

    /** The count text: "0 song", "1 song", "N songs", and a folder's count is the songs it opens. */
    @Test
    public void countTextIsSingularUpToOneAndAFolderCountsOnlyItsOwnSongs() {
        // Music2's path starts with the text of the Music folder's path, so a folder that matched
        // by prefix would also count Bravo and Charlie.
        TabActivity main = launch(Arrays.asList(
                new Track("/storage/emulated/0/Music/alpha.mp3", "Alpha", "Blue", "Asha", 1, 11, 200000, 1000, ""),
                new Track("/storage/emulated/0/Music2/bravo.mp3", "Bravo", "Red", "Asha", 2, 11, 180000, 3000, ""),
                new Track("/storage/emulated/0/Music2/charlie.mp3", "Charlie", "Red", "Asha", 2, 11, 240000, 2000, "")));
        RecyclerView folders = main.findViewById(R.id.recyclerview_folder_id);
        // An id with no songs gives "0 song", the singular text, so the plural starts at two.
        assertEquals("0 song", ((RecyclerView_Adapter) folders.getAdapter()).getNoOfSongs("99", 1));
        assertEquals("2 songs", row(main, R.id.recyclerview_folder_id, "Music2").tvNoOfSongs.getText().toString());
        tapOpens(main, R.id.recyclerview_folder_id, "Music", "Alpha");
        // Music holds only Alpha, so its row reads "1 song" while Music2 reads "2 songs".
        assertEquals("1 song", row(main, R.id.recyclerview_folder_id, "Music").tvNoOfSongs.getText().toString());
    }
}
