/*
 * Orders Audio items for sorting, choosing the rule from the static sortOption, which every
 * instance shares and which must be set before the sort starts. Option 0 compares play frequency
 * and option 1 compares the parsed modification date, both in descending order.
 */
package torraren.radheydroid.player.geetmusicplayer;

import java.util.Comparator;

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
            case 1:  // most recently modified first; a missing or non-numeric date counts as 0
                long date1 = 0, date2 = 0;
                try {
                    date1 = Long.parseLong(song1.getDateModified());
                } catch (Exception e) {  //NumberFormatException
                }
                try {
                    date2 = Long.parseLong(song2.getDateModified());
                } catch (Exception e) {  //NumberFormatException
                }
                // Arguments are swapped for descending order: with song1 at 200 and song2 at 100,
                // Long.compare(100, 200) is negative, so song1 sorts first.
                returnValue = Long.compare(date2, date1);
                break;
            default:
                break;
        }
        return returnValue;
    }


}
