/*
 * Answers JDBC ResultSetMetaData questions for a result, using an array of column descriptors and
 * the table they came from, which may be null. Every method that takes a column index first goes
 * through column(), so an index outside 1..count fails even where the answer is a constant.
 * Precision, scale, signedness and Java class come from fixed switches over the column's
 * java.sql.Types code, while writability depends only on the table. Nothing is cached or changed
 * after construction.
 */
package MelsaZa;

import CydeNix.JdbcUtil;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The columns of a result; the columns of a read-only table are read-only.
 */
public class aic implements ResultSetMetaData {
   private final smb[] columns;
   private final mtb table;

   protected aic(shc connection, smb[] columns, mtb table) {
      this.columns = columns;
      this.table = table;
   }

   /**
    * JDBC indexes are 1-based. With three columns, index 1 maps to columns[0], and index 0 or 4
    * fails with "Column index 4 is out of range 1..3.".
    */
   private smb column(int column) throws SQLException {
      if (column < 1 || column > columns.length) {
         throw new SQLException("Column index " + column + " is out of range 1.." + columns.length + ".");
      }
      return columns[column - 1];
   }

   private static boolean isNumeric(int sqlType) {
      switch (sqlType) {
         case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
         case Types.DECIMAL: case Types.NUMERIC: case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
            return true;
         default:
            return false;
      }
   }

   @Override
   public int getColumnCount() {
      return columns.length;
   }

   @Override
   public boolean isAutoIncrement(int column) throws SQLException {
      column(column);
      return false;
   }

   @Override
   public boolean isCaseSensitive(int column) throws SQLException {
      return column(column).getSqlType() == Types.VARCHAR;
   }

   @Override
   public boolean isSearchable(int column) throws SQLException {
      column(column);
      return true;
   }

   @Override
   public boolean isCurrency(int column) throws SQLException {
      column(column);
      return false;
   }

   @Override
   public int isNullable(int column) throws SQLException {
      // Key columns are reported as never null; every other column is reported as nullable.
      return column(column).isKey() ? columnNoNulls : columnNullable;
   }

   @Override
   public boolean isSigned(int column) throws SQLException {
      return isNumeric(column(column).getSqlType());
   }

   @Override
   public int getColumnDisplaySize(int column) throws SQLException {
      // Display size equals precision, so a VARCHAR column reports 2000 and a DATE column reports
      // 10.
      return getPrecision(column);
   }

   @Override
   public String getColumnLabel(int column) throws SQLException {
      return column(column).getName();
   }

   @Override
   public String getColumnName(int column) throws SQLException {
      return column(column).getName();
   }

   @Override
   public String getSchemaName(int column) throws SQLException {
      column(column);
      return "";
   }

   @Override
   public int getPrecision(int column) throws SQLException {
      // Types not listed, such as VARCHAR, TINYINT or NUMERIC, fall to the default of 2000.
      switch (column(column).getSqlType()) {
         case Types.BOOLEAN: return 1;
         case Types.SMALLINT: return 5;
         case Types.INTEGER: return 10;
         case Types.BIGINT: return 19;
         case Types.DOUBLE: case Types.REAL: return 15;
         case Types.DECIMAL: return 38;
         case Types.DATE: return 10;
         case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return 33;
         default: return 2000;
      }
   }

   @Override
   public int getScale(int column) throws SQLException {
      // Only DECIMAL has a scale, 16; with its precision of 38, that leaves 22 digits before the
      // point.
      return column(column).getSqlType() == Types.DECIMAL ? 16 : 0;
   }

   @Override
   public String getTableName(int column) throws SQLException {
      column(column);
      return table == null ? "" : table.getName();
   }

   @Override
   public String getCatalogName(int column) throws SQLException {
      column(column);
      return "";
   }

   @Override
   public int getColumnType(int column) throws SQLException {
      return column(column).getSqlType();
   }

   @Override
   public String getColumnTypeName(int column) throws SQLException {
      return column(column).getTypeName();
   }

   @Override
   public boolean isReadOnly(int column) throws SQLException {
      column(column);
      // A result with no table is read-only, so isWritable and isDefinitelyWritable both return
      // false for it.
      return table == null || table.isReadOnly();
   }

   @Override
   public boolean isWritable(int column) throws SQLException {
      return !isReadOnly(column);
   }

   @Override
   public boolean isDefinitelyWritable(int column) throws SQLException {
      return isWritable(column);
   }

   @Override
   public String getColumnClassName(int column) throws SQLException {
      // SMALLINT maps to Integer, not Short. Every type not listed, including TINYINT and NUMERIC,
      // reports String.
      switch (column(column).getSqlType()) {
         case Types.BOOLEAN: return Boolean.class.getName();
         case Types.SMALLINT: case Types.INTEGER: return Integer.class.getName();
         case Types.BIGINT: return Long.class.getName();
         case Types.DOUBLE: case Types.REAL: return Double.class.getName();
         case Types.DECIMAL: return BigDecimal.class.getName();
         case Types.DATE: return java.sql.Date.class.getName();
         case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return java.sql.Timestamp.class.getName();
         default: return String.class.getName();
      }
   }

   @Override
   public <T> T unwrap(Class<T> iface) throws SQLException {
      return JdbcUtil.unwrap(this, iface);
   }

   @Override
   public boolean isWrapperFor(Class<?> iface) {
      return iface.isInstance(this);
   }
}
