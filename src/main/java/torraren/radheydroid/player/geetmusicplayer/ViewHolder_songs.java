/*
 * Holds the views of one song row for a RecyclerView and sets up the row's VU meter once, when the
 * holder is built. The meter colour comes from the static _Color fields.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

class ViewHolder_songs extends RecyclerView.ViewHolder {

    TextView tv_title, tv_duration,tv_artist;
    ImageView img_albumArt,imgSongsFragPopMenu;
    LinearLayout cardView_;
    VuMeterView equalizer_bottom_player;

    ViewHolder_songs(@NonNull View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.title);
        tv_artist = itemView.findViewById(R.id.tv_artist);
        img_albumArt = itemView.findViewById(R.id.play_pause);
        tv_duration = itemView.findViewById(R.id.tv_duration);
        cardView_ = itemView.findViewById(R.id.cardview);
        equalizer_bottom_player = itemView.findViewById(R.id.equalizer_view_bottom_player_id);
        imgSongsFragPopMenu = itemView.findViewById(R.id.imgSongsFragPopMenuId);

        // Four bars, 2 apart, animated at speed 4, give a small meter that fits inside the row.
        equalizer_bottom_player.setBlockNumber(4);
        equalizer_bottom_player.setBlockSpacing(2);
        // Alpha 100 out of 255 makes the meter partly transparent. The RGB values are read from
        // _Color here, so a later setColor call only affects holders built after it.
        equalizer_bottom_player.setColor(Color.argb(100,_Color.red,_Color.green,_Color.blue));
        equalizer_bottom_player.setSpeed(4);

    }
}
