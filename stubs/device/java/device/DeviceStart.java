// Stand-in device (tests and the start only): the start. Fills the stand-in media library from a
// tracks file, grants the storage permission, launches SplashScreen under Robolectric, follows it
// to the main screen and prints what that screen shows. Run it with
// mvn -q test -Dtest=DeviceStart -Dsurefire.failIfNoSpecifiedTests=false -Dtracks=FILE
package device;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import torraren.radheydroid.player.geetmusicplayer.R;
import torraren.radheydroid.player.geetmusicplayer.SplashScreen;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceStart {

    @Test
    public void start() {
        File tracks = new File(System.getProperty("tracks", "stubs/device/tracks.tsv"));
        Device.setUp(true);
        Device.addTracks(Device.readTracks(tracks));

        SplashScreen splash = Device.startSplash();
        Activity main = Device.follow(splash);
        if (main == null) {
            System.out.println("The splash screen did not open the main screen. Last toast: "
                    + ShadowToast.getTextOfLatestToast());
            return;
        }
        // Lets the tabs' lists lay out their rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        System.out.println("Main screen: " + main.getClass().getSimpleName());
        TabLayout tabs = main.findViewById(R.id.tabLayout_id);
        StringBuilder titles = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? " " : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println(titles);

        RecyclerView songs = main.findViewById(R.id.recyclerview_id);
        if (songs == null || songs.getAdapter() == null) {
            System.out.println("Songs: none");
        } else {
            System.out.println("Songs (" + songs.getChildCount() + " of "
                    + songs.getAdapter().getItemCount() + " rows on screen):");
            for (int i = 0; i < songs.getChildCount(); i++) {
                View row = songs.getChildAt(i);
                System.out.println("  " + text(row, R.id.title) + " | " + text(row, R.id.tv_artist)
                        + " | " + text(row, R.id.tv_duration));
            }
        }
        System.out.println("Player bar: " + text(main.getWindow().getDecorView(),
                R.id.tv_player_title_id));
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view == null ? "" : String.valueOf(view.getText());
    }
}
