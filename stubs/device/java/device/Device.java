// Stand-in device (tests and the start only): the host's part, done with Robolectric. It puts the
// stand-in media library in place of the device's, tells Robolectric's MediaPlayer each track's
// duration, grants or denies the storage permission, makes the playback service bindable, launches
// the splash screen and answers its permission request the way the system would.
package device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import torraren.radheydroid.player.geetmusicplayer.MediaPlayerService;
import torraren.radheydroid.player.geetmusicplayer.SplashScreen;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    private static final Duration STEP = Duration.ofMillis(100);
    private static final int MAX_STEPS = 300;   // about 30 s of simulated time for the splash
    private static final long PAUSE_MS = 10;    // real time for the scan's threads each step

    private static MediaLibrary library;

    private Device() {
    }

    /**
     * Puts the media library in place, grants or denies the storage permission and makes the
     * playback service bindable.
     */
    public static void setUp(boolean storageGranted) {
        Application app = RuntimeEnvironment.getApplication();
        if (library != null) {
            library.shutdown();   // the library of an earlier test
        }
        library = Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        if (storageGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        MediaPlayerService svc = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class),
                svc.onBind(new Intent(app, MediaPlayerService.class)));
    }

    /** Holds the media library's answers until {@link #releaseScan()}, 5 s at most. */
    public static void holdScan() {
        library.hold();
    }

    public static void releaseScan() {
        library.release();
    }

    public static long addGenre(String name) {
        return library.addGenre(name);
    }

    /** Rows into the media library; each track's duration told to Robolectric's MediaPlayer. */
    public static void addTracks(List<Track> tracks) {
        for (Track t : tracks) {
            library.addTrack(t);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.path),
                    new ShadowMediaPlayer.MediaInfo((int) t.durationMs, 0));
        }
    }

    /**
     * Reads a tracks file: tab-separated, a header line first, then the columns path, title, album,
     * artist, album_id, artist_id, duration_ms, date_modified, genre (the genre may be empty).
     */
    public static List<Track> readTracks(File tsv) {
        List<String> lines;
        try {
            lines = Files.readAllLines(tsv.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Track> tracks = new ArrayList<Track>();
        for (int i = 1; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] c = line.split("\t", -1);
            if (c.length < 8) {
                throw new IllegalArgumentException(tsv + " line " + (i + 1)
                        + ": fewer than 8 columns");
            }
            tracks.add(new Track(c[0], c[1], c[2], c[3], Long.parseLong(c[4].trim()),
                    Long.parseLong(c[5].trim()), Long.parseLong(c[6].trim()),
                    Long.parseLong(c[7].trim()), c.length > 8 ? c[8].trim() : ""));
        }
        return tracks;
    }

    /**
     * Launches the splash screen and runs the main looper until it finishes (about 30 s of simulated
     * and 3 s of real time at most, as the scan runs on the splash's own threads), answering its
     * permission request as the system would on this device.
     */
    public static SplashScreen startSplash() {
        return runSplash(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    /** Runs an already launched splash screen on as {@link #startSplash()} does. */
    public static SplashScreen runSplash(SplashScreen splash) {
        ShadowActivity shadow = shadowOf(splash);
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        ShadowActivity.PermissionsRequest answered = null;
        for (int step = 0; step < MAX_STEPS && !splash.isFinishing(); step++) {
            mainLooper.idleFor(STEP);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                String[] permissions = request.requestedPermissions;
                int[] results = new int[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    boolean granted = splash.checkSelfPermission(permissions[i])
                            == PackageManager.PERMISSION_GRANTED;
                    results[i] = granted ? PackageManager.PERMISSION_GRANTED
                            : PackageManager.PERMISSION_DENIED;
                }
                splash.onRequestPermissionsResult(request.requestCode, permissions, results);
            }
            try {
                Thread.sleep(PAUSE_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return splash;
    }

    /**
     * Opens the next screen of the app that {@code from} started, or returns null when it started
     * none. Intents naming no component (the system's permission dialog, a share chooser) are
     * passed over: they open no screen of the app.
     */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
