/*
 * Shows one list of Audio items in a RecyclerView in five row kinds: type 0 is a single song, and
 * types 1 to 4 are groups found by album id, artist id, genre members and file-path folder. All of
 * the group kinds share the album layout. Binding fills the text, loads artwork through Glide and
 * attaches row and overflow-menu listeners. The listeners work almost entirely through static
 * fields on MediaPlayerService, TabActivity, TempValues, listOfPlaylist and the fragment lists,
 * and then ask TabActivity to load or play. The private helpers change the service queue or the
 * favorites list saved through StorageUtil, and getNoOfSongs runs one MediaStore count query for
 * each group row it binds.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Holds no selection state of its own. A click only stays correct while the static fragment arrays
 * and lists it reads line up position for position with dataSet.
 */
public class RecyclerView_Adapter extends RecyclerView.Adapter {
    /**
     * The list passed to the constructor is kept as given, not copied. Its order sets both the
     * view type of each position and the index that click handlers use in the fragments' static
     * arrays.
     */
    ArrayList<Audio> dataSet;
    Context context;
    /**
     * Gives access to the saved queue, queue index, favorites, active-playlist data and shuffle
     * flag used below.
     */
    StorageUtil storage;

    public RecyclerView_Adapter(ArrayList<Audio> data, Context context) {
        super();
        dataSet = data;
        this.context = context;
        storage=new StorageUtil(context);

        // Reads the title of the saved track at the saved index when the adapter is built. This
        // assumes a saved queue exists; if the saved list is shorter than the saved index, get
        // throws and the adapter is never created.
        TempValues.storageTitle=storage.loadAudio().get(storage.loadAudioIndex()).getTitle();
    }

