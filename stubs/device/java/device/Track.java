// Stand-in device (tests and the start only): one track of the stand-in media library, as read
// from a tracks file or given by a test.
package device;

public final class Track {
    public final String path;
    public final String title;
    public final String album;
    public final String artist;
    public final long albumId;
    public final long artistId;
    public final long durationMs;
    public final long dateModified;   // epoch seconds, as MediaStore keeps it
    public final String genre;        // may be empty: then the track is in no genre

    public Track(String path, String title, String album, String artist, long albumId,
                 long artistId, long durationMs, long dateModified, String genre) {
        this.path = path;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.albumId = albumId;
        this.artistId = artistId;
        this.durationMs = durationMs;
        this.dateModified = dateModified;
        this.genre = genre;
    }
}
