/*
 * Declares an empty class with no fields or methods.
 */
package TheGame;

public class MapEvent {
}
