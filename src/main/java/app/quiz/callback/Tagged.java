/*
 * Empty marker interface; it declares no methods and adds no behavior.
 */
package app.quiz.callback;

public interface Tagged {
}