    /**
     * The viewType comes from getItemViewType, which passes Audio.type through unchanged. Type 0
     * inflates the song row and types 1 to 4 all inflate the album row, so one ViewHolder_album
     * class serves four kinds of group.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_layout_songs, parent, false);
                return new ViewHolder_songs(view);
            case 1:
            case 2:
            case 3:
            case 4:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_layout_album, parent, false);
                return new ViewHolder_album(view);

        }
        // Any other viewType, including the -1 that getItemViewType returns for an unknown
        // Audio.type, falls through to null. Every item in dataSet is therefore expected to carry
        // a type from 0 to 4.
        return null;

    }

    /**
     * Every bind sets new listeners, so a recycled holder always acts for the row it now shows.
     * Inside the listeners the position is read again with holder.getLayoutPosition() at click
     * time, not taken from listPosition, because rows can move after the bind.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int listPosition) {
        final Audio audio = dataSet.get(listPosition);

        // A null entry skips binding entirely, so the holder keeps whatever it showed last.
        if (audio != null) {
            // This switch uses the same value that chose the view type when the holder was
            // created, which is why the cast to ViewHolder_songs or ViewHolder_album in each
            // branch matches.
            switch (audio.type) {

                case 0:
                    ((ViewHolder_songs) holder).tv_title.setText(dataSet.get(listPosition).getTitle());
                    ((ViewHolder_songs) holder).tv_artist.setText(dataSet.get(listPosition).getArtist());

                    // The duration text is read as milliseconds. A missing or non-numeric value is
                    // swallowed by the empty catch and leaves 0, which shows as 00:00.
                    long songDuration = 0;
                    try {
                        songDuration = Long.parseLong(dataSet.get(listPosition).getSongDuration());
                    } catch (Exception e) {
                    }

                    // Minutes come first, then the leftover seconds. For example, 245000 ms gives
                    // toMinutes 4 and toSeconds 245 minus 240 = 5, so the text is "04:05". Minutes
                    // are not wrapped into hours, so 3723000 ms shows as "62:03".
                    String dur1 = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(songDuration)
                            , TimeUnit.MILLISECONDS.toSeconds(songDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(songDuration)));
                    ((ViewHolder_songs) holder).tv_duration.setText(dur1);


                    Uri uri_tmp = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart")
                            , dataSet.get(listPosition).getAlbumId());

                    // asBitmap makes Glide hand a Bitmap to the target below. The launcher icon is
                    // shown while loading and stays in place if the art cannot be loaded.
                    Glide.with(context)
                            .load(uri_tmp)
                            .asBitmap()
                            .centerCrop()
                            .error(R.mipmap.ic_launcher)
                            .placeholder(R.mipmap.ic_launcher)
                            .into(new BitmapImageViewTarget(((ViewHolder_songs) holder).img_albumArt) {
                                // Overriding setResource replaces the default drawing. The loaded
                                // bitmap is wrapped in a RoundedBitmapDrawable, and
                                // setCircular(true) sets its corner radius to half the shorter
                                // side, so the art shows as a circle.
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(RecyclerView_Adapter.this.context.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    ((ViewHolder_songs) holder).img_albumArt.setImageDrawable(circularBitmapDrawable);
                                }
                            });


                    ((ViewHolder_songs) holder).cardView_.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Before the queue is switched to the songs list, five empty strings
                            // are saved as the active playlist data.
                            storage.storeActivePlayListData("","","","","");
                            TempValues.storageTitle=dataSet.get(holder.getLayoutPosition()).getTitle();
                            // The service queue becomes a copy of the songs fragment's list, and
                            // the clicked layout position indexes into it. This adapter's rows must
                            // therefore match SongsFragment.audioList one to one.
                            MediaPlayerService.audioList =new ArrayList<>(SongsFragment.audioList);
                            // The old index is taken before audioIndex is overwritten, so that
                            // playAudio receives both the previous and the new position.
                            int previousIndex = MediaPlayerService.audioIndex;

                            //cancel shuffling, before playAudio stores the new queue
                            storage.setShuffleOnOff(false);
                            // The index is set from the position at click time, not from the bound
                            // position, so a list that changed after binding still starts the song
                            // that was tapped.
                            MediaPlayerService.audioIndex = holder.getLayoutPosition();
                            ((TabActivity) context).playAudio(
                                    MediaPlayerService.audioList.get(holder.getLayoutPosition())
                                    ,holder.getLayoutPosition(),previousIndex);


                            // Puts the shuffle icon back in step with the shuffle flag, which was
                            // switched off above.
                            TabActivity.img_shuffle.setImageResource(R.drawable.ic_shuffle_24dp);

                        }
                    });

                    ((ViewHolder_songs) holder).imgSongsFragPopMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is anchored to the row's overflow icon. Each action looks
                            // up its song at the holder's current layout position when the item is
                            // chosen.
                            PopupMenu popupMenu=new PopupMenu(context,((ViewHolder_songs) holder).imgSongsFragPopMenu);
                            popupMenu.getMenuInflater().inflate(R.menu.menu_for_songs_item_1,popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // An id that matches no case does nothing, and true is
                                    // returned for every item, so every menu click counts as
                                    // handled.
                                    switch (item.getItemId())
                                    {
                                        case R.id.action_play_next_id:
                                            playNextActionFunction(dataSet.get(holder.getLayoutPosition()));
                                            break;
                                        case R.id.action_addToPlaylist_id:
                                            addToPlaylistActionFunction(dataSet.get(holder.getLayoutPosition()));
                                            break;
                                        case R.id.action_addToFavorite_id:
                                            addToFavoriteActionFunction(dataSet.get(holder.getLayoutPosition()));
                                            break;
                                        case R.id.action_share_id:
                                            shareActionFunction(dataSet.get(holder.getLayoutPosition()));
                                            break;
                                        case R.id.action_addToQueue_id:
                                            addToQueueActionFunction(dataSet.get(holder.getLayoutPosition()));
                                            break;
                                    }
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });

                    ((ViewHolder_songs) holder).equalizer_bottom_player.setColor(Color.argb(0,_Color.red,_Color.green,_Color.blue));

                    break;
                // Album row: the album name as the title, the number of music tracks with this
                // album id, and the album art.
                case 1:

                    ((ViewHolder_album) holder).tv_album.setText(dataSet.get(listPosition).getAlbum());
                    // The album id is turned into trimmed text and placed directly into the
                    // album_id selection, so it must be plain numeric text.
                    String str_noOfSongs = getNoOfSongs(dataSet.get(listPosition).getAlbumId().toString().trim(), 1);
                    ((ViewHolder_album) holder).tvNoOfSongs.setText(str_noOfSongs);


                    Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart")
                            , dataSet.get(listPosition).getAlbumId());
                    // Group rows load the art straight into the ImageView, with no circular crop.
                    // DiskCacheStrategy.ALL keeps both the source image and the resized result on
                    // disk.
                    Glide.with(context)
                            .load(uri)
                            .thumbnail(1)
                            .crossFade()
                            .error(R.mipmap.app_icon)
                            .placeholder(R.mipmap.app_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((ViewHolder_album) holder).img_albumArt);
                    ((ViewHolder_album) holder).mcvAlbumItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Takes the id from AlbumsFragment's array at the same position, so
                            // this adapter's rows must match AlbumsFragment.audioList and
                            // str_albumIds_with_null index for index.
                            TabActivity.albumId = AlbumsFragment.str_albumIds_with_null[holder.getLayoutPosition()];

                            // Album_ is the only one of these five filter fields left non-empty
                            // before TabActivity is asked to load and play.
                            TempValues.Album_ = AlbumsFragment.audioList.get(holder.getLayoutPosition()).getAlbum();
                            TempValues.Artist_ = "";
                            TempValues.Genres_ = "";
                            TempValues.Folder_ = "";
                            TempValues.Playlist_ = "";

                            ((TabActivity)context).load_and_play_audio_fxn();
                        }
                    });

                    ((ViewHolder_album) holder).imgMoreOpt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popupMenu=new PopupMenu(context,
                                    ((ViewHolder_album) holder).imgMoreOpt);
                            popupMenu.getMenuInflater().inflate(R.menu.menu_for_audiolist,popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Each menu choice first sets the same id and album filter as
                                    // a row click, so the list built next belongs to this album.
                                    TabActivity.albumId = AlbumsFragment.str_albumIds_with_null[holder.getLayoutPosition()];
                                    // loadAudio() reads the row's category as the row click sets it.
                                    TempValues.Album_ = dataSet.get(holder.getLayoutPosition()).getAlbum(); TempValues.Artist_ = TempValues.Genres_ = TempValues.Folder_ = "";
                                    // The list is built once, before the switch, so every action
                                    // works on the same list. It may be null: the add-to-playlist
                                    // branch checks for this itself, and the play-next and queue
                                    // helpers skip a null list on their own.
                                    final ArrayList<Audio> tmp_list=((TabActivity)context).loadAudio();
                                    switch (item.getItemId()){
                                        case R.id.playList_action_play_next_id:
                                            playNextAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_addToPlaylist_id:
                                            if(tmp_list!=null) {
                                                // listOfPlaylist receives its input only through
                                                // static fields, so the mode and the list are set
                                                // before the activity starts.
                                                TempValues.one_for_saveAudio_and_Two_ForSaveArraylist=2;///1 for save audio ela 2 for arraylist
                                                listOfPlaylist.arrayList=tmp_list;
                                                context.startActivity(new Intent(context,listOfPlaylist.class));
                                            }else
                                                Toast.makeText(context, "Getting Something Wrong.", Toast.LENGTH_SHORT).show();
                                            break;
                                        case R.id.playList_action_addToFavorite_id:
                                            addToFavoriteAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_addToQueue_id:
                                            addToQueueAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_share_id:
                                            shareAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_play_id:
                                            playAlbumFunction(tmp_list);
                                            break;
                                    }
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });

                    break;

                // Artist row: the artist name as the title, the number of music tracks with this
                // artist id, and the art for the row's album id.
                case 2:

                    ((ViewHolder_album) holder).tv_album.setText(dataSet.get(listPosition).getArtist());
                    // The artist id is trimmed and placed directly into the artist_id selection,
                    // so it must be plain numeric text.
                    String str_noOfSongs1 = getNoOfSongs(dataSet.get(listPosition).getArtistId().trim(), 2);
                    ((ViewHolder_album) holder).tvNoOfSongs.setText(str_noOfSongs1);


                    Uri uri_artists = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart")
                            , dataSet.get(listPosition).getAlbumId());
                    Glide.with(context)
                            .load(uri_artists)
                            .thumbnail(1)
                            .crossFade()
                            .error(R.mipmap.app_icon)
                            .placeholder(R.mipmap.app_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((ViewHolder_album) holder).img_albumArt);
                    ((ViewHolder_album) holder).mcvAlbumItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id comes from ArtistsFragment's array at the same position, and
                            // the artist name from ArtistsFragment.audioList, so both must match
                            // this adapter's order.
                            TabActivity.albumId = ArtistsFragment.str_artistIds_with_null[holder.getLayoutPosition()];

                            TempValues.Album_ = "";
                            TempValues.Artist_ = ArtistsFragment.audioList.get(holder.getLayoutPosition()).getArtist();
                            TempValues.Genres_ = "";
                            TempValues.Folder_ = "";
                            TempValues.Playlist_ = "";

                            ((TabActivity)context).load_and_play_audio_fxn();
                        }
                    });
                    ((ViewHolder_album) holder).imgMoreOpt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popupMenu=new PopupMenu(context,
                                    ((ViewHolder_album) holder).imgMoreOpt);
                            popupMenu.getMenuInflater().inflate(R.menu.menu_for_audiolist,popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Mirrors the artist row click, so loadAudio builds this
                                    // artist's tracks before the chosen action runs.
                                    TabActivity.albumId = ArtistsFragment.str_artistIds_with_null[holder.getLayoutPosition()];
                                    // loadAudio() reads the row's category as the row click sets it.
                                    TempValues.Artist_ = dataSet.get(holder.getLayoutPosition()).getArtist(); TempValues.Album_ = TempValues.Genres_ = TempValues.Folder_ = "";
                                    final ArrayList<Audio> tmp_list=((TabActivity)context).loadAudio();
                                    switch (item.getItemId()){
                                        case R.id.playList_action_play_next_id:
                                            playNextAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_addToPlaylist_id:
                                            if(tmp_list!=null) {
                                                TempValues.one_for_saveAudio_and_Two_ForSaveArraylist=2;///1 for save audio ela 2 for arraylist
                                                listOfPlaylist.arrayList=tmp_list;
                                                context.startActivity(new Intent(context,listOfPlaylist.class));
                                            }else
                                                Toast.makeText(context, "Getting Something Wrong.", Toast.LENGTH_SHORT).show();
                                            break;
                                        case R.id.playList_action_addToFavorite_id:
                                            addToFavoriteAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_addToQueue_id:
                                            addToQueueAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_share_id:
                                            shareAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_play_id:
                                            playAlbumFunction(tmp_list);
                                            break;
                                    }
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });
                    break;

                // Genre row: the genre name is carried in the Audio's artist field, which is used
                // both for the label here and for Genres_ below.
                case 3:

                    ((ViewHolder_album) holder).tv_album.setText(dataSet.get(listPosition).getArtist());
                    // The genre id is taken from GenresFragment by the bound position.
                    // getNoOfSongs parses it as a long before its try block, so the entry must be
                    // numeric text or the bind throws NumberFormatException.
                    String str_noOfSongs2 = getNoOfSongs(GenresFragment.str_Genres_Id_which_contains_songs[listPosition], 3);
                    ((ViewHolder_album) holder).tvNoOfSongs.setText(str_noOfSongs2);


                    Uri uri_genres = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart")
                            , dataSet.get(listPosition).getAlbumId());
                    Glide.with(context)
                            .load(uri_genres)
                            .thumbnail(1)
                            .crossFade()
                            .error(R.mipmap.app_icon)
                            .placeholder(R.mipmap.app_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((ViewHolder_album) holder).img_albumArt);
                    ((ViewHolder_album) holder).mcvAlbumItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The genre id doubles as albumId, and the genre name comes from the
                            // row itself.
                            TabActivity.albumId = GenresFragment.str_Genres_Id_which_contains_songs[holder.getLayoutPosition()];

                            TempValues.Album_ = "";
                            TempValues.Artist_ ="";
                            TempValues.Genres_ = GenresFragment.audioList.get(holder.getLayoutPosition()).getArtist();
                            TempValues.Folder_ = "";
                            TempValues.Playlist_ = "";

                            ((TabActivity)context).load_and_play_audio_fxn();
                        }
                    });
                    ((ViewHolder_album) holder).imgMoreOpt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popupMenu=new PopupMenu(context,
                                    ((ViewHolder_album) holder).imgMoreOpt);
                            popupMenu.getMenuInflater().inflate(R.menu.menu_for_audiolist,popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Mirrors the genre row click before loadAudio runs, so the
                                    // list belongs to this genre.
                                    TabActivity.albumId = GenresFragment.str_Genres_Id_which_contains_songs[holder.getLayoutPosition()];
                                    // loadAudio() reads the row's category as the row click sets it.
                                    TempValues.Genres_ = dataSet.get(holder.getLayoutPosition()).getArtist(); TempValues.Album_ = TempValues.Artist_ = TempValues.Folder_ = "";
                                    final ArrayList<Audio> tmp_list=((TabActivity)context).loadAudio();
                                    switch (item.getItemId()){
                                        case R.id.playList_action_play_next_id:
                                            playNextAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_addToPlaylist_id:
                                            if(tmp_list!=null) {
                                                TempValues.one_for_saveAudio_and_Two_ForSaveArraylist=2;///1 for save audio ela 2 for arraylist
                                                listOfPlaylist.arrayList=tmp_list;
                                                context.startActivity(new Intent(context,listOfPlaylist.class));
                                            }else
                                                Toast.makeText(context, "Getting Something Wrong.", Toast.LENGTH_SHORT).show();
                                            break;
                                        case R.id.playList_action_addToFavorite_id:
                                            addToFavoriteAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_addToQueue_id:
                                            addToQueueAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_share_id:
                                            shareAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_play_id:
                                            playAlbumFunction(tmp_list);
                                            break;
                                    }
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });
                    break;

                // Folder row: the folder string is carried in the Audio's artist field, and the
                // count matches file paths that contain it as a whole path segment.
                case 4:

                    ((ViewHolder_album) holder).tv_album.setText(dataSet.get(listPosition).getArtist());
                    String str_noOfSongs3 = getNoOfSongs(dataSet.get(listPosition).getArtist(), 4);
                    ((ViewHolder_album) holder).tvNoOfSongs.setText(str_noOfSongs3);

                    // The folder icon is both the placeholder and the error image, so the folder
                    // icon is what appears on these rows.
                    Glide.with(context)
                            .load("")
                            .thumbnail(1)
                            .crossFade()
                            .error(R.drawable.ic_folder_24dp)
                            .placeholder(R.drawable.ic_folder_24dp)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((ViewHolder_album) holder).img_albumArt);
                    ((ViewHolder_album) holder).img_albumArt.setBackgroundColor(Color.parseColor("#22000000"));

                    ((ViewHolder_album) holder).mcvAlbumItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The folder string from FolderFragment.mFolder is used as both
                            // albumId and Folder_, so that array must match this adapter's rows
                            // position for position.
                            TabActivity.albumId = FolderFragment.mFolder[holder.getLayoutPosition()];

                            TempValues.Album_ = "";
                            TempValues.Artist_ ="";
                            TempValues.Genres_ = "";
                            TempValues.Folder_ = FolderFragment.mFolder[holder.getLayoutPosition()];
                            TempValues.Playlist_ = "";

                            ((TabActivity)context).load_and_play_audio_fxn();

                        }
                    });
                    ((ViewHolder_album) holder).imgMoreOpt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popupMenu=new PopupMenu(context,
                                    ((ViewHolder_album) holder).imgMoreOpt);
                            popupMenu.getMenuInflater().inflate(R.menu.menu_for_audiolist,popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Mirrors the folder row click before loadAudio runs, so the
                                    // list belongs to this folder.
                                    TabActivity.albumId = FolderFragment.mFolder[holder.getLayoutPosition()];
                                    // loadAudio() reads the row's category as the row click sets it.
                                    TempValues.Folder_ = FolderFragment.mFolder[holder.getLayoutPosition()]; TempValues.Album_ = TempValues.Artist_ = TempValues.Genres_ = "";
                                    final ArrayList<Audio> tmp_list=((TabActivity)context).loadAudio();
                                    switch (item.getItemId()){
                                        case R.id.playList_action_play_next_id:
                                            playNextAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_addToPlaylist_id:
                                            if(tmp_list!=null) {
                                                TempValues.one_for_saveAudio_and_Two_ForSaveArraylist=2;///1 for save audio ela 2 for arraylist
                                                listOfPlaylist.arrayList=tmp_list;
                                                context.startActivity(new Intent(context,listOfPlaylist.class));
                                            }else
                                                Toast.makeText(context, "Getting Something Wrong.", Toast.LENGTH_SHORT).show();
                                            break;
                                        case R.id.playList_action_addToFavorite_id:
                                            addToFavoriteAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_addToQueue_id:
                                            addToQueueAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_share_id:
                                            shareAUDIOLISTfunction(tmp_list);
                                            break;
                                        case R.id.playList_action_play_id:
                                            playAlbumFunction(tmp_list);
                                            break;
                                    }
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Inserts the song just after the current one, and the songs after it shift back by one. With
     * a queue of 5 and audioIndex 2, the song goes to index 3 and the old entries 3 and 4 move to
     * 4 and 5. When audioIndex is the last index, this is the same as appending.
     */
    private void playNextActionFunction(Audio audio){
        Toast.makeText(context, "Set Play Next : "+audio.getTitle(), Toast.LENGTH_SHORT).show();
        MediaPlayerService.audioList.add(MediaPlayerService.audioIndex+1,audio);
    }

