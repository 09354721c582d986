/*
 * An enum of operators; MULTIPLY is its only constant.
 */
package CydeNix;

public enum Operator {
   MULTIPLY
}
