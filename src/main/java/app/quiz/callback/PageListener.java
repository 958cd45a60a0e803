/*
 * Callback with one method that receives a page position as an int.
 */
package app.quiz.callback;

public interface PageListener {
    void onPageSelected(int position);
}
