/*
 * Declares an empty interface with no members or methods.
 */
package app.bookmark;

public interface Marker {}
