/*
 * Shows the shared static audio list in a vertical RecyclerView, or a "nothing to show" text when
 * the list is null or empty. The list is read from the static audioList field when the view is
 * created, so it must already be filled by then. The adapter built here is also published through
 * TabActivity.songs_tmp_adapter.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SongsFragment extends Fragment {
    static ArrayList<Audio> audioList, audioListTmp;
    static RecyclerView recyclerView;
    static TextView tv_songs_frg_nothingToShow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.songs_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_songs_frg_nothingToShow = view.findViewById(R.id.tv_songs_frg_nothingTxtId);
        // Runs after the text view is looked up, because initRecyclerView toggles its visibility
        // in both branches.
        initRecyclerView(view);
    } // onViewCreated() ends

    private void initRecyclerView(View view) {
        if (audioList != null && audioList.size() > 0) {
            tv_songs_frg_nothingToShow.setVisibility(View.GONE);
            recyclerView = view.findViewById(R.id.recyclerview_id);
            RecyclerView_Adapter adapter = new RecyclerView_Adapter(audioList, getContext());

            // Publishes the adapter to TabActivity so code there can reach the same adapter this
            // list uses.
            TabActivity.songs_tmp_adapter = adapter;

            recyclerView.setAdapter(adapter);
            // Fixed size, a ten-item view cache and no item animator trade memory for smoother
            // scrolling without change animations.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(10);
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            tv_songs_frg_nothingToShow.setVisibility(View.VISIBLE);
        }
    }
} // class ends
