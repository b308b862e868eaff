/*
 * Backs the player's playlist screen with a RecyclerView adapter over one static list of Audio
 * rows, which is also the player's queue when the "Now Playing" list is shown. Drag moves and
 * swipe removals change that list and the adapter first. They then bring MediaPlayerService's list
 * and index and the stored lists into line, and TempValues.strTitle ("Now Playing", "My Favorites"
 * or a playlist name) picks which store is written. Moves are saved after a 350 ms quiet period; a
 * removal is saved when its undo snackbar times out, is swiped away, or a next swipe arrives. Each
 * bound row wires tap-to-play, a drag handle and a popup menu, and the StorageUtil used throughout
 * is created by the row holder's constructor.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.snackbar.Snackbar;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Receives the move and swipe callbacks of PlayerPlayList_ItemMoveCallback; rows whose album is
 * empty are typed HEADER_TYPE and are inflated but never filled in.
 */
public class PlayerPlayList_RecyclerViewAdapter extends RecyclerView.Adapter<PlayerPlayList_RecyclerViewAdapter.MyViewHolder> implements PlayerPlayList_ItemMoveCallback.ActionCompletionContract {
    private static final int USER_TYPE = 1;
    private static final int HEADER_TYPE = 2;
    /**
     * Static, so each constructor call replaces the list for every instance and for code that
     * reads it by class name; MediaPlayerService.audioList is pointed at this same object on play,
     * move and remove.
     */
    public static ArrayList<Audio> audioList;
    static int counter;
    /**
     * Assigned in MyViewHolder's constructor, so it stays null until the first row holder exists;
     * the move and swipe handlers read it.
     */
    StorageUtil storage;
    public Context context;
    /**
     * Keeps the last swiped song for restoreItem on undo and for removing it from the stored
     * unshuffled list when the removal is committed.
     */
    Audio deletedAudio;
    private ItemTouchHelper touchHelper;
    /**
     * Number of delayed move saves still waiting; a save writes only when this drops back to zero.
     */
    int countForOnViewMoved = 0;
    // The commit of a removal whose undo snackbar is still showing; a next swipe runs it first.
    private Runnable pendingRemoval;

    /**
     * Stores the caller's list itself, not a copy, so edits made here also change the caller's
     * list.
     */
    public PlayerPlayList_RecyclerViewAdapter(ArrayList<Audio> audioList, Context context) {
        this.audioList = audioList;
        this.context = context;
    }

