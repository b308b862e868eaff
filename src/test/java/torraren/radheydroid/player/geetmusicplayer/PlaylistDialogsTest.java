/*
 * Follows a song or album row's menu into the playlist chooser and on to create-playlist, and the
 * options menu into create-preset, checking what each dialog stores or returns. addToPlaylist
 * opens the chooser and returns it, tapRow picks a chooser row, and save types a name and presses
 * a dialog's save. Row 0 of the chooser is Create new and later rows are stored playlists, so
 * Road, stored first, is row 1. Names and lists are read back through StorageUtil.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torraren.radheydroid.player.geetmusicplayer.TrackListTest.row;

/** Create playlist, add to playlist and create preset. */
public class PlaylistDialogsTest extends AppTest {

    /** Opens listOfPlaylist from a row's menu: a song row (Songs tab) or an album row. */
    static listOfPlaylist addToPlaylist(TabActivity main, int recyclerId, int position, int itemId) {
        // A Songs tab row has its own popup button id, and every other grid row uses the shared
        // more-options id.
        int menuButton = recyclerId == R.id.recyclerview_id ? R.id.imgSongsFragPopMenuId : R.id.imgMoreOptId;
        row(main, recyclerId, position).findViewById(menuButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(itemId, 0);
        // Choosing the menu item starts the chooser, which Device.follow returns.
        return (listOfPlaylist) Device.follow(main);
    }

    static void tapRow(Activity dialog, int position) {
        shadowOf((ListView) dialog.findViewById(R.id.lv_playlist_id)).performItemClick(position);
    }

    static void save(Activity dialog, int fieldId, int saveId, String name) {
        ((EditText) dialog.findViewById(fieldId)).setText(name);
        dialog.findViewById(saveId).performClick();
    }

    @Test
    public void createNewFromASongRowRefusesBadNamesAndSavesTheSongAsTheList() {
        // Road is stored before launch, so it already exists when the chooser and the duplicate
        // check read the names.
        new StorageUtil(org.robolectric.RuntimeEnvironment.getApplication())
                .storePlayListName(new ArrayList<>(Arrays.asList("Road")));
        TabActivity main = launch();
        StorageUtil storage = new StorageUtil(main);
        // Row 1 of the Songs tab is Bravo.
        listOfPlaylist choose = addToPlaylist(main, R.id.recyclerview_id, 1, R.id.action_addToPlaylist_id);
        tapRow(choose, 0);   // "Create new"
        assertTrue(choose.isFinishing());
        CreateNewPlayList create = (CreateNewPlayList) Device.follow(choose);

        // A name of spaces counts as empty, so the check runs on the trimmed text.
        save(create, R.id.et_new_playlist_name_id, R.id.tv_save_id, "   ");
        assertEquals("Complete Entry", create.et_newPlayListName.getError().toString());
        // The check ignores case and surrounding spaces, against both the built-in My Favorites
        // and the stored Road.
        for (String taken : new String[]{"my FAVORITES", " road "}) {
            save(create, R.id.et_new_playlist_name_id, R.id.tv_save_id, taken);
            assertEquals("Enter another name ", ShadowToast.getTextOfLatestToast());
        }
        // A refused name keeps the dialog open and leaves the stored names as they were.
        assertFalse(create.isFinishing());
        assertEquals(Arrays.asList("Road"), storage.loadPlayListName());

        // The name is saved trimmed and appended after the existing names, and the new list holds
        // the song whose menu was used.
        save(create, R.id.et_new_playlist_name_id, R.id.tv_save_id, " Gym ");
        assertTrue(create.isFinishing());
        assertEquals(Arrays.asList("Road", "Gym"), storage.loadPlayListName());
        assertEquals(Arrays.asList("Bravo"), titles(storage.loadPlayListByName("Gym")));
        // Six rows: the four built-in lists, Road and Gym.
        assertEquals(6, PlaylistFragment.playListAdapter.getItemCount());
    }

    @Test
    public void addToPlaylistMovesAnExistingSongToTheFrontAndKeepsAListsOrder() {
        TabActivity main = launch();
        StorageUtil storage = new StorageUtil(main);
        storage.storePlayListName(new ArrayList<>(Arrays.asList("Road")));
        // Road starts as Alpha, Charlie.
        storage.storePlayListByName(new ArrayList<>(Arrays.asList(
                SongsFragment.audioList.get(0), SongsFragment.audioList.get(2))), "Road");

        listOfPlaylist choose = addToPlaylist(main, R.id.recyclerview_id, 2, R.id.action_addToPlaylist_id);
        tapRow(choose, 1);   // Road gets Charlie
        assertTrue(choose.isFinishing());
        // Charlie was already in Road, so adding it moves it to the front instead of storing it
        // twice.
        assertEquals(Arrays.asList("Charlie", "Alpha"), titles(storage.loadPlayListByName("Road")));

        choose = addToPlaylist(main, R.id.recyclerview_album_id, 0, R.id.playList_action_addToPlaylist_id);
        tapRow(choose, 1);   // Road gets album Blue: Alpha, Bravo
        // Album Blue's Alpha and Bravo go to the front in album order; Alpha leaves its old place
        // and Charlie stays at the end.
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), titles(storage.loadPlayListByName("Road")));
    }

    @Test
    public void createPresetRefusesBlankAndTakenNamesAndReturnsTheNewOne() {
        TabActivity main = launch();
        StorageUtil storage = new StorageUtil(main);
        // The loop runs twice: with no stored presets the duplicate check is skipped, and on the
        // second pass Rock already exists.
        for (String name : new String[]{"Rock", "Live "}) {
            main.onOptionsItemSelected(new RoboMenuItem(R.id.action_create_preset_id));
            CreateNewPreset preset = (CreateNewPreset) Device.follow(main);
            save(preset, R.id.et_new_Preset_name_id, R.id.tv_savePreset_id, " ");
            assertEquals("Complete Entry", preset.et_newPresetName.getError().toString());
            if (storage.loadPresetName() != null) {
                // The duplicate check ignores case and surrounding spaces.
                save(preset, R.id.et_new_Preset_name_id, R.id.tv_savePreset_id, " rOCK");
                assertEquals("Name exist please enter another name.", ShadowToast.getTextOfLatestToast());
                assertFalse(preset.isFinishing());
            }
            // A refused or blank name sets no result.
            assertNull(shadowOf(preset).getResultIntent());
            save(preset, R.id.et_new_Preset_name_id, R.id.tv_savePreset_id, name);
            assertTrue(preset.isFinishing());
            // A save finishes with result code 2 and the trimmed name in the MESSAGE extra.
            assertEquals(2, shadowOf(preset).getResultCode());
            assertEquals(name.trim(), shadowOf(preset).getResultIntent().getStringExtra("MESSAGE"));
        }
        assertEquals(Arrays.asList("Rock", "Live"), storage.loadPresetName());
    }
}
