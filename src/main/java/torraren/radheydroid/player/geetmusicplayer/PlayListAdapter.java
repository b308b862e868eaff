package torraren.radheydroid.player.geetmusicplayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the playlists tab. The list is static so CreateNewPlayList can add to it; row taps go
 * to the listener with the tapped position.
 */
public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {
    static ArrayList<PlayListData> playListData = new ArrayList<>();
    onItemClickListener clickListener;

    public PlayListAdapter(onItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_playlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_playListName.setText(playListData.get(position).getPlayListName());
    }

    @Override
    public int getItemCount() {
        return playListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_playListName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_playListName = itemView.findViewById(R.id.tv_playlist_name_id);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it follows the row's current place.
            clickListener.onClick(v, getLayoutPosition());
        }
    }
}
