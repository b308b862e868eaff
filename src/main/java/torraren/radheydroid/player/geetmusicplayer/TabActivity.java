/*
 * Hosts six library tabs in a ViewPager, the player bar and the menu, and binds to
 * MediaPlayerService so the static player field reaches the running service. Playback state lives
 * in MediaPlayerService's static queue, index and active song, mirrored into StorageUtil so it
 * lasts across launches; shuffle keeps two stored queues, the plain one and the shuffled one.
 * playAudio starts a chosen song: it stores the queue and index, updates the recently played
 * counts, restarts the service's player and refreshes the bar. The static view fields point at
 * this screen's widgets, so the static helpers need onCreate to have run.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The main screen: the library tabs, the player bar and the menu. Its static state is shared with
 * the other screens, which call playAudio on a new TabActivity, so playAudio uses static state only.
 */
public class TabActivity extends AppCompatActivity implements View.OnClickListener {

    static float DisplayWidthDP;
    static int widthPX;
    static int noOfAttempt;
    /**
     * 1 while playing, 0 while paused; the play button reads it to choose between pause and play.
     */
    static int flag_play_pause;
    static int themeNo;
    /**
     * Null until the binding connects, so anything calling through it needs the service to be
     * bound.
     */
    static MediaPlayerService player;
    static MediaPlayer mediaPlayer;
    static String albumId;
    /**
     * When set, playAudio asks this adapter to rebind the rows of the old and new song.
     */
    static RecyclerView_Adapter songs_tmp_adapter;
    static ImageView img_MainPlayer_play_pause, img_shuffle, img_favorite, img_playerArt;
    static TextView tv_player_title, tv_player_artist;
    static LinearLayout ll_tab_bk;

    StorageUtil storage;
    /**
     * Lets onDestroy unbind only while bound, and only once.
     */
    boolean serviceBound = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is local to this process, so the cast hands back the service object
            // itself.
            player = ((MediaPlayerService.LocalBinder) service).getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; player keeps the last service reference.
            serviceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        storage = new StorageUtil(this);

        // Read by the fragments and holders, so set before the tabs are made.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        widthPX = metrics.widthPixels;
        // Width in dp is pixels divided by density; for example, 1080 px at density 3 gives 360
        // dp.
        DisplayWidthDP = metrics.widthPixels / metrics.density;
        if (savedInstanceState == null) {
            // Counted only on a fresh start, so a screen rotation that restores saved state is not
            // another launch.
            noOfAttempt = storage.loadNoOfAttempt() + 1;
            storage.storeNoOfAttempt(noOfAttempt);
        }
        themeNo = storage.loadTheme();

        // With shuffle on, the queue that plays is the shuffled one the index was stored for.
        ArrayList<Audio> shuffled = storage.isShuffleOn() ? storage.loadShuffleAudioList() : null;
        // The bounds check keeps an out-of-range index from reading past the shuffled list; with
        // shuffle off, the queue is left as it stands.
        if (shuffled != null && MediaPlayerService.audioIndex < shuffled.size()) {
            MediaPlayerService.audioList = shuffled;
            MediaPlayerService.activeAudio = shuffled.get(MediaPlayerService.audioIndex);
        }

