/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package app.quiz.callback;

public interface Clickable {
}
