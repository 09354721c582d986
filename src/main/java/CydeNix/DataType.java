/*
 * The kinds of constant value a Literal carries: text, number or NULL.
 */
package CydeNix;

public enum DataType {
   STRING,
   NUMBER,
   NULL
}
