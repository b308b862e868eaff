/*
 * Scans the device's music through MediaStore when the app starts, puts the results in static
 * fields of the fragment classes and MediaPlayerService, and then opens TabActivity. onCreate
 * checks read permission. When it is held, five loader tasks go onto a thread pool and the pool is
 * shut down; after 200 ms a poller waits for the pool to terminate, and otherwise permission is
 * requested and the grant callback starts the same loaders and poller. Besides filling its
 * fragment, the songs loader posts setDataForMediaPlayer to the UI thread, which restores or seeds
 * the saved playlist through StorageUtil. callNewActivity leaves the splash only once a stored
 * audio list exists, retrying for a few seconds before giving up.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SplashScreen extends AppCompatActivity {

    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static final int KEEP_ALIVE_TIME = 1000;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.MILLISECONDS;
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult, which ignores answers carrying any other code.
     */
    private int STORAGE_PERMISSION_CODE = 23;

    StorageUtil storage;
    int retryCount = 0;
    /**
     * hideSongLength is the stored duration threshold: a song is listed only when its parsed
     * DURATION is strictly greater. hideSongLengthTmp is per-row scratch used only by the songs
     * loader's worker thread.
     */
    int hideSongLength = 0, hideSongLengthTmp = 0;
    /**
     * Filled alongside the songs list with separate Audio objects holding the same values, then
     * handed to SongsFragment.audioListTmp.
     */
    ArrayList<Audio> audioListTmp;

    /**
     * Core and maximum size are both twice the core count, so each task gets its own thread while
     * fewer than that many are busy. With 4 cores that is 8 threads and all five loaders run at
     * once; with 2 cores it is 4 threads and the fifth loader waits in the deque.
     */
    ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(
            NUMBER_OF_CORES * 2,
            NUMBER_OF_CORES * 2,
            KEEP_ALIVE_TIME,
            KEEP_ALIVE_TIME_UNIT,
            new LinkedBlockingDeque<Runnable>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_activity);

        //Get the StorageClass data
        storage = new StorageUtil(SplashScreen.this);
        // Read before the loaders start, because the songs loader compares every row's duration
        // against this value on a worker thread.
        hideSongLength = storage.loadHideSongLength();

        // Loaders start here only if permission is already held; otherwise
        // onRequestPermissionsResult starts them after a grant, so they never run twice.
        if(isReadStorageAllowed()){
            getSetDataForUpComingClasses();
        }
        // The 200 ms delay is the minimum time the splash shows. After it the permission check
        // chooses between polling for the loaded data and asking the user.
        new Handler().postDelayed(new Runnable() {
            // using handler to run next activity after 200 milliseconds
            @Override
            public void run() {
                if(isReadStorageAllowed()){
                    runnableCallNewActivityWhenLoaded.run();
                }else{
                    requestStoragePermission();
                }

            }
        }, 200); // Given 200 milli-second for display splash screen before new activity displayed
    }

    /**
     * The five loaders run concurrently and each writes a different fragment's static fields, so
     * the order in which they finish does not matter to them. Only the songs loader goes on to
     * touch storage and MediaPlayerService.
     */
    private void getSetDataForUpComingClasses() {
        mThreadPoolExecutor.execute(runnableLoadAudioListForSongsFragment);

        mThreadPoolExecutor.execute(runnableLoadAudioListForAlbumFragment);

        mThreadPoolExecutor.execute(runnableLoadAudioListForArtistsFragment);

        mThreadPoolExecutor.execute(runnableLoadAudioListForGenresFragment);

        mThreadPoolExecutor.execute(runnableLoadAudioListForFolderFragment);

        // shutdown is what lets the pool terminate once the five tasks end; without it
        // runnableCallNewActivityWhenLoaded would wait forever. After it the pool rejects new
        // tasks, so this method may run only once per activity instance.
        mThreadPoolExecutor.shutdown();
    }

    /**
     * Runs only after the pool has terminated, yet the stored list is written by
     * setDataForMediaPlayer on the UI thread, which can come later than this check; the else
     * branch waits for that write.
     */
    private void callNewActivity() {

        if(storage.loadAudio() != null) {
            Intent a = new Intent(SplashScreen.this,TabActivity.class);
            startActivity(a);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else{
            // Resets the counter so that each retry sequence starts from zero attempts.
            retryCount = 0;
            new Handler().postDelayed(new Runnable() {
                // retry every 500 milliseconds until the audio list is stored
                @Override
                public void run() {
                    if(storage.loadAudio() == null){
                        // Post-increment with <= 5 gives seven checks in all, at 500, 1000, ...
                        // 3500 ms. On the seventh (retryCount 6) it gives up with a toast.
                        if(retryCount++<=5){
                            new Handler().postDelayed(this, 500);
                        }else{
                            Toast.makeText(SplashScreen.this,"Songs not found to play.!",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }else{
                        Intent a = new Intent(SplashScreen.this,TabActivity.class);
                        startActivity(a);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            }, 500);
        }
    }

    //Checking Permissions..
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        if (Build.VERSION.SDK_INT >= 23){
            // Runtime permissions exist from API 23, so this check is needed only there; on older
            // versions the permission is granted at install and the method returns true.
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            //If permission is granted returning true
            if (result == PackageManager.PERMISSION_GRANTED)
                return true;

            return false;
        }
        else{
            return true;
        }
    }

    //Requesting permission
    private void requestStoragePermission() {

        //And finally ask for the permission
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The user's answer arrives in onRequestPermissionsResult with code 23; until then no
        // loader has been started on this path.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSION_CODE);

    }


    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if(requestCode == STORAGE_PERMISSION_CODE){

            //If permission is granted
            if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                // Loaders start only now, because onCreate skipped them when permission was
                // missing; the poller is started right after, once shutdown has been called, so
                // isTerminated can become true.
                getSetDataForUpComingClasses();
                runnableCallNewActivityWhenLoaded.run();
            }else{
                //Displaying another toast if permission is not granted
                Toast.makeText(SplashScreen.this,"Oops you just denied the permission.",Toast.LENGTH_LONG).show();
                // A denial closes the splash without any scan, so no fragment or player data is
                // set.
                finish();
            }
        }
    }

    /**
     * Calls callNewActivity once all loader tasks have finished. Until then it looks again every
     * 50 ms, so the main thread is never blocked while the library is scanned.
     */
    private Runnable runnableCallNewActivityWhenLoaded = new Runnable() {
        @Override
        public void run() {
            // isTerminated turns true only after shutdown has been called and all five loaders
            // have returned, so this poller must start after getSetDataForUpComingClasses.
            if (mThreadPoolExecutor.isTerminated()) {
                callNewActivity();
            } else {
                new Handler().postDelayed(this, 50);
            }
        }
    };

    private Runnable runnableLoadAudioListForSongsFragment = new Runnable() {
        @Override
        public void run() {
            // audioList is null when no row passes the length filter, while audioListTmp is then
            // an empty list, so the two fields can differ in that case.
            SongsFragment.audioList = loadAudioListForSongsFragment();
            SongsFragment.audioListTmp = audioListTmp;

            // Posted before this task ends, so it usually runs before callNewActivity, which waits
            // for every loader task; callNewActivity's 500 ms retry covers the rest.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // When no row passes the length filter, SongsFragment.audioList is null
                        // and copying it throws. The exception is dropped here, so callNewActivity
                        // keeps retrying and ends with "Songs not found".
                        setDataForMediaPlayer();
                    }catch (NullPointerException e){

                    }
                }
            });
        }
    };

    /**
     * Chooses the player's starting playlist. If storage holds no list, it stores a copy of the
     * fresh scan with index 0. If there is a stored list and the saved index is in range, that
     * list and index are restored, but a missing file at the active track's path replaces
     * everything with the fresh scan. If the index is out of range, the stored list is kept and
     * the index is reset to 0; for example a stored list of 10 with saved index 12 starts at item
     * 0.
     */
    private void setDataForMediaPlayer() {
        ArrayList<Audio> audioListTmp = storage.loadAudio();

        if (audioListTmp == null) {
            storage.storeAudio(SongsFragment.audioList);
            storage.storeAudioIndex(0);
            // new ArrayList copies the references into a separate list, so later changes to the
            // service list do not change SongsFragment.audioList.
            MediaPlayerService.audioList = new ArrayList<>(SongsFragment.audioList);
            MediaPlayerService.audioIndex = 0;

            MediaPlayerService.activeAudio =  MediaPlayerService.audioList.get(0);
        }
        else {
            MediaPlayerService.audioList = audioListTmp;
            MediaPlayerService.audioIndex = storage.loadAudioIndex();
            if (MediaPlayerService.audioIndex < MediaPlayerService.audioList.size()) {
                MediaPlayerService.activeAudio = MediaPlayerService.audioList.get(MediaPlayerService.audioIndex);
                // Only the active track's file is checked; other entries of the restored list may
                // point at files that are gone.
                File activeAudioFile = new File(MediaPlayerService.activeAudio.getData());
                if(!activeAudioFile.exists()){
                    storage.storeAudio(SongsFragment.audioList);
                    storage.storeAudioIndex(0);
                    MediaPlayerService.audioList = new ArrayList<>(SongsFragment.audioList);
                    MediaPlayerService.audioIndex = 0;

                    MediaPlayerService.activeAudio =  MediaPlayerService.audioList.get(0);
                }
            }
            else{
                MediaPlayerService.activeAudio =  MediaPlayerService.audioList.get(0);
                MediaPlayerService.audioIndex = 0;
                // The corrected index is written back, so the next launch starts from the same
                // in-range position.
                storage.storeAudioIndex(0);
            }

        }

    }

    private Runnable runnableLoadAudioListForAlbumFragment = new Runnable() {
        @Override
        public void run() {
            // Runs on a pool thread; it fills AlbumsFragment.audioList and, inside the loader,
            // AlbumsFragment.str_albumIds_with_null.
            AlbumsFragment.audioList = loadAudioListForAlbumsFragment();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    private Runnable runnableLoadAudioListForArtistsFragment = new Runnable() {
        @Override
        public void run() {
            // Fills ArtistsFragment.audioList and, inside the loader,
            // ArtistsFragment.str_artistIds_with_null.
            ArtistsFragment.audioList = loadAudioListForArtistFragment();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    private Runnable runnableLoadAudioListForGenresFragment = new Runnable() {
        @Override
        public void run() {
            // Fills GenresFragment.audioList plus the three genre arrays; the field becomes null
            // if the genre list query fails.
            GenresFragment.audioList = loadAudioListForGenresFragment();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    private Runnable runnableLoadAudioListForFolderFragment = new Runnable() {
        @Override
        public void run() {
            // Fills FolderFragment.audioList, with FolderFragment.mFolder set as a side effect of
            // the loader.
            FolderFragment.audioList = loadAudioListForFolderFragment();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    //*************************************************************************************************
    //                          Code for FragmentSongs Class
    //*************************************************************************************************

    private ArrayList<Audio> loadAudioListForSongsFragment() {

        // Reset on every call so rows from an earlier scan are not carried over.
        audioListTmp = new ArrayList<Audio>();

        ContentResolver contentResolver = getContentResolver();
        // Rows with IS_MUSIC equal to 0 are left out, and rows come back sorted by title
        // ascending.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, MediaStore.Audio.Media.TITLE + " ASC");

        // Given back as null when no row passes the length filter, while audioListTmp is then an
        // empty list rather than null.
        ArrayList<Audio> audioList = null;
        // A null or empty cursor skips the loop, leaving audioList null.
        if (cursor != null && cursor.getCount() > 0) {
            audioList = new ArrayList<Audio>();
            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                Long album_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                Long artist_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String date_modified = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));

                hideSongLengthTmp = 0;
                try {
                    // A null or unparsable DURATION leaves 0, so that row is kept only if
                    // hideSongLength is below zero. With hideSongLength 30000, "29999" and "30000"
                    // are dropped and "30001" is kept.
                    hideSongLengthTmp = Integer.parseInt(duration);
                }
                catch (Exception e){

                }
                //For displaying files having length greater than hidesongLength
                if (hideSongLengthTmp > hideSongLength) {
                    // The first argument is 0 here, against 1, 2, 3 and 4 in the album, artist,
                    // genre and folder loaders.
                    audioList.add(new Audio(0,data, title, album, artist, album_id + "", duration, date_modified, artist_id + ""));
                    audioListTmp.add(new Audio(0,data, title, album, artist, album_id + "", duration, date_modified, artist_id + ""));
                }
            }
        }
        cursor.close();
        return audioList == null || audioList.isEmpty() ? null : audioList;
    }

    //*************************************************************************************************
    //                          Code for AlbumsFragment Class
    //*************************************************************************************************

    private ArrayList<Audio> loadAudioListForAlbumsFragment() {

        // The getString and getLong indices read below depend on this column order, for example
        // index 4 is DURATION and 8 is DATE_MODIFIED.
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.DATE_MODIFIED
        };


        Map<String, String> albumList;
        albumList = getAlbumIdList();
        // The array follows the HashMap's iteration order, which need not match the LOWER(album)
        // sort of getAlbumIdList's query.
        String[]  str_albumIds = new String[albumList.size()];
        int i=0;
        for (Map.Entry<String,String> albumIdItr : albumList.entrySet()) {
            str_albumIds[i++]=albumIdItr.getValue();
        }

        String title;
        String artist;
        String data;
        String duration;
        String album;
        Long album_id;
        Long artist_id;

        String select;

        Cursor cursor = null;

        ArrayList<Audio> audioList = new ArrayList<Audio>();

        Uri uri;

        int length = str_albumIds.length;

        // One query per distinct album id, keeping only the first row in localized title order as
        // that album's entry; 3 albums give 3 queries and at most 3 entries.
        for(int j=0; j< length; j++){

            // The id goes straight into the selection text; it is always a decimal string made by
            // Long.toString in getAlbumIdList.
            select = MediaStore.Audio.Media.IS_MUSIC + " != 0 and " +  MediaStore.Audio.Media.ALBUM_ID + " = " + str_albumIds[j];
            try {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                cursor = getContentResolver().query(uri, projection, select, null ,MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");

                if (cursor != null) {

                    // On an empty cursor the reads below throw, the catch drops that album, and
                    // audioList ends up shorter than str_albumIds.
                    cursor.moveToFirst();

                    title = cursor.getString(0);
                    artist = cursor.getString(1);
                    data = cursor.getString(2);
                    duration = cursor.getString(4);
                    album = cursor.getString(5);
                    album_id =  cursor.getLong(6);
                    artist_id =  cursor.getLong(7);
                    String date_modified = cursor.getString(8);
                    audioList.add(new Audio(1,data, title, album, artist, album_id + "", duration, date_modified, artist_id+""));
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // The full id array is published, including ids whose query added no entry, so its
        // positions need not line up with audioList.
        AlbumsFragment.str_albumIds_with_null = str_albumIds;
        return audioList;
    }

    /**
     * Builds a map of distinct album ids with keys "albumID 0", "albumID 1" and so on in
     * first-seen order; rows with ids 5, 7, 5 give {"albumID 0":"5", "albumID 1":"7"}.
     */
    public Map<String, String> getAlbumIdList() {

        Map<String, String> albumIdList = new HashMap<String, String>();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,new String[] { MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID }, MediaStore.Audio.Media.IS_MUSIC +" !=0",null, "LOWER (" + MediaStore.Audio.Media.ALBUM+ ") ASC");

        // Sized to the row count and used only as per-row scratch; the distinct values live in the
        // map.
        String[] albumIds = new String[cursor.getCount()];

        int i=0, k=0;

        if (cursor.moveToFirst()) {
            do {
                albumIds[i]=Long.toString(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));

                // containsValue searches the whole map, which is how duplicates are skipped.
                if(!albumIdList.containsValue(albumIds[i])){
                    albumIdList.put("albumID " + k, albumIds[i]);
                    k++;
                }

                i++;
            } while (cursor.moveToNext());
        }

        cursor.close();
        return albumIdList;
    }


    //*************************************************************************************************
    //                          Code for ArtistsFragment Class
    //*************************************************************************************************

    private ArrayList<Audio> loadAudioListForArtistFragment() {

        // Same order as the album projection minus DATE_MODIFIED, so indices 0 to 7 below match
        // it.
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID
        };


        Map<String, String> artistList;
        artistList = getArtistIdList();
        String[]  str_artistIds = new String[artistList.size()];
        int i=0;
        for (Map.Entry<String,String> artistIdItr : artistList.entrySet()) {
            str_artistIds[i++]=artistIdItr.getValue();
        }

        String title;
        String artist;
        String data;
        String duration;
        String album;
        Long album_id;
        Long artist_id;

        String select;

        Cursor cursor = null;

        ArrayList<Audio> audioList = new ArrayList<Audio>();

        Uri uri;

        int length = str_artistIds.length;

        // One query per distinct artist id, taking the first row in localized title order to stand
        // for that artist.
        for(int j=0; j< length; j++){

            select = MediaStore.Audio.Media.IS_MUSIC + " != 0 and " +  MediaStore.Audio.Media.ARTIST_ID + " = " + str_artistIds[j];
            try {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                cursor = getContentResolver().query(uri, projection, select, null ,MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");

                if (cursor != null) {

                    cursor.moveToFirst();

                    title = cursor.getString(0);
                    artist = cursor.getString(1);
                    data = cursor.getString(2);
                    duration = cursor.getString(4);
                    album = cursor.getString(5);
                    album_id =  cursor.getLong(6);
                    artist_id =  cursor.getLong(7);
                    // An empty date is passed because DATE_MODIFIED is not in this projection.
                    audioList.add(new Audio(2,data, title, album, artist, album_id + "", duration, "", artist_id+""));
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Holds every artist id, including any whose query threw and added no entry.
        ArtistsFragment.str_artistIds_with_null = str_artistIds;
        return audioList;
    }

    /**
     * Same scheme as getAlbumIdList but on ARTIST_ID, with rows sorted by LOWER(artist).
     */
    public Map<String, String> getArtistIdList() {
        Map<String, String> artistIdList = new HashMap<String, String>();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,new String[] { MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID }, MediaStore.Audio.Media.IS_MUSIC +" !=0",null, "LOWER (" + MediaStore.Audio.Media.ARTIST+ ") ASC");

        String[] artistIds = new String[cursor.getCount()];

        int i=0, k=0;

        if (cursor.moveToFirst()) {
            do {
                artistIds[i]=Long.toString(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)));

                if(!artistIdList.containsValue(artistIds[i])){
                    artistIdList.put("albumID " + k, artistIds[i]);
                    k++;
                }

                i++;
            } while (cursor.moveToNext());
        }

        cursor.close();
        return artistIdList;
    }

    //*************************************************************************************************
    //                          Code for GenresFragment Class
    //*************************************************************************************************

    private ArrayList<Audio> loadAudioListForGenresFragment() {

        // Two steps: first list all genres with name and id, then query each genre's members for
        // an album id.
        String[] proj1 = new String[]{
                MediaStore.Audio.Genres.NAME,
                MediaStore.Audio.Genres._ID};

        String[] proj2 = new String[]{MediaStore.Audio.Genres.Members.ALBUM_ID};

        Cursor genreCursor = null, cursor = null;
        try {
            genreCursor = getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, proj1, null, null, null);

            // All three arrays are sized to the genre count. The third is filled only at the
            // front, one slot per genre that has members, so its trailing slots stay null.
            GenresFragment.str_Genres_name = new String[genreCursor.getCount()];
            GenresFragment.str_Genres_Id = new String[genreCursor.getCount()];
            GenresFragment.str_Genres_Id_which_contains_songs = new String[genreCursor.getCount()];

            if (genreCursor.moveToFirst()) {
                do {
                    int columnIndex = genreCursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);
                    GenresFragment.str_Genres_name[genreCursor.getPosition()] = genreCursor.getString(columnIndex);

                    columnIndex = genreCursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID);
                    GenresFragment.str_Genres_Id[genreCursor.getPosition()] = genreCursor.getString(columnIndex);

                } while (genreCursor.moveToNext());
            }

        } catch (Exception e) {
            // A failing genre query returns null, unlike the other loaders, which return a list
            // that may be empty.
            return null;
        }

        String str_genre_id = null;

        ArrayList<Audio> audioList = new ArrayList<Audio>();

        try{
            for (int i = 0; i < GenresFragment.str_Genres_Id.length; i++) {

                str_genre_id = GenresFragment.str_Genres_Id[i];

                // Members of one genre on the external volume; the stored id is parsed back to a
                // long for the URI.
                Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(str_genre_id));
                cursor = getContentResolver().query(uri, proj2, null, null, null);

                // Genres without member rows add nothing. With genres A (empty), B and C,
                // audioList holds B and C at positions 0 and 1 and the third array becomes [B's
                // id, C's id, null].
                if (cursor.moveToFirst() && cursor.getCount() > 0) {

                    String album_id = cursor.getString(0);

                    GenresFragment.str_Genres_Id_which_contains_songs[audioList.size()] = GenresFragment.str_Genres_Id[i];
                    // The genre name goes in the slot the songs loader uses for the artist, and
                    // the album id is that of the genre's first member row.
                    audioList.add(new Audio(3,"", "", "", GenresFragment.str_Genres_name[i], album_id, "", "", ""));

                }
                cursor.close();
            }

            genreCursor.close();
        }catch (Exception e){

        }

        // An exception inside the member loop stops it, so the entries built so far are returned.
        return audioList;
    }

    //*************************************************************************************************
    //                          Code for FolderFragment Class
    //*************************************************************************************************

    private ArrayList<Audio> loadAudioListForFolderFragment() {

        // fills FolderFragment.mFolder
        getFolderList();

        // FolderFragment.mFolder is filled by the getFolderList call just before this point, so
        // this method depends on that call having run first.
        ArrayList<Audio> audioList = new ArrayList<Audio>();

        for(int i=0; i< FolderFragment.mFolder.length; i++){
            // One entry per folder name, with the name in the slot the songs loader uses for the
            // artist.
            audioList.add(new Audio(4,"", "", "", FolderFragment.mFolder[i], "", "", "", ""));
        }

        return audioList;


    }

    public Map<String, String> getFolderList() {

        String folder=null,data=null;

        Map<String, String> folderList = new HashMap<String, String>();
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, MediaStore.Audio.Media.TITLE + " ASC");

        int i =0, k=0;

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                // Takes the name of the file's parent directory:
                // "/storage/emulated/0/Music/Rock/a.mp3" gives "/storage/emulated/0/Music/Rock",
                // then "Rock".
                folder = data.substring(0,data.lastIndexOf("/"));
                folder = folder.substring(folder.lastIndexOf("/")+1);

                // Folders are told apart by name only, so two directories called "Rock" under
                // different parents become one entry.
                if(!folderList.containsValue(folder)){
                    folderList.put("mFolder " + k, folder);
                    k++;
                }
            }
        }
        cursor.close();

        // The array order follows HashMap iteration, not the title order of the query.
        FolderFragment.mFolder = new String[folderList.size()];

        i = 0;

        for (Map.Entry<String,String> folderItr : folderList.entrySet()) {
            FolderFragment.mFolder[i++]=folderItr.getValue();
        }

        return folderList;
    }

}
