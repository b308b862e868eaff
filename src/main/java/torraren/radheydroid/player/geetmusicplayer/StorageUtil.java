/*
 * Wraps one private SharedPreferences file. Each list is written as a Gson JSON string under a
 * fixed key and read back with the matching TypeToken, while plain settings use the int, boolean
 * and string slots directly. Writes go through apply, so they return at once and reach disk in the
 * background, and later reads in the same process already see the new values. Every instance opens
 * the same file by name, so instances made from different contexts share one state.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps the player's lists and settings in the app's SharedPreferences, lists as JSON. A list that
 * was never stored loads as null.
 */
public class StorageUtil {

    private static final String STORAGE = "torraren.radheydroid.player.geetmusicplayer.STORAGE";
    /**
     * The TypeTokens keep the element type past erasure, so Gson builds Audio and String objects
     * rather than generic maps.
     */
    private static final Type AUDIO_LIST = new TypeToken<ArrayList<Audio>>() {}.getType();
    private static final Type STRING_LIST = new TypeToken<ArrayList<String>>() {}.getType();

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public StorageUtil(Context context) {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    private void putList(String key, Object list) {
        // Gson writes a null list as the text null, which getList reads back as null.
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    private <T> T getList(String key, Type type) {
        // With no stored string, fromJson gets null and returns null instead of throwing.
        return gson.fromJson(preferences.getString(key, null), type);
    }

    public void storeAudio(ArrayList<Audio> arrayList) {
        putList("audioArrayList", arrayList);
    }

    public ArrayList<Audio> loadAudio() {
        return getList("audioArrayList", AUDIO_LIST);
    }

    public void storeAudioIndex(int index) {
        preferences.edit().putInt("audioIndex", index).apply();
    }

    public int loadAudioIndex() {
        // 0, the first song, when nothing was stored.
        return preferences.getInt("audioIndex", 0);
    }

    public void storeShuffleAudioList(ArrayList<Audio> arrayList) {
        putList("shuffleAudioArrayList", arrayList);
    }

    public ArrayList<Audio> loadShuffleAudioList() {
        return getList("shuffleAudioArrayList", AUDIO_LIST);
    }

    public void setShuffleOnOff(boolean isOn) {
        preferences.edit().putBoolean("shuffle", isOn).apply();
    }

    public boolean isShuffleOn() {
        return preferences.getBoolean("shuffle", false);
    }

    public void storeActivePlayListData(String album, String artist, String genres, String folder, String playlist) {
        // All five values go through one editor, so they are written together.
        preferences.edit().putString("activePlayList0", album).putString("activePlayList1", artist)
                .putString("activePlayList2", genres).putString("activePlayList3", folder)
                .putString("activePlayList4", playlist).apply();
    }

    /**
     * The i-th of album, artist, genres, folder and playlist last stored; "" when none.
     */
    public String loadActivePlayListData(int i) {
        // Example: 2 gives the genres value, 4 the playlist name.
        return preferences.getString("activePlayList" + i, "");
    }

    public void storeFavoriteAudio(ArrayList<Audio> arrayList) {
        putList("favoriteAudioList", arrayList);
    }

    public ArrayList<Audio> loadFavoriteAudio() {
        return getList("favoriteAudioList", AUDIO_LIST);
    }

    public void storePlayListName(ArrayList<String> names) {
        putList("playListNames", names);
    }

    public ArrayList<String> loadPlayListName() {
        return getList("playListNames", STRING_LIST);
    }

    public void storePlayListByName(ArrayList<Audio> arrayList, String name) {
        // The key is the name after a fixed prefix, so loading needs the exact same name, spaces
        // and case included.
        putList("playList_" + name, arrayList);
    }

    public ArrayList<Audio> loadPlayListByName(String name) {
        return getList("playList_" + name, AUDIO_LIST);
    }

    public void storePresetName(ArrayList<String> names) {
        putList("presetNames", names);
    }

    public ArrayList<String> loadPresetName() {
        return getList("presetNames", STRING_LIST);
    }

    /**
     * Songs of this length or shorter, in milliseconds, are not listed.
     */
    public int loadHideSongLength() {
        // 0 when never set, so no song is hidden.
        return preferences.getInt("hideSongLength", 0);
    }

    /**
     * Newest first; each song carries its play count.
     */
    public void storeRecentlyPlayed(ArrayList<Audio> arrayList) {
        putList("recentlyPlayed", arrayList);
    }

    public ArrayList<Audio> loadRecentlyPlayed() {
        return getList("recentlyPlayed", AUDIO_LIST);
    }

    public void storeNoOfAttempt(int count) {
        preferences.edit().putInt("noOfAttempt", count).apply();
    }

    public int loadNoOfAttempt() {
        // Launch count; TabActivity adds one on each fresh start.
        return preferences.getInt("noOfAttempt", 0);
    }

    public void storeTheme(int theme) {
        preferences.edit().putInt("theme", theme).apply();
    }

    public int loadTheme() {
        // Theme 1 when never set; TabActivity switches between 1 and 2.
        return preferences.getInt("theme", 1);
    }
}
