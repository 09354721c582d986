/*
 * Exposes an engine result held in a nob through the JDBC ResultSet interface, as a forward-only,
 * read-only cursor. Every typed read goes through value(), which checks the open flag, the 1-based
 * column index and that nob's cursor is on a row, records wasNull, and returns the raw cell; the
 * getter then converts it with toDecimal, toBoolean, toTimestamp or toText. Label-based getters
 * resolve the label with findColumn and call the index-based overloads. next() advances the cursor
 * kept inside nob, stopping early once a row cap set through setStatement is reached. Any other
 * cursor move throws, and every update, insert, delete or refresh method throws without touching
 * the result.
 */
package MelsaZa;

import CydeNix.DateAddFunction;
import CydeNix.JdbcUtil;
import CydeNix.Literal;
import CydeNix.NumberUtil;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.Temporal;
import java.util.Calendar;
import java.util.Map;

/**
 * A forward-only, read-only result set over the engine's result.
 */
public class zhc implements ResultSet {
   /**
    * The cursor lives in this nob, not in the result set, so getRow, isFirst and the other
    * position queries all read nob's position.
    */
   protected final nob result;
   /**
    * Used only by getMetaData, which passes it this result's columns and table.
    */
   protected final shc connection;
   /**
    * Stays null until setStatement is called; getStatement returns whatever was last set.
    */
   private Statement statement;
   /**
    * Set by close and never cleared. checkOpen reads it, so a closed result set rejects reads,
    * next, findColumn and getMetaData, while getType, wasNull, isClosed and similar methods still
    * answer.
    */
   private boolean closed;
   /**
    * Reflects only the most recent cell fetched by value(); a getter that fails before reaching
    * that point, such as one given an unknown label, leaves the previous answer in place.
    */
   private boolean wasNull;
   /**
    * Zero, the default, means no cap; a positive value limits how many rows next() lets through.
    */
   private int maxRows;

   /**
    * Nothing moves the cursor here, so a new result set starts where nob's position does, at -1,
    * before the first row.
    */
   protected zhc(nob result, shc connection) throws SQLException {
      this.result = result;
      this.connection = connection;
   }

   /**
    * Package-private, so the statement and row cap are attached after construction; a result set
    * never passed here has no statement and no row cap.
    */
   void setStatement(Statement statement, int maxRows) {
      this.statement = statement;
      this.maxRows = maxRows;
   }

   /**
    * Both factories return the exception rather than throw it, so callers write "throw readOnly()"
    * and the compiler sees the method end there.
    */
   private static SQLFeatureNotSupportedException readOnly() {
      return new SQLFeatureNotSupportedException("The result set is read-only.");
   }

   private static SQLFeatureNotSupportedException forwardOnly() {
      return new SQLFeatureNotSupportedException("The result set is forward-only.");
   }

   /**
    * Called first by each method that reads the result or its columns, so a closed result set
    * fails before any index or cursor check.
    */
   private void checkOpen() throws SQLException {
      if (closed) {
         throw new SQLException("The result set is closed.");
      }
   }

   /**
    * Checks run in a fixed order: closed, then column range, then cursor position. With three
    * columns, index 3 reads cell 2 while 0 or 4 throws. Before the first next() the position is
    * -1, and after next() has returned false it equals the row count; both fail the row check.
    */
   private Object value(int columnIndex) throws SQLException {
      checkOpen();
      if (columnIndex < 1 || columnIndex > result.getColumns().length) {
         throw new SQLException("Column index " + columnIndex + " is out of range 1.." + result.getColumns().length + ".");
      }
      if (result.getPosition() < 0 || result.getPosition() >= result.getRowCount()) {
         throw new SQLException("The cursor is not on a row.");
      }
      // JDBC column indices start at 1 while nob.get takes a 0-based index, hence the minus one.
      Object value = result.get(columnIndex - 1);
      // Set only after both checks pass, so a rejected call does not disturb the answer wasNull
      // gives for the last good read.
      wasNull = value == null;
      return value;
   }

