/*
 * Holds the amount and unit of INTERVAL n UNIT for a date function or transformer to read.
 * Evaluating it alone fails, and binding passes through to the amount.
 */
package CydeNix;

import java.util.Map;

/**
 * INTERVAL amount UNIT, an argument of the date functions.
 */
public class IntervalExpr extends Expression {
   private final Expression amount;
   private final IntervalUnit unit;

   public IntervalExpr(Expression amount, IntervalUnit unit) {
      this.amount = amount;
      this.unit = unit;
   }

   public Expression getAmount() {
      return amount;
   }

   public IntervalUnit getUnit() {
      return unit;
   }

   @Override
   public Object evaluate(Map<String, Object> row) throws RemotingException {
      // The message names the amount's expression, not its value, since no row is evaluated here.
      throw ExceptionFactory.newException("INTERVAL {0} {1} is allowed only in a date function.", amount.getName(), unit);
   }

   @Override
   public void bind(TableDescriptor table) throws RemotingException {
      amount.bind(table);
   }

   @Override
   public String getName() {
      return "INTERVAL " + amount.getName() + " " + unit;
   }
}
