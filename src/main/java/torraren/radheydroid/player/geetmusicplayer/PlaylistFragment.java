package torraren.radheydroid.player.geetmusicplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the four built-in lists, then the stored playlists. A tap opens the list in
 * PlayerPlayList_Main; "Create playlist" opens CreateNewPlayList, which adds the new row itself.
 */
public class PlaylistFragment extends Fragment implements onItemClickListener {

    static PlayListAdapter playListAdapter;
    StorageUtil storage;

    public PlaylistFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playlist_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storage = new StorageUtil(getContext());

        // Positions 0 to 3 are the built-in lists, in the order onClick expects them.
        PlayListAdapter.playListData = new ArrayList<>();
        PlayListAdapter.playListData.add(new PlayListData(0, "My Favorites"));
        PlayListAdapter.playListData.add(new PlayListData(0, "Recently played"));
        PlayListAdapter.playListData.add(new PlayListData(0, "Most played"));
        PlayListAdapter.playListData.add(new PlayListData(0, "Recently Added"));
        ArrayList<String> names = storage.loadPlayListName();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                PlayListAdapter.playListData.add(new PlayListData(0, names.get(i)));
            }
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_playlist_id);
        playListAdapter = new PlayListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(playListAdapter);

        TextView tv_createPlaylist = view.findViewById(R.id.tv_create_playlist_id);
        tv_createPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is saved; no pending song goes into the new playlist.
                CreateNewPlayList.isEnableSaveAudio = false;
                startActivity(new Intent(getContext(), CreateNewPlayList.class));
            }
        });
    }

    @Override
    public void onClick(View v, int pos) {
        // Names are stored and shown trimmed.
        String name = PlayListAdapter.playListData.get(pos).getPlayListName().trim();
        ArrayList<Audio> list;
        // My Favorites and stored playlists are editable, so a swipe or drag there is stored.
        boolean isStored = false;
        switch (pos) {
            case 0:
                list = storage.loadFavoriteAudio();
                isStored = true;
                break;
            case 1:
                list = storage.loadRecentlyPlayed();
                break;
            case 2:
                // Sorted as loaded, so the stored recently played order is untouched. The sort is
                // stable, so equal counts stay in recently played order.
                list = storage.loadRecentlyPlayed();
                if (list != null) {
                    AudioObjectSorter.sortOption = 0;
                    Collections.sort(list, new AudioObjectSorter());
                }
                break;
            case 3:
                // audioListTmp is a separate list from the Songs tab's, so that tab keeps its order.
                list = SongsFragment.audioListTmp;
                if (list != null) {
                    AudioObjectSorter.sortOption = 1;
                    Collections.sort(list, new AudioObjectSorter());
                }
                break;
            default:
                list = storage.loadPlayListByName(name);
                isStored = true;
                break;
        }

        // PlayerPlayList_Main needs a first song.
        if (list == null || list.size() == 0) {
            Toast.makeText(getContext(), "Playlist is empty.", Toast.LENGTH_SHORT).show();
            return;
        }

        PlayerPlayList_Main.audioList = list;
        TempValues.Album_ = "";
        TempValues.Artist_ = "";
        TempValues.Genres_ = "";
        TempValues.Folder_ = "";
        TempValues.Playlist_ = name;
        TempValues.activePlayListFlag = isStored;
        startActivity(new Intent(getContext(), PlayerPlayList_Main.class));
    }
}