    /**
     * when play list item move to new position
     */
    @Override
    public void onViewMoved(int oldPosition, int newPosition) {

        // Moving by remove-then-insert shifts every row between the two positions by one;
        // notifyItemMoved animates that without rebinding.
        Audio tempAudio = audioList.get(oldPosition);
        audioList.remove(oldPosition);
        audioList.add(newPosition, tempAudio);
        notifyItemMoved(oldPosition, newPosition);

        // The playing index is adjusted only when the shown list is the player's queue: the Now
        // Playing view, or the stored active playlist whose name matches the title.
        int now_playing_audio_index = storage.loadAudioIndex();

        if ((TempValues.strTitle.equalsIgnoreCase("Now Playing") || TempValues.strTitle.trim().equalsIgnoreCase(storage.loadActivePlayListData(4)))) {

            // With the song at index 2 playing: moving it to 4 makes the index 4; moving row 5 to
            // 1 pushes it to 3; moving row 0 to 4 pulls it to 1; a move wholly above or below row
            // 2 leaves it unchanged.
            if (now_playing_audio_index == oldPosition) {
                storage.storeAudioIndex(newPosition);
                MediaPlayerService.audioIndex = newPosition;
            } else if (oldPosition > storage.loadAudioIndex() && newPosition <= storage.loadAudioIndex()) {
                storage.storeAudioIndex(now_playing_audio_index + 1);
                MediaPlayerService.audioIndex = storage.loadAudioIndex();

            } else if (oldPosition < now_playing_audio_index && newPosition >= now_playing_audio_index) {
                storage.storeAudioIndex(now_playing_audio_index - 1);
                MediaPlayerService.audioIndex = now_playing_audio_index - 1;
            }
        }


        // Each move step in a drag posts its own delayed task. Only the last one to run finds the
        // count back at zero and writes, so a drag across many rows is saved once, about 350 ms
        // after its final step.
        countForOnViewMoved++;
        // persist the list only once the last pending move has settled
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countForOnViewMoved--;
                if (countForOnViewMoved == 0) {

                    // The queue view saves to the shuffled or the plain list depending on the
                    // shuffle setting and gives the player the same list object; favorites and
                    // named playlists go to their own stores.
                    if ((TempValues.strTitle.equalsIgnoreCase("Now Playing") || TempValues.strTitle.trim().equalsIgnoreCase(storage.loadActivePlayListData(4)))) {

                        MediaPlayerService.audioList = audioList;

                        if (storage.isShuffleOn())
                            storage.storeShuffleAudioList(audioList);
                        else storage.storeAudio(audioList);

                    } else if (TempValues.strTitle.equalsIgnoreCase("My Favorites")) {

                        storage.storeFavoriteAudio(audioList);

                    } else {

                        storage.storePlayListByName(audioList, TempValues.strTitle);

                    }
                }
            }
        }, 350);
    }

    /**
     * when play list item removed
     */

    @Override
    public void onViewSwiped(final int position) {
        // Shuffle stays off while a removal is pending; onDismissed turns it back on unless
        // another snackbar replaces this one.
        PlayerPlayList_Main.isShuffleFabEnabled = false;

        // A removal still waiting on its snackbar is committed before this one, so that this one
        // starts from the stored list and index, and its own undo leaves the earlier one stored.
        if (pendingRemoval != null) {
            pendingRemoval.run();
        }

        // Read only after any earlier pending removal has been committed, so it already reflects
        // that removal; it is captured for this removal's commit.
        final int now_playing_audio_index = storage.loadAudioIndex();

        // backup of removed item for undo purpose
        deletedAudio = audioList.get(position);

        // removing the item from audio list
        audioList.remove(position);

        // notify the item removed by
        // position to recycler_view Adapter
        notifyItemRemoved(position);

        // Titles of 25 or more characters are cut to their first 21 plus "...", so a 30-character
        // title shows as 24 characters in the snackbar.
        String song_title = deletedAudio.getTitle();
        if (song_title.length() >= 25) {
            song_title = song_title.substring(0, 21) + "...";
        }
        // Clearing pendingRemoval first keeps a later swipe from running this commit again; the
        // index read before the removal and the removed position are passed on.
        final Runnable commit = new Runnable() {
            @Override
            public void run() {
                pendingRemoval = null;
                updateIndexAndAudioList(now_playing_audio_index, position);
            }
        };
        pendingRemoval = commit;
        // The snackbar shows for 2000 ms on PlayerPlayList_Main.coordinatorLayout; its dismissal
        // event, not this method, decides between restoring and committing.
        Snackbar.make(PlayerPlayList_Main.coordinatorLayout, "\"" + song_title + "\"  removed."
                , 2000)
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // A next swipe's snackbar keeps shuffle off for its own pending removal.
                        PlayerPlayList_Main.isShuffleFabEnabled = event != DISMISS_EVENT_CONSECUTIVE;
                        // An undo restores the row. A timeout or a swipe of the snackbar commits
                        // the removal to the player and storage; a next swipe has committed it
                        // already when it replaces this snackbar.
                        switch (event) {
                            // Undo puts the backed-up song back at its old row; nothing was
                            // written to storage or the player yet, so nothing else needs undoing.
                            case DISMISS_EVENT_ACTION:
                                pendingRemoval = null;
                                restoreItem(deletedAudio, position);
                                PlayerPlayList_Main.isBackPressEnabled = snackbar.isShown();

                                break;
                            case DISMISS_EVENT_SWIPE:
                            case DISMISS_EVENT_TIMEOUT:
                                commit.run();

                                PlayerPlayList_Main.isBackPressEnabled = snackbar.isShown();
                                break;
                        }
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        // The back-press flag follows whether the snackbar reports itself shown,
                        // here on showing and again on each dismissal handled above.
                        PlayerPlayList_Main.isBackPressEnabled = snackbar.isShown();
                    }
                })
                .setAction("Undo", new View.OnClickListener() {
                    // Left empty because undo is handled in onDismissed as DISMISS_EVENT_ACTION;
                    // giving the snackbar an action is what puts the Undo button on it.
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();

    }

    /**
     * Applies one committed removal to the player and storage; now_playing_audio_index is the
     * playing index read before the row was removed, and position is the removed row.
     */
    private void updateIndexAndAudioList(int now_playing_audio_index, int position) {
        // Emptying the Now Playing list stops the service, resets the player to the full song list
        // at index 0, clears the active playlist data, and after 100 ms goes back and turns
        // shuffle off.
        if (audioList.size() == 0 && TempValues.strTitle.equalsIgnoreCase("Now Playing")) {
            if (TempValues.strTitle.equalsIgnoreCase("Now Playing")) {
                Toast.makeText(context, "audio list is empty now.", Toast.LENGTH_SHORT).show();
                setPlayerPlayListImgArt(position);
                TabActivity.player.stopMedia();
                TabActivity.player.removeNotification();
                TabActivity.player.stopSelf();

                storage.storeAudioIndex(0);
                MediaPlayerService.audioIndex = 0;

                storage.storeActivePlayListData("", "", "", "", "");

                // Copies SongsFragment's list so later queue edits leave it alone; it must hold at
                // least one song, since its first entry becomes the active audio before
                // initMediaPlayer.
                MediaPlayerService.audioList = new ArrayList<>(SongsFragment.audioList);
                storage.storeAudio(MediaPlayerService.audioList);
                MediaPlayerService.activeAudio = SongsFragment.audioList.get(0);

                TempValues.isFirstTimePlay = true;
                TabActivity.player.initMediaPlayer();

                TabActivity.img_MainPlayer_play_pause.setImageResource(R.drawable.ic_play_circle_filled_24dp);
                TabActivity.prepareBottomSlidingUpPanel();

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).onBackPressed();

                        //while empty list disable shuffle
                        if (storage.isShuffleOn()) {
                            storage.setShuffleOnOff(false);
                            TabActivity.img_shuffle.setImageResource(R.drawable.ic_shuffle_24dp);
                            storage.storeShuffleAudioList(MediaPlayerService.audioList);
                        }

                    }
                }, 100);

            }
        } else {
            if (TempValues.strTitle.equalsIgnoreCase("Now Playing")) {

                // Removing the playing song plays whatever now sits at its index, wrapping to 0 if
                // it was last: with 3 songs and index 2 removed, the size drops to 2, so song 0
                // plays.
                if (now_playing_audio_index == position) {
                    if (audioList.size() > position) {
                        TempValues.storageTitle = audioList.get(position).getTitle();
                        MediaPlayerService.audioList = audioList;
                        MediaPlayerService.audioIndex = position;
                        new TabActivity().playAudio(MediaPlayerService.audioList.get(position), position, -1);
                        setPlayerPlayListImgArt(position);
                        notifyDataSetChanged();

                    } else if (audioList.get(0) != null) {

                        TempValues.storageTitle = audioList.get(0).getTitle();
                        MediaPlayerService.audioList = audioList;
                        MediaPlayerService.audioIndex = 0;
                        new TabActivity().playAudio(MediaPlayerService.audioList.get(0), 0, -1);
                        setPlayerPlayListImgArt(0);
                        notifyDataSetChanged();

                    } else {
                        TabActivity.mediaPlayer.stop();
                    }

                } else if (now_playing_audio_index > position) {
                    storage.storeAudioIndex(now_playing_audio_index - 1);
                    MediaPlayerService.audioIndex = now_playing_audio_index - 1;
                }

            }
            if (TempValues.strTitle.equalsIgnoreCase("Now Playing")) {

                MediaPlayerService.audioList = audioList;
                // With shuffle on, the shuffled list is saved as shown, and the removed song is
                // also found by equals in the stored plain list and dropped there, so both stored
                // lists lose it.
                if (storage.isShuffleOn()) {
                    storage.storeShuffleAudioList(audioList);

                    // now storage has the old data so, we have remove it from it.
                    // firstly load data from storage ...
                    ArrayList<Audio> allSongAudioList = storage.loadAudio();
                    // Stays -1 when the song is not in the plain list; the plain list is then left
                    // as stored.
                    int location_of_removed_song = -1;
                    // now remove it form allSongList
                    int size = allSongAudioList.size();
                    for (int i = 0; i < size; i++) {
                        if (deletedAudio.equals(allSongAudioList.get(i))) {
                            location_of_removed_song = i;
                            break;
                        }
                    }
                    if (location_of_removed_song != -1) {
                        //remove song
                        allSongAudioList.remove(location_of_removed_song);
                        // store audio list
                        storage.storeAudio(allSongAudioList);
                    }

                } else
                    storage.storeAudio(audioList);
            } else {

                if (TempValues.strTitle.equalsIgnoreCase("My Favorites")) {
                    storage.storeFavoriteAudio(audioList);
                } else {
                    storage.storePlayListByName(audioList, TempValues.strTitle);
                }
                TabActivity.myFavoriteAddRemoveFunction();

                // An emptied favorites list or playlist closes the screen after 100 ms; unlike the
                // Now Playing case, the player is not stopped.
                if (audioList.size() == 0) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) context).onBackPressed();
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Must be set before a drag handle is touched while TempValues.activePlayListFlag is on, since
     * the handle's touch listener calls startDrag on it.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same row layout; they differ only in that onBindViewHolder
        // fills in USER_TYPE rows.
        switch (viewType)
        {
            case HEADER_TYPE:
                View header_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_play_list_cardview_row, parent, false);
                return new MyViewHolder(header_view);
            case USER_TYPE:
            default:
                View cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_play_list_cardview_row, parent, false);
                return new MyViewHolder(cardview);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case USER_TYPE:
                holder.tvTitle.setText(audioList.get(position).getTitle());
                holder.tvArtist.setText(audioList.get(position).getArtist());
                // Shows minutes:seconds from the millisecond string: 185000 gives 3 minutes and
                // 185 − 180 = 5 seconds, "03:05"; an unparsable value leaves 0 and shows "00:00".
                // Minutes are not capped, so 65 minutes prints as "65:..".
                long song_duration = 0;
                try {
                    song_duration = Long.parseLong(audioList.get(position).getSongDuration());
                }catch (Exception e){}
                String SD = (String.format("%02d:%02d"
                        , TimeUnit.MILLISECONDS.toMinutes(song_duration)
                        , TimeUnit.MILLISECONDS.toSeconds(song_duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(song_duration))));
                holder.tvDuration.setText(SD);

                // center crop image art
                Uri album__art = Uri.parse("content://media/external/audio/albumart");
                // Art comes from the MediaStore album-art content URI with the song's album id
                // appended; setResource turns the loaded bitmap into a circular drawable, and the
                // launcher icon shows while loading or on error.
                Uri displayImageUri = ContentUris.withAppendedId(album__art, audioList.get(position).getAlbumId());
                Glide.with(context)
                        .load(displayImageUri)
                        .asBitmap()
                        .centerCrop()
                        .error(R.mipmap.ic_launcher)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(new BitmapImageViewTarget(holder.imgBtnImgArt) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                drawable.setCircular(true);
                                holder.imgBtnImgArt.setImageDrawable(drawable);
                            }
                        });
                // image holder ontouch process for drag fun...
                holder.playerPlayList_imgMoveItem.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // A drag starts on the first touch of the handle, and only when
                        // TempValues.activePlayListFlag is set; returning false leaves the event
                        // to the view's normal handling.
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            if (TempValues.activePlayListFlag) {
                                touchHelper.startDrag(holder);
                            }
                        }
                        return false;
                    }
                });
                // more item holder ontouch process for dialog function...
                holder.imgPlayerPlayListPopMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's position is read with getLayoutPosition when a menu item is
                        // picked, not when the row was bound, so it still names the right song
                        // after moves.
                        PopupMenu popup = new PopupMenu(context, holder.imgPlayerPlayListPopMenu);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.menu_for_songs_item_1, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_addToFavorite_id:
                                        addToFavoriteActionFunction(audioList.get(holder.getLayoutPosition()));
                                        break;
                                    case R.id.action_addToPlaylist_id:
                                        addToPlaylistActionFunction(audioList.get(holder.getLayoutPosition()));
                                        break;
                                    case R.id.action_addToQueue_id:
                                        addToQueueActionFunction(audioList.get(holder.getLayoutPosition()));
                                        break;
                                    case R.id.action_play_next_id:
                                        playNextActionFunction(audioList.get(holder.getLayoutPosition()));
                                        break;
                                    case R.id.action_share_id:
                                        shareActionFunction(audioList.get(holder.getLayoutPosition()));
                                        break;
                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });

                // In Now Playing the drag handle takes the art's place; elsewhere the art shows,
                // and every bind also writes the active playlist data from TempValues.
                if (TempValues.strTitle.equalsIgnoreCase("Now Playing")) {
                    holder.imgBtnImgArt.setVisibility(View.INVISIBLE);
                    holder.playerPlayList_imgMoveItem.setVisibility(View.VISIBLE);
                } else {
                    storage.storeActivePlayListData(TempValues.Album_, TempValues.Artist_, TempValues.Genres_, TempValues.Folder_, TempValues.Playlist_);
                    holder.imgBtnImgArt.setVisibility(View.VISIBLE);
                    holder.playerPlayList_imgMoveItem.setVisibility(View.INVISIBLE);
                }

                // Tapping a row records the active playlist when outside Now Playing, turns
                // shuffle off, hands this list and the row's position to the player and starts
                // playback; flag_play_pause 1 makes the meter animate on the next bind.
                holder.ll_playerPlayListMainRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TempValues.strTitle.equalsIgnoreCase("Now Playing")) {
                            storage.storeActivePlayListData(TempValues.Album_, TempValues.Artist_, TempValues.Genres_, TempValues.Folder_, TempValues.Playlist_);
                        }
                        TempValues.storageTitle = audioList.get(holder.getLayoutPosition()).getTitle();
                        storage.setShuffleOnOff(false);
                        TabActivity.img_shuffle.setImageResource(R.drawable.ic_shuffle_24dp);
                        MediaPlayerService.audioList = audioList;
                        MediaPlayerService.audioIndex = holder.getLayoutPosition();
                        TabActivity.flag_play_pause = 1;
                        new TabActivity().playAudio(MediaPlayerService.audioList.get(holder.getLayoutPosition()), holder.getLayoutPosition(), -1);
                        // Now Playing stays open and rebinds so the meter moves to the new row;
                        // other lists close 300 ms later.
                        if (TempValues.strTitle.equalsIgnoreCase("Now Playing")) {
                            notifyDataSetChanged();
                            setPlayerPlayListImgArt(holder.getLayoutPosition());
                        } else {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((Activity) context).onBackPressed();
                                }
                            }, 300);
                        }
                    }
                });

                // Only the playing row in the Now Playing view gets a white meter, animating when
                // flag_play_pause is 1 and stopped otherwise; every other row hides it with a
                // fully transparent color.
                if (TempValues.strTitle.equalsIgnoreCase("Now Playing")) {
                    if (holder.getLayoutPosition() == MediaPlayerService.audioIndex) {
                        holder.equalizer_bottom_player_.setColor(Color.parseColor("#FFFFFFFF"));
                        holder.equalizer_bottom_player_.resume(true);
                        if (TabActivity.flag_play_pause == 1) {
                            holder.equalizer_bottom_player_.resume(true);
                        } else {
                            holder.equalizer_bottom_player_.stop(true);
                        }
                    } else {
                        holder.equalizer_bottom_player_.setColor(Color.parseColor("#00000000"));
                    }
                } else {
                    holder.equalizer_bottom_player_.setColor(Color.parseColor("#00000000"));
                }
                break;
            case HEADER_TYPE:
            default:
                break;
        }
    }

    private void playNextActionFunction(Audio audio) {
        Toast.makeText(context, "Set Play Next : " + audio.getTitle(), Toast.LENGTH_SHORT).show();

        // Inserts just after the playing index in the player's list; when the last song is
        // playing, index + 1 equals the size and the song is appended. Only the Now Playing view
        // is rebound.
        MediaPlayerService.audioList.add((MediaPlayerService.audioIndex + 1), audio);
        if (TempValues.strTitle.equalsIgnoreCase("Now Playing")) {
            notifyDataSetChanged();
        }
    }

    private void addToPlaylistActionFunction(Audio audio) {
        // The song reaches listOfPlaylist through its static field rather than the Intent, so it
        // is set before the activity is started.
        listOfPlaylist.audio = audio;
        TempValues.one_for_saveAudio_and_Two_ForSaveArraylist = 1;
        context.startActivity(new Intent(context, listOfPlaylist.class));
    }

    private void addToFavoriteActionFunction(Audio audio) {
        // A song already among favorites is moved to the front instead of being added again, so
        // the list is kept newest first and adding never creates a second copy; a null stored list
        // starts a new one.
        ArrayList<Audio> favoriteAudioList = storage.loadFavoriteAudio();
        boolean isExist = false;
        int location = 0;
        if (favoriteAudioList != null) {
            int favoriteAudioListsize = favoriteAudioList.size();
            for (int i = 0; i < favoriteAudioListsize; i++) {
                if (audio.equals(favoriteAudioList.get(i))) {
                    isExist = true;
                    location = i;
                    break;
                }
            }
            if (!isExist) {
                favoriteAudioList.add(0, audio);
            } else {
                favoriteAudioList.remove(location);
                favoriteAudioList.add(0, audio);
            }
        } else {
            favoriteAudioList = new ArrayList<>();
            favoriteAudioList.add(audio);
        }

        storage.storeFavoriteAudio(favoriteAudioList);
        Toast.makeText(context, "Added to Favorite.", Toast.LENGTH_SHORT).show();
    }

    private void shareActionFunction(Audio audio) {
        // The song's file is shared as a content URI that the receiving app is allowed to read.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(audio.getData()));
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The generic audio type and the chooser let any app that accepts audio receive the file;
        // the read grant covers only this URI.
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "Music player ");
        context.startActivity(Intent.createChooser(share, "Share Audio File"));
    }

    private void addToQueueActionFunction(Audio audio) {
        Toast.makeText(context, "Added to Queue : " + audio.getTitle(), Toast.LENGTH_SHORT).show();
        // Appends at the end of the player's list, as add at index size is the same as a plain
        // add; only the Now Playing view is rebound.
        int addedPosition = MediaPlayerService.audioList.size();
        MediaPlayerService.audioList.add(addedPosition, audio);
        if (TempValues.strTitle.equalsIgnoreCase("Now Playing")) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (audioList == null) ? 0 : audioList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats both a null and an empty album as empty, so such songs become
        // HEADER_TYPE rows.
        if (TextUtils.isEmpty(audioList.get(position).getAlbum()))
            return HEADER_TYPE;
        else
            return USER_TYPE;
    }

    /**
     * Looks up a row's views once; its constructor also sets the adapter's storage field and sets
     * up the meter with 5 blocks, spacing 1, speed 5 and a white color.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        VuMeterView equalizer_bottom_player_;
        LinearLayout ll_playerPlayListMainRow;
        View rowView;
        private ImageView imgPlayerPlayListPopMenu;
        private TextView tvTitle;
        private TextView tvArtist;
        private TextView tvDuration;
        private ImageView imgBtnImgArt;
        private ImageView playerPlayList_imgMoveItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            ll_playerPlayListMainRow = rowView.findViewById(R.id.ll_playerPlayListMainRowId);
            imgBtnImgArt = rowView.findViewById(R.id.playerPlayList_imgArt_id);
            tvTitle = rowView.findViewById(R.id.playerPlayList_title_id);
            tvArtist = rowView.findViewById(R.id.playerPlayList_tv_artist_id);
            tvDuration = rowView.findViewById(R.id.playerPlayList_tv_duration);
            imgPlayerPlayListPopMenu = rowView.findViewById(R.id.imgPlayerPlayListPopMenuId);
            playerPlayList_imgMoveItem = rowView.findViewById(R.id.playerPlayList_imgMoveItem_id);
            storage = new StorageUtil(context);
            equalizer_bottom_player_ = rowView.findViewById(R.id.playerPlayList_equalizer_view_id_);
            equalizer_bottom_player_.setBlockNumber(5);
            equalizer_bottom_player_.setBlockSpacing(1);
            equalizer_bottom_player_.setColor(Color.parseColor("#FFFFFFFF"));
            equalizer_bottom_player_.setSpeed(5);


        }
    }
    /**
     * Loads the art of the song at audioIndex into PlayerPlayList_Main.imgAlbumArt; an empty list
     * uses album id -1, and the app icon covers loading and any error.
     */
    private void setPlayerPlayListImgArt(int audioIndex) {
        Uri album__art = Uri.parse("content://media/external/audio/albumart");
        Uri displayImageUri;

        if (audioList.size() != 0) {
            displayImageUri = ContentUris.withAppendedId(album__art, audioList.get(audioIndex).getAlbumId());
        } else {
            displayImageUri = ContentUris.withAppendedId(album__art, -1);
        }

        Glide.with(context)
                .load(displayImageUri)
                .centerCrop()
                .error(R.mipmap.app_icon)
                .placeholder(R.mipmap.app_icon)
                .into(PlayerPlayList_Main.imgAlbumArt);
    }

    /**
     * Reverses a swipe: inserting at the old position puts the song back where it was, provided
     * the list has not changed since the swipe.
     */
    public void restoreItem(Audio item, int position) {
        audioList.add(position, item);
        notifyItemInserted(position);
    }
}
