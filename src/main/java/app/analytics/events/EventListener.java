/*
 * Declares an empty interface; implementing it requires no methods at all.
 */
package app.analytics.events;

public interface EventListener {
}
