/*
 * A reference to a table column. bind resolves the written name against the table's columns and
 * must run before evaluate or describe. evaluate then reads the row under the service's spelling
 * of the name.
 */
package CydeNix;

import MelsaZa.smb;

import java.util.Map;

/**
 * A column of the statement's table, named in any case.
 */
public class ColumnExpr extends Expression {
   private final String name;
   private smb column;

   public ColumnExpr(String name) {
      this.name = name;
   }

   @Override
   public void bind(TableDescriptor table) throws RemotingException {
      // A null table means the statement has no FROM.
      if (table == null) {
         throw ExceptionFactory.newException("The column '{0}' needs a table: add FROM.", name);
      }
      column = table.findColumn(name);
      if (column == null) {
         throw ExceptionFactory.newException("The column '{0}' does not exist in the table '{1}'.", name, table.getName());
      }
   }

   @Override
   public Object evaluate(Map<String, Object> row) {
      return row.get(column.getName());
   }

   @Override
   public String getName() {
      return column == null ? name : column.getName();
   }

   @Override
   public smb describe() {
      return new smb(column.getName(), column.getSqlType(), column.isKey());
   }
}
