package torraren.radheydroid.player.geetmusicplayer;

/**
 * One row of a list: a song (type 0) or the representative song of an album (1), artist (2),
 * genre (3) or folder (4). Stored with Gson, so two Audio of the same file are equal after a
 * round trip through storage, whatever their play counts.
 */
public class Audio {

    public int type;
    private String data;
    private String title;
    private String album;
    private String artist;
    private String albumId;
    private String duration;
    private String dateModified;
    private String artistId;
    // How often the song was played; kept in the recently played list.
    int frequency;

    public Audio(int type, String data, String title, String album, String artist, String albumId,
                 String duration, String dateModified, String artistId) {
        this.type = type;
        this.data = data;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.albumId = albumId;
        this.duration = duration;
        this.dateModified = dateModified;
        this.artistId = artistId;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getSongDuration() {
        return duration;
    }

    public String getDateModified() {
        return dateModified;
    }

    /**
     * Folder rows have no album id; they give -1, which finds no album art.
     */
    public Long getAlbumId() {
        try {
            return Long.parseLong(albumId.trim());
        } catch (Exception e) {
            return -1L;
        }
    }

    public int getFrequency() {
        return frequency;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Audio)) return false;
        Audio other = (Audio) o;
        return data == null ? other.data == null : data.equals(other.data);
    }

    @Override
    public int hashCode() {
        return data == null ? 0 : data.hashCode();
    }
}
