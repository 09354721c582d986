/*
 * Evaluates two operands against the same row and returns their product as a BigDecimal, or null
 * when either is null. Its name always shows the * sign.
 */
package CydeNix;

import java.math.BigDecimal;
import java.util.Map;

/**
 * left operator right, over numbers; NULL on either side gives NULL.
 */
public class BinaryExpr extends Expression {
   private final Operator operator;
   private final Expression left;
   private final Expression right;

   public BinaryExpr(Operator operator, Expression left, Expression right) {
      this.operator = operator;
      this.left = left;
      this.right = right;
   }

   @Override
   public Object evaluate(Map<String, Object> row) throws RemotingException {
      BigDecimal a = number(left.evaluate(row));
      BigDecimal b = number(right.evaluate(row));
      return a == null || b == null ? null : a.multiply(b);
   }

   /**
    * Converts the value through toString, so the text "3.5" counts as 3.5, while a value that does
    * not parse, such as "abc", ends the statement with an error.
    */
   private static BigDecimal number(Object value) throws RemotingException {
      if (value == null) {
         return null;
      }
      BigDecimal number = NumberUtil.parseDecimal(value.toString(), null);
      if (number == null) {
         throw ExceptionFactory.newException("[{0}] is not a number.", value);
      }
      return number;
   }

   @Override
   public void bind(TableDescriptor table) throws RemotingException {
      left.bind(table);
      right.bind(table);
   }

   @Override
   public String getName() {
      return "(" + left.getName() + " * " + right.getName() + ")";
   }
}
