// Stand-in device (tests and the start only): stands in for the device's media library, the
// MediaStore content provider (authority "media"). It answers the app's queries on audio media,
// genres and genre members from an in-memory SQLite database filled by its caller, running the
// app's own selection and sort order as written. Its columns carry the MediaStore names (_data,
// _display_name, is_music, ...).
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MediaLibrary extends ContentProvider {

    private static final int AUDIO = 1;
    private static final int GENRES = 2;
    private static final int GENRE_MEMBERS = 3;

    private static final String AUDIO_COLUMNS = "_data, title, album, artist, album_id, artist_id,"
            + " duration, date_modified, _display_name, is_music";

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;
    // While held, each query waits (5 s at most), as on a device whose library takes long to scan.
    private volatile CountDownLatch gate = new CountDownLatch(0);

    @Override
    public boolean onCreate() {
        // content://media/external/audio/media, .../genres and .../genres/<id>/members
        matcher.addURI(MediaStore.AUTHORITY, "external/audio/media", AUDIO);
        matcher.addURI(MediaStore.AUTHORITY, "external/audio/genres", GENRES);
        matcher.addURI(MediaStore.AUTHORITY, "external/audio/genres/#/members", GENRE_MEMBERS);

        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
                + " album TEXT, artist TEXT, album_id INTEGER, artist_id INTEGER, duration INTEGER,"
                + " date_modified INTEGER, _display_name TEXT, is_music INTEGER)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE audio_genres_map (audio_id INTEGER, genre_id INTEGER)");
        db.execSQL("CREATE VIEW genre_members AS SELECT audio._id AS _id, " + AUDIO_COLUMNS
                + ", audio_genres_map.audio_id AS audio_id, audio_genres_map.genre_id AS genre_id"
                + " FROM audio JOIN audio_genres_map ON audio._id = audio_genres_map.audio_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        try {
            gate.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        switch (matcher.match(uri)) {
            case AUDIO:
                return db.query("audio", projection, selection, selectionArgs, null, null,
                        sortOrder);
            case GENRES:
                return db.query("genres", projection, selection, selectionArgs, null, null,
                        sortOrder);
            case GENRE_MEMBERS:
                String genreId = uri.getPathSegments().get(3);
                String where = "genre_id = ?";
                if (selection != null && !selection.trim().isEmpty()) {
                    where = "(" + selection + ") AND " + where;
                }
                String[] args;
                if (selectionArgs == null) {
                    args = new String[]{genreId};
                } else {
                    args = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                    args[selectionArgs.length] = genreId;
                }
                return db.query("genre_members", projection, where, args, null, null, sortOrder);
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // The app only reads the media library.
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** Closes the database (a test's device is done with it). */
    @Override
    public void shutdown() {
        db.close();
    }

    /** Makes queries wait until {@link #release()} (a slow scan). */
    public void hold() {
        gate = new CountDownLatch(1);
    }

    public void release() {
        gate.countDown();
    }

    /** Adds a genre and returns its id. */
    public long addGenre(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return db.insertOrThrow("genres", null, values);
    }

    /** Adds a music track, linked to its genre (made when there is none of that name yet). */
    public void addTrack(Track t) {
        ContentValues values = new ContentValues();
        values.put("_data", t.path);
        values.put("title", t.title);
        values.put("album", t.album);
        values.put("artist", t.artist);
        values.put("album_id", t.albumId);
        values.put("artist_id", t.artistId);
        values.put("duration", t.durationMs);
        values.put("date_modified", t.dateModified);
        values.put("_display_name", t.path.substring(t.path.lastIndexOf('/') + 1));
        values.put("is_music", 1);
        long audioId = db.insertOrThrow("audio", null, values);

        if (t.genre == null || t.genre.isEmpty()) {
            return;
        }
        long genreId;
        Cursor cursor = db.query("genres", new String[]{"_id"}, "name = ?", new String[]{t.genre},
                null, null, "_id");
        try {
            genreId = cursor.moveToFirst() ? cursor.getLong(0) : addGenre(t.genre);
        } finally {
            cursor.close();
        }
        ContentValues link = new ContentValues();
        link.put("audio_id", audioId);
        link.put("genre_id", genreId);
        db.insertOrThrow("audio_genres_map", null, link);
    }
}
