/*
 * An activity that lists a shared static track list with drag reordering, a header of track count
 * and total time, and album art, and offers a save action for the playing queue and a shuffle-play
 * action. Callers fill audioList and the TempValues fields before starting it, and onCreate reads
 * them to build the title, header, art and list. Shuffle writes the shuffled order to StorageUtil,
 * hands the same list object to MediaPlayerService, starts playback through TabActivity and closes
 * the screen after 250 ms. Banner ads load only once TabActivity.noOfAttempt exceeds 25.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Shows a track list with its total count and duration, its album art, and a shuffle action. The
 * list is static, so callers set it before the screen starts; the static adapter and views are
 * shared with other classes while the screen lives and are let go when it is destroyed.
 */
public class PlayerPlayList_Main extends AppCompatActivity {
    
    RecyclerView recyclerView;
    /**
     * Created in populateRecyclerView over audioList and set to null in onDestroy, so any other
     * class reading it must handle null.
     */
    static PlayerPlayList_RecyclerViewAdapter mAdapter;
    /**
     * The same list object is given to the adapter and, on shuffle, to MediaPlayerService, so
     * reordering it in place changes what both of them see.
     */
    static ArrayList<Audio> audioList = new ArrayList<>();
    static CoordinatorLayout coordinatorLayout;
    TextView tv_track_and_playlistDuration, tv_save_playlist;
    static ImageView imgAlbumArt;
    FloatingActionButton fabShuffle;
    StorageUtil storage;
    CollapsingToolbarLayout collapsingToolbarLayout;
    AdView adView;
    AdRequest adRequest;
    /**
     * While true, onBackPressed does nothing, which blocks the back key, the Up arrow and the
     * automatic close after shuffle.
     */
    public static boolean isBackPressEnabled = false;
    /**
     * Read only inside the shuffle click handler, so other classes can switch the button off
     * without hiding it.
     */
    public static boolean isShuffleFabEnabled = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_play_list_main);
        coordinatorLayout = findViewById(R.id.coordinateLayout_id);
        tv_track_and_playlistDuration = findViewById(R.id.tv_track_duration_id);
        tv_save_playlist = findViewById(R.id.tv_save_playlist_id);
        fabShuffle = findViewById(R.id.fab_shuffle_on_playlist_id);
        storage = new StorageUtil(getApplicationContext());
        collapsingToolbarLayout =  findViewById(R.id.clptl_pplm_Id);
        // Set to the same TabActivity.widthPX used for the album art's width and height below, so
        // the expanded header is as tall as the square artwork.
        collapsingToolbarLayout.getLayoutParams().height = TabActivity.widthPX;
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.rgb(255,255,255));
        collapsingToolbarLayout.setExpandedTitleColor(Color.rgb(255,255,255));
        // Below this count loadAndShowBannerAds is never called and adView stays null.
        if (TabActivity.noOfAttempt > 25){
            loadAndShowBannerAds();
        }
        TabActivity.setTheme();
        
        //Calculate total duration of playlist or recently played tracks.
        int play_duration = 0;
        // Durations are strings in milliseconds summed into an int. An entry that fails to parse
        // is skipped and adds nothing, and an empty list leaves the total at 0.
        for (int i =0; i< audioList.size();i++){
            try {
                play_duration = play_duration + Integer.parseInt(audioList.get(i).getSongDuration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //Formatting Time of play_duration
        long millis = play_duration;
        String playList_duration =  "";
        // Hours are shown only when non-zero. Example: 125,000 ms gives "02:05", and 3,725,000 ms
        // gives 1 hour, 62 − 60 = 2 minutes and 3,725 − 62×60 = 5 seconds, so "01:02:05".
        if (TimeUnit.MILLISECONDS.toHours(millis) == 0L){
            playList_duration = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }
        else {
            playList_duration = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }
        // Zero and one both take the singular, so an empty list shows "0 Track | 00:00".
        if (audioList.size() <= 1)
            tv_track_and_playlistDuration.setText(audioList.size() + " Track" + " | "+ playList_duration);
        else
            tv_track_and_playlistDuration.setText(audioList.size() + " Tracks" + " | " + playList_duration);

        // With the active-playlist flag set, the title is the playlist name, or "Now Playing" when
        // that name is blank.
        if (TempValues.activePlayListFlag){
            if (TempValues.Playlist_.trim().length() > 0 )
                TempValues.strTitle = TempValues.Playlist_;
            else
                TempValues.strTitle = "Now Playing";
        }
        else {
            // Each later non-blank field overwrites the earlier ones, so the precedence is
            // Playlist_, then Folder_, Genres_, Artist_ and Album_. Example: with Album_ "X" and
            // Artist_ "Y" both set, the title is "Y".
            TempValues.strTitle = "";
            if (!TempValues.Album_.trim().equalsIgnoreCase(""))
                TempValues.strTitle = TempValues.Album_;
            if (!TempValues.Artist_.trim().equalsIgnoreCase(""))
                TempValues.strTitle = TempValues.Artist_;
            if (!TempValues.Genres_.trim().equalsIgnoreCase(""))
                TempValues.strTitle = TempValues.Genres_;
            if (!TempValues.Folder_.trim().equalsIgnoreCase(""))
                TempValues.strTitle = TempValues.Folder_;
            if (!TempValues.Playlist_.trim().equalsIgnoreCase(""))
                TempValues.strTitle = TempValues.Playlist_;
            if (TempValues.strTitle.equalsIgnoreCase(""))
                TempValues.strTitle = "All Tracks";
        }
        // The comparison ignores case, so any title spelled "now playing" counts as the playing
        // queue and shows the save action.
        if (TempValues.strTitle.equalsIgnoreCase("Now Playing"))
            tv_save_playlist.setVisibility(View.VISIBLE);
        else
            tv_save_playlist.setVisibility(View.GONE);

        imgAlbumArt = findViewById(R.id.imgAlbumArt_id);
        imgAlbumArt.getLayoutParams().height = TabActivity.widthPX;
        imgAlbumArt.getLayoutParams().width = TabActivity.widthPX;
        recyclerView = findViewById(R.id.recyclerView);
        Toolbar toolbar = findViewById(R.id.toolbar_1);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_24dp);
        }
        getSupportActionBar().setTitle(TempValues.strTitle);

        // Called after strTitle is settled because populateRecyclerView reads it to decide whether
        // to scroll to the playing track.
        populateRecyclerView();
        // Appending an album id to this MediaStore album-art base gives the content URI that Glide
        // loads.
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri  albumArtUri = null;

        if (TempValues.strTitle.equalsIgnoreCase("Now Playing")){
            StorageUtil storageUtil = new StorageUtil(getApplicationContext());
            // For the playing queue, the art comes from the track at the stored audio index within
            // this list, and shuffle is hidden because the queue is already playing.
            albumArtUri = ContentUris.withAppendedId(sArtworkUri, audioList.get(storageUtil.loadAudioIndex()).getAlbumId());
            fabShuffle.hide();

        }
        else {
            // When the title matches the stored active playlist data, the art is taken from the
            // stored queue's current track instead of this list.
            if (TempValues.strTitle.trim().equalsIgnoreCase(new StorageUtil(getApplicationContext()).loadActivePlayListData(4)))
                albumArtUri = ContentUris.withAppendedId(sArtworkUri, new StorageUtil(getApplicationContext()).loadAudio().get(new StorageUtil(getApplicationContext()).loadAudioIndex()).getAlbumId());
            else
                // An empty list has no album id, so -1 is appended and the app icon shows.
                albumArtUri = ContentUris.withAppendedId(sArtworkUri, audioList.size() != 0 ? audioList.get(0).getAlbumId() : -1);
        }

        tv_save_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This passes a copy of the service's playing queue, not this screen's audioList:
                // listOfPlaylist reverses the list it is given.
                listOfPlaylist.arrayList = new ArrayList<>(MediaPlayerService.audioList);
                // Both fields are assigned before startActivity, so they are already in place when
                // listOfPlaylist is created.
                TempValues.one_for_saveAudio_and_Two_ForSaveArraylist = 2;
                startActivity(new Intent(PlayerPlayList_Main.this, listOfPlaylist.class));

            }
        });
        // The app icon is used as both placeholder and error image, which covers the −1 id of an
        // empty list and albums with no artwork.
        Glide.with(getApplicationContext())
                .load(albumArtUri)
                .thumbnail(1)
                .crossFade()
                .error(R.mipmap.app_icon)
                .placeholder(R.mipmap.app_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgAlbumArt);
        // The button works only while isShuffleFabEnabled is true and the list has a song.
        fabShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShuffleFabEnabled && audioList.size() != 0) {
                    // The unshuffled order is saved first, before Collections.shuffle reorders the
                    // same list in place, so storage keeps the original order and the shuffled
                    // order separately.
                    storage.storeAudio(audioList);
                    TempValues.isStoreAudioList = false;
                    // Shuffling audio array and storing it..............................................................
                    Collections.shuffle(audioList);
                    storage.storeShuffleAudioList(audioList);
                    storage.storeActivePlayListData(TempValues.Album_, TempValues.Artist_,
                            TempValues.Genres_, TempValues.Folder_, TempValues.Playlist_);
                    // This reads the first item after shuffling.
                    TempValues.storageTitle = audioList.get(0).getTitle();
                    // Shuffle is saved as on, and TabActivity's shuffle icon is tinted to show it.
                    storage.setShuffleOnOff(true);
                    setDrawableColor(R.drawable.ic_shuffle_24dp, _Color.red, _Color.green, _Color.blue, TabActivity.img_shuffle); // Shuffle on/off

                    // The service gets the same list object, not a copy, and playback starts from
                    // index 0, the first shuffled track.
                    MediaPlayerService.audioList = audioList;
                    MediaPlayerService.audioIndex = 0;
                    new TabActivity().playAudio(MediaPlayerService.audioList.get(0), 0, -1);
                    // The screen closes 250 ms later through onBackPressed, so it stays open if
                    // isBackPressEnabled is true at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayerPlayList_Main.this.onBackPressed();
                        }
                    }, 250);
                }
            }
        });


    }

    /**
     * Sends the ad request on the layout's adView and then initializes MobileAds. The banner
     * becomes visible only in onAdLoaded, and the other callbacks do nothing.
     */
    private void loadAndShowBannerAds() {
        //loading and setting advertisement
        adView = findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);

                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    private void populateRecyclerView() {
        // The adapter wraps audioList directly, so drag moves and the shuffle both act on the
        // shared list.
        mAdapter = new PlayerPlayList_RecyclerViewAdapter(audioList, this);
        //................... reOrder recyclerView one by one......................
        if(TempValues.activePlayListFlag) {
            PlayerPlayList_ItemMoveCallback callback = new PlayerPlayList_ItemMoveCallback ( mAdapter, getApplicationContext());
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
            mAdapter.setTouchHelper(touchHelper);
        }
        //......................Reorder recycler view ends here..................
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // The remaining settings keep item size changes from relayouting the list and keep up to
        // 10 off-screen rows ready for reuse.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        if (TempValues.strTitle.equalsIgnoreCase("Now Playing")){
            StorageUtil storageUtil = new StorageUtil(getApplicationContext());
            // For the playing queue, the list opens scrolled to the stored index of the current
            // track.
            recyclerView.scrollToPosition(storageUtil.loadAudioIndex());
        }
    }

    @Override
    public void onBackPressed() {
        if (!isBackPressEnabled) {
            // Finishing and then overriding the transition makes the screen slide out to the
            // right.
            finish();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this screen's own views are let go, not those of a newer one already shown.
        if (coordinatorLayout == findViewById(R.id.coordinateLayout_id)) {
            // Clearing these statics lets the finished screen's adapter and views be garbage
            // collected.
            mAdapter = null;
            coordinatorLayout = null;
            imgAlbumArt = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The Up arrow goes through onBackPressed, so it follows the same isBackPressEnabled
            // rule as the back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
 //SetDrawable color Using this method
    // The red, green and blue arguments are not used; a fixed red tint is applied.
    private void setDrawableColor (int drawable , int red, int green, int blue, ImageView imageView) {
        Drawable unwrappedDrawable;
        unwrappedDrawable = ContextCompat.getDrawable(this, drawable);
        // mutate gives this drawable its own state, so the tint does not spread to other places
        // that use the same drawable resource.
        unwrappedDrawable = unwrappedDrawable.mutate();

        // SRC_IN keeps the icon's shape and replaces its colour with the tint.
        unwrappedDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#f44336"), PorterDuff.Mode.SRC_IN));
        imageView.setImageDrawable(unwrappedDrawable);
    }
}
