/*
 * Lists songs in a grid from the static audioList the same way the albums screen does, hiding or
 * showing a "nothing to show" text depending on whether that list has entries. onViewCreated
 * computes the column count from TabActivity's screen width and passes it to initRecyclerView.
 * getArtistIdList separately queries the device's MediaStore for music rows, sorted by artist name
 * ignoring case, and collects each artist id once into a map.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArtistsFragment extends Fragment {

    static ArrayList<Audio> audioList;

    static String[] str_artistIds_with_null;
    static TextView tv_artists_frg_nothingToShow;

    public ArtistsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.artists_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Truncated 145 dp-per-column split; a 360 dp screen yields 360 / 145 = 2.48, so 2
        // columns.
        int columnNumber = (int) (TabActivity.DisplayWidthDP / 145.0F);

        tv_artists_frg_nothingToShow = view.findViewById(R.id.tv_artists_frg_nothingTxtId);
        initRecyclerView(view, columnNumber);

    }

    private void initRecyclerView(View view, int columnNumber) {

        if (audioList != null && audioList.size() > 0) {
            tv_artists_frg_nothingToShow.setVisibility(View.GONE);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview_artist_id);
            RecyclerView_Adapter adapter = new RecyclerView_Adapter(audioList, getContext());
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            // Keeps up to ten off-screen item views ready for reuse, so scrolling back to them
            // does not rebind them.
            recyclerView.setItemViewCacheSize(10);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnNumber));
        } else {
            tv_artists_frg_nothingToShow.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Needs the fragment to be attached, since getContext() is dereferenced directly. Keys are
     * "albumID 0", "albumID 1" and so on, numbered by order of first appearance, so rows with ids
     * 7, 7, 3 give "albumID 0" mapped to "7" and "albumID 1" mapped to "3".
     */
    public Map<String, String> getArtistIdList() {
        Map<String, String> artistIdList = new HashMap<>();
        ContentResolver contentResolver = getContext().getContentResolver();
        Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Keeps only rows whose IS_MUSIC flag is nonzero, so other audio files are left out.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " !=0";
        String sortBy = MediaStore.Audio.Media.ARTIST;

        String[] projection = {
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID
        };

        // Wrapping the column in LOWER makes the sort ignore case, so "abba" and "ABBA" sort next
        // to each other.
        Cursor cursor = contentResolver.query(songUri, projection, selection, null, "LOWER (" + sortBy + ") ASC");
        // The array is sized to the row count, so i never runs past it.
        String[] artistIds = new String[cursor.getCount()];

        int i = 0;
        int k = 0;
        if (cursor.moveToFirst()) {
            do {
                artistIds[i] = Long.toString(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)));

                // keep each artist id only once
                if (!artistIdList.containsValue(artistIds[i])) {
                    artistIdList.put("albumID " + k, artistIds[i]);
                    // k advances only on a new id while i advances on every row, so k is always
                    // the next unused key number.
                    k++;
                }
                i++;
            } while (cursor.moveToNext());
        }

        // The map holds the ids as strings, so nothing depends on the cursor once it is closed.
        cursor.close();

        return artistIdList;
    }

}
