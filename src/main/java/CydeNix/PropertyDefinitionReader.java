package CydeNix;

/**
 * A forward cursor over rows of property definitions; next() must be called before the first row.
 */
public class PropertyDefinitionReader {
   private final String[][] rows;
   private int index = -1;

   public PropertyDefinitionReader(String[][] rows) {
      this.rows = rows;
   }

   public boolean next() {
      if (index < rows.length) {
         index++;
      }
      return index < rows.length;
   }

   public String getColumn(int column) {
      return rows[index][column];
   }

   /**
    * Every row of this driver's definitions applies to it, so a row applies whenever the reader
    * stands on one.
    */
   public boolean isApplicable() {
      return index >= 0 && index < rows.length;
   }
}
