/*
 * A class with no fields or methods, usable only as a type.
 */
package app.background.events;

public class EmptyEvent {
}
