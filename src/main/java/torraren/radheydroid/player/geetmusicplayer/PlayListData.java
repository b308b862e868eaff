package torraren.radheydroid.player.geetmusicplayer;

/**
 * One row of the playlists tab: a playlist name. The int is kept as given (CreateNewPlayList
 * passes 0); rows do not read it.
 */
public class PlayListData {
    int type;
    String playListName;

    public PlayListData(int type, String playListName) {
        this.type = type;
        this.playListName = playListName;
    }

    public String getPlayListName() {
        return playListName;
    }
}