    /**
     * Hands a single song to the playlist picker: mode 1 tells listOfPlaylist to read the static
     * audio field, not the static list.
     */
    private void addToPlaylistActionFunction(Audio audio){

        listOfPlaylist.audio=audio;
        TempValues.one_for_saveAudio_and_Two_ForSaveArraylist=1;
        context.startActivity(new Intent(context,listOfPlaylist.class));
    }

    /**
     * Keeps favorites newest-first. If an entry equal to the song (by Audio.equals) is found, it
     * is removed and the song goes to index 0; if not, it is simply inserted at index 0. For
     * example, [A,B,C] plus B becomes [B,A,C]. When nothing has been saved yet, a new one-item
     * list is saved.
     */
    private void addToFavoriteActionFunction(Audio audio){
        ArrayList<Audio> tmp_storageData=storage.loadFavoriteAudio();

        if (tmp_storageData != null) {
            boolean flag=false;
            int i;
            for ( i = 0; i < tmp_storageData.size(); i++) {
                if (audio.equals(tmp_storageData.get(i))) {
                    flag=true;
                    break;
                }
            }

            if(!flag)
                tmp_storageData.add(0,audio);
            else {
                tmp_storageData.remove(i);
                tmp_storageData.add(0,audio);
            }

        } else {
            tmp_storageData=new ArrayList<>();
            tmp_storageData.add(audio);
        }
        storage.storeFavoriteAudio(tmp_storageData);
        Toast.makeText(context, "Added to Favorite.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The authority is the app's package name plus ".fileprovider" and must match a provider
     * declared by the app. FileProvider.getUriForFile throws IllegalArgumentException for a file
     * outside that provider's configured paths.
     */
    private void shareActionFunction(Audio audio){
        // The song's file is shared as a content URI that the receiving app is allowed to read.
        Uri tmp_uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(audio.getData()));
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent.setType("audio/*");
        share_intent.putExtra(Intent.EXTRA_STREAM, tmp_uri);
        share_intent.putExtra(Intent.EXTRA_TEXT, "Music player ");
        // Wrapping the intent in a chooser lets the user pick the receiving app each time.
        context.startActivity(Intent.createChooser(share_intent, "Share Audio File"));
    }

    /**
     * Adding at index size is the same as appending, so the song goes to the end of the live
     * service queue.
     */
    private void addToQueueActionFunction(Audio audio){
        Toast.makeText(context, "Added to Queue : " + audio.getTitle(), Toast.LENGTH_SHORT).show();
        MediaPlayerService.audioList.add(MediaPlayerService.audioList.size(),audio);
    }



    /**
     * Starts the given list from its first track with shuffle off. The list must not be empty,
     * because both the title and the track to play come from index 0.
     */
    private void playAlbumFunction(ArrayList<Audio> tmp_audioList){
        TempValues.storageTitle=tmp_audioList.get(0).getTitle();
        storage.setShuffleOnOff(false);
        TabActivity.img_shuffle.setImageResource(R.drawable.ic_shuffle_24dp);

        // The list itself becomes the service queue, not a copy, so any later change to it also
        // changes the queue.
        MediaPlayerService.audioList =tmp_audioList;
        MediaPlayerService.audioIndex =0;
        TabActivity.flag_play_pause=1;
        new TabActivity().playAudio(MediaPlayerService.audioList.get(0),0,-1);
    }


    /**
     * The list is reversed and each item is inserted at audioIndex+1, so each insert pushes the
     * earlier ones back. [X,Y,Z] becomes [Z,Y,X], and after the three inserts the queue reads
     * X,Y,Z right after the current song. Reversing changes the caller's list, and the toast is
     * shown even when the list is null.
     */
    private void playNextAUDIOLISTfunction(ArrayList<Audio> tmp_list){
        Toast.makeText(context, "Added PlayList to Play Next.", Toast.LENGTH_SHORT).show();
        if(tmp_list!=null){
            Collections.reverse(tmp_list);
            for (int i=0;i<tmp_list.size();i++){
                MediaPlayerService.audioList.add(MediaPlayerService.audioIndex+1,tmp_list.get(i));
            }
        }
    }

    /**
     * Appends every track in its original order to the end of the live service queue.
     */
    private void addToQueueAUDIOLISTfunction(ArrayList<Audio> tmp_list){
        Toast.makeText(context, "Added playlist to Queue", Toast.LENGTH_SHORT).show();
        if(tmp_list!=null){
            for (int i=0;i<tmp_list.size();i++){
                MediaPlayerService.audioList.add(MediaPlayerService.audioList.size(),tmp_list.get(i));
            }
        }
    }

    /**
     * Sends every track of the list in one ACTION_SEND_MULTIPLE intent, with one FileProvider URI
     * per file in EXTRA_STREAM. The list must be non-null, and every file must be one the provider
     * can serve.
     */
    private void shareAUDIOLISTfunction(ArrayList<Audio> tmp_list){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        sendIntent.setType("audio/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ArrayList<Uri> files = new ArrayList<Uri>();
        for(int i = 0; i < tmp_list.size(); i++){
            files.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(tmp_list.get(i).getData())));
        }
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        context.startActivity(sendIntent);
    }