        // Started as well as bound, so the service keeps running after this screen unbinds.
        startService(new Intent(this, MediaPlayerService.class));
        bindService(new Intent(this, MediaPlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        Toolbar toolbar = findViewById(R.id.toolbar_tab_id);
        setSupportActionBar(toolbar);
        ll_tab_bk = findViewById(R.id.ll_tab_bk_id);
        img_MainPlayer_play_pause = findViewById(R.id.img_play_pause_id);
        img_shuffle = findViewById(R.id.img_shuffle_id);
        img_favorite = findViewById(R.id.img_favorite_id);
        img_playerArt = findViewById(R.id.img_player_art_id);
        tv_player_title = findViewById(R.id.tv_player_title_id);
        tv_player_artist = findViewById(R.id.tv_player_artist_id);
        img_MainPlayer_play_pause.setOnClickListener(this);
        img_shuffle.setOnClickListener(this);
        img_favorite.setOnClickListener(this);
        findViewById(R.id.ll_player_bar_id).setOnClickListener(this);

        final String[] titles = {"Songs", "Albums", "Artists", "Genres", "Folders", "Playlists"};
        final Fragment[] fragments = {new SongsFragment(), new AlbumsFragment(), new ArtistsFragment(),
                new GenresFragment(), new FolderFragment(), new PlaylistFragment()};
        ViewPager viewPager = findViewById(R.id.viewpager_id);
        // All tabs are kept, so the Playlists tab's adapter is ready before it is shown.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        // With this behaviour only the visible page is resumed; the others stay created but are
        // not resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout_id)).setupWithViewPager(viewPager);

        // Nothing plays yet, and the first play press must prepare the song before starting it.
        flag_play_pause = 0;
        TempValues.isFirstTimePlay = true;
        // The icon is tinted only when shuffle was left on.
        if (storage.isShuffleOn()) {
            setShuffleIcon(true);
        }
        // Needs MediaPlayerService.activeAudio set, since it reads its title, artist and album id.
        prepareBottomSlidingUpPanel();
        setTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sleep_timer_id:
                startActivity(new Intent(this, SleepTimer.class));
                return true;
            case R.id.action_create_preset_id:
                startActivityForResult(new Intent(this, CreateNewPreset.class), 2);
                return true;
            case R.id.action_theme_id:
                // Toggles: 2 becomes 1, and any other value becomes 2.
                themeNo = (themeNo == 2) ? 1 : 2;
                storage.storeTheme(themeNo);
                setTheme();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_play_pause_id:
                if (flag_play_pause == 1) {
                    player.pauseMedia();
                    flag_play_pause = 0;
                    img_MainPlayer_play_pause.setImageResource(R.drawable.ic_play_circle_filled_24dp);
                } else {
                    // The first press after launch prepares activeAudio once; later presses resume
                    // the player that is already prepared.
                    if (TempValues.isFirstTimePlay) {
                        player.initMediaPlayer();
                        TempValues.isFirstTimePlay = false;
                    }
                    player.playMedia();
                    flag_play_pause = 1;
                    img_MainPlayer_play_pause.setImageResource(R.drawable.ic_pause_circle_filled_24dp);
                }
                break;
            case R.id.img_shuffle_id:
                shuffleOnOff();
                break;
            case R.id.img_favorite_id:
                ArrayList<Audio> favorites = storage.loadFavoriteAudio();
                if (favorites == null) favorites = new ArrayList<>();
                // remove goes by Audio.equals, which compares file paths, so a stored copy matches
                // the current song; if none was there, the song goes to the front.
                if (!favorites.remove(MediaPlayerService.activeAudio)) {
                    favorites.add(0, MediaPlayerService.activeAudio);
                }
                storage.storeFavoriteAudio(favorites);
                // Repaints the heart from the list just stored.
                myFavoriteAddRemoveFunction();
                break;
            case R.id.ll_player_bar_id:
                // Now Playing: the queue itself, which the track list may reorder and trim.
                PlayerPlayList_Main.audioList = MediaPlayerService.audioList;
                TempValues.activePlayListFlag = true;
                TempValues.Playlist_ = "";
                startActivity(new Intent(this, PlayerPlayList_Main.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * On: the queue is shuffled and the current song plays on from its new place. Off: the plain
     * order comes back, again at the current song.
     */
    private void shuffleOnOff() {
        ArrayList<Audio> queue;
        if (storage.isShuffleOn()) {
            // Turning off: back to the plain order that was saved when shuffle was turned on.
            queue = storage.loadAudio();
        } else {
            // Turning on: the current queue is saved as the plain order first, then a shuffled
            // copy is stored and becomes the queue.
            storage.storeAudio(MediaPlayerService.audioList);
            queue = new ArrayList<>(MediaPlayerService.audioList);
            Collections.shuffle(queue);
            storage.storeShuffleAudioList(queue);
        }
        // Flipped only after the queue choice above, which depends on the old value.
        storage.setShuffleOnOff(!storage.isShuffleOn());
        MediaPlayerService.audioList = queue;
        // Follows the current song to its place in the new order; for example, a song at 3 in
        // plain order and at 7 after shuffling gives index 7. If it is not found, indexOf gives -1
        // and the index becomes 0.
        MediaPlayerService.audioIndex = Math.max(0, queue.indexOf(MediaPlayerService.activeAudio));
        storage.storeAudioIndex(MediaPlayerService.audioIndex);
        setShuffleIcon(storage.isShuffleOn());
    }

    private void setShuffleIcon(boolean isOn) {
        // mutate gives this drawable its own state, so the tint does not reach other uses of the
        // same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_shuffle_24dp).mutate();
        if (isOn) {
            // Tinted with a fixed colour only when on; off shows the untinted icon.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#f44336"), PorterDuff.Mode.SRC_IN));
        }
        img_shuffle.setImageDrawable(drawable);
    }

    /**
     * Plays audio, which the callers have put at index of MediaPlayerService.audioList.
     */
    public void playAudio(Audio audio, int index, int previousIndex) {
        // Uses the service as the Context, since playAudio may run on a TabActivity that was never
        // started; player must already be bound.
        StorageUtil storage = new StorageUtil(player);
        // The queue is saved to the shuffled or plain slot, matching the current mode. A caller
        // can set isStoreAudioList to false to skip this save; it goes back to true right after,
        // so the skip lasts one call.
        if (TempValues.isStoreAudioList) {
            if (storage.isShuffleOn()) storage.storeShuffleAudioList(MediaPlayerService.audioList);
            else storage.storeAudio(MediaPlayerService.audioList);
        }
        TempValues.isStoreAudioList = true;
        storage.storeAudioIndex(index);
        MediaPlayerService.activeAudio = audio;

        // Recently played, newest first, each song with its play count.
        ArrayList<Audio> recentlyPlayed = storage.loadRecentlyPlayed();
        if (recentlyPlayed == null) recentlyPlayed = new ArrayList<>();
        int played = recentlyPlayed.indexOf(audio);
        // Play count: a song played for the first time gets 1; one already stored with 4 is taken
        // out and put back at the front with 5. Audio.equals matches by path, so the stored copy
        // is found.
        audio.frequency = (played == -1 ? 0 : recentlyPlayed.remove(played).getFrequency()) + 1;
        recentlyPlayed.add(0, audio);
        storage.storeRecentlyPlayed(recentlyPlayed);

        // Stop, prepare again, then start, so the new song plays from its beginning even if
        // another was playing.
        player.stopMedia();
        player.initMediaPlayer();
        player.playMedia();
        TempValues.isFirstTimePlay = false;
        // Keeps the play button logic in step: the next press will pause.
        flag_play_pause = 1;
        img_MainPlayer_play_pause.setImageResource(R.drawable.ic_pause_circle_filled_24dp);
        prepareBottomSlidingUpPanel();
        if (songs_tmp_adapter != null) {
            // previousIndex may be -1 or past the end of the adapter; such values are skipped, and
            // only rows in range are rebound.
            if (previousIndex >= 0 && previousIndex < songs_tmp_adapter.getItemCount())
                songs_tmp_adapter.notifyItemChanged(previousIndex);
            if (index < songs_tmp_adapter.getItemCount())
                songs_tmp_adapter.notifyItemChanged(index);
        }
    }

    /**
     * Shows the current song on the player bar.
     */
    static void prepareBottomSlidingUpPanel() {
        Audio audio = MediaPlayerService.activeAudio;
        tv_player_title.setText(audio.getTitle());
        tv_player_artist.setText(audio.getArtist());
        // The application context keeps the load from being tied to a single screen's lifetime.
        Glide.with(img_playerArt.getContext().getApplicationContext())
                .load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), audio.getAlbumId()))
                .error(R.mipmap.app_icon)
                .placeholder(R.mipmap.app_icon)
                .into(img_playerArt);
        myFavoriteAddRemoveFunction();
    }

    /**
     * The favorite button shows whether the current song is in the favorites.
     */
    static void myFavoriteAddRemoveFunction() {
        ArrayList<Audio> favorites = new StorageUtil(img_favorite.getContext()).loadFavoriteAudio();
        // contains also goes by file path, so a copy stored earlier still matches the current
        // song.
        boolean isFavorite = favorites != null && favorites.contains(MediaPlayerService.activeAudio);
        img_favorite.setImageResource(isFavorite ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp);
    }

    /**
     * Paints the chosen colour set on the background views of the screens that exist.
     */
    static void setTheme() {
        if (themeNo == 2) _Color.setColor_2();
        else _Color.setColor_1();
        // Each channel of the chosen colour is halved with integer division; for example, 201,
        // 100, 50 gives 100, 50, 25.
        int background = Color.rgb(_Color.red / 2, _Color.green / 2, _Color.blue / 2);
        // The other screens' static views are null until those screens are made, and the loop
        // skips those.
        View[] views = {ll_tab_bk, CreateNewPlayList.ll_createNew_bk, CreateNewPreset.ll_crtNewPreset,
                listOfPlaylist.ll_listOfPlaylistBk, SleepTimer.ll_sleep_timer, PlayerPlayList_Main.coordinatorLayout};
        for (View view : views) {
            if (view != null) view.setBackgroundColor(background);
        }
    }

    /**
     * The songs of the album, artist, genre or folder row last chosen (TabActivity.albumId).
     */
    public ArrayList<Audio> loadAudio() {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        String[] args = null;
        // The first non-blank field picks the filter, and albumId carries the chosen id, or the
        // folder name for folders.
        if (!TempValues.Album_.trim().isEmpty()) {
            selection += " and " + MediaStore.Audio.Media.ALBUM_ID + " = ?";
            args = new String[]{albumId};
        } else if (!TempValues.Artist_.trim().isEmpty()) {
            selection += " and " + MediaStore.Audio.Media.ARTIST_ID + " = ?";
            args = new String[]{albumId};
        } else if (!TempValues.Genres_.trim().isEmpty()) {
            // Genres query the genre's members URI, keeping only the is-music selection;
            // Long.parseLong needs albumId to be a number here.
            uri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(albumId));
        } else if (!TempValues.Folder_.trim().isEmpty()) {
            selection += " and " + MediaStore.Audio.Media.DATA + " like ?";
            // LIKE with % on both sides: a name of Music matches any path with /Music/ in it, at
            // any depth.
            args = new String[]{"%/" + albumId + "/%"};
        }
        ArrayList<Audio> audioList = new ArrayList<>();
        // Rows come sorted by title, A to Z.
        Cursor cursor = getContentResolver().query(uri, null, selection, args, MediaStore.Audio.Media.TITLE + " ASC");
        while (cursor.moveToNext()) {
            audioList.add(new Audio(0,
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)) + "",
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)) + ""));
        }
        // Closed once every row is read, so the cursor's resources are freed before returning.
        cursor.close();
        return audioList;
    }

    /**
     * Opens the track list on the songs of the row last chosen.
     */
    void load_and_play_audio_fxn() {
        PlayerPlayList_Main.audioList = loadAudio();
        // Marked as not a stored list, as with the built-in lists in PlaylistFragment.
        TempValues.activePlayListFlag = false;
        startActivity(new Intent(this, PlayerPlayList_Main.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
