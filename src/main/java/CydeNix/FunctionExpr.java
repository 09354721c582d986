/*
 * A parsed function call. bind checks the name against the table of implementations and binds each
 * argument. evaluate turns each argument's value into text and hands the texts, with DISTINCT as a
 * flag, to the implementation. Aggregates go through the list overload, which collects argument
 * values across all rows; the single-row overload refuses them.
 */
package CydeNix;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A call of one of the driver's functions: COT, DATEADD, or the aggregate MAX over all rows.
 */
public class FunctionExpr extends Expression implements FunctionCall {
   /**
    * An immutable table keyed by upper-case names, matching the upper-casing in the constructor.
    */
   private static final Map<String, SqlFunction> functions = Map.of(
           "COT", new CotFunction(),
           "DATEADD", new DateAddFunction(),
           "MAX", new MaxAggregateFunction());
   private static final List<String> aggregates = List.of("MAX");

   private final String name;
   private final String distinct;
   private final ArgumentList arguments;

   public FunctionExpr(String name, ArgumentList arguments) {
      this(name, null, arguments);
   }

   /**
    * distinct is "DISTINCT" for a call written with it, else null.
    */
   public FunctionExpr(String name, String distinct, ArgumentList arguments) {
      // Upper-casing makes lookups ignore case: "dateadd" finds DATEADD.
      this.name = name.toUpperCase();
      this.distinct = distinct;
      this.arguments = arguments;
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public boolean isDistinct() {
      return distinct != null;
   }

   public String getDistinct() {
      return distinct;
   }

   public ArgumentList getArguments() {
      return arguments;
   }

   public boolean isAggregate() {
      return aggregates.contains(name);
   }

   @Override
   public void bind(TableDescriptor table) throws RemotingException {
      // An unknown name fails at bind, not at parse, so transformers still see calls of any name.
      if (!functions.containsKey(name)) {
         throw ExceptionFactory.newException("The function {0} is not supported.", name);
      }
      for (Expression argument : arguments) {
         argument.bind(table);
      }
   }

   private String[] flags() {
      // Gives ["DISTINCT"] for a call written with DISTINCT, else an empty array.
      return distinct == null ? new String[0] : new String[] { distinct };
   }

   @Override
   public Object evaluate(Map<String, Object> row) throws RemotingException {
      if (isAggregate()) {
         throw ExceptionFactory.newException("The aggregate {0} can only stand as an item of SELECT.", name);
      }
      String[] parms = new String[arguments.size()];
      for (int i = 0; i < parms.length; i++) {
         // Literal.of gives null text for a null value and plain notation for a BigDecimal, so
         // 1E+3 is passed as "1000".
         parms[i] = Literal.of(arguments.get(i).evaluate(row)).getText();
      }
      return functions.get(name).evaluate(parms, flags());
   }

   /**
    * An aggregate over the rows: the values its arguments take in every row.
    */
   public Object evaluate(List<Map<String, Object>> rows) throws RemotingException {
      // Texts are flattened row by row: two arguments over three rows give six texts, ordered
      // first row's first, first row's second, then the second row.
      List<String> parms = new ArrayList<>();
      for (Map<String, Object> row : rows) {
         for (Expression argument : arguments) {
            parms.add(Literal.of(argument.evaluate(row)).getText());
         }
      }
      return functions.get(name).evaluate(parms.toArray(new String[0]), flags());
   }
}
