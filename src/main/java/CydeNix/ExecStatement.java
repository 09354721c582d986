/*
 * Parses and runs an EXEC statement. The constructor reads the method name and the name =
 * expression pairs from the tokens. run evaluates each expression with no row and posts the values
 * as a JSON object to the url setting joined with the method. It then turns the answer into a
 * read-only result: rows picks the JSON objects, and toBuffer derives the columns and their types
 * from them before it fills the rows.
 */
package CydeNix;

import MelsaZa.mtb;
import MelsaZa.smb;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * EXEC | EXECUTE method [name = value, ...]: posts the named values as a JSON object to the
 * service's method. The rows are the objects of the first JSON array in the answer, or the answer
 * itself as one row.
 */
public class ExecStatement extends Statement {
   private final String method;
   /**
    * Keeps the written order, so the JSON body's members follow the statement; a repeated name
    * keeps its first position but its last expression.
    */
   private final Map<String, Expression> arguments = new LinkedHashMap<>();

   public ExecStatement(TokenReader tokens, Connection2 connection) throws RemotingException {
      super(connection);
      // Either keyword starts the statement.
      if (!tokens.accept("EXEC")) {
         tokens.expect("EXECUTE");
      }
      method = tokens.nextName("a method name");
      // A statement ending right after the method name sends an empty object; otherwise one or
      // more comma-separated pairs must follow.
      if (!tokens.peek().isEnd()) {
         do {
            String name = tokens.nextName("a parameter name");
            tokens.expect("=");
            arguments.put(name, Expression.parse(tokens));
         } while (tokens.accept(","));
      }
      // Any token left after the last pair makes parsing fail.
      tokens.expectEnd();
   }

   @Override
   public void accept(Visitor visitor) throws Exception {
      visitor.visit(this);
   }

   ResultBuffer run() throws RemotingException {
      ConnectionProperties config = new ConnectionProperties();
      ODataConnectionSetup.configureConnection(connection.getSettings(), config);
      JsonObject body = new JsonObject();
      for (Map.Entry<String, Expression> argument : arguments.entrySet()) {
         // EXEC has no FROM, so each argument is bound without a table and evaluated against an
         // empty row.
         argument.getValue().bind(null);
         Object value = argument.getValue().evaluate(Map.of());
         // A BigDecimal is sent typed as DECIMAL and every other value, null included, as VARCHAR,
         // so '5' stays text while 5 goes as a number.
         body.add(argument.getKey(), BaseOperation.toJson(value, value instanceof BigDecimal ? Types.DECIMAL : Types.VARCHAR));
      }
      // The url setting and the method are joined with nothing between them: a url ending in "/"
      // and method Run give that url followed by "Run".
      String answer = BaseTable.send(config, "POST", config.getValue("url") + method, body.toString());
      try {
         return toBuffer(rows(answer));
      } catch (JsonParseException e) {
         throw ErrorFactory.toException(ErrorMessage.create("The answer of {0} is not JSON.", method).withCode(327692).withSource(ErrorSource.DATA_SOURCE).build());
      }
   }

   /**
    * The objects of the answer's first JSON array, or the answer itself as one row.
    */
   static List<JsonObject> rows(String answer) {
      List<JsonObject> objects = new ArrayList<>();
      JsonElement json = JsonParser.parseString(answer);
      // For {"meta":"x","value":[{"a":1},2]} the rows are just {"a":1}; items that are not objects
      // are dropped, and a primitive answer with no array gives no rows.
      JsonElement array = firstArray(json);
      if (array != null) {
         for (JsonElement item : array.getAsJsonArray()) {
            if (item.isJsonObject()) {
               objects.add(item.getAsJsonObject());
            }
         }
      } else if (json.isJsonObject()) {
         objects.add(json.getAsJsonObject());
      }
      return objects;
   }

   /**
    * The first array in document order, or null.
    */
   private static JsonElement firstArray(JsonElement json) {
      if (json.isJsonArray()) {
         return json;
      } else if (json.isJsonObject()) {
         for (Map.Entry<String, JsonElement> member : json.getAsJsonObject().entrySet()) {
            // Depth first: the first member whose subtree holds any array wins, so
            // {"a":{"b":[1]},"c":[{}]} returns [1] and yields no rows.
            JsonElement found = firstArray(member.getValue());
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   private static int typeOf(JsonElement value) {
      // A JSON null reports NULL so that a later non-null value can still set the column's type.
      if (value.isJsonNull()) {
         return Types.NULL;
      } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
         return Types.BOOLEAN;
      } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
         return Types.DECIMAL;
      }
      // Strings, arrays and objects all fall back to VARCHAR; any JSON number is DECIMAL.
      return Types.VARCHAR;
   }

   /**
    * A column for each member name the objects hold, typed by the first value that isn't null.
    */
   private ResultBuffer toBuffer(List<JsonObject> objects) {
      ResultBuffer result = new ResultBuffer();
      // The result table is named after the method and marked read-only.
      result.header.table = new mtb(method);
      result.header.table.setReadOnly(true);
      Map<String, Integer> types = new LinkedHashMap<>();
      for (JsonObject object : objects) {
         for (Map.Entry<String, JsonElement> member : object.entrySet()) {
            // A name stays open while its values are null and is fixed by its first typed value:
            // [{"x":null},{"x":3},{"x":"a"}] makes x DECIMAL.
            if (types.getOrDefault(member.getKey(), Types.NULL) == Types.NULL) {
               types.put(member.getKey(), typeOf(member.getValue()));
            }
         }
      }
      List<String> names = new ArrayList<>(types.keySet());
      for (String name : names) {
         // A column whose every value was null becomes VARCHAR.
         result.header.columns.add(new smb(name, types.get(name) == Types.NULL ? Types.VARCHAR : types.get(name), false));
      }
      for (JsonObject object : objects) {
         Object[] values = new Object[names.size()];
         for (int i = 0; i < values.length; i++) {
            // object.get gives null for a member this object lacks, so the objects need not share
            // members.
            values[i] = BaseTable.toValue(object.get(names.get(i)));
         }
         result.rows.add(new Row(values));
      }
      return result;
   }
}
