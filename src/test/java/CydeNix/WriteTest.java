package CydeNix;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WriteTest {
   /**
    * The where text is concatenated into the SELECT unchanged, and column 1 is Name.
    */
   private static List<String> names(Connection c, String where) throws SQLException {
      return QueryTest.column(c.createStatement().executeQuery("SELECT Name FROM Customers WHERE " + where), 1);
   }

   @Test
   void upsertInsertsANewRowAndUpdatesAnExistingOne() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         Statement s = c.createStatement();
         assertEquals(1, s.executeUpdate("UPSERT INTO Customers (Company, CustNum, Name, CreditLimit) VALUES ('EPIC09', 20, 'Twenty', '20.5')"));
         assertEquals(List.of("Twenty"), names(c, "CustNum = 20"));
         // The same key EPIC09/20 now updates. CreditLimit is left out, and the filter on 20.5
         // confirms that columns not listed keep their values.
         assertEquals(1, s.executeUpdate("UPSERT INTO Customers (Company, CustNum, Name) VALUES ('EPIC09', 20, 'Twenty Two')"));
         assertEquals(List.of("Twenty Two"), names(c, "CustNum = 20 AND CreditLimit = 20.5"));
         PreparedStatement p = c.prepareStatement("UPSERT INTO Customers (Company, CustNum, Name, Active) VALUES (?, ?, ?, ?)");
         p.setString(1, "EPIC09");
         p.setInt(2, 21);
         p.setString(3, "It's new");
         p.setBoolean(4, false);
         assertEquals(1, p.executeUpdate());
         p.setString(3, "It's changed");
         // Rerunning with only Name changed hits key EPIC09/21 again, so it updates instead of
         // inserting.
         assertEquals(1, p.executeUpdate());
         assertEquals(List.of("It's changed"), names(c, "CustNum = 21 AND Active = 'false'"));
      }
   }

   @Test
   void withoutPrimaryKeysUpsertAlwaysInserts() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(";DisablePrimaryKeys=true"))) {
         SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeUpdate(
                 "UPSERT INTO Customers (Company, CustNum, Name) VALUES ('EPIC06', 1, 'Not updated')"));
         assertEquals(409, e.getErrorCode());
         assertTrue(c.createStatement().executeQuery("SELECT CustNum FROM Customers").getMetaData().isNullable(1) != 0);
      }
   }

   @Test
   void baqTablesRefuseWritesBeforeTheServer() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(";Service=BaqSvc"))) {
         SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeUpdate(
                 "UPSERT INTO CustomerList (Customer_CustID) VALUES ('NEW')"));
         assertTrue(e.getMessage().contains("read-only"), e.getMessage());
         assertNotEquals(405, e.getErrorCode());
      }
   }

   @Test
   void writesWaitForCommitAndRollbackDropsThem() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         Statement s = c.createStatement();
         // In auto-commit mode, both ways of rolling back must fail.
         assertThrows(SQLException.class, () -> s.execute("ROLLBACK"));
         assertThrows(SQLException.class, c::rollback);
         c.setAutoCommit(false);
         s.executeUpdate("UPSERT INTO Customers (Company, CustNum, Name) VALUES ('EPIC09', 30, 'Thirty')");
         // With auto-commit off, the UPSERT is held back, so SELECT does not see it yet.
         assertEquals(List.of(), names(c, "CustNum = 30"));
         s.execute("ROLLBACK");
         c.commit();
         assertEquals(List.of(), names(c, "CustNum = 30"));

         s.executeUpdate("UPSERT INTO Customers (Company, CustNum, Name) VALUES ('EPIC09', 31, 'Kept')");
         Savepoint named = c.setSavepoint("named");
         s.executeUpdate("UPSERT INTO Customers (Company, CustNum, Name) VALUES ('EPIC09', 32, 'Dropped')");
         c.setSavepoint("later");
         // Rolling back to 'named' also discards 'later', which was set after it.
         s.execute("rollback named");
         SQLException e = assertThrows(SQLException.class, () -> s.execute("ROLLBACK later"));
         assertTrue(e.getMessage().contains("'later' does not exist"), e.getMessage());
         c.rollback(named);
         c.commit();
         assertEquals(List.of("Kept"), names(c, "Company = 'EPIC09' AND CustNum = 31"));
         assertEquals(List.of(), names(c, "CustNum = 32"));

         e = assertThrows(SQLException.class, () -> s.execute("ROLLBACK a b"));
         assertTrue(e.getMessage().contains("[b]"), e.getMessage());
         s.executeUpdate("UPSERT INTO Customers (Company, CustNum, Name) VALUES ('EPIC09', 33, 'On switch')");
         // Switching auto-commit on commits the pending write, as JDBC requires when the mode
         // changes during a transaction.
         c.setAutoCommit(true);
         assertEquals(List.of("On switch"), names(c, "CustNum = 33"));
      }
   }

   @Test
   void upsertRejectsBadColumnsAndCounts() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         Statement s = c.createStatement();
         assertTrue(assertThrows(SQLException.class, () -> s.executeUpdate("UPSERT INTO Customers (Company, Colour) VALUES ('EPIC06', 'red')"))
                 .getMessage().contains("'Colour' does not exist"));
         assertTrue(assertThrows(SQLException.class, () -> s.executeUpdate("UPSERT INTO Customers (Company, CustNum) VALUES ('EPIC06')"))
                 .getMessage().contains("2 columns but gives 1 values"));
         // executeQuery must throw for a statement that returns no result set.
         assertThrows(SQLException.class, () -> s.executeQuery("UPSERT INTO Customers (Company, CustNum, Name) VALUES ('EPIC09', 40, 'x')"));
      }
   }
}
