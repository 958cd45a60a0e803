/*
 * Callback with one method, refresh, which takes no arguments and returns nothing.
 */
package app.quiz.callback;

public interface Refreshable {
    void refresh();
}