    /**
     * Applies the single-song favorite rule to each track, starting with the list's last track, so
     * the tracks end up at the front in their original order. Favorites [A,B] plus [B,C] goes C →
     * [C,A,B], then B → [B,C,A]. When nothing has been saved yet, the incoming list is saved as it
     * stands.
     */
    private void addToFavoriteAUDIOLISTfunction(ArrayList<Audio> tmp_list){

        ArrayList<Audio> tmp_storageData=storage.loadFavoriteAudio();

        if (tmp_storageData != null) {
            int i;
            Collections.reverse(tmp_list);
            for (i = 0; i < tmp_list.size(); i++) {
                Audio audio=tmp_list.get(i);
                boolean flag=false;
                int j;
                for ( j = 0; j < tmp_storageData.size(); j++) {
                    if (audio.equals(tmp_storageData.get(j))) {
                        flag=true;
                        break;
                    }
                }
                if(!flag)
                    tmp_storageData.add(0,audio);
                else {
                    tmp_storageData.remove(j);
                    tmp_storageData.add(0,audio);
                }
            }
            // From here on tmp_list points at the merged favorites, which is what gets saved
            // below.
            tmp_list=tmp_storageData;
        } else {
            tmp_storageData=new ArrayList<>();
        }
        storage.storeFavoriteAudio(tmp_list);
        Toast.makeText(context, "Added playlist to Favorite.", Toast.LENGTH_SHORT).show();
    }



