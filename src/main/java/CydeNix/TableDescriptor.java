package CydeNix;

import MelsaZa.mtb;
import MelsaZa.smb;

import java.util.ArrayList;
import java.util.List;

/**
 * A table with its columns, as its metadata describes it.
 */
public class TableDescriptor extends mtb {
   private final List<smb> columns = new ArrayList<>();

   public TableDescriptor() {
      super(null);
   }

   public List<smb> getColumns() {
      return columns;
   }

   /**
    * The column of that name, ignoring case, or null.
    */
   public smb findColumn(String name) {
      for (smb column : columns) {
         if (column.getName().equalsIgnoreCase(name)) {
            return column;
         }
      }
      return null;
   }
}
