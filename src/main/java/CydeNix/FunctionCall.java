/*
 * What a function transformer reads of a call: its name and whether DISTINCT was written.
 */
package CydeNix;

public interface FunctionCall {
   String getName();

   boolean isDistinct();
}
