/*
 * Pairs each of four orientation constants with a fixed degree value.
 */
package app.analytics.events;

public enum ScreenOrientation {
    DEFAULT(-90),
    LEFT(180),
    RIGHT(0),
    BOTTOM(90);

    public int degrees;

    ScreenOrientation(int degrees) {
        this.degrees = degrees;
    }
}
