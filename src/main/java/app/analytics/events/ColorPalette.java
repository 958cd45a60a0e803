/*
 * Holds a fixed list of hex colour strings and two shared, mutable static selection fields.
 */
package app.analytics.events;

public class ColorPalette {
	public static final String[] paletteColors = new String[] {
        "#27461f", "#005267", "#00808b", "#2d416d", "#032a18", "#56c291", "#3498bc", "#415382","#e57d38"};
	public static String selectedBibleId, selectedLabel;
}
