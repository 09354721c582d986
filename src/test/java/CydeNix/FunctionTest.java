/*
 * Tests COT, MAX and the date-arithmetic functions end to end through queries, then at the level
 * of the expression tree. DateArithmeticTransformer rewrites DATE_ADD, DATE_SUB, ADDDATE and
 * SUBDATE calls into DATEADD calls, and DateAddFunction and MaxAggregateFunction are evaluated on
 * raw string arguments. The call and value helpers build FunctionExpr and ValueExpr nodes by hand
 * for the rewrite test.
 */
package CydeNix;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class FunctionTest {
   /**
    * Runs sql on a fresh connection and returns the SQLException it must raise.
    */
   private static SQLException failure(String sql) {
      return assertThrows(SQLException.class, () -> QueryTest.query(StandIn.url(""), sql));
   }

   @Test
   void cotGivesTheCotangentAndNamesItsErrors() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         ResultSet rows = c.createStatement().executeQuery("SELECT COT(1)");
         assertTrue(rows.next());
         // cot(1) = cos(1)/sin(1) ≈ 0.5403/0.8415 ≈ 0.6421.
         assertEquals(0.6420926159, rows.getDouble(1), 1e-9);
      }
      String message = failure("SELECT COT('x')").getMessage();
      // The message names the function and shows the bad argument in brackets.
      assertTrue(message.contains("COT") && message.contains("[x]"), message);
      // A call with no argument reports the required argument count.
      assertTrue(failure("SELECT cot()").getMessage().contains("You must set one parameter"));
   }

   @Test
   void maxGivesOneRowWithTheLargestValue() throws SQLException {
      // MAX yields one row over all rows, and a WHERE clause limits the rows it sees.
      assertEquals(List.of("25000.00"), QueryTest.query(StandIn.url(""), "SELECT MAX(CreditLimit) FROM Customers"));
      assertEquals(List.of("12500.50"), QueryTest.query(StandIn.url(""), "SELECT MAX(CreditLimit) FROM Customers WHERE Company = 'EPIC06'"));
      // An aggregate nested inside another function is refused.
      assertTrue(failure("SELECT COT(MAX(CreditLimit)) FROM Customers").getMessage().contains("can only stand as an item"));
   }

   @Test
   void dateArithmeticMovesDatesOfValuesAndColumns() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         // A month added to the 31st of January clamps to the last day of a leap February, while
         // day counts shift plainly. An hour interval on a date-time string gives a date-time,
         // printed without seconds when they are zero.
         ResultSet rows = c.createStatement().executeQuery("SELECT DATE_ADD('2024-01-31', INTERVAL 1 MONTH), DATE_SUB('2024-01-31', INTERVAL 2 DAY),"
                 + " ADDDATE('2024-01-31', 5), SUBDATE('2024-01-31', 5), date_add('2024-01-31 23:00:00', interval 2 hour)");
         assertTrue(rows.next());
         assertEquals(List.of("2024-02-29", "2024-01-29", "2024-02-05", "2024-01-26", "2024-02-01T01:00"),
                 List.of(rows.getString(1), rows.getString(2), rows.getString(3), rows.getString(4), rows.getString(5)));
      }
      // Column values are moved as well: each EstDate row of that company gains one year.
      assertEquals(List.of("2019-05-02", "2023-09-09"),
              QueryTest.query(StandIn.url(""), "SELECT DATE_ADD(EstDate, INTERVAL 1 YEAR) FROM Customers WHERE Company = 'EPIC07'"));
      // WEEK is not an accepted unit, and the bad unit or date is quoted in brackets.
      assertTrue(failure("SELECT DATE_ADD('2024-01-31', INTERVAL 1 WEEK)").getMessage().contains("[WEEK] is not an interval unit"));
      assertTrue(failure("SELECT ADDDATE('someday', 1)").getMessage().contains("[someday] is not a date"));
   }

   /**
    * Passing exactly three arguments marks the call DISTINCT, which lets the rewrite test check
    * that the flag survives.
    */
   private static FunctionExpr call(String name, Expression... arguments) {
      ArgumentList list = new ArgumentList();
      list.addAll(List.of(arguments));
      return new FunctionExpr(name, arguments.length == 3 ? "DISTINCT" : null, list);
   }

   private static ValueExpr value(DataType type, String text) {
      return new ValueExpr(new Literal(type, text));
   }

   @Test
   void theRewriteTurnsEachFormIntoDateadd() throws Exception {
      DateArithmeticTransformer rewrite = new DateArithmeticTransformer();
      ValueExpr date = value(DataType.STRING, "2024-03-10");
      // A bare number counts as days and is negated for a subtracting form, giving DATEADD(DAY,
      // -5, date), with the original date node kept as the third argument.
      FunctionExpr days = (FunctionExpr) rewrite.transform(call("DATE_SUB", date, value(DataType.NUMBER, "5")));
      assertEquals("DATEADD", days.getName());
      assertEquals("DAY", days.getArguments().get(0).getValue().getText());
      assertEquals("-5", days.getArguments().get(1).getValue().getText());
      assertSame(date, days.getArguments().get(2));
      // The name is matched without regard to case, and an INTERVAL argument supplies the unit.
      // For subtraction the amount becomes an expression rather than a literal, which evaluates to
      // 2 months back from the 10th of March.
      FunctionExpr months = (FunctionExpr) rewrite.transform(call("subdate", date, new IntervalExpr(value(DataType.NUMBER, "2"), IntervalUnit.MONTH)));
      assertEquals("MONTH", months.getArguments().get(0).getValue().getText());
      assertInstanceOf(BinaryExpr.class, months.getArguments().get(1));
      assertEquals("2024-01-10", months.evaluate(java.util.Map.of()));
      // A third argument does not stop the rewrite, and the DISTINCT flag carries over. 30 seconds
      // added to a bare date gives midnight plus 30 seconds.
      FunctionExpr seconds = (FunctionExpr) rewrite.transform(call("ADDDATE", date, new IntervalExpr(value(DataType.NUMBER, "30"), IntervalUnit.SECOND), date));
      assertTrue(seconds.isDistinct());
      assertEquals("2024-03-10T00:00:30", seconds.evaluate(java.util.Map.of()));
      // Left alone: a single argument, a call already named DATEADD, and an amount given as a
      // column rather than a value or an interval.
      assertFalse(rewrite.canTransform(call("DATE_ADD", date)));
      assertFalse(rewrite.canTransform(call("DATEADD", date, value(DataType.NUMBER, "1"))));
      assertFalse(rewrite.canTransform(call("DATE_ADD", date, new ColumnExpr("n"))));
   }

   @Test
   void dateaddAndMaxHandleTheirEdgeInputs() throws RemotingException {
      DateAddFunction dateAdd = new DateAddFunction();
      // A null date yields null rather than an error.
      assertNull(dateAdd.evaluate(new String[] { "DAY", "1", null }));
      // A year added to the 29th of February clamps to the 28th. A date with a Z offset keeps it,
      // and 12 hours back from midnight lands on the previous day.
      assertEquals("2025-02-28", dateAdd.evaluate(new String[] { "year", "1", "2024-02-29" }));
      assertEquals("2024-02-29T12:00Z", dateAdd.evaluate(new String[] { "HOUR", "-12", "2024-03-01T00:00:00Z" }));
      // The amount must be a whole number and the unit a known one.
      assertThrows(RemotingException.class, () -> dateAdd.evaluate(new String[] { "DAY", "1.5", "2024-02-29" }));
      assertThrows(RemotingException.class, () -> dateAdd.evaluate(new String[] { "WEEK", "1", "2024-02-29" }));
      MaxAggregateFunction max = new MaxAggregateFunction();
      // With no values at all, the result is 0.
      assertEquals("0", max.evaluate(new String[0], new String[0]));
      assertEquals("-2", max.evaluate(new String[] { "-5", "-2", "-7.5" }, new String[0]));
      // Null and non-numeric values are skipped. The comparison is numeric, so 3 beats 2.99, and
      // the winner keeps its original text, as -2 shows above.
      assertEquals("3", max.evaluate(new String[] { "x", "3", null, "2.99" }, new String[0]));
   }
}
