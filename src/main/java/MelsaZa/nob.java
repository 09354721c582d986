package MelsaZa;

import java.util.List;

/**
 * The engine's result: its columns, its rows and a cursor over them. A result of a service method
 * (EXEC) is marked as a procedure result.
 */
public class nob {
   private final smb[] columns;
   private final List<Object[]> rows;
   private final mtb table;
   private final boolean procedure;
   private int position = -1;

   public nob(smb[] columns, List<Object[]> rows, mtb table, boolean procedure) {
      this.columns = columns;
      this.rows = rows;
      this.table = table;
      this.procedure = procedure;
   }

   public smb[] getColumns() {
      return columns;
   }

   public mtb getTable() {
      return table;
   }

   public boolean isProcedure() {
      return procedure;
   }

   public int getRowCount() {
      return rows.size();
   }

   public boolean next() {
      if (position < rows.size()) {
         position++;
      }
      return position < rows.size();
   }

   public int getPosition() {
      return position;
   }

   /**
    * The value of a column (from 0) in the current row.
    */
   public Object get(int column) {
      return rows.get(position)[column];
   }
}
