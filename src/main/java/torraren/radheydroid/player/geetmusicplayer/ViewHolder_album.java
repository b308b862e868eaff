/*
 * Holds the views of one album grid item for a RecyclerView. They are looked up once in the
 * constructor, so binding code can fill them without calling findViewById again.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

class ViewHolder_album extends RecyclerView.ViewHolder {

    TextView tv_album,tvNoOfSongs;
    ImageView img_albumArt, imgMoreOpt;
    MaterialCardView mcvAlbumItem;

    ViewHolder_album(@NonNull View itemView) {
        super(itemView);
        tv_album = itemView.findViewById(R.id.tv_album_id);
        tvNoOfSongs = itemView.findViewById(R.id.tv_no_of_songs_id);
        img_albumArt = itemView.findViewById(R.id.img_albumArt_id);
        imgMoreOpt = itemView.findViewById(R.id.imgMoreOptId);
        mcvAlbumItem = itemView.findViewById(R.id.cardViewId);


        // Makes the art square, at half of TabActivity.widthPX minus 5 on each side; for example,
        // 1080 gives 535. The value is read each time a holder is built.
        img_albumArt.getLayoutParams().height = TabActivity.widthPX/2-5;
        img_albumArt.getLayoutParams().width = TabActivity.widthPX/2-5;

    }
}
