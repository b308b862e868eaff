/*
 * Asks for a playlist name, rejects blanks, reserved names and names already stored, and otherwise
 * appends the name to the stored playlist-name list. A new name is also pushed into
 * PlayListAdapter's static data and PlaylistFragment's adapter is refreshed, so both must already
 * exist when Save is pressed. When the caller has set isEnableSaveAudio, the static audio or
 * arrayList_ is then stored under the new name, picked by
 * TempValues.one_for_saveAudio_and_Two_ForSaveArraylist. These static fields are read at save
 * time, so they must be filled before Save is pressed.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class CreateNewPlayList extends AppCompatActivity implements View.OnClickListener {

    EditText et_newPlayListName;
    TextView tv_title, tv_save, tv_cancel;
    static LinearLayout ll_createNew_bk;
    StorageUtil storage;
    static ArrayList<Audio> arrayList_;
    static Audio audio;
    static boolean isEnableSaveAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_new_play_list);

        et_newPlayListName = findViewById(R.id.et_new_playlist_name_id);
        tv_cancel = findViewById(R.id.tv_cancel_id);
        tv_save = findViewById(R.id.tv_save_id);
        tv_title = findViewById(R.id.tv_title_id);
        ll_createNew_bk = findViewById(R.id.ll_createNew_bk_id);


        TabActivity.setTheme();
        storage = new StorageUtil(getApplicationContext());

        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_id:
                finish();
                break;
            case R.id.tv_save_id:
                // Blank or whitespace-only input takes the else branch, which flags the field
                // instead of saving.
                if (!et_newPlayListName.getText().toString().trim().isEmpty()) {
                    boolean isFound = false;
                    // Zero when nothing has been stored yet, so the duplicate loop below is
                    // skipped.
                    int lastEntry = ((storage.loadPlayListName() == null) ? 0 : storage.loadPlayListName().size());
                    for (int i = 0; i < lastEntry; i++) {
                        // Trimmed, case-insensitive match: with "Rock" stored, typing " rock "
                        // counts as a duplicate.
                        if ((storage.loadPlayListName().get(i).trim().equalsIgnoreCase(et_newPlayListName.getText().toString().trim()))) {
                            isFound = true;
                            break;
                        }
                    }

                    // These four names are refused whatever the stored list holds, so a user
                    // playlist can never share one of them in any letter case.
                    if (et_newPlayListName.getText().toString().trim().equalsIgnoreCase("My Favorites") || et_newPlayListName.getText().toString().trim().equalsIgnoreCase("Recently played") || et_newPlayListName.getText().toString().trim().equalsIgnoreCase("Most played") || et_newPlayListName.getText().toString().trim().equalsIgnoreCase("Recently Added")) {
                        isFound = true;
                    }

                    if (!isFound) {

                        Toast.makeText(this, "save " + et_newPlayListName.getText().toString(), Toast.LENGTH_SHORT).show();

                        ArrayList<String> arrayListLocal = new ArrayList<>();

                        // With no stored list, a fresh one holds just the new name; otherwise the
                        // stored list is extended, so earlier names are kept when the whole list
                        // is written back.
                        if (storage.loadPlayListName() == null || (storage.loadPlayListName().size() == 0)) {
                            arrayListLocal.add(et_newPlayListName.getText().toString().trim());
                        } else {
                            arrayListLocal = storage.loadPlayListName();//get older data
                            arrayListLocal.add(et_newPlayListName.getText().toString().trim());//add new data
                        }
                        storage.storePlayListName(arrayListLocal);
                        // Updates the on-screen playlist data right away, without reloading the
                        // names from storage.
                        PlayListAdapter.playListData.add(new PlayListData(0, et_newPlayListName.getText().toString().trim()));
                        PlaylistFragment.playListAdapter.notifyDataSetChanged();

                        if (isEnableSaveAudio) {
                            ArrayList<Audio> saveAudio = new ArrayList<>();
                            // A value of 1 saves the single audio item; any other value saves the
                            // whole arrayList_.
                            if (TempValues.one_for_saveAudio_and_Two_ForSaveArraylist == 1) {
                                if (audio != null) {
                                    saveAudio.add(audio);
                                    storage.storePlayListByName(saveAudio, et_newPlayListName.getText().toString().trim());
                                    Toast.makeText(this, "Save audio into " + et_newPlayListName.getText().toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(this, "Getting something wrong.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (arrayList_ != null) {
                                    storage.storePlayListByName(arrayList_, et_newPlayListName.getText().toString().trim());
                                    Toast.makeText(this, "Save AudioList into " + et_newPlayListName.getText().toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(this, "Getting something wrong.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Finishes after a successful save whether or not audio was stored; on a
                        // duplicate name the activity stays open for another try.
                        finish();

                    } else {
                        Toast.makeText(this, "Enter another name ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    et_newPlayListName.setError("Complete Entry");
                    et_newPlayListName.requestFocus();
                }

                break;
        }
    }
}
