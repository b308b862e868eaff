package torraren.radheydroid.player.geetmusicplayer;

import java.util.Comparator;

/**
 * Sorts Audio in descending order by the key chosen in the static sortOption, so sortOption must
 * be set before each sort.
 */
public class AudioObjectSorter implements Comparator<Audio> {
    int returnValue;
    static int sortOption;


    public AudioObjectSorter() {

    }

    @Override
    public int compare(Audio song1, Audio song2) {

        switch (sortOption) {
            case 0:  // most played first
                returnValue = (song2.getFrequency()) - (song1.getFrequency());
                break;
            case 1:  // most recently modified first
                try {
                    returnValue = (int) ((Long.parseLong(song2.getDateModified())) - (Long.parseLong(song1.getDateModified())));
                } catch (Exception e) {  //NumberFormatException
                }
                break;
            default:
                break;
        }
        return returnValue;
    }


}
