/*
 * Runs SELECT statements end to end through DriverManager against the URL built by StandIn.url. It
 * checks rows under API v1 and v2 settings, parameter binding, result metadata, error codes and
 * messages, and how getters convert values. The last two tests call ODataConnectionSetup and
 * BaseTable directly to check how the service URL is assembled and how OData metadata becomes SQL
 * types and key columns. column and query are shared helpers that the other test classes in the
 * package also call.
 */
package CydeNix;

import cdata.jdbc.epicorerp.IDriverSQLException;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class QueryTest {
   /**
    * Drains the result set forward and collects one column as strings, leaving it past its last
    * row.
    */
   static List<String> column(ResultSet rows, int index) throws SQLException {
      List<String> values = new ArrayList<>();
      while (rows.next()) {
         values.add(rows.getString(index));
      }
      return values;
   }

   /**
    * The list is fully built before the connection closes, so it stays usable afterwards.
    */
   static List<String> query(String url, String sql) throws SQLException {
      try (Connection c = DriverManager.getConnection(url)) {
         return column(c.createStatement().executeQuery(sql), 1);
      }
   }

   @Test
   void selectsRowsColumnsAndConditionsOnV1AndV2() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         // SELECT * puts CustNum in column 2.
         assertEquals(List.of("1", "2", "3", "4"), column(c.createStatement().executeQuery("SELECT * FROM Customers WHERE Company = 'EPIC06'"), 2));
      }
      assertEquals(List.of("Dalton Manufacturing"), query(StandIn.url(""), "select Name, CustNum from customers where Company = 'EPIC06' and CustNum = 2"));
      // The v2 settings are appended to the base URL; ApiVersion is given in upper case.
      String v2 = StandIn.url(";ApiVersion=V2;Company=EPIC07;ApiKey=key123");
      // Under v2 the Company setting limits the rows, so no WHERE is needed, and a table name in
      // brackets is accepted.
      assertEquals(List.of("Northwind Traders", "O'Brien & Sons"), query(v2, "SELECT Name FROM [Customers]"));
      assertEquals(List.of("O'Brien & Sons"), query(v2, "SELECT Name FROM Customers WHERE CustNum = 5"));
   }

   @Test
   void preparedStatementBindsValuesNotSql() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         PreparedStatement p = c.prepareStatement("SELECT CustNum FROM Customers WHERE Company = ? AND Name = ?");
         p.setString(1, "EPIC07");
         p.setString(2, "O'Brien & Sons");
         assertEquals(List.of("5"), column(p.executeQuery(), 1));
         // The injected text is bound as one literal value, so it matches no name and no rows come
         // back.
         p.setString(2, "x' OR 'a' = 'a");
         assertEquals(List.of(), column(p.executeQuery(), 1));
         // After clearParameters only the first value is set again, so running fails on the
         // unbound second one. executeQuery with its own SQL text is refused on a
         // PreparedStatement.
         p.clearParameters();
         p.setString(1, "EPIC07");
         assertThrows(SQLException.class, p::executeQuery);
         assertThrows(SQLException.class, () -> p.executeQuery("SELECT 1"));
      }
   }

   @Test
   void metadataComesFromTheServiceAndBaqColumnsAreReadOnly() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         // The literal 7 is typed DECIMAL; the other column types come from the service metadata.
         ResultSet rows = c.createStatement().executeQuery("SELECT CustNum, Name, CreditLimit, EstDate, Active, 7 FROM Customers");
         ResultSetMetaData meta = rows.getMetaData();
         assertEquals(6, meta.getColumnCount());
         assertEquals("CustNum", meta.getColumnName(1));
         assertEquals(List.of(Types.INTEGER, Types.VARCHAR, Types.DECIMAL, Types.DATE, Types.BOOLEAN, Types.DECIMAL),
                 List.of(meta.getColumnType(1), meta.getColumnType(2), meta.getColumnType(3), meta.getColumnType(4), meta.getColumnType(5), meta.getColumnType(6)));
         assertEquals("INTEGER", meta.getColumnTypeName(1));
         assertEquals("Customers", meta.getTableName(2));
         // CustNum is reported as never null, and Name as writable.
         assertEquals(ResultSetMetaData.columnNoNulls, meta.isNullable(1));
         assertTrue(meta.isWritable(2));
         // Results are forward-only, so previous throws.
         assertEquals(ResultSet.TYPE_FORWARD_ONLY, rows.getType());
         assertThrows(SQLException.class, rows::previous);
      }
      // Under BaqSvc, every column of the CustomerList result is read-only and none is writable.
      try (Connection c = DriverManager.getConnection(StandIn.url(";Service=BaqSvc"))) {
         ResultSet rows = c.createStatement().executeQuery("SELECT * FROM CustomerList");
         ResultSetMetaData meta = rows.getMetaData();
         assertEquals("Customer_Name", meta.getColumnName(2));
         for (int i = 1; i <= meta.getColumnCount(); i++) {
            assertTrue(meta.isReadOnly(i));
            assertFalse(meta.isWritable(i));
         }
         assertEquals(List.of("Addison Electronics", "Dalton Manufacturing", "Carson Supply Co."), column(rows, 2));
      }
   }

   private static SQLException failure(String url, String sql) {
      return assertThrows(SQLException.class, () -> query(url, sql));
   }

   @Test
   void missingSettingsFailTheFirstQueryWithTheirCode() throws SQLException {
      String url = StandIn.url("");
      for (String property : new String[] { "URL", "ERPInstance", "Service", "User", "Password" }) {
         // Blanks one setting's value but keeps its key, turning Service=<value> into Service=.
         String without = url.replaceAll(property + "=[^;]*", property + "=");
         // Opening the connection still succeeds; the missing value is reported only by the first
         // query, with code 327683 and the key in lower case.
         try (Connection c = DriverManager.getConnection(without)) {
            SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM Customers"));
            assertTrue(((IDriverSQLException) e).containsErrorCode(327683), property);
            assertTrue(e.getMessage().contains(property.toLowerCase()), e.getMessage());
         }
      }
      // Under v2 without Company, the same code is raised.
      SQLException e = failure(StandIn.url(";ApiVersion=v2;ApiKey=key123"), "SELECT * FROM Customers");
      assertTrue(((IDriverSQLException) e).containsErrorCode(327683));
   }

   @Test
   void wrongPasswordUnknownTableAndUnknownColumnFailClearly() {
      // Refused credentials give 401 in both versions: a wrong Password under v1 and a wrong
      // ApiKey under v2.
      SQLException e = failure(StandIn.url(";Password=wrong"), "SELECT * FROM Customers");
      assertEquals(401, e.getErrorCode());
      assertTrue(e.getMessage().contains("Invalid user name or password"), e.getMessage());
      e = failure(StandIn.url(";ApiVersion=v2;Company=EPIC06;ApiKey=nope"), "SELECT * FROM Customers");
      assertEquals(401, e.getErrorCode());
      assertTrue(failure(StandIn.url(""), "SELECT * FROM Vendors").getMessage().contains("'Vendors' does not exist"));
      assertTrue(failure(StandIn.url(""), "SELECT Colour FROM Customers").getMessage().contains("'Colour' does not exist"));
      // Parser errors: a dangling WHERE reports the end of the statement, and a column list
      // without FROM needs a table.
      assertTrue(failure(StandIn.url(""), "SELECT Name FROM Customers WHERE").getMessage().contains("end of statement"));
      assertTrue(failure(StandIn.url(""), "SELECT Name").getMessage().contains("needs a table"));
   }

   @Test
   void gettersConvertTheServiceValues() throws SQLException {
      try (Connection c = DriverManager.getConnection(StandIn.url(""))) {
         ResultSet rows = c.createStatement().executeQuery(
                 "SELECT CustNum, CreditLimit, EstDate, Active, NULL, '2024-01-31T10:15:00Z', Name FROM Customers WHERE CustNum = 2");
         assertTrue(rows.next());
         // Lookup by label ignores case. getObject returns a Java type that follows the column's
         // SQL type: Integer, BigDecimal, Date and Boolean.
         assertEquals(2, rows.getInt("custnum"));
         assertEquals(2, rows.getObject(1));
         assertEquals("12500.50", rows.getString(2));
         assertEquals(new BigDecimal("12500.50"), rows.getObject(2));
         // getLong drops the fraction, so 12500.50 becomes 12500.
         assertEquals(12500, rows.getLong(2));
         assertEquals(Date.valueOf("2024-01-31"), rows.getDate(3));
         assertEquals(Date.valueOf("2024-01-31"), rows.getObject(3));
         assertTrue(rows.getBoolean(4));
         assertEquals(Boolean.TRUE, rows.getObject(4));
         // A SQL NULL reads as 0, with wasNull set.
         assertEquals(0, rows.getInt(5));
         assertTrue(rows.wasNull());
         // A string literal in ISO instant form converts to a Timestamp.
         assertEquals(Timestamp.from(java.time.Instant.parse("2024-01-31T10:15:00Z")), rows.getTimestamp(6));
         // A text column cannot be read as an int, and index 8 is past the seven columns.
         assertThrows(SQLException.class, () -> rows.getInt(7));
         assertThrows(SQLException.class, () -> rows.getString(8));
         assertFalse(rows.next());
         // After next returns false there is no current row, so getters throw.
         assertThrows(SQLException.class, () -> rows.getString(1));
      }
   }

   @Test
   void serviceUrlIsBuiltFromTheSettings() throws RemotingException {
      // configureConnection reads settings and writes the derived connection into config. It also
      // writes the detected OData version back into settings.
      ConnectionProperties settings = new ConnectionProperties();
      settings.setProperty("URL", "http://erp.local/");
      settings.setProperty("ERPInstance", "ERP10");
      settings.setProperty("Service", "Erp.BO.CustomerSvc");
      settings.setProperty("AuthScheme", "Basic");
      settings.setProperty("User", "u");
      settings.setProperty("Password", "p");
      ConnectionProperties config = new ConnectionProperties();
      ODataConnectionSetup.configureConnection(settings, config);
      // v1 trace: the base URL, then ERPInstance, then api/v1/, then Service with a trailing slash
      // makes url; baseurl stops before the service, and no header is added.
      assertEquals("http://erp.local/ERP10/api/v1/Erp.BO.CustomerSvc/", config.getProperty("url"));
      assertEquals("http://erp.local/ERP10/api/v1/", config.getProperty("baseurl"));
      assertNull(config.getProperty("header:name"));
      settings.setProperty("ApiVersion", "v2");
      settings.setProperty("Company", "EPIC06");
      settings.setProperty("ApiKey", "k");
      // config is reused, so the v2 values overwrite the v1 ones.
      ODataConnectionSetup.configureConnection(settings, config);
      // v2 adds odata/ and the Company segment before the service.
      assertEquals("http://erp.local/ERP10/api/v2/odata/EPIC06/Erp.BO.CustomerSvc/", config.getProperty("url"));
      // ApiKey is sent as a header value.
      assertEquals("k", config.getProperty("header:value"));
      assertEquals("4.0", settings.getProperty("_DetectedODataVersion"));
      assertEquals("u", config.getProperty("user"));
   }

   @Test
   void edmTypesMapToSqlTypesAndKeysComeFromTheEntityType() throws RemotingException {
      // Edm.Guid has no SQL type of its own and maps to VARCHAR.
      assertEquals(Types.BIGINT, BaseTable.sqlType("Edm.Int64"));
      assertEquals(Types.TIMESTAMP, BaseTable.sqlType("Edm.DateTimeOffset"));
      assertEquals(Types.DOUBLE, BaseTable.sqlType("Edm.Double"));
      assertEquals(Types.VARCHAR, BaseTable.sqlType("Edm.Guid"));
      // A minimal EDMX document: entity set Ts refers to S.T by its namespace-qualified name.
      // Columns come back in declaration order, and Id is a key because of its PropertyRef.
      var sets = BaseTable.parseMetadata("<Edmx xmlns='urn:x'><Schema Namespace='S'><EntityType Name='T'><Key><PropertyRef Name='Id'/></Key>"
              + "<Property Name='Id' Type='Edm.Int32'/><Property Name='At' Type='Edm.DateTime'/></EntityType>"
              + "<EntityContainer><EntitySet Name='Ts' EntityType='S.T'/></EntityContainer></Schema></Edmx>");
      assertEquals(List.of("Ts"), List.copyOf(sets.keySet()));
      assertTrue(sets.get("Ts").get(0).isKey());
      assertFalse(sets.get("Ts").get(1).isKey());
      // Edm.DateTime maps to TIMESTAMP, like Edm.DateTimeOffset.
      assertEquals(Types.TIMESTAMP, sets.get("Ts").get(1).getSqlType());
      // Input that is not XML raises RemotingException.
      assertThrows(RemotingException.class, () -> BaseTable.parseMetadata("not xml"));
   }
}