    /**
     * Counts tracks for a group row by running one query and reading the cursor's row count. Types
     * 1 and 2 put the id directly into the selection text. Type 3 queries the genre's member URI
     * with no selection, so the is_music filter does not apply to it. Type 4 passes the path
     * pattern as a bound argument.
     */
    public String getNoOfSongs(String getId_, int type) {

        String selection = "is_music != 0";
        Uri uri = null;
        switch (type) {

            case 1:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                selection = "is_music != 0 and album_id = " + getId_;
                break;
            case 2:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                selection = "is_music != 0 and artist_id = " + getId_;
                break;
            case 3:
                uri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(getId_));
                selection=null;
                break;
            case 4:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // The folder match is a path segment test on the file path: the pattern is
                // %/folder/%, as TabActivity.loadAudio opens it. A '%' or '_' inside the folder
                // string acts as a wildcard.
                selection = "_data like ? ";
                break;
        }
        int noOfSongs = 0;
        Cursor cursor = null;
        // Any exception from the query is logged, and the count stays at 0.
        try {
            if(type==4)
                cursor = context.getContentResolver()
                        .query(uri, null, selection, new String[]{"%/"+getId_+"/%"}, null);
            else
                cursor = context.getContentResolver()
                    .query(uri, null, selection, null, null);
        } catch (Exception e) {
            Log.e("Media", e.toString());
        }

        // The cursor is closed as soon as its row count has been read, because only the count is
        // used.
        if (cursor != null) {
            noOfSongs = cursor.getCount();
            cursor.close();
        }

        // The singular form covers both 0 and 1: 0 gives "0 song", 1 gives "1 song" and 2 gives "2
        // songs".
        if (noOfSongs <= 1) {
            return noOfSongs + " song";
        }
        return noOfSongs + " songs";
    }

    /**
     * Returns Audio.type unchanged for 0 to 4 and -1 for any other value, which onCreateViewHolder
     * does not handle.
     */
    @Override
    public int getItemViewType(int position) {
        switch (dataSet.get(position).type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * One row per dataSet entry, null entries included.
     */
    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
