package torraren.radheydroid.player.geetmusicplayer;

import android.os.Bundle;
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

/**
 * Shows the genres that have songs as a grid. SplashScreen fills the static list and arrays; each
 * row holds the genre name in its artist slot.
 */
public class GenresFragment extends Fragment {

    RecyclerView_Adapter adapter;
    static ArrayList<Audio> audioList;
    static String[] str_Genres_name, str_Genres_Id, str_Genres_Id_which_contains_songs;

    static TextView tv_genres_frg_nothingToShow;

    public GenresFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.genres_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_genres_frg_nothingToShow = view.findViewById(R.id.tv_genres_frg_nothingTxtId);

        initRecyclerView(view);
    }

    void initRecyclerView(View view) {
        // A null or empty list only shows the nothing-to-show text.
        if (audioList != null && audioList.size() > 0) {
            tv_genres_frg_nothingToShow.setVisibility(View.GONE);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview_genres_id);
            adapter = new RecyclerView_Adapter(audioList, getContext());
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(10);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            tv_genres_frg_nothingToShow.setVisibility(View.VISIBLE);
        }
    }

}
