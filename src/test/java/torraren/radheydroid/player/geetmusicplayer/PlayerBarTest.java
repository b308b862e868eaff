/*
 * Drives the main screen's play/pause, favorite and shuffle buttons, and checks the static player
 * state, the stored settings and the icon each button shows. icon turns an ImageView's drawable
 * into the resource id it was created from, so each icon check compares resource ids. Songs are
 * picked through SongsTabTest.row, and shuffle is checked against a copy of the queue taken before
 * the toggle.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.widget.ImageView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import device.Track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player bar on the main screen. */
public class PlayerBarTest extends AppTest {

    static int icon(ImageView view) {
        // The shadow records the resource the drawable came from, so two drawables from the same
        // resource compare equal.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPauseTogglesPlaybackAndIconAndFavoriteTogglesTheCurrentSong() {
        TabActivity main = launch();
        // Launching loads a current song but does not start it.
        assertFalse(TabActivity.player.isPlaying_());
        main.findViewById(R.id.img_play_pause_id).performClick();
        assertTrue(TabActivity.player.isPlaying_());
        assertEquals(R.drawable.ic_pause_circle_filled_24dp, icon(TabActivity.img_MainPlayer_play_pause));
        main.findViewById(R.id.img_play_pause_id).performClick();
        assertFalse(TabActivity.player.isPlaying_());
        assertEquals(R.drawable.ic_play_circle_filled_24dp, icon(TabActivity.img_MainPlayer_play_pause));

        StorageUtil storage = new StorageUtil(main);
        main.findViewById(R.id.img_favorite_id).performClick();
        // After launch the current song is Alpha, the first row, so the first favorite tap stores
        // Alpha.
        assertEquals("Alpha", storage.loadFavoriteAudio().get(0).getTitle());
        assertEquals(R.drawable.ic_favorite_24dp, icon(TabActivity.img_favorite));
        SongsTabTest.row(1).cardView_.performClick();          // another song: not a favorite
        // The icon follows the stored favorites for whichever song is current: Bravo is not
        // stored, so the border icon shows, and going back to Alpha restores the filled one.
        assertEquals(R.drawable.ic_favorite_border_24dp, icon(TabActivity.img_favorite));
        SongsTabTest.row(0).cardView_.performClick();
        assertEquals(R.drawable.ic_favorite_24dp, icon(TabActivity.img_favorite));
        main.findViewById(R.id.img_favorite_id).performClick();
        // A second tap on a favorite removes it from the stored list.
        assertTrue(storage.loadFavoriteAudio().isEmpty());
        assertEquals(R.drawable.ic_favorite_border_24dp, icon(TabActivity.img_favorite));
    }

    @Test
    public void shuffleOnKeepsTheSongPlayingInAShuffledQueueAndOffRestoresThePlainOrder() {
        List<Track> tracks = new ArrayList<>();
        // Eight one-minute songs: a shuffle leaves the order unchanged only once in 40320 (8!)
        // cases, which lets the test require a different order.
        for (int i = 0; i < 8; i++) {
            tracks.add(new Track("/storage/emulated/0/Music/t" + i + ".mp3", "T" + i, "A", "B", 1, 11, 60000, i, ""));
        }
        TabActivity main = launch(tracks);
        SongsTabTest.row(2).cardView_.performClick();          // T2 plays
        // The player instance is kept to show that turning shuffle on reorders the queue without
        // replacing the player.
        android.media.MediaPlayer playing = TabActivity.mediaPlayer;
        // The copy keeps the unshuffled order whether the queue is later reordered in place or
        // replaced.
        ArrayList<Audio> plain = new ArrayList<>(MediaPlayerService.audioList);
        StorageUtil storage = new StorageUtil(main);

        main.findViewById(R.id.img_shuffle_id).performClick();
        ArrayList<Audio> queue = MediaPlayerService.audioList;
        assertTrue(storage.isShuffleOn());
        assertNotNull(TabActivity.img_shuffle.getDrawable().getColorFilter());
        // Same songs, a different order, and audioIndex moved to where T2 now sits, so T2 plays
        // on.
        assertEquals(new HashSet<>(plain), new HashSet<>(queue));
        assertNotEquals(plain, queue);
        assertEquals("T2", queue.get(MediaPlayerService.audioIndex).getTitle());
        assertSame(playing, TabActivity.mediaPlayer);
        assertTrue(TabActivity.player.isPlaying_());
        // The modulo wraps to position 0 when T2 landed last in the shuffled queue.
        Audio next = queue.get((MediaPlayerService.audioIndex + 1) % 8);

        // Sixty seconds is T2's full length, so its end moves play on to the next song of the
        // shuffled queue.
        idle(60000);                                            // T2 ends: the shuffled next plays
        assertEquals(next, MediaPlayerService.activeAudio);

        main.findViewById(R.id.img_shuffle_id).performClick();
        assertFalse(storage.isShuffleOn());
        assertNull(TabActivity.img_shuffle.getDrawable().getColorFilter());
        assertEquals(plain, MediaPlayerService.audioList);
        // Switching shuffle off restores the plain order and remaps audioIndex to the song now
        // playing rather than keeping its shuffled position.
        assertEquals(next, MediaPlayerService.audioList.get(MediaPlayerService.audioIndex));
        assertTrue(TabActivity.player.isPlaying_());
    }
}
