/*
 * Holds one result's header and its rows in a Vector.
 */
package CydeNix;

import java.util.Vector;

class ResultBuffer {
    public ResultHeader header = new ResultHeader();
    public Vector<Row> rows = new Vector<>();
}