   private static SQLException cannotConvert(Object value, String type) {
      return new SQLException("Cannot convert the value '" + value + "' to " + type + ".");
   }

   /**
    * Callers handle null before calling, so value is never null here. A BigDecimal is returned as
    * is, a Boolean becomes 1 or 0, and anything else goes through its toString text to
    * NumberUtil.parseDecimal; a null from that call is reported as a value that cannot be
    * converted to a number.
    */
   private static BigDecimal toDecimal(Object value) throws SQLException {
      if (value instanceof BigDecimal) {
         return (BigDecimal) value;
      } else if (value instanceof Boolean) {
         return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
      }
      BigDecimal number = NumberUtil.parseDecimal(value.toString(), null);
      if (number == null) {
         throw cannotConvert(value, "a number");
      }
      return number;
   }

   /**
    * A Timestamp passes through unchanged; any other value is parsed from its trimmed text, so a
    * stray leading or trailing space does not cause a parse failure.
    */
   private static Timestamp toTimestamp(Object value) throws SQLException {
      if (value instanceof Timestamp) {
         return (Timestamp) value;
      }
      try {
         Temporal moment = DateAddFunction.parseMoment(value.toString().trim());
         // An OffsetDateTime fixes an absolute instant through its offset, while a LocalDateTime
         // goes through Timestamp.valueOf and is read in the JVM's default time zone. Only
         // DateTimeParseException is turned into the conversion SQLException.
         return moment instanceof OffsetDateTime ? Timestamp.from(((OffsetDateTime) moment).toInstant()) : Timestamp.valueOf((LocalDateTime) moment);
      } catch (DateTimeParseException e) {
         throw cannotConvert(value, "a timestamp");
      }
   }

   /**
    * The value as the Java type of its column's SQL type.
    */
   private static Object convert(Object value, int sqlType) throws SQLException {
      // A SQL null stays null whatever the column type, so getObject never converts a missing
      // value.
      if (value == null) {
         return null;
      }
      // SMALLINT and INTEGER both yield Integer, and REAL as well as DOUBLE yield Double. Any type
      // not listed, such as VARCHAR or TINYINT, falls to text. For example a DECIMAL column
      // holding Boolean true yields BigDecimal.ONE, and a DATE column keeps only the calendar date
      // of the parsed timestamp.
      switch (sqlType) {
         case Types.BOOLEAN: return toBoolean(value);
         case Types.SMALLINT: case Types.INTEGER: return toDecimal(value).intValue();
         case Types.BIGINT: return toDecimal(value).longValue();
         case Types.REAL: case Types.DOUBLE: return toDecimal(value).doubleValue();
         case Types.DECIMAL: return toDecimal(value);
         case Types.DATE: return Date.valueOf(toTimestamp(value).toLocalDateTime().toLocalDate());
         case Types.TIMESTAMP: return toTimestamp(value);
         default: return toText(value);
      }
   }

   /**
    * getString and the default branch of convert both use this, so a cell's text is the same
    * whichever way it is read.
    */
   private static String toText(Object value) {
      return Literal.of(value).getText();
   }

   /**
    * A Boolean is returned directly; for other values the words true and false are matched
    * ignoring case after trimming, so " TRUE " gives true.
    */
   private static boolean toBoolean(Object value) throws SQLException {
      if (value instanceof Boolean) {
         return (Boolean) value;
      }
      String text = value.toString().trim();
      if (text.equalsIgnoreCase("true")) {
         return true;
      } else if (text.equalsIgnoreCase("false")) {
         return false;
      }
      // Any other text must parse as a number, and any non-zero number counts as true: -1 gives
      // true and BigDecimal 0.00 gives false because its signum is 0. Text that is neither a word
      // nor a number fails with the message about converting to a number.
      return toDecimal(value).signum() != 0;
   }

