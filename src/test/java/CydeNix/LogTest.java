/*
 * Checks what reaches a LogSink passed in the CustomizedLog connection property: statements at
 * info level from Verbosity 2, HTTP requests at debug level from Verbosity 3, and a failed
 * statement as a single error entry. Recorder turns each call into a tagged string, so whole
 * sequences can be compared as lists.
 */
package CydeNix;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class LogTest {
   /**
    * Keeps entries in call order with one prefix per method. The who argument, the flags and the
    * warning code are dropped.
    */
   static class Recorder implements LogSink {
      final List<String> entries = new ArrayList<>();

      public void log(int flags, String msg) {
         entries.add("log " + msg);
      }

      public void logError(String who, String what, int code) {
         entries.add("error " + code + " " + what);
      }

      public void logWarning(String who, String what, int code) {
         entries.add("warning " + what);
      }

      public void logInfo(String who, String what) {
         entries.add("info " + what);
      }

      public void logDebug(String who, String what) {
         entries.add("debug " + what);
      }
   }

   /**
    * Runs the statements in order on one connection and returns the recorder after the connection
    * closes; a null verbosity leaves that setting out entirely.
    */
   private static Recorder run(String verbosity, String... sql) throws SQLException {
      Recorder recorder = new Recorder();
      Properties properties = new Properties();
      // put rather than setProperty, because the value is an object and not a string.
      properties.put("CustomizedLog", recorder);
      if (verbosity != null) {
         properties.setProperty("Verbosity", verbosity);
      }
      try (Connection c = DriverManager.getConnection(StandIn.url(""), properties)) {
         for (String statement : sql) {
            c.createStatement().executeQuery(statement);
         }
      }
      return recorder;
   }

   @Test
   void statementsReachLogInfoFromVerbosityTwo() throws SQLException {
      assertEquals(List.of("info SELECT 1", "info SELECT Name FROM Customers"), run("2", "SELECT 1", "SELECT Name FROM Customers").entries);
      // With no Verbosity set, nothing is logged at all.
      assertEquals(List.of(), run(null, "SELECT 1", "SELECT Name FROM Customers").entries);
   }

   @Test
   void aFailedStatementReachesLogErrorOnce() throws SQLException {
      Recorder recorder = new Recorder();
      Properties properties = new Properties();
      properties.put("CustomizedLog", recorder);
      try (Connection c = DriverManager.getConnection(StandIn.url(""), properties)) {
         SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM Vendors"));
         // Exactly one entry: the error code and message match what the caller receives, and no
         // info entry comes before it at default verbosity.
         assertEquals(List.of("error " + e.getErrorCode() + " " + e.getMessage()), recorder.entries);
      }
   }

   @Test
   void requestsReachLogDebugFromVerbosityThree() throws SQLException {
      List<String> entries = run("3", "SELECT Name FROM Customers").entries;
      // The first entry is not checked here; the second must be the $metadata GET and the third
      // the entity-set request.
      assertEquals(3, entries.size());
      // The port varies between runs, so it is matched as digits.
      assertTrue(entries.get(1).matches("debug GET http://localhost:\\d+/ERP10/api/v1/Erp.BO.CustomerSvc/\\$metadata"), entries.get(1));
      assertTrue(entries.get(2).endsWith("/Erp.BO.CustomerSvc/Customers/"), entries.get(2));
   }
}
