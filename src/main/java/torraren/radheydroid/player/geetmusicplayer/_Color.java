/*
 * Shared accent colour, held as static RGB components that either preset method overwrites for
 * every later reader.
 */
package torraren.radheydroid.player.geetmusicplayer;

public class _Color {
    static int red, green, blue;

    public static void setColor_1() {
        _Color.red   = 249;
        _Color.green = 134;
        _Color.blue  = 4;
    }

    public static void setColor_2() {
        _Color.red   = 179;
        _Color.green = 118;
        _Color.blue  = 50;
    }

}