   @Override
   public boolean next() throws SQLException {
      checkOpen();
      // a statement's maxRows ends the result early
      if (maxRows > 0 && result.getPosition() + 1 >= maxRows) {
         // Returning here leaves nob's position alone. With maxRows 2 the calls see positions -1
         // and 0 and advance, then at position 1 the sum 1 + 1 reaches 2, so next returns false
         // with the cursor still on row index 1.
         return false;
      }
      // nob.next stops moving at the row count, so calls after the end keep returning false and
      // the position stays equal to the row count.
      return result.next();
   }

   @Override
   public void close() {
      // Only marks the result set closed and may be repeated; the nob is left as it is.
      closed = true;
   }

   @Override
   public boolean wasNull() {
      return wasNull;
   }

   @Override
   public String getString(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // A SQL null comes back as Java null rather than as the text of a null literal.
      return value == null ? null : toText(value);
   }

   @Override
   public boolean getBoolean(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // JDBC expects false for SQL null, and the short-circuit skips toBoolean for it.
      return value != null && toBoolean(value);
   }

   @Override
   public byte getByte(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // A null reads as 0, matching JDBC. byteValue keeps the low 8 bits of the integer part: 12.7
      // gives 12, and 300 gives 44 (300 minus 256).
      return value == null ? 0 : toDecimal(value).byteValue();
   }

   @Override
   public short getShort(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // shortValue wraps the same way on overflow: 70000 gives 4464 (70000 minus 65536).
      return value == null ? 0 : toDecimal(value).shortValue();
   }

   @Override
   public int getInt(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // intValue drops the fraction toward zero, so -3.9 gives -3, and keeps only the low 32 bits
      // when the value is out of int range.
      return value == null ? 0 : toDecimal(value).intValue();
   }

   @Override
   public long getLong(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // longValue likewise drops the fraction and keeps only the low 64 bits on overflow.
      return value == null ? 0 : toDecimal(value).longValue();
   }

   @Override
   public float getFloat(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // The value is narrowed from BigDecimal, so a number beyond float range becomes an infinity
      // rather than an error.
      return value == null ? 0 : toDecimal(value).floatValue();
   }

   @Override
   public double getDouble(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      return value == null ? 0 : toDecimal(value).doubleValue();
   }

