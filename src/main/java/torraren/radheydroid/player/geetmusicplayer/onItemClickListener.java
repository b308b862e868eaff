package torraren.radheydroid.player.geetmusicplayer;

import android.view.View;

/**
 * Callback that receives a clicked view and its adapter position.
 */
public interface onItemClickListener {
    void onClick(View v, int pos);
}
