/*
 * Checks EXEC and EXECUTE statements that call a service method: the result set class, its column
 * metadata and values, a bound parameter, and how the server's failures become SQLExceptions.
 * ExecStatement.rows is also called directly to show which part of a JSON answer becomes rows.
 */
package CydeNix;

import cdata.jdbc.epicorerp.EpicorERPSPResultSet;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ExecTest {
   @Test
   void execReturnsTheMethodsRowsWithMetadata() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         Statement s = c.createStatement();
         // execute returns true because an EXEC produces a result set.
         assertTrue(s.execute("EXEC GetByID CustNum = 2"));
         ResultSet rows = s.getResultSet();
         assertInstanceOf(EpicorERPSPResultSet.class, rows);
         assertEquals("Name", rows.getMetaData().getColumnName(4));
         assertEquals(Types.DECIMAL, rows.getMetaData().getColumnType(2));
         assertEquals(Types.BOOLEAN, rows.getMetaData().getColumnType(7));
         // Each column's table name is the method name rather than an entity set.
         assertEquals("GetByID", rows.getMetaData().getTableName(1));
         assertEquals(List.of("Dalton Manufacturing"), QueryTest.column(rows, 4));
         // The keyword is matched without regard to case and may be spelled out as execute;
         // executeQuery accepts it too.
         assertEquals(List.of("O'Brien & Sons"), QueryTest.column(s.executeQuery("execute GetByID CustNum = 5"), 4));
         // A ? in the argument list is bound like a query parameter.
         PreparedStatement p = c.prepareStatement("EXEC GetByID CustNum = ?");
         p.setInt(1, 3);
         assertEquals(List.of("Bayside Tools"), QueryTest.column(p.executeQuery(), 4));
      }
   }

   @Test
   void methodErrorsCarryTheServersMessage() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("EXEC GetByName Name = 'x'"));
         assertTrue(e.getMessage().contains("Method 'GetByName' not found"), e.getMessage());
         // An unknown method gives error code 404 along with the server's text.
         assertEquals(404, e.getErrorCode());
         e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("EXEC GetByID CustNum = 'two'"));
         assertTrue(e.getMessage().contains("CustNum must be a number"), e.getMessage());
         // Leaving out = between the argument name and its value is a syntax error.
         assertThrows(SQLException.class, () -> c.createStatement().executeQuery("EXEC GetByID CustNum 2"));
      }
   }

   @Test
   void rowsComeFromTheFirstArrayOrTheWholeAnswer() {
      // Trace: a.b is the first array reached, ahead of c. Only its object elements become rows,
      // so 7 is dropped and c is never read.
      assertEquals(List.of("{\"x\":1}", "{\"x\":2}"),
              ExecStatement.rows("{\"n\":3,\"a\":{\"b\":[{\"x\":1},7,{\"x\":2}]},\"c\":[{\"y\":0}]}").stream().map(Object::toString).toList());
      // With no array anywhere, the whole object is one row; an empty first array gives no rows.
      assertEquals(List.of("{\"ok\":true}"), ExecStatement.rows("{\"ok\":true}").stream().map(Object::toString).toList());
      assertEquals(List.of(), ExecStatement.rows("{\"list\":[]}"));
   }
}
