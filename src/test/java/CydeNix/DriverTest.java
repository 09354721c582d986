/*
 * Exercises the driver through DriverManager: which URL forms select EpicorERPDriver, how URL
 * settings, Properties and defaults merge into one connection, how unknown or malformed settings
 * are refused, how a pooled connection string is registered, what getPropertyInfo reports and what
 * an error record carries. ConnectionProperties key matching and ConnectionStringParser quoting
 * are also checked directly, without a connection. Tests that change process-wide state, such as a
 * system property or the static runtimeKey, restore it in a finally block so later tests start
 * from defaults.
 */
package CydeNix;

import cdata.jdbc.epicorerp.IDriverSQLException;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class DriverTest {
   /**
    * Base URL shared by several tests; connections to it are only opened, inspected and closed,
    * never queried. The pooling test looks up this same text without the prefix.
    */
   private static final String URL = "jdbc:epicorerp:URL=http://localhost:1;ERPInstance=ERP10;Service=Erp.BO.CustomerSvc";

   /**
    * Pairs alternate key and value. An odd count reads past the end and throws
    * ArrayIndexOutOfBoundsException: props("a") reads pairs[1].
    */
   private static Properties props(String... pairs) {
      Properties p = new Properties();
      for (int i = 0; i < pairs.length; i += 2) {
         p.setProperty(pairs[i], pairs[i + 1]);
      }
      return p;
   }

   @Test
   void driverManagerFindsTheDriverForItsUrlFormsOnly() throws SQLException {
      // The second form shows prefix matching ignores case, and the third shows a config: segment
      // after the prefix still selects this driver.
      for (String url : new String[] { "jdbc:epicorerp:", "JDBC:CData:EpicorERP:User=a", "jdbc:cdata:epicorerp:config:User=a" }) {
         assertTrue(DriverManager.getDriver(url) instanceof EpicorERPDriver, url);
      }
      assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:other:User=a"));
      // While this system property is set, only the cdata-prefixed form is accepted. System
      // properties and DriverManager are shared by the whole JVM, so the finally block clears the
      // property for other tests.
      System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
      try {
         assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:epicorerp:User=a"));
         assertNotNull(DriverManager.getDriver("jdbc:cdata:epicorerp:User=a"));
      } finally {
         System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
      }
   }

   @Test
   void connectionMergesUrlOverPropertiesOverDefaults() throws SQLException {
      // runtimeKey is static and shows up as client info under rtk, so it is reset in finally to
      // keep later connections from picking it up.
      EpicorERPDriver.runtimeKey = "RUNTIME";
      // Precedence trace: Properties give Timeout 30 but the URL's Time_out wins, read as 90 with
      // its padding trimmed. Auth Scheme with a space and Time_out with an underscore still reach
      // the AuthScheme and Timeout settings.
      try (Connection c = DriverManager.getConnection(URL + ";Time_out= 90 ", props("Timeout", "30", "Auth Scheme", "AzureAD", "User", "bob"))) {
         assertFalse(c.isClosed());
         assertEquals("90", c.getClientInfo("timeout"));
         assertEquals("AzureAD", c.getClientInfo("AuthScheme"));
         assertEquals("bob", c.getClientInfo("user"));
         // ApiVersion is set nowhere, so this is its default.
         assertEquals("v1", c.getClientInfo("ApiVersion"));
         assertEquals("RUNTIME", c.getClientInfo("rtk"));
         c.close();
         assertTrue(c.isClosed());
      } finally {
         EpicorERPDriver.runtimeKey = null;
      }
   }

   @Test
   void unknownOrMalformedSettingsFail() throws SQLException {
      // Unknown keys fail whether they come from the URL or from Properties, and the message names
      // the key in lower case.
      SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + ";Colour=red", new Properties()));
      assertTrue(e.getMessage().contains("colour"), e.getMessage());
      e = assertThrows(SQLException.class, () -> DriverManager.getConnection(URL, props("Shade", "x")));
      assertTrue(e.getMessage().contains("shade"), e.getMessage());
      // The novalidation segment switches off both checks, so the same unknown keys now open a
      // connection.
      DriverManager.getConnection("jdbc:epicorerp:novalidation:Colour=red", props("Shade", "x")).close();
      // An unclosed quote and a segment without = are parse errors, not unknown keys.
      assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + ";User='open", new Properties()));
      assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + ";justtext", new Properties()));
   }

   @Test
   void poolingRegistersTheConnectionStringAndReusesItsSettings() throws SQLException {
      // The pooling flag sits inside the string itself, and the string is registered without the
      // jdbc prefix.
      String cs = "URL=http://localhost:2;UseConnectionPooling=true";
      DriverManager.getConnection("jdbc:epicorerp:" + cs, props("User", "pooled")).close();
      assertNotNull(ConnectionFactory.getInstance().lookup(cs));
      // A second connection with the same string reuses the settings registered first, so User
      // stays pooled despite the new Properties.
      try (Connection again = DriverManager.getConnection("jdbc:epicorerp:" + cs, props("User", "ignored"))) {
         assertEquals("pooled", again.getClientInfo("user"));
      }
      // Without the pooling flag, nothing is registered under the connection string.
      DriverManager.getConnection(URL, new Properties()).close();
      assertNull(ConnectionFactory.getInstance().lookup("URL=http://localhost:1;ERPInstance=ERP10;Service=Erp.BO.CustomerSvc"));
   }

   @Test
   void propertyInfoListsTheDefinitionsWithValuesFromUrlAndProperties() throws SQLException {
      Driver driver = DriverManager.getDriver(URL);
      // User comes from the URL and ApiVersion from Properties; entries that are set nowhere show
      // their defaults.
      DriverPropertyInfo[] infos = driver.getPropertyInfo(URL + ";User=bob", props("ApiVersion", "v2"));
      // 69 is the length of the jdbc definition list. The loop below pairs each entry with that
      // list in order, so adding a definition changes this count and can shift the indexes used
      // here.
      assertEquals(69, infos.length);
      assertEquals("AuthScheme", infos[0].name);
      assertArrayEquals(new String[] { "Basic", "AzureAD" }, infos[0].choices);
      assertEquals("Basic", infos[0].value);
      assertEquals("http://localhost:1", infos[1].value);
      assertTrue(infos[1].required);
      // The name keeps its trailing space as reported; the loop below compares trimmed names.
      assertEquals("User ", infos[3].name);
      assertEquals("bob", infos[3].value);
      assertEquals("v2", infos[7].value);
      assertEquals("UserDefinedViews", infos[68].name);
      // Definitions are read row by row, with column 0 the name and column 6 the required flag as
      // text.
      PropertyDefinitionReader definitions = ProductRegistry.getPropertyDefinitions("jdbc");
      for (DriverPropertyInfo info : infos) {
         assertTrue(definitions.next());
         assertEquals(definitions.getColumn(0), info.name.trim());
         assertEquals(info.required, Boolean.parseBoolean(definitions.getColumn(6)), info.name);
         assertNotNull(info.description);
      }
      // The reader must run out exactly when infos does, which proves the two lists have the same
      // length and order.
      assertFalse(definitions.next());
      assertNull(ProductRegistry.getPropertyDefinitions("odbc"));
   }

   @Test
   void driverErrorsCarryTheirRecords() {
      // A key-validation failure is reused here to inspect the records behind an
      // IDriverSQLException.
      SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + ";Colour=red", new Properties()));
      IDriverSQLException error = assertInstanceOf(IDriverSQLException.class, e);
      assertTrue(error.containsErrorCode(e.getErrorCode()));
      assertTrue(error.containsErrorSource("DRIVER"));
      // -1 means there is no record from DATA_SOURCE; this error was raised by the driver itself.
      assertEquals(-1, error.getErrorCodeFromSource("DATA_SOURCE"));
      assertEquals(e.getMessage(), error.findErrorProperty("message"));
      assertTrue(error.formatErrorRecords().contains(e.getMessage()));
      assertSame(e.getCause(), error.unwrap());
      // The wrapper keeps the plain exception's message, and the original exception is the cause
      // of the object that unwrap returns.
      SQLException wrapped = JdbcUtil.toSQLException(new IllegalStateException("boom"));
      assertEquals("boom", wrapped.getMessage());
      assertInstanceOf(IllegalStateException.class, ((IDriverSQLException) wrapped).unwrap().getCause());
   }

   @Test
   void keysAreNormalizedTheWayTheDriverDoes() {
      // Lookups ignore case and tolerate underscores and spaces inside the key, as the
      // _Detected_OData Version lookup shows. _persist_Token, however, is found only with its
      // leading _persist_ part, not as persisttoken.
      ConnectionProperties settings = new ConnectionProperties();
      settings.setProperty("_DetectedODataVersion", "4.0");
      settings.setProperty("_persist_Token", "t");
      assertEquals("4.0", settings.getProperty("detectedodataversion"));
      assertEquals("4.0", settings.getValue("_Detected_OData Version"));
      assertEquals("t", settings.getProperty("_PERSIST_token"));
      assertNull(settings.getProperty("persisttoken"));
      // The constructor that takes Properties matches keys the same way, so a doubled leading
      // underscore still reaches OfflineTest.
      assertEquals("x", new ConnectionProperties(props("__offlinetest", "x")).getProperty("OfflineTest"));
   }

   @Test
   void connectionStringValuesMayBeQuoted() throws RemotingException {
      // Trace: the key is trimmed but the value keeps its trailing space. Single quotes protect ;
      // and =, and inside double quotes a doubled quote yields one. Empty trailing segments are
      // skipped, which leaves 3 pairs.
      Hashtable<String, String> pairs = ConnectionStringParser.parse(" User = bob ;Password='a;b=c';Other=\"say \"\"hi\"\"\";;");
      assertEquals(3, pairs.size());
      assertEquals("bob ", pairs.get("User"));
      assertEquals("a;b=c", pairs.get("Password"));
      assertEquals("say \"hi\"", pairs.get("Other"));
      assertTrue(ConnectionStringParser.parse("").isEmpty());
      // Refused, in order: an empty key, text after a closing quote, an unclosed quote, and a key
      // without =.
      for (String bad : new String[] { "=x", "User='a'b", "User=\"a", "User" }) {
         assertThrows(RemotingException.class, () -> ConnectionStringParser.parse(bad), bad);
      }
   }
}
