/*
 * Shows the static audioList in a grid once the fragment's view exists, or reveals a "nothing to
 * show" text when that list is null or empty. onCreateView inflates the layout, then onViewCreated
 * derives the column count from the screen width held by TabActivity and hands the view to
 * initRecyclerView. audioList is static, so whatever code fills it must do so before this view is
 * created for the grid to appear.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AlbumsFragment extends Fragment {

    RecyclerView_Adapter adapter;
    static ArrayList<Audio> audioList;
    static String[] str_albumIds_with_null;

    static TextView tv_albums_frg_nothingToShow;

    public AlbumsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.albums_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One column per 145 dp of screen width, truncated toward zero; for example, 411 dp gives
        // 411 / 145 = 2.83, so 2 columns.
        int columnNumber = (int) (TabActivity.DisplayWidthDP / 145.0F);
        // Looked up before initRecyclerView because both of its branches change this view's
        // visibility.
        tv_albums_frg_nothingToShow = view.findViewById(R.id.tv_albums_frg_nothingTxtId);

        initRecyclerView(view, columnNumber);
    }

    void initRecyclerView(View view, int columnNumber) {
        if (audioList != null && audioList.size() > 0) {
            tv_albums_frg_nothingToShow.setVisibility(View.GONE);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview_album_id);
            adapter = new RecyclerView_Adapter(audioList, getContext());
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(10);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnNumber));
        } else {
            tv_albums_frg_nothingToShow.setVisibility(View.VISIBLE);
        }
    }

}
