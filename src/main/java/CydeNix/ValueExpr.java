/*
 * An expression that yields its literal's value whatever the row. Its column name is the literal's
 * text, wrapped in single quotes for strings, and its column type is DECIMAL for numbers and
 * VARCHAR for everything else.
 */
package CydeNix;

import MelsaZa.smb;

import java.sql.Types;
import java.util.Map;

public class ValueExpr extends Expression {
   private final Literal literal;

   public ValueExpr(Literal literal) {
      this.literal = literal;
   }

   @Override
   public Object evaluate(Map<String, Object> row) throws RemotingException {
      return literal.asObject();
   }

   @Override
   public Literal getValue() {
      return literal;
   }

   @Override
   public String getName() {
      return literal.getType() == DataType.STRING ? "'" + literal.getText() + "'" : String.valueOf(literal.getText());
   }

   @Override
   public smb describe() {
      return new smb(getName(), literal.getType() == DataType.NUMBER ? Types.DECIMAL : Types.VARCHAR, false);
   }
}