   @Override
   @Deprecated
   public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
      // setScale with HALF_UP rounds 2.345 at scale 2 to 2.35, and pads 2.3 to 2.30; a null from
      // the one-argument overload is passed through unchanged.
      BigDecimal value = getBigDecimal(columnIndex);
      return value == null ? null : value.setScale(scale, RoundingMode.HALF_UP);
   }

   @Override
   public byte[] getBytes(int columnIndex) throws SQLException {
      // The bytes are the UTF-8 encoding of the cell's text, not raw binary: "é" yields two bytes.
      String value = getString(columnIndex);
      return value == null ? null : value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
   }

   @Override
   public Date getDate(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // The time of day is dropped; only the calendar date of the parsed moment is kept.
      return value == null ? null : Date.valueOf(toTimestamp(value).toLocalDateTime().toLocalDate());
   }

   @Override
   public Time getTime(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // The date is dropped, and Time.valueOf discards the fraction of a second.
      return value == null ? null : Time.valueOf(toTimestamp(value).toLocalDateTime().toLocalTime());
   }

   @Override
   public Timestamp getTimestamp(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // Returns the same Timestamp that getObject gives for a TIMESTAMP column, whatever the
      // column's SQL type.
      return value == null ? null : toTimestamp(value);
   }

   @Override
   public InputStream getAsciiStream(int columnIndex) throws SQLException {
      // Byte and ASCII streams are not offered; getCharacterStream gives a Reader over the text
      // instead.
      throw new SQLFeatureNotSupportedException("getAsciiStream");
   }

   @Override
   @Deprecated
   public InputStream getUnicodeStream(int columnIndex) throws SQLException {
      throw new SQLFeatureNotSupportedException("getUnicodeStream");
   }

   @Override
   public InputStream getBinaryStream(int columnIndex) throws SQLException {
      throw new SQLFeatureNotSupportedException("getBinaryStream");
   }

   @Override
   public String getString(String columnLabel) throws SQLException {
      // Each label-based getter resolves the label first, so an unknown label fails with a
      // missing-column error before any read.
      return getString(findColumn(columnLabel));
   }

   @Override
   public boolean getBoolean(String columnLabel) throws SQLException {
      return getBoolean(findColumn(columnLabel));
   }

   @Override
   public byte getByte(String columnLabel) throws SQLException {
      return getByte(findColumn(columnLabel));
   }

   @Override
   public short getShort(String columnLabel) throws SQLException {
      return getShort(findColumn(columnLabel));
   }

   @Override
   public int getInt(String columnLabel) throws SQLException {
      return getInt(findColumn(columnLabel));
   }

   @Override
   public long getLong(String columnLabel) throws SQLException {
      return getLong(findColumn(columnLabel));
   }

   @Override
   public float getFloat(String columnLabel) throws SQLException {
      return getFloat(findColumn(columnLabel));
   }

   @Override
   public double getDouble(String columnLabel) throws SQLException {
      return getDouble(findColumn(columnLabel));
   }

   @Override
   @Deprecated
   public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
      return getBigDecimal(findColumn(columnLabel), scale);
   }

   @Override
   public byte[] getBytes(String columnLabel) throws SQLException {
      return getBytes(findColumn(columnLabel));
   }

   @Override
   public Date getDate(String columnLabel) throws SQLException {
      return getDate(findColumn(columnLabel));
   }

   @Override
   public Time getTime(String columnLabel) throws SQLException {
      return getTime(findColumn(columnLabel));
   }

   @Override
   public Timestamp getTimestamp(String columnLabel) throws SQLException {
      return getTimestamp(findColumn(columnLabel));
   }

   @Override
   public InputStream getAsciiStream(String columnLabel) throws SQLException {
      return getAsciiStream(findColumn(columnLabel));
   }

   @Override
   @Deprecated
   public InputStream getUnicodeStream(String columnLabel) throws SQLException {
      return getUnicodeStream(findColumn(columnLabel));
   }

   @Override
   public InputStream getBinaryStream(String columnLabel) throws SQLException {
      return getBinaryStream(findColumn(columnLabel));
   }

   @Override
   public SQLWarning getWarnings() {
      // No warnings are ever recorded, so this always returns null and clearWarnings has nothing
      // to clear.
      return null;
   }

   @Override
   public void clearWarnings() {
   }

   @Override
   public String getCursorName() throws SQLException {
      throw new SQLFeatureNotSupportedException("getCursorName");
   }

   @Override
   public ResultSetMetaData getMetaData() throws SQLException {
      checkOpen();
      // The connection is asked on every call, with the same column array and table this result
      // was built from.
      return connection.newResultSetMetaData(result.getColumns(), result.getTable());
   }

   @Override
   public Object getObject(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // value() has already validated columnIndex, so the array access here cannot go out of
      // range.
      return convert(value, result.getColumns()[columnIndex - 1].getSqlType());
   }

   @Override
   public Object getObject(String columnLabel) throws SQLException {
      return getObject(findColumn(columnLabel));
   }

   /**
    * The index of the column of that name, ignoring case.
    */
   @Override
   public int findColumn(String columnLabel) throws SQLException {
      // Matching ignores case and the first match wins, so with columns "ID" and "id" both labels
      // resolve to 1. A null label matches no name and ends in the missing-column SQLException.
      checkOpen();
      smb[] columns = result.getColumns();
      for (int i = 0; i < columns.length; i++) {
         if (columns[i].getName().equalsIgnoreCase(columnLabel)) {
            return i + 1;
         }
      }
      throw new SQLException("The result has no column named '" + columnLabel + "'.");
   }

   @Override
   public Reader getCharacterStream(int columnIndex) throws SQLException {
      String value = getString(columnIndex);
      // The Reader wraps the same text getString returns, and a SQL null gives a null Reader
      // rather than an empty one.
      return value == null ? null : new java.io.StringReader(value);
   }

   @Override
   public Reader getCharacterStream(String columnLabel) throws SQLException {
      return getCharacterStream(findColumn(columnLabel));
   }

   @Override
   public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
      Object value = value(columnIndex);
      // A SQL null gives null here, unlike getDouble which returns 0.
      return value == null ? null : toDecimal(value);
   }

   @Override
   public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
      return getBigDecimal(findColumn(columnLabel));
   }

   @Override
   public boolean isBeforeFirst() throws SQLException {
      checkOpen();
      // An empty result is never before the first row, even before next() is called, as JDBC
      // requires.
      return result.getPosition() < 0 && result.getRowCount() > 0;
   }

   @Override
   public boolean isAfterLast() throws SQLException {
      checkOpen();
      // True only once nob.next has run past the last row, where the position equals the row
      // count; an empty result is never after the last row.
      return result.getPosition() >= result.getRowCount() && result.getRowCount() > 0;
   }

   @Override
   public boolean isFirst() throws SQLException {
      checkOpen();
      return result.getPosition() == 0 && result.getRowCount() > 0;
   }

   @Override
   public boolean isLast() throws SQLException {
      checkOpen();
      // With three rows this holds at position 2; with no rows the row-count test keeps position
      // -1 from matching 0 - 1.
      return result.getPosition() == result.getRowCount() - 1 && result.getRowCount() > 0;
   }

   @Override
   public void beforeFirst() throws SQLException {
      // Only next() moves the cursor; each absolute or backward move throws the forward-only
      // exception.
      throw forwardOnly();
   }

   @Override
   public void afterLast() throws SQLException {
      throw forwardOnly();
   }

   @Override
   public boolean first() throws SQLException {
      throw forwardOnly();
   }

   @Override
   public boolean last() throws SQLException {
      throw forwardOnly();
   }

   @Override
   public int getRow() throws SQLException {
      checkOpen();
      // Position -1 gives 0, position 2 gives row 3, and after the end, where position equals the
      // row count, 0 again.
      return result.getPosition() < result.getRowCount() ? result.getPosition() + 1 : 0;
   }

   @Override
   public boolean absolute(int row) throws SQLException {
      throw forwardOnly();
   }

   @Override
   public boolean relative(int rows) throws SQLException {
      throw forwardOnly();
   }

   @Override
   public boolean previous() throws SQLException {
      throw forwardOnly();
   }

   @Override
   public void setFetchDirection(int direction) throws SQLException {
      // FETCH_FORWARD is accepted and ignored; any other direction throws, since the cursor cannot
      // go backward.
      if (direction != FETCH_FORWARD) {
         throw forwardOnly();
      }
   }

   @Override
   public int getFetchDirection() {
      return FETCH_FORWARD;
   }

   @Override
   public void setFetchSize(int rows) {
   }

   @Override
   public int getFetchSize() {
      return 0;
   }

   @Override
   public int getType() {
      // These answers match the behaviour of the methods below: only forward moves, and every
      // change throws.
      return TYPE_FORWARD_ONLY;
   }

   @Override
   public int getConcurrency() {
      return CONCUR_READ_ONLY;
   }

   @Override
   public boolean rowUpdated() {
      // Nothing can change through this result set, so none of its rows is ever updated, inserted
      // or deleted.
      return false;
   }

   @Override
   public boolean rowInserted() {
      return false;
   }

   @Override
   public boolean rowDeleted() {
      return false;
   }

   @Override
   public void updateNull(int columnIndex) throws SQLException {
      // Every update method, by index or by label, throws at once without checking the column,
      // whether the result set is closed or where the cursor is.
      throw readOnly();
   }

   @Override
   public void updateBoolean(int columnIndex, boolean x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateByte(int columnIndex, byte x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateShort(int columnIndex, short x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateInt(int columnIndex, int x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateLong(int columnIndex, long x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateFloat(int columnIndex, float x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateDouble(int columnIndex, double x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateString(int columnIndex, String x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBytes(int columnIndex, byte[] x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateDate(int columnIndex, Date x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateTime(int columnIndex, Time x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateObject(int columnIndex, Object x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNull(String columnLabel) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBoolean(String columnLabel, boolean x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateByte(String columnLabel, byte x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateShort(String columnLabel, short x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateInt(String columnLabel, int x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateLong(String columnLabel, long x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateFloat(String columnLabel, float x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateDouble(String columnLabel, double x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateString(String columnLabel, String x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBytes(String columnLabel, byte[] x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateDate(String columnLabel, Date x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateTime(String columnLabel, Time x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateObject(String columnLabel, Object x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void insertRow() throws SQLException {
      // Row-level changes and the insert row are refused the same way as column updates.
      throw readOnly();
   }

   @Override
   public void updateRow() throws SQLException {
      throw readOnly();
   }

   @Override
   public void deleteRow() throws SQLException {
      throw readOnly();
   }

   @Override
   public void refreshRow() throws SQLException {
      throw readOnly();
   }

   @Override
   public void cancelRowUpdates() throws SQLException {
      throw readOnly();
   }

   @Override
   public void moveToInsertRow() throws SQLException {
      throw readOnly();
   }

   @Override
   public void moveToCurrentRow() throws SQLException {
      throw readOnly();
   }

   @Override
   public Statement getStatement() {
      // Returns null for a result set that was never passed to setStatement.
      return statement;
   }

   @Override
   public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
      // The type map is ignored; the value is converted by its column's SQL type only.
      return getObject(columnIndex);
   }

   @Override
   public Ref getRef(int columnIndex) throws SQLException {
      // Refs, blobs, clobs and arrays are not offered; the label overloads resolve the label
      // first, so an unknown label reports a missing column, not an unsupported feature.
      throw new SQLFeatureNotSupportedException("getRef");
   }

   @Override
   public Blob getBlob(int columnIndex) throws SQLException {
      throw new SQLFeatureNotSupportedException("getBlob");
   }

   @Override
   public Clob getClob(int columnIndex) throws SQLException {
      throw new SQLFeatureNotSupportedException("getClob");
   }

   @Override
   public Array getArray(int columnIndex) throws SQLException {
      throw new SQLFeatureNotSupportedException("getArray");
   }

   @Override
   public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
      return getObject(findColumn(columnLabel));
   }

   @Override
   public Ref getRef(String columnLabel) throws SQLException {
      return getRef(findColumn(columnLabel));
   }

   @Override
   public Blob getBlob(String columnLabel) throws SQLException {
      return getBlob(findColumn(columnLabel));
   }

   @Override
   public Clob getClob(String columnLabel) throws SQLException {
      return getClob(findColumn(columnLabel));
   }

   @Override
   public Array getArray(String columnLabel) throws SQLException {
      return getArray(findColumn(columnLabel));
   }

   @Override
   public Date getDate(int columnIndex, Calendar cal) throws SQLException {
      // The Calendar is ignored, so dates, times and timestamps are read the same way as without
      // one.
      return getDate(columnIndex);
   }

   @Override
   public Date getDate(String columnLabel, Calendar cal) throws SQLException {
      return getDate(findColumn(columnLabel));
   }

   @Override
   public Time getTime(int columnIndex, Calendar cal) throws SQLException {
      return getTime(columnIndex);
   }

   @Override
   public Time getTime(String columnLabel, Calendar cal) throws SQLException {
      return getTime(findColumn(columnLabel));
   }

   @Override
   public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
      return getTimestamp(columnIndex);
   }

   @Override
   public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
      return getTimestamp(findColumn(columnLabel));
   }

   @Override
   public URL getURL(int columnIndex) throws SQLException {
      // URL values are not offered; getString returns the cell's text instead.
      throw new SQLFeatureNotSupportedException("getURL");
   }

   @Override
   public URL getURL(String columnLabel) throws SQLException {
      return getURL(findColumn(columnLabel));
   }

   @Override
   public void updateRef(int columnIndex, Ref x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateRef(String columnLabel, Ref x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBlob(int columnIndex, Blob x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBlob(String columnLabel, Blob x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateClob(int columnIndex, Clob x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateClob(String columnLabel, Clob x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateArray(int columnIndex, Array x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateArray(String columnLabel, Array x) throws SQLException {
      throw readOnly();
   }

   @Override
   public RowId getRowId(int columnIndex) throws SQLException {
      // Row identifiers are not offered, by index or by label.
      throw new SQLFeatureNotSupportedException("getRowId");
   }

   @Override
   public RowId getRowId(String columnLabel) throws SQLException {
      return getRowId(findColumn(columnLabel));
   }

   @Override
   public void updateRowId(int columnIndex, RowId x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateRowId(String columnLabel, RowId x) throws SQLException {
      throw readOnly();
   }

   @Override
   public int getHoldability() {
      // A fixed answer; nothing in this class acts on commits.
      return CLOSE_CURSORS_AT_COMMIT;
   }

   @Override
   public boolean isClosed() {
      // Reads the flag directly, so it answers even after close.
      return closed;
   }

   @Override
   public void updateNString(int columnIndex, String nString) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNString(String columnLabel, String nString) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
      throw readOnly();
   }

   @Override
   public NClob getNClob(int columnIndex) throws SQLException {
      throw new SQLFeatureNotSupportedException("getNClob");
   }

   @Override
   public NClob getNClob(String columnLabel) throws SQLException {
      return getNClob(findColumn(columnLabel));
   }

   @Override
   public SQLXML getSQLXML(int columnIndex) throws SQLException {
      throw new SQLFeatureNotSupportedException("getSQLXML");
   }

   @Override
   public SQLXML getSQLXML(String columnLabel) throws SQLException {
      return getSQLXML(findColumn(columnLabel));
   }

   @Override
   public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
      throw readOnly();
   }

   @Override
   public String getNString(int columnIndex) throws SQLException {
      // National-character reads give the same text as getString.
      return getString(columnIndex);
   }

   @Override
   public String getNString(String columnLabel) throws SQLException {
      return getString(findColumn(columnLabel));
   }

   @Override
   public Reader getNCharacterStream(int columnIndex) throws SQLException {
      return getCharacterStream(columnIndex);
   }

   @Override
   public Reader getNCharacterStream(String columnLabel) throws SQLException {
      return getCharacterStream(findColumn(columnLabel));
   }

   @Override
   public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateClob(int columnIndex, Reader reader) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateClob(String columnLabel, Reader reader) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNClob(int columnIndex, Reader reader) throws SQLException {
      throw readOnly();
   }

   @Override
   public void updateNClob(String columnLabel, Reader reader) throws SQLException {
      throw readOnly();
   }

   @Override
   public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
      // getObject validates the index and records wasNull, and a matching type is cast directly:
      // Integer.class on an INTEGER column holding 7 gives Integer 7.
      Object value = getObject(columnIndex);
      if (value == null || type.isInstance(value)) {
         return type.cast(value);
      } else if (type == String.class) {
         // When String is asked for and the converted value is not text, the cell is read a second
         // time and given as its text form instead.
         return type.cast(getString(columnIndex));
      }
      // Any other mismatch throws, for example Long.class on an INTEGER column, since Integer is
      // not a Long.
      throw cannotConvert(value, type.getSimpleName());
   }

   @Override
   public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
      return getObject(findColumn(columnLabel), type);
   }

   @Override
   public <T> T unwrap(Class<T> iface) throws SQLException {
      // Unwrapping is delegated to JdbcUtil with this object as the instance to unwrap.
      return JdbcUtil.unwrap(this, iface);
   }

   @Override
   public boolean isWrapperFor(Class<?> iface) {
      // True for ResultSet, for zhc itself and for any subclass this object belongs to, such as
      // bic.
      return iface.isInstance(this);
   }
}
