/*
 * Lists "Create new" followed by the saved playlist names. Tapping a name adds the static audio
 * (when TempValues flag is 1) or the static arrayList to that playlist, then stores it and closes.
 * Tapping "Create new" hands the same data to CreateNewPlayList. Callers must fill audio or
 * arrayList and set the flag before starting this activity.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

public class listOfPlaylist extends AppCompatActivity {

    StorageUtil storage;
    static Audio audio;
    static ArrayList<Audio> arrayList;
    TextView tv_playlist_title;
    static LinearLayout ll_listOfPlaylistBk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_playlist);
        storage = new StorageUtil(getApplicationContext());
        tv_playlist_title = findViewById(R.id.tv_playlist_title_id);
        ll_listOfPlaylistBk = findViewById(R.id.ll_listOfPlaylistBkId);
        TabActivity.setTheme();


        ArrayList<String> playListNames = new ArrayList<>();
        int i, totalitem;
        // A null name list counts as zero playlists.
        if (storage.loadPlayListName() == null){
            totalitem = 0;
        }else{
            totalitem = storage.loadPlayListName().size();
        }
        //      index 0 is the "Create new" entry, playlist names follow
        for(i=0; i<=totalitem; i++){

            if(i != 0) playListNames.add(storage.loadPlayListName().get(i-1));
            else playListNames.add("Create new");
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, playListNames);
        ListView listView = findViewById(R.id.lv_playlist_id);

        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Names are trimmed before every lookup and store, so the trimmed name is the
                // storage key.
                String item = (String) adapterView.getItemAtPosition(position);
                boolean isTrue = false;
                if(position!=0){

                    // Size is taken once before any edits; the single-song loop scans only that many
                    // leading entries, the list loop the whole list as it grows.
                    int playListSize ;
                    if(storage.loadPlayListByName(item.trim()) == null) playListSize= 0;
                    else playListSize= storage.loadPlayListByName(item.trim()).size();

                    ArrayList<Audio> playList = storage.loadPlayListByName(item.trim());
                    // A playlist that was never stored starts empty.
                    if (playList == null) playList = new ArrayList<>();

                    if(TempValues.one_for_saveAudio_and_Two_ForSaveArraylist== 1) {

                        // If the song is already in the playlist, it moves to the front instead of
                        // being added twice; for example, adding C to [A,B,C] gives [C,A,B].
                        for(int j = 0; j< playListSize; j++){
                            if(audio.equals(playList.get(j))){
                                playList.remove(j);
                                playList.add(0,audio);
                                isTrue = true;
                                break;
                            }
                            else {
                                isTrue = false;
                            }
                        }
                        if (!isTrue){
                            // Either branch leaves the song at index 0.
                            if(playListSize!= 0){
                                playList.add(0,audio);
                            }else{
                                playList = new ArrayList<>();
                                playList.add(0,audio);
                            }
                        }
                        storage.storePlayListByName(playList,item.trim());
                        Toast.makeText(listOfPlaylist.this, "Save audio into "+item.trim(), Toast.LENGTH_SHORT).show();
                    }
                    else if(arrayList!=null){
                        // Reversing in place and then prepending each song keeps the list's
                        // original order at the front; for example, [X,Y] becomes [Y,X], and
                        // prepending Y then X yields [X,Y,...]. The shared static list stays
                        // reversed afterwards.
                        Collections.reverse(arrayList);
                        for(int i=0; i< arrayList.size(); i++){
                            isTrue = false;
                            // Each song overwrites the static audio, so after the loop it holds
                            // the last song processed.
                            audio = arrayList.get(i);
                            // This checks the list as it grows, so a song repeated in arrayList is
                            // moved to the front rather than added twice.
                            for(int j = 0; j< playList.size(); j++){
                                if(audio.equals(playList.get(j))){
                                    playList.remove(j);
                                    playList.add(0,audio);
                                    isTrue = true;
                                    break;
                                }
                            }
                            if(!isTrue) {
                                playList.add(0,audio);
                            }
                        }

                        storage.storePlayListByName(playList,item.trim());
                        Toast.makeText(listOfPlaylist.this, "Save audioList into "+item.trim(), Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(listOfPlaylist.this, "Getting something Wrong.", Toast.LENGTH_SHORT).show();
                    }

                    // Every choice of an existing playlist closes this screen, including the error
                    // branch.
                    finish();
                }else{
                    // CreateNewPlayList reads this flag and the static data set below, so they are
                    // assigned before it starts.
                    CreateNewPlayList.isEnableSaveAudio = true;
                    if(TempValues.one_for_saveAudio_and_Two_ForSaveArraylist== 1) {
                        CreateNewPlayList.audio = audio;
                        startActivity(new Intent(listOfPlaylist.this, CreateNewPlayList.class));
                    }
                    else
                    {
                        CreateNewPlayList.arrayList_ = arrayList;
                        startActivity(new Intent(listOfPlaylist.this, CreateNewPlayList.class));
                    }

                    finish();
                }
            }
        });
    }
}
