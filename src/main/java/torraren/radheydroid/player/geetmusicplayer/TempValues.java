package torraren.radheydroid.player.geetmusicplayer;

/**
 * Values the screens hand to each other: the category of the list last opened, the titles, and
 * the flags of the pending save and of the first play.
 */
public class TempValues {
    static String Album_ = "", Artist_ = "", Genres_ = "", Folder_ = "", Playlist_ = "";
    static String strTitle = "", storageTitle = "";
    static boolean activePlayListFlag = false;
    // False when the caller of playAudio has already stored the queue.
    static boolean isStoreAudioList = true;
    // True until the current song was prepared: the first play then prepares it.
    static boolean isFirstTimePlay = true;
    // 1 saves one song, 2 a list.
    static int one_for_saveAudio_and_Two_ForSaveArraylist;
}
