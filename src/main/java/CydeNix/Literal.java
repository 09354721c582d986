package CydeNix;

import java.math.BigDecimal;

/**
 * A constant value of SQL: its type and its text.
 */
public class Literal {
   private final DataType type;
   private final String text;

   public Literal(DataType type, String text) {
      this.type = type;
      this.text = text;
   }

   /**
    * The literal of a value: null, a number, or any other value as its text. Its text is how the
    * engine writes any value: a BigDecimal in plain notation.
    */
   public static Literal of(Object value) {
      if (value == null) {
         return new Literal(DataType.NULL, null);
      } else if (value instanceof BigDecimal) {
         return new Literal(DataType.NUMBER, ((BigDecimal) value).toPlainString());
      } else if (value instanceof Number) {
         return new Literal(DataType.NUMBER, value.toString());
      }
      return new Literal(DataType.STRING, value.toString());
   }

   public DataType getType() {
      return type;
   }

   public String getText() {
      return text;
   }

   /**
    * The value the engine works with: a BigDecimal for a number, the text for a string.
    */
   public Object asObject() throws RemotingException {
      if (type == DataType.NUMBER) {
         try {
            return new BigDecimal(text);
         } catch (NumberFormatException e) {
            throw ExceptionFactory.newException("[{0}] is not a number.", text);
         }
      }
      return text;
   }

   public int asInt(int defaultValue) {
      try {
         return new BigDecimal(text.trim()).intValueExact();
      } catch (RuntimeException e) {
         return defaultValue;
      }
   }
}
