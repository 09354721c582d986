/*
 * Declares no members, so a type implementing it takes on no methods.
 */
package CydeNix;

public interface BaseChannel {
}
