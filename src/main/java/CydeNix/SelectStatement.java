/*
 * Parses a SELECT from a TokenReader in its constructor and evaluates it in run(). Parsing fills
 * items, the WHERE pairs and the table name, and rejects any trailing tokens. run() opens the
 * named table on the inherited connection, binds every expression to its descriptor, filters rows
 * with matches() and builds a ResultBuffer whose header lists one column per item. accept() hands
 * the statement to a Visitor.
 */
package CydeNix;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SELECT * | item, ... [FROM table] [WHERE expression = expression [AND ...]]
 */
public class SelectStatement extends Statement {
   private final List<Expression> items = new ArrayList<>();
   private final List<Expression[]> conditions = new ArrayList<>();
   private boolean allColumns;
   private String tableName;

   public SelectStatement(TokenReader tokens, Connection2 connection) throws RemotingException {
      super(connection);
      tokens.expect("SELECT");
      if (tokens.accept("*")) {
         allColumns = true;
      } else {
         do {
            items.add(Expression.parse(tokens));
         } while (tokens.accept(","));
      }
      if (tokens.accept("FROM")) {
         tableName = tokens.nextName("a table name");
      }
      if (tokens.accept("WHERE")) {
         do {
            Expression left = Expression.parse(tokens);
            tokens.expect("=");
            conditions.add(new Expression[] { left, Expression.parse(tokens) });
         } while (tokens.accept("AND"));
      }
      tokens.expectEnd();
   }

   @Override
   public void accept(Visitor visitor) throws Exception {
      visitor.visit(this);
   }

   /**
    * Reads the table's rows, keeps those the WHERE accepts and gives the items of each.
    */
   ResultBuffer run() throws RemotingException {
      TableDescriptor table = null;
      // Without FROM there is exactly one empty row, so a query such as SELECT 1 yields one row,
      // and table stays null for binding.
      List<Map<String, Object>> rows = List.of(Map.of());
      if (tableName != null) {
         BaseTable source = connection.openTable(tableName);
         table = source.getDescriptor();
         rows = source.readRows();
      } else if (allColumns) {
         throw ExceptionFactory.newException("SELECT * needs a table: add FROM.");
      }
      for (Expression item : items) {
         item.bind(table);
      }
      for (Expression[] condition : conditions) {
         condition[0].bind(table);
         condition[1].bind(table);
      }
      ResultBuffer result = new ResultBuffer();
      result.header.table = table;
      if (allColumns) {
         // SELECT * leaves items empty at parse time. That keeps index i of each appended
         // ColumnExpr lined up with column i of the table, and each one is bound as it is added.
         for (int i = 0; i < table.getColumns().size(); i++) {
            items.add(new ColumnExpr(table.getColumns().get(i).getName()));
            items.get(i).bind(table);
         }
      }
      for (Expression item : items) {
         result.header.columns.add(item.describe());
      }
      List<Map<String, Object>> matching = new ArrayList<>();
      for (Map<String, Object> row : rows) {
         if (matches(row)) {
            matching.add(row);
         }
      }
      // with an aggregate among the items, the result is one row over all matching rows
      List<Map<String, Object>> resultRows = matching;
      if (items.stream().anyMatch(item -> item instanceof FunctionExpr && ((FunctionExpr) item).isAggregate())) {
         // Only one row is produced. Its non-aggregate items read the first matching row, or an
         // empty map when nothing matched, so an aggregate query with no matches still returns one
         // row.
         resultRows = List.of(matching.isEmpty() ? Map.of() : matching.get(0));
      }
      for (Map<String, Object> row : resultRows) {
         Object[] values = new Object[items.size()];
         for (int i = 0; i < values.length; i++) {
            Expression item = items.get(i);
            boolean ofAllRows = item instanceof FunctionExpr && ((FunctionExpr) item).isAggregate();
            values[i] = ofAllRows ? ((FunctionExpr) item).evaluate(matching) : item.evaluate(row);
         }
         result.rows.add(new Row(values));
      }
      return result;
   }

   private boolean matches(Map<String, Object> row) throws RemotingException {
      for (Expression[] condition : conditions) {
         if (!equal(condition[0].evaluate(row), condition[1].evaluate(row))) {
            return false;
         }
      }
      return true;
   }

   /**
    * SQL equality: NULL equals nothing, numbers compare by value, booleans ignore case.
    */
   static boolean equal(Object a, Object b) {
      // When both texts parse, 1 and 1.00 compare equal because BigDecimal.compareTo ignores
      // scale. A number against text that does not parse gives false, since parseDecimal yields
      // null. Two nulls are unequal, so WHERE x = NULL never matches.
      if (a == null || b == null) {
         return false;
      }
      String left = Literal.of(a).getText();
      String right = Literal.of(b).getText();
      if (a instanceof Number || b instanceof Number) {
         BigDecimal leftNumber = NumberUtil.parseDecimal(left, null);
         BigDecimal rightNumber = NumberUtil.parseDecimal(right, null);
         return leftNumber != null && rightNumber != null && leftNumber.compareTo(rightNumber) == 0;
      } else if (a instanceof Boolean || b instanceof Boolean) {
         return left.equalsIgnoreCase(right);
      }
      return left.equals(right);
   }
}
