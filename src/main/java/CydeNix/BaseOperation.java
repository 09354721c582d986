/*
 * Parses a write of the form VERB INTO table (columns) VALUES (expressions) and runs it in two
 * steps that the connection calls in order. prepare opens the table, checks each column and
 * evaluates each value into one JSON row. apply then sends that row over HTTP. When every
 * primary-key column of the table is among the written columns, apply first looks the row up by
 * its key and patches it if found, and otherwise posts a new row. table, row and keyPredicate are
 * set only by prepare, so apply must come after it.
 */
package CydeNix;

import MelsaZa.smb;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * A write: {operation} INTO table (column, ...) VALUES (value, ...). With primary keys known and
 * every key column given, a row that exists is updated (PATCH), otherwise one is inserted (POST).
 */
public class BaseOperation extends Statement {
   protected String operationName;
   private String tableName;
   private List<String> columns = new ArrayList<>();
   private List<Expression> values = new ArrayList<>();
   private BaseTable table;
   private JsonObject row;
   private String keyPredicate;

   public BaseOperation(Connection2 connection) {
      super(connection);
   }

   /**
    * Reads the statement token by token. The first token is taken as the verb and used only in the
    * count error below. Parsing fails if any token remains after the closing parenthesis.
    */
   public BaseOperation(TokenReader tokens, Connection2 connection) throws Exception {
      super(connection);
      String verb = tokens.nextToken().value.toUpperCase();
      tokens.expect("INTO");
      tableName = tokens.nextName("a table name");
      tokens.expect("(");
      do {
         columns.add(tokens.nextName("a column name"));
      } while (tokens.accept(","));
      tokens.expect(")");
      tokens.expect("VALUES");
      tokens.expect("(");
      do {
         values.add(Expression.parse(tokens));
      } while (tokens.accept(","));
      tokens.expect(")");
      tokens.expectEnd();
      // Each column pairs with the value at the same position, so the counts must match: (A, B)
      // VALUES (1) fails here before any request is made.
      if (columns.size() != values.size()) {
         throw ExceptionFactory.newException("The {0} names {1} columns but gives {2} values.", verb, columns.size(), values.size());
      }
   }

   @Override
   public void accept(Visitor visitor) throws Exception {
      visitor.visit(this);
   }

   @Override
   protected void copyFrom(Statement source) {
      super.copyFrom(source);
      BaseOperation operation = (BaseOperation) source;
      this.operationName = operation.operationName;
      this.tableName = operation.tableName;
      // The lists are copied so that changing this statement's lists leaves the source's alone,
      // but the expressions in them are shared. table, row and keyPredicate are not copied;
      // prepare sets them.
      this.columns = new ArrayList<>(operation.columns);
      this.values = new ArrayList<>(operation.values);
   }

   /**
    * Checks the write against the table and builds the row it sends; nothing reaches the server
    * here but the table's metadata.
    */
   void prepare() throws RemotingException {
      table = connection.openTable(tableName);
      TableDescriptor descriptor = table.getDescriptor();
      if (descriptor.isReadOnly()) {
         throw ExceptionFactory.newException("The table '{0}' is read-only: {1} is not allowed.", descriptor.getName(), operationName);
      }
      row = new JsonObject();
      List<smb> keys = new ArrayList<>();
      for (int i = 0; i < columns.size(); i++) {
         smb column = descriptor.findColumn(columns.get(i));
         if (column == null) {
            throw ExceptionFactory.newException("The column '{0}' does not exist in the table '{1}'.", columns.get(i), descriptor.getName());
         }
         // Values are bound with no table, so a value that names a column fails here. Each is
         // evaluated against an empty row and stored under the service's spelling of the column
         // name.
         values.get(i).bind(null);
         row.add(column.getName(), toJson(values.get(i).evaluate(java.util.Map.of()), column.getSqlType()));
         if (column.isKey()) {
            keys.add(column);
         }
      }
      long keyCount = descriptor.getColumns().stream().filter(smb::isKey).count();
      // A key predicate is built only when the table has keys and every one of them was written.
      // With keys Id and Region and only Id given, keyPredicate stays null and apply inserts.
      keyPredicate = keyCount > 0 && keys.size() == keyCount ? predicate(keys) : null;
   }

   /**
    * Sends the write: an update of the row with the given keys when it exists, else an insert.
    */
   int apply() throws RemotingException {
      String url = table.options.getValue("url");
      if (keyPredicate != null) {
         // The url's last character is dropped before the predicate is added: a url ending in
         // People/ with (Id=5) gives People(Id=5).
         String rowUrl = url.substring(0, url.length() - 1) + keyPredicate;
         // A 404 from this lookup means no such row, so the write falls through to the POST; any
         // other error ends the write.
         if (table.exists(rowUrl)) {
            BaseTable.send(table.options, "PATCH", rowUrl, row.toString());
            return 1;
         }
      }
      BaseTable.send(table.options, "POST", url, row.toString());
      return 1;
   }

   /**
    * The OData key of a row, as (Key1=value,Key2='text'), encoded for a url.
    */
   private String predicate(List<smb> keys) {
      StringBuilder text = new StringBuilder("(");
      for (smb key : keys) {
         JsonElement value = row.get(key.getName());
         // The comma goes before every key but the first, since text holds only the opening
         // parenthesis until then. Strings are quoted with inner quotes doubled, and other values
         // are written as their JSON: Id 5 and Name O'Hara give (Id=5,Name='O''Hara').
         text.append(text.length() > 1 ? "," : "").append(key.getName()).append('=');
         if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            text.append('\'').append(value.getAsString().replace("'", "''")).append('\'');
         } else {
            text.append(value);
         }
      }
      return encode(text.append(')').toString());
   }

   /**
    * Percent-encodes each UTF-8 byte except ASCII letters and digits and the characters -._~'(),=,
    * which the predicate uses as written. A space becomes %20, and é becomes its two bytes %C3%A9.
    * The c < 128 test stops bytes above 127, which would read as Latin-1 letters, from passing
    * through unencoded.
    */
   private static String encode(String text) {
      StringBuilder encoded = new StringBuilder();
      for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
         char c = (char) (b & 0xff);
         if (Character.isLetterOrDigit(c) && c < 128 || "-._~'(),=".indexOf(c) != -1) {
            encoded.append(c);
         } else {
            encoded.append(String.format("%%%02X", b & 0xff));
         }
      }
      return encoded.toString();
   }

   /**
    * A value as the JSON its column's type takes: numbers and booleans as such, else text.
    */
   static JsonElement toJson(Object value, int sqlType) {
      if (value == null) {
         return JsonNull.INSTANCE;
      }
      // Booleans and numbers go out as JSON booleans and numbers only when the text parses as
      // such. Otherwise, and for every other type such as dates, the text is sent as a string:
      // 12.50 for a DECIMAL column becomes the number 12.50, while abc for an INTEGER column stays
      // the string "abc".
      String text = Literal.of(value).getText();
      switch (sqlType) {
         case Types.BOOLEAN:
            if (value instanceof Boolean || text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
               return new JsonPrimitive(Boolean.parseBoolean(text));
            }
            break;
         case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.REAL: case Types.DOUBLE: case Types.DECIMAL:
            BigDecimal number = NumberUtil.parseDecimal(text, null);
            if (number != null) {
               return new JsonPrimitive(number);
            }
            break;
         default:
            break;
      }
      return new JsonPrimitive(text);
   }
}
