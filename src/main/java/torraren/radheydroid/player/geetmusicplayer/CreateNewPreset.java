/*
 * Collects a new preset name, checks it against the stored preset names while ignoring case and
 * surrounding spaces, and appends it to that list. On success it returns the trimmed name to the
 * activity that started it under the "MESSAGE" extra with result code 2, then closes. A blank name
 * or a duplicate keeps the activity open, with an error on the field or a toast.
 */
package torraren.radheydroid.player.geetmusicplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class CreateNewPreset extends AppCompatActivity implements View.OnClickListener {
    EditText et_newPresetName;
    TextView tv_title, tv_save, tv_cancel;
    static LinearLayout ll_crtNewPreset;
    StorageUtil storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_new_preset);

        et_newPresetName = findViewById(R.id.et_new_Preset_name_id);
        tv_cancel = findViewById(R.id.tv_cancelPreset_id);
        tv_save = findViewById(R.id.tv_savePreset_id);
        tv_title = findViewById(R.id.tv_titlePreset_id);
        ll_crtNewPreset = findViewById(R.id.ll_crtNewPresetId);

        TabActivity.setTheme();

        storage = new StorageUtil(getApplicationContext());

        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancelPreset_id:
                finish();
                break;
            case R.id.tv_savePreset_id:
                // Whitespace-only names count as empty, so "   " is refused here.
                if (et_newPresetName.getText().toString().trim().isEmpty()) {
                    et_newPresetName.setError("Complete Entry");
                    et_newPresetName.requestFocus();
                } else {
                    // Null means no preset name has been stored yet; the else branch below handles
                    // that case by starting a new list.
                    ArrayList<String> arrayList = storage.loadPresetName();
                    if (arrayList != null) {
                        boolean isFound = false;
                        for (int i = 0; i < arrayList.size(); i++) {
                            // Both sides are trimmed and case is ignored, so with "Bass" stored, "
                            // bass" is refused.
                            if (et_newPresetName.getText().toString().trim().equalsIgnoreCase((arrayList.get(i).trim()))) {
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            arrayList.add(et_newPresetName.getText().toString().trim());
                            // Writes the whole list back, so the new name is stored alongside
                            // every earlier one.
                            storage.storePresetName(arrayList);
                            Toast.makeText(this, "Preset " + et_newPresetName.getText().toString().trim() + " saved. ", Toast.LENGTH_SHORT).show();
                            Intent resultIntent = new Intent();

                            // The trimmed name is what was stored, so the returned value matches
                            // the stored entry exactly.
                            resultIntent.putExtra("MESSAGE", et_newPresetName.getText().toString().trim());

                            // Activity finished ok, return the data
                            setResult(2, resultIntent);

                            finish();
                        } else {
                            Toast.makeText(this, "Name exist please enter another name.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // First preset ever: a one-item list is created and stored, and the same
                        // result as the other path is returned.
                        ArrayList<String> arrayList_local = new ArrayList<>();
                        arrayList_local.add(et_newPresetName.getText().toString().trim());
                        storage.storePresetName(arrayList_local);
                        Toast.makeText(this, "Preset " + et_newPresetName.getText().toString().trim() + " saved. ", Toast.LENGTH_SHORT).show();

                        Intent resultIntent = new Intent();

                        resultIntent.putExtra("MESSAGE", et_newPresetName.getText().toString().trim());

                        // Activity finished ok, return the data
                        setResult(2, resultIntent);

                        finish();
                    }


                }
                break;
        }
    }


}
