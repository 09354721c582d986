package CydeNix;

/**
 * One row of a result, a value per column of its header.
 */
class Row {
   public final Object[] values;

   Row(Object[] values) {
      this.values = values;
   }
}
