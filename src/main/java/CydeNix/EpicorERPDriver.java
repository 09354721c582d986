/*
 * Implements a java.sql.Driver that recognises the "jdbc:epicorerp:" family of URLs, merges the
 * URL and the caller's Properties into one settings table, and opens a connection through
 * ConnectionFactory. Loading the class registers one instance with DriverManager, which then
 * routes URLs through acceptsURL and connect. connect normalizes and checks each property name,
 * adds defaults read from a PropertyDefinitionReader, and lets entries parsed from the URL
 * override them before it builds the context and the EpicorERPConnection around it.
 * getPropertyInfo reports a fixed list of properties, each with its description, default and
 * choices, except for a URL with a registered product prefix, which gets that product's definition
 * rows instead. All instances share the static runtimeKey, which fills the "rtk" setting when the
 * URL and info supply none.
 */
package CydeNix;

import cdata.jdbc.epicorerp.EpicorERPConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Instances hold no fields of their own, so the registered instance and any made by callers behave
 * alike. validatePropertyName, which connect calls, is not declared here and comes from
 * DriverBase.
 */
public class EpicorERPDriver extends DriverBase implements Driver {
   /**
    * This shares the ProductRegistry array itself; assigning an array reference does not copy it.
    * Every loop in this class starts at index 1, so the entry at index 0 is never matched. A
    * prefix p lets a URL begin with p + ":jdbc:epicorerp:" or p + ":jdbc:cdata:epicorerp:".
    */
   private static final String[] urlPrefixes = ProductRegistry.productPrefixes;
   /**
    * Shared by every connect call in the process and null until set, since nothing in this class
    * writes it. connect copies it into "rtk" only when settings hold no non-empty rtk by that
    * point.
    */
   public static String runtimeKey = null;

   // DriverManager loads the class named in META-INF/services/java.sql.Driver; the class registers
   // an instance of itself.
   static {
      try {
         // Exactly one instance is registered during class initialisation. DriverManager later
         // asks that instance, through acceptsURL and connect, whether it handles a URL.
         java.sql.DriverManager.registerDriver(new EpicorERPDriver());
      } catch (SQLException e) {
         // A failed registration aborts class initialisation, so later references to the class
         // raise NoClassDefFoundError and nothing retries the registration.
         throw new ExceptionInInitializerError(e);
      }
   }

   /**
    * Holds no state; the throws clause is what lets the static block call it inside its try.
    */
   public EpicorERPDriver() throws SQLException {
   }

   @Override
   public boolean acceptsURL(String url) throws SQLException {
      // Boolean.parseBoolean returns true only for "true" in any case. Any other value of
      // cdata.jdbc.useCDataPrefixOnly, including the "false" default, keeps the short
      // "jdbc:epicorerp:" form accepted.
      boolean cdataPrefixOnly = Boolean.parseBoolean(StringUtil.getProperty("cdata.jdbc.useCDataPrefixOnly", "false"));
      // A null or empty URL falls through to false instead of throwing, which suits DriverManager
      // probing each registered driver in turn.
      if (url != null && !url.isEmpty()) {
         // Matching ignores case: "JDBC:EpicorERP:User=a" lowercases to "jdbc:epicorerp:user=a"
         // and passes. Only the prefix is tested, so a bare "jdbc:cdata:epicorerp:" with nothing
         // after it is accepted as well.
         String lowerUrl = url.toLowerCase();
         // && binds tighter than ||, so the flag gates only the short form. The
         // "jdbc:cdata:epicorerp:" form is accepted whatever the flag says.
         if (lowerUrl.startsWith("jdbc:cdata:epicorerp:") || !cdataPrefixOnly && lowerUrl.startsWith("jdbc:epicorerp:")) {
            return true;
         }

         // Product-prefixed URLs are accepted in both spellings whatever the flag says. With a
         // prefix "x", both "x:jdbc:epicorerp:..." and "x:jdbc:cdata:epicorerp:..." match. The
         // prefix is compared as stored against the lowercased URL.
         for(int index = 1; index < urlPrefixes.length; ++index) {
            if (lowerUrl.startsWith(urlPrefixes[index] + ":" + "jdbc:cdata:epicorerp:") || lowerUrl.startsWith(urlPrefixes[index] + ":" + "jdbc:epicorerp:")) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Builds a new list on every call, so callers may change it freely. The names are already in
    * the form connect gives keys (lowercase, no spaces or underscores), which lets them be
    * compared and looked up directly.
    */
   private static ArrayList<String> knownPropertyNames() {
      ArrayList<String> names = new ArrayList<>();
      names.add("allownormalizebitasbool");
      names.add("allowreadonlycolumnsinupdate");
      names.add("appendzerosuffixtodecimal");
      names.add("booleanasbit");
      names.add("booleancolumnsize");
      names.add("cachecommandtimeout");
      names.add("cachedbhaspoolingenabled");
      names.add("cacheoptions");
      names.add("cacheschema");
      names.add("cachestatusconnection");
      names.add("cachestatusprovider");
      names.add("cachetransactionsize");
      names.add("charset");
      names.add("checkpromptmode");
      names.add("class");
      names.add("clientculture");
      names.add("connecttimeout");
      names.add("contentbidiformatstr");
      names.add("convertdatetimetogmt");
      names.add("culture");
      names.add("customizeddefaultcatalogname");
      names.add("customizeddefaultschemaname");
      names.add("customizedlog");
      names.add("database");
      names.add("datestringformat");
      names.add("datetimestringformat");
      names.add("dbtable");
      names.add("decimalroundingmode");
      names.add("defaultbinarysize");
      names.add("defaultcolumnsize");
      names.add("defaultdecimalprecision");
      names.add("defaultdecimalscale");
      names.add("defaultlongvarcharcolumnsize");
      names.add("defaulttimestampscale");
      names.add("disabletelemetry");
      names.add("driver");
      names.add("driverconfigonly");
      names.add("emptydatevalue");
      names.add("enabledscripttypes");
      names.add("enableexecspschemaonlyquery");
      names.add("enableloosecriteriaevaluation");
      names.add("enablemultipesyncs");
      names.add("enablepowerbicriteriamodifier");
      names.add("encalgo");
      names.add("enciv");
      names.add("enckey");
      names.add("enckeylen");
      names.add("excludeembeddedschemas");
      names.add("executestoredprocforschema");
      names.add("fetchsize");
      names.add("hideconnectionstringinlog");
      names.add("hidecustomerdatainexceptions");
      names.add("hideproperties");
      names.add("httpversion");
      names.add("identifierquotestring");
      names.add("ignoretypeerrors");
      names.add("ignoretypes");
      names.add("includespresultcolumns");
      names.add("includesynonyms");
      names.add("invariantdecimalstring");
      names.add("jar");
      names.add("javatruststorepassword");
      names.add("javatruststorepath");
      names.add("javatruststoreprovider");
      names.add("javatruststoretype");
      names.add("jdbcdriverclassname");
      names.add("jdbcurl");
      names.add("logprefix");
      names.add("maxbinarysize");
      names.add("maxkeycolumnsize");
      names.add("maxprecision");
      names.add("maxthreads");
      names.add("metadatabidiformatstr");
      names.add("metadatasources");
      names.add("minimumdatetime");
      names.add("oauthencryptkey");
      names.add("oauthgranttype");
      names.add("oauthjwtcert");
      names.add("oauthjwtcertpassword");
      names.add("oauthjwtcertsubject");
      names.add("oauthjwtcerttype");
      names.add("oauthrefreshcontext");
      names.add("odadriverclass");
      names.add("odajndiname");
      names.add("odapassword");
      names.add("odapropertyconfigid");
      names.add("odaurl");
      names.add("odauser");
      names.add("oemkey");
      names.add("platformsslvalidatormode");
      names.add("pli");
      names.add("preferreddateformats");
      names.add("preferredtimeformats");
      names.add("preloaddatalocation");
      names.add("prompt");
      names.add("providerpermissions");
      names.add("pwd");
      names.add("query");
      names.add("querycache");
      names.add("queryenginemode");
      names.add("refreshmetadataonschemadiscovery");
      names.add("remarksreporting");
      names.add("replaceinvaliddateswithnull");
      names.add("replaceinvalidvalueswithnull");
      names.add("replicateignoredeletederrors");
      names.add("replicateinterval");
      names.add("replicatestartdate");
      names.add("reportmetadataexceptions");
      names.add("reportsgmttime");
      names.add("returncatalog");
      names.add("returnschema");
      names.add("returnviewsastables");
      names.add("rowsetbuffer");
      names.add("schemacacheduration");
      names.add("selectmethod");
      // The dot stays because normalization in connect removes only spaces and underscores, so a
      // caller key "Serialization.Format" becomes this exact name.
      names.add("serialization.format");
      names.add("serveroffset");
      names.add("setbigstringtryclob");
      names.add("sqldbmsname");
      names.add("sslcert");
      names.add("supportaccesslinkedmode");
      names.add("supportenhancedsql");
      names.add("supportnativedatatype");
      names.add("supportscatalogsintabledefinitions");
      names.add("supportsschemasintabledefinitions");
      names.add("testpooledconnection");
      names.add("throwskeynotfound");
      names.add("timestringformat");
      names.add("tokenstorecontext");
      names.add("transactionasbatch");
      names.add("uid");
      names.add("usecacheinaccesslinkedmode");
      names.add("usecolumnlabelascolumnname");
      names.add("useinternalsecurityapi");
      names.add("useplatformsslvalidator");
      names.add("useragent");
      names.add("userid");
      names.add("username");
      names.add("userviewsschemaname");
      names.add("validatestoredprocedureparameters");
      names.add("webservertimeout");
      return names;
   }

   /**
    * Returns null for any URL that acceptsURL rejects, as the Driver contract requires, so
    * DriverManager can go on to the next driver.
    */
   @Override
   public Connection connect(String url, Properties info) throws SQLException {
      if (!this.acceptsURL(url)) {
         return null;
      } else {
         // Set of every property name a caller may pass, built fresh on each call from the names
         // below plus knownPropertyNames(). Entries are already normalized, so
         // validatePropertyName can test normalized keys against them directly.
         HashSet knownNames = new HashSet();
         knownNames.add("apikey");
         knownNames.add("apiversion");
         knownNames.add("authscheme");
         knownNames.add("autocache");
         knownNames.add("azuretenant");
         knownNames.add("batchsize");
         knownNames.add("browsableschemas");
         knownNames.add("cacheconnection");
         knownNames.add("cachedriver");
         knownNames.add("cachelocation");
         knownNames.add("cachemetadata");
         knownNames.add("cachetolerance");
         knownNames.add("callbackurl");
         knownNames.add("company");
         knownNames.add("connectionlifetime");
         knownNames.add("connectonopen");
         knownNames.add("disableprimarykeys");
         knownNames.add("erpinstance");
         knownNames.add("firewallautodetect");
         knownNames.add("firewallpassword");
         knownNames.add("firewallport");
         knownNames.add("firewallserver");
         knownNames.add("firewalltype");
         knownNames.add("firewalluser");
         knownNames.add("initiateoauth");
         knownNames.add("location");
         knownNames.add("logfile");
         knownNames.add("logmodules");
         knownNames.add("maxlogfilecount");
         knownNames.add("maxlogfilesize");
         knownNames.add("maxrows");
         knownNames.add("oauthaccesstoken");
         knownNames.add("oauthclientid");
         knownNames.add("oauthclientsecret");
         knownNames.add("oauthexpiresin");
         knownNames.add("oauthrefreshtoken");
         knownNames.add("oauthsettingslocation");
         knownNames.add("oauthtokentimestamp");
         knownNames.add("oauthverifier");
         knownNames.add("offline");
         knownNames.add("other");
         knownNames.add("pagesize");
         knownNames.add("password");
         knownNames.add("poolidletimeout");
         knownNames.add("poolmaxsize");
         knownNames.add("poolminsize");
         knownNames.add("poolwaittime");
         knownNames.add("proxyauthscheme");
         knownNames.add("proxyautodetect");
         knownNames.add("proxyexceptions");
         knownNames.add("proxypassword");
         knownNames.add("proxyport");
         knownNames.add("proxyserver");
         knownNames.add("proxyssltype");
         knownNames.add("proxyuser");
         knownNames.add("pseudocolumns");
         knownNames.add("readonly");
         knownNames.add("rtk");
         knownNames.add("scope");
         knownNames.add("service");
         knownNames.add("sslservercert");
         knownNames.add("tables");
         knownNames.add("timeout");
         knownNames.add("url");
         knownNames.add("useconnectionpooling");
         knownNames.add("user");
         knownNames.add("userdefinedviews");
         knownNames.add("verbosity");
         knownNames.add("views");
         // The list is used twice: it is merged into knownNames here, and later each name on it is
         // copied into settings when the caller supplied a value for it.
         ArrayList<String> extraNames = knownPropertyNames();
         Iterator<String> nameIterator = extraNames.iterator();

         while(nameIterator.hasNext()) {
            String name = nameIterator.next();
            knownNames.add(name);
         }

         // Stays empty when no branch below matches. An example is the bare URL
         // "jdbc:cdata:epicorerp:", which acceptsURL allows but the length tests below reject.
         String connectionString = "";
         boolean configOnly = false;
         // Set only for a product-prefixed URL. It then makes connect copy caller properties
         // straight into settings, and it supplies product-specific defaults in place of the
         // generic "jdbc" ones.
         PropertyDefinitionReader definitions = null;
         // Tested before the plain "jdbc:cdata:epicorerp:" branch because a config URL also starts
         // with that prefix. In the other order, "config:" would stay in the connection string and
         // configOnly would never be set.
         if (url.toLowerCase().startsWith("jdbc:cdata:epicorerp:config:")) {
            // substring is taken from the original URL, not the lowercased one, so setting values
            // keep their case.
            connectionString = url.substring("jdbc:cdata:epicorerp:config:".length());
            configOnly = true;
         } else if (url.toLowerCase().startsWith("jdbc:cdata:epicorerp:") && url.length() > "jdbc:cdata:epicorerp:".length()) {
            connectionString = url.substring("jdbc:cdata:epicorerp:".length());
         } else if (url.toLowerCase().startsWith("jdbc:epicorerp:") && url.length() > "jdbc:epicorerp:".length()) {
            connectionString = url.substring("jdbc:epicorerp:".length());
         } else {
            String lowerUrl = url.toLowerCase();

            // Starts at index 1, as acceptsURL does. The first prefix that matches wins, and that
            // product's property definitions are loaded.
            for(int index = 1; index < urlPrefixes.length; ++index) {
               String plainPrefix = urlPrefixes[index] + ":" + "jdbc:epicorerp:";
               String cdataPrefix = urlPrefixes[index] + ":" + "jdbc:cdata:epicorerp:";
               // Both spellings are tried for each prefix before the next prefix is considered. A
               // URL cannot match both, because the text after "p:" differs.
               if (lowerUrl.startsWith(plainPrefix)) {
                  connectionString = url.substring(plainPrefix.length());
                  definitions = ProductRegistry.getPropertyDefinitions(urlPrefixes[index]);
                  break;
               }

               if (lowerUrl.startsWith(cdataPrefix)) {
                  connectionString = url.substring(cdataPrefix.length());
                  definitions = ProductRegistry.getPropertyDefinitions(urlPrefixes[index]);
                  break;
               }
            }
         }

         // a "novalidation:" prefix turns off the check of property names against the known set
         boolean validate = true;
         // The test is case-sensitive and runs once. "NoValidation:" therefore stays in the
         // string, and "novalidation:novalidation:" leaves one copy for the parser.
         if (connectionString.startsWith("novalidation:")) {
            validate = false;
            connectionString = connectionString.substring("novalidation:".length());
         }

         // normalizedProperties holds the caller's info under normalized keys, and settings
         // receives everything the connection is built from. rawSettings records only values the
         // caller actually gave, with no defaults added.
         Properties normalizedProperties = new Properties();
         Hashtable settings = new Hashtable();
         Hashtable rawSettings = new Hashtable();
         // When ConnectionFactory already knows this connection string, the caller's info and all
         // defaults are skipped. settings, rawSettings and normalizedProperties then hold only
         // what the URL supplies below.
         if (ConnectionFactory.getInstance().lookup(connectionString) == null) {
            Iterator keyIterator = info.keySet().iterator();

            while(keyIterator.hasNext()) {
               // The key is cast to String, so info must hold only String keys.
               String key = (String)keyIterator.next();
               // Spaces are removed and the case folded first, so "Proxy Server" becomes
               // "proxyserver". Underscores are removed only from keys not starting "_persist_":
               // "Proxy_Port" gives "proxyport", while "_PERSIST_Token" stays "_persist_token".
               String normalizedKey = key.replace(" ", "").toLowerCase();
               if (!normalizedKey.startsWith("_persist_")) {
                  normalizedKey = normalizedKey.replace("_", "");
                  if (validate) {
                     // This call sits outside the try below, so whatever it throws reaches the
                     // caller without passing through JdbcUtil.toSQLException. Keys starting
                     // "_persist_" are never checked.
                     validatePropertyName(knownNames, normalizedKey.toLowerCase());
                  }
               }

               // Values keep their type here, so an InputStream in info reaches putProperty and
               // copyProperty intact. A later key that normalizes to the same name replaces an
               // earlier one.
               normalizedProperties.put(normalizedKey, info.get(key));
               rawSettings.put(normalizedKey, info.get(key));
               // Only a product-prefixed URL copies every caller property into settings, known or
               // not. The generic path copies only names listed in the definitions or in
               // knownPropertyNames.
               if (definitions != null) {
                  putProperty(settings, normalizedKey, normalizedProperties.get(normalizedKey));
               }
            }

            // Records whether the definitions came from the URL's product, so the loop below can
            // copy every row without asking whether it applies.
            boolean productSpecific = true;
            if (definitions == null) {
               definitions = ProductRegistry.getPropertyDefinitions("jdbc");
               productSpecific = false;
            }

            // Stops with an error before any connection is attempted when even the generic "jdbc"
            // definitions are missing.
            if (definitions == null) {
               throw new SQLException("No property definitions found for product: jdbc");
            }

            // with the generic "jdbc" definitions only the applicable rows are copied
            while(definitions.next()) {
               // The non-short-circuit | still calls isApplicable on every row, but a
               // product-specific reader copies all rows anyway. Column 0 is the name and column 3
               // the default: a row ("Timeout", ..., "60") stores "timeout"="60" unless info gave
               // a value, which then wins as text.
               if (productSpecific | definitions.isApplicable()) {
                  copyProperty(settings, definitions.getColumn(0), normalizedProperties, definitions.getColumn(0).toLowerCase(), definitions.getColumn(3));
               }
            }

            // A second pass over the same names with no default, so a name the caller did not give
            // is left out of settings.
            nameIterator = extraNames.iterator();

            while(nameIterator.hasNext()) {
               String name = nameIterator.next();
               copyProperty(settings, name, normalizedProperties, name.toLowerCase(), null);
            }
         }

         try {
            // The resolved text, not the raw connection string, is both parsed here and passed to
            // createConnection below.
            String resolved = JdbcUtil.resolveConnectionString(connectionString);
            Hashtable<String, String> parsed = ConnectionStringParser.parse(resolved);
            Enumeration<String> keys = parsed.keys();

            while(keys.hasMoreElements()) {
               String key = keys.nextElement();
               // Values are trimmed, so " 8080 " becomes "8080". Keys are normalized and checked
               // the same way as the info keys above.
               String value = parsed.get(key).trim();
               String normalizedKey = key.replace(" ", "").toLowerCase();
               if (!normalizedKey.startsWith("_persist_")) {
                  normalizedKey = normalizedKey.replace("_", "");
                  if (validate) {
                     // Inside the try, so a failure from this check comes out as the SQLException
                     // built by JdbcUtil.toSQLException.
                     validatePropertyName(knownNames, normalizedKey.toLowerCase());
                  }
               }

               // URL entries are written after the info values and defaults, so a key given in
               // both places takes the URL's value in settings and rawSettings alike.
               settings.put(normalizedKey, value);
               rawSettings.put(normalizedKey, value);
            }

            // settings holds Objects, hence the toString. runtimeKey fills rtk only when nothing
            // non-empty was supplied, so an explicit rtk from the URL or info always wins.
            if (runtimeKey != null && (settings.get("rtk") == null || settings.get("rtk").toString().isEmpty())) {
               settings.put("rtk", runtimeKey);
            }

            // Set last, so a config URL forces "driverconfigonly" to "true" even when the URL or
            // info gave another value.
            if (configOnly) {
               settings.put("DriverConfigOnly".toLowerCase(), "true");
            }

            // The merged settings and the caller-only rawSettings go to the factory separately,
            // together with the resolved connection string.
            ConnectionContext context = ConnectionFactory.getInstance().createConnection("JDBC Driver", resolved, settings, rawSettings);
            EpicorERPConnection connection = new EpicorERPConnection(context);
            // The unwrapped connection info records this driver and the normalized caller
            // properties. It also keeps the URL exactly as the caller passed it, not the resolved
            // string.
            ConnectionInfo connectionInfo = JdbcUtil.unwrap(connection);
            connectionInfo.attach(this, normalizedProperties);
            connectionInfo.setUrl(url);
            return connection;
         } catch (Exception e) {
            // Every exception from this block, checked or runtime, is converted, so callers see an
            // SQLException.
            throw JdbcUtil.toSQLException(e);
         }
      }
   }

   @Override
   public int getMajorVersion() {
      // Fixed major version reported to JDBC tooling; getMinorVersion supplies the minor part, 0.
      return 26;
   }

   @Override
   public int getMinorVersion() {
      return 0;
   }

   @Override
   public boolean jdbcCompliant() {
      // Returning false tells JDBC callers that the driver does not claim full JDBC compliance.
      return false;
   }

   @Override
   public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
      // The caller's keys are looked up below under the lowercase property names.
      Properties properties = new Properties();
      // A null info is allowed and leaves only the literal defaults. Unlike connect, only spaces
      // are removed here, so a caller key "proxy_port" is not found under "proxyport".
      if (info != null) {
         // stringPropertyNames skips entries whose key or value is not a String, so an InputStream
         // value in info is not seen here. It does include info's own defaults.
         for (String key : info.stringPropertyNames()) {
            properties.setProperty(key.replace(" ", "").toLowerCase(), info.getProperty(key));
         }
      }

      String connectionString = "";
      // Same prefix order as connect but with no config branch. For
      // "jdbc:cdata:epicorerp:config:..." the string parsed below therefore starts with "config:".
      if (url.toLowerCase().startsWith("jdbc:cdata:epicorerp:") && url.length() > "jdbc:cdata:epicorerp:".length()) {
         connectionString = url.substring("jdbc:cdata:epicorerp:".length());
      } else if (url.toLowerCase().startsWith("jdbc:epicorerp:") && url.length() > "jdbc:epicorerp:".length()) {
         connectionString = url.substring("jdbc:epicorerp:".length());
      } else {
         String lowerUrl = url.toLowerCase();

         // A product-prefixed URL returns that product's definition rows at once. Caller info and
         // any settings in the URL are ignored on this path.
         for(int index = 1; index < urlPrefixes.length; ++index) {
            if (lowerUrl.startsWith(urlPrefixes[index] + ":" + "jdbc:epicorerp:") || lowerUrl.startsWith(urlPrefixes[index] + ":" + "jdbc:cdata:epicorerp:")) {
               return this.describeProperties(ProductRegistry.getPropertyDefinitions(urlPrefixes[index]));
            }
         }
      }

      Hashtable<String, String> parsedSettings = new Hashtable<>();
      // This test uses the URL's own case, while the branches above lowercase it. A URL such as
      // "JDBC:EPICORERP:User=a" gets a connection string above, but parsedSettings stays empty
      // here.
      if (url != null && (url.startsWith("jdbc:epicorerp:") || url.startsWith("jdbc:cdata:epicorerp:"))) {
         try {
            String resolved = JdbcUtil.resolveConnectionString(connectionString);
            parsedSettings = ConnectionStringParser.parse(resolved);
         } catch (Exception e) {
            // Resolve and parse failures come out as SQLException, the same as in connect.
            throw JdbcUtil.toSQLException(e);
         }
      }

      // A URL entry is used only when its key, with spaces removed and lowercased, equals the
      // lowercase property name of a block below. It then supplies the reported value. Entries
      // under any other key are not reported.
      Hashtable<String, PropertySpec> specs = new Hashtable<>();
      Enumeration<String> keys = parsedSettings.keys();

      while(keys.hasMoreElements()) {
         String key = keys.nextElement();
         String value = parsedSettings.get(key).trim();
         // The spec takes the raw key as its name for now. A matching block below replaces its
         // name, description, required flag and choices, but keeps its value.
         PropertySpec spec = new PropertySpec(key, value, false, null, null);
         // Two URL keys that normalize alike, such as "User" and "user", share one slot. The one
         // enumerated last wins, and Hashtable does not fix that order.
         specs.put(key.replace(" ", "").toLowerCase(), spec);
      }

      ArrayList<PropertySpec> specList = new ArrayList<>();
      // These locals are reused by every block below, and each block assigns all of them before it
      // uses them, so no value carries over from the block before.
      String description = null;
      String defaultValue = null;
      boolean required = false;
      String lookupKey = "";
      String propertyName = "AuthScheme";
      // The default comes from info under the lowercase name, or else the literal. Info {"Auth
      // Scheme": "AzureAD"} is normalized to "authscheme" and reports "AzureAD"; with no such key,
      // "Basic" is reported.
      defaultValue = properties.getProperty("authscheme", "Basic").toString();
      description = "The type of authentication to use when connecting to Epicor Kinetic.";
      // Choice lists are comma-separated literals; "Basic,AzureAD" splits into two entries.
      String[] parts = "Basic,AzureAD".split(",");
      String[] authSchemeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      PropertySpec entry;
      if (specs.containsKey(lookupKey)) {
         // The reused object is the one stored in specs, so its value is the trimmed URL value,
         // and the info default computed above is dropped.
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         // A length of 1 marks a list with no comma: "".split(",") gives [""], so no choices are
         // reported. "Basic,AzureAD" gives 2, and both choices are reported.
         entry.choices = authSchemeChoices.length == 1 ? null : authSchemeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, authSchemeChoices.length == 1 ? null : authSchemeChoices);
      }

      // Entries are added in block order, and that order is kept in the returned array.
      specList.add(entry);
      propertyName = "URL";
      defaultValue = properties.getProperty("url", "").toString();
      description = "Set this to the URL of the server where ERP instance is hosted.";
      // Empty literal, so URL reports no choices. It is marked required, with an empty default
      // unless info holds "url".
      parts = "".split(",");
      String[] urlChoices = parts;
      required = true;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = urlChoices.length == 1 ? null : urlChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, urlChoices.length == 1 ? null : urlChoices);
      }

      specList.add(entry);
      propertyName = "ERPInstance";
      // Required, with no choice list; the default is empty unless info holds "erpinstance".
      defaultValue = properties.getProperty("erpinstance", "").toString();
      description = "The name of the installed ERP application.";
      parts = "".split(",");
      String[] erpInstanceChoices = parts;
      required = true;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = erpInstanceChoices.length == 1 ? null : erpInstanceChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, erpInstanceChoices.length == 1 ? null : erpInstanceChoices);
      }

      specList.add(entry);
      propertyName = "User";
      // Looked up in info as "user". The reported name later gets a trailing space in the final
      // loop.
      defaultValue = properties.getProperty("user", "").toString();
      description = "Specifies the authenticating user's user ID.";
      parts = "".split(",");
      String[] userChoices = parts;
      required = true;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = userChoices.length == 1 ? null : userChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, userChoices.length == 1 ? null : userChoices);
      }

      specList.add(entry);
      propertyName = "Password";
      // Any password in info is reported as this entry's value, and so is a URL value, which takes
      // precedence.
      defaultValue = properties.getProperty("password", "").toString();
      description = "Specifies the authenticating user's password.";
      parts = "".split(",");
      String[] passwordChoices = parts;
      required = true;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = passwordChoices.length == 1 ? null : passwordChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, passwordChoices.length == 1 ? null : passwordChoices);
      }

      specList.add(entry);
      propertyName = "Service";
      // Required, free text, with an empty default unless info or the URL supplies one.
      defaultValue = properties.getProperty("service", "").toString();
      description = "Specify the service you want to retrieve data from.";
      parts = "".split(",");
      String[] serviceChoices = parts;
      required = true;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = serviceChoices.length == 1 ? null : serviceChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, serviceChoices.length == 1 ? null : serviceChoices);
      }

      specList.add(entry);
      propertyName = "ApiKey";
      // Optional, with no choices; an empty default is reported when neither info nor the URL sets
      // it.
      defaultValue = properties.getProperty("apikey", "").toString();
      description = "Optional, some services may require ApiKey to get data.";
      parts = "".split(",");
      String[] apiKeyChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = apiKeyChoices.length == 1 ? null : apiKeyChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, apiKeyChoices.length == 1 ? null : apiKeyChoices);
      }

      specList.add(entry);
      propertyName = "ApiVersion";
      // Defaults to "v1". "v1,v2" splits into two entries, so both are reported as choices.
      defaultValue = properties.getProperty("apiversion", "v1").toString();
      description = "Specify the version of Epicor Kinetic API.";
      parts = "v1,v2".split(",");
      String[] apiVersionChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = apiVersionChoices.length == 1 ? null : apiVersionChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, apiVersionChoices.length == 1 ? null : apiVersionChoices);
      }

      specList.add(entry);
      propertyName = "Company";
      defaultValue = properties.getProperty("company", "").toString();
      // required stays false; the dependency on the API version that the description states is not
      // checked by this method.
      description = "Name of the company you want to retrieve data from. This is required if you have set API Version to v2.";
      parts = "".split(",");
      String[] companyChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = companyChoices.length == 1 ? null : companyChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, companyChoices.length == 1 ? null : companyChoices);
      }

      specList.add(entry);
      propertyName = "AzureTenant";
      defaultValue = properties.getProperty("azuretenant", "").toString();
      description = "Identifies the Epicor Kinetic tenant being used to access data. Accepts either the tenant's domain name (for example, contoso.onmicrosoft.com ) or its directory (tenant) ID.";
      parts = "".split(",");
      String[] azureTenantChoices = parts;
      // Marked required whatever AuthScheme says, because this method does not look at other
      // properties when it sets the flag.
      required = true;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = azureTenantChoices.length == 1 ? null : azureTenantChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, azureTenantChoices.length == 1 ? null : azureTenantChoices);
      }

      specList.add(entry);
      propertyName = "InitiateOAuth";
      // Defaults to "OFF", and the three-way list gives three reported choices.
      defaultValue = properties.getProperty("initiateoauth", "OFF").toString();
      description = "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
      parts = "OFF,REFRESH,GETANDREFRESH".split(",");
      String[] initiateOAuthChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = initiateOAuthChoices.length == 1 ? null : initiateOAuthChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, initiateOAuthChoices.length == 1 ? null : initiateOAuthChoices);
      }

      specList.add(entry);
      propertyName = "OAuthClientId";
      defaultValue = properties.getProperty("oauthclientid", "").toString();
      // Optional free text; a client ID in info is reported as the value.
      description = "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.";
      parts = "".split(",");
      String[] oauthClientIdChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = oauthClientIdChoices.length == 1 ? null : oauthClientIdChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, oauthClientIdChoices.length == 1 ? null : oauthClientIdChoices);
      }

      specList.add(entry);
      propertyName = "OAuthClientSecret";
      // A secret supplied in info or the URL is reported verbatim as this entry's value.
      defaultValue = properties.getProperty("oauthclientsecret", "").toString();
      description = "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).";
      parts = "".split(",");
      String[] oauthClientSecretChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = oauthClientSecretChoices.length == 1 ? null : oauthClientSecretChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, oauthClientSecretChoices.length == 1 ? null : oauthClientSecretChoices);
      }

      specList.add(entry);
      propertyName = "OAuthAccessToken";
      // As with the other token fields, a value given by the caller is echoed back as the reported
      // value.
      defaultValue = properties.getProperty("oauthaccesstoken", "").toString();
      description = "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
      parts = "".split(",");
      String[] oauthAccessTokenChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = oauthAccessTokenChoices.length == 1 ? null : oauthAccessTokenChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, oauthAccessTokenChoices.length == 1 ? null : oauthAccessTokenChoices);
      }

      specList.add(entry);
      propertyName = "OAuthSettingsLocation";
      // The default path is reported as written; nothing here expands %APPDATA%.
      defaultValue = properties.getProperty("oauthsettingslocation", "%APPDATA%\\ExampleVendor\\EpicorERP Data Provider\\OAuthSettings.txt").toString();
      description = "Specifies the location of the settings file where OAuth values are saved.";
      parts = "".split(",");
      String[] oauthSettingsLocationChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = oauthSettingsLocationChoices.length == 1 ? null : oauthSettingsLocationChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, oauthSettingsLocationChoices.length == 1 ? null : oauthSettingsLocationChoices);
      }

      specList.add(entry);
      propertyName = "CallbackURL";
      // Optional, with no choice list, and an empty default when unset.
      defaultValue = properties.getProperty("callbackurl", "").toString();
      description = "Identifies the URL users return to after authenticating to Epicor Kinetic via OAuth (Custom OAuth applications only).";
      parts = "".split(",");
      String[] callbackUrlChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = callbackUrlChoices.length == 1 ? null : callbackUrlChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, callbackUrlChoices.length == 1 ? null : callbackUrlChoices);
      }

      specList.add(entry);
      propertyName = "Scope";
      defaultValue = properties.getProperty("scope", "").toString();
      description = "Specifies the scope of the authenticating user's access to the application, to ensure they get appropriate access to data.  If a custom OAuth application is needed, this is generally specified at the time the application is created.";
      parts = "".split(",");
      String[] scopeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = scopeChoices.length == 1 ? null : scopeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, scopeChoices.length == 1 ? null : scopeChoices);
      }

      specList.add(entry);
      propertyName = "OAuthVerifier";
      // Optional; the pairing with OAuthSettingsLocation that the description states is not
      // enforced here.
      defaultValue = properties.getProperty("oauthverifier", "").toString();
      description = "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.";
      parts = "".split(",");
      String[] oauthVerifierChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = oauthVerifierChoices.length == 1 ? null : oauthVerifierChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, oauthVerifierChoices.length == 1 ? null : oauthVerifierChoices);
      }

      specList.add(entry);
      propertyName = "OAuthRefreshToken";
      defaultValue = properties.getProperty("oauthrefreshtoken", "").toString();
      description = "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
      parts = "".split(",");
      String[] oauthRefreshTokenChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = oauthRefreshTokenChoices.length == 1 ? null : oauthRefreshTokenChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, oauthRefreshTokenChoices.length == 1 ? null : oauthRefreshTokenChoices);
      }

      specList.add(entry);
      propertyName = "OAuthExpiresIn";
      // The default is the empty string, not a number, when info lacks "oauthexpiresin".
      defaultValue = properties.getProperty("oauthexpiresin", "").toString();
      description = "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
      parts = "".split(",");
      String[] oauthExpiresInChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = oauthExpiresInChoices.length == 1 ? null : oauthExpiresInChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, oauthExpiresInChoices.length == 1 ? null : oauthExpiresInChoices);
      }

      specList.add(entry);
      propertyName = "OAuthTokenTimestamp";
      // Reported as text; no timestamp parsing happens in this method.
      defaultValue = properties.getProperty("oauthtokentimestamp", "").toString();
      description = "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
      parts = "".split(",");
      String[] oauthTokenTimestampChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = oauthTokenTimestampChoices.length == 1 ? null : oauthTokenTimestampChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, oauthTokenTimestampChoices.length == 1 ? null : oauthTokenTimestampChoices);
      }

      specList.add(entry);
      propertyName = "SSLServerCert";
      // Optional free text with an empty default.
      defaultValue = properties.getProperty("sslservercert", "").toString();
      description = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
      parts = "".split(",");
      String[] sslServerCertChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = sslServerCertChoices.length == 1 ? null : sslServerCertChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, sslServerCertChoices.length == 1 ? null : sslServerCertChoices);
      }

      specList.add(entry);
      propertyName = "FirewallAutoDetect";
      // Defaults to "False" with no choice list, so this boolean is offered as free text.
      defaultValue = properties.getProperty("firewallautodetect", "False").toString();
      description = "TBD.";
      parts = "".split(",");
      String[] firewallAutoDetectChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = firewallAutoDetectChoices.length == 1 ? null : firewallAutoDetectChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, firewallAutoDetectChoices.length == 1 ? null : firewallAutoDetectChoices);
      }

      specList.add(entry);
      propertyName = "FirewallType";
      // Defaults to "NONE"; the four-item list gives four reported choices.
      defaultValue = properties.getProperty("firewalltype", "NONE").toString();
      description = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
      parts = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
      String[] firewallTypeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = firewallTypeChoices.length == 1 ? null : firewallTypeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, firewallTypeChoices.length == 1 ? null : firewallTypeChoices);
      }

      specList.add(entry);
      propertyName = "FirewallServer";
      defaultValue = properties.getProperty("firewallserver", "").toString();
      description = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
      parts = "".split(",");
      String[] firewallServerChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = firewallServerChoices.length == 1 ? null : firewallServerChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, firewallServerChoices.length == 1 ? null : firewallServerChoices);
      }

      specList.add(entry);
      propertyName = "FirewallPort";
      // Defaults to the text "0" and takes no choices.
      defaultValue = properties.getProperty("firewallport", "0").toString();
      description = "Specifies the TCP port to be used for a proxy-based firewall.";
      parts = "".split(",");
      String[] firewallPortChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = firewallPortChoices.length == 1 ? null : firewallPortChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, firewallPortChoices.length == 1 ? null : firewallPortChoices);
      }

      specList.add(entry);
      propertyName = "FirewallUser";
      defaultValue = properties.getProperty("firewalluser", "").toString();
      description = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
      parts = "".split(",");
      String[] firewallUserChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = firewallUserChoices.length == 1 ? null : firewallUserChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, firewallUserChoices.length == 1 ? null : firewallUserChoices);
      }

      specList.add(entry);
      propertyName = "FirewallPassword";
      defaultValue = properties.getProperty("firewallpassword", "").toString();
      description = "Specifies the password of the user account authenticating to a proxy-based firewall.";
      parts = "".split(",");
      String[] firewallPasswordChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = firewallPasswordChoices.length == 1 ? null : firewallPasswordChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, firewallPasswordChoices.length == 1 ? null : firewallPasswordChoices);
      }

      specList.add(entry);
      propertyName = "ProxyAutoDetect";
      // Defaults to "False" with no choices, like the other boolean-style properties.
      defaultValue = properties.getProperty("proxyautodetect", "False").toString();
      description = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
      parts = "".split(",");
      String[] proxyAutoDetectChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = proxyAutoDetectChoices.length == 1 ? null : proxyAutoDetectChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, proxyAutoDetectChoices.length == 1 ? null : proxyAutoDetectChoices);
      }

      specList.add(entry);
      propertyName = "ProxyServer";
      defaultValue = properties.getProperty("proxyserver", "").toString();
      description = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
      parts = "".split(",");
      String[] proxyServerChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = proxyServerChoices.length == 1 ? null : proxyServerChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, proxyServerChoices.length == 1 ? null : proxyServerChoices);
      }

      specList.add(entry);
      propertyName = "ProxyPort";
      // Defaults to "80" when info holds no "proxyport".
      defaultValue = properties.getProperty("proxyport", "80").toString();
      description = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
      parts = "".split(",");
      String[] proxyPortChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = proxyPortChoices.length == 1 ? null : proxyPortChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, proxyPortChoices.length == 1 ? null : proxyPortChoices);
      }

      specList.add(entry);
      propertyName = "ProxyAuthScheme";
      // Defaults to "BASIC"; the five-item list gives five reported choices.
      defaultValue = properties.getProperty("proxyauthscheme", "BASIC").toString();
      description = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
      parts = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM".split(",");
      String[] proxyAuthSchemeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = proxyAuthSchemeChoices.length == 1 ? null : proxyAuthSchemeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, proxyAuthSchemeChoices.length == 1 ? null : proxyAuthSchemeChoices);
      }

      specList.add(entry);
      propertyName = "ProxyUser";
      defaultValue = properties.getProperty("proxyuser", "").toString();
      description = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
      parts = "".split(",");
      String[] proxyUserChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = proxyUserChoices.length == 1 ? null : proxyUserChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, proxyUserChoices.length == 1 ? null : proxyUserChoices);
      }

      specList.add(entry);
      propertyName = "ProxyPassword";
      defaultValue = properties.getProperty("proxypassword", "").toString();
      description = "Specifies the password of the user specified in the ProxyUser connection property.";
      parts = "".split(",");
      String[] proxyPasswordChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = proxyPasswordChoices.length == 1 ? null : proxyPasswordChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, proxyPasswordChoices.length == 1 ? null : proxyPasswordChoices);
      }

      specList.add(entry);
      propertyName = "ProxySSLType";
      // Defaults to "AUTO" with four reported choices.
      defaultValue = properties.getProperty("proxyssltype", "AUTO").toString();
      description = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
      parts = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
      String[] proxySslTypeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = proxySslTypeChoices.length == 1 ? null : proxySslTypeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, proxySslTypeChoices.length == 1 ? null : proxySslTypeChoices);
      }

      specList.add(entry);
      propertyName = "ProxyExceptions";
      defaultValue = properties.getProperty("proxyexceptions", "").toString();
      description = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
      parts = "".split(",");
      String[] proxyExceptionsChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = proxyExceptionsChoices.length == 1 ? null : proxyExceptionsChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, proxyExceptionsChoices.length == 1 ? null : proxyExceptionsChoices);
      }

      specList.add(entry);
      propertyName = "Logfile";
      // Optional path with an empty default.
      defaultValue = properties.getProperty("logfile", "").toString();
      description = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
      parts = "".split(",");
      String[] logfileChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = logfileChoices.length == 1 ? null : logfileChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, logfileChoices.length == 1 ? null : logfileChoices);
      }

      specList.add(entry);
      propertyName = "Verbosity";
      // Defaults to "1". No choice list is built, so the range the description states is not
      // offered as choices or checked here.
      defaultValue = properties.getProperty("verbosity", "1").toString();
      description = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
      parts = "".split(",");
      String[] verbosityChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = verbosityChoices.length == 1 ? null : verbosityChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, verbosityChoices.length == 1 ? null : verbosityChoices);
      }

      specList.add(entry);
      propertyName = "LogModules";
      defaultValue = properties.getProperty("logmodules", "").toString();
      description = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
      parts = "".split(",");
      String[] logModulesChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = logModulesChoices.length == 1 ? null : logModulesChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, logModulesChoices.length == 1 ? null : logModulesChoices);
      }

      specList.add(entry);
      propertyName = "MaxLogFileSize";
      // The default "100MB" is a plain string; this method does not convert size units.
      defaultValue = properties.getProperty("maxlogfilesize", "100MB").toString();
      description = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
      parts = "".split(",");
      String[] maxLogFileSizeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = maxLogFileSizeChoices.length == 1 ? null : maxLogFileSizeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, maxLogFileSizeChoices.length == 1 ? null : maxLogFileSizeChoices);
      }

      specList.add(entry);
      propertyName = "MaxLogFileCount";
      // Defaults to the text "-1".
      defaultValue = properties.getProperty("maxlogfilecount", "-1").toString();
      description = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
      parts = "".split(",");
      String[] maxLogFileCountChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = maxLogFileCountChoices.length == 1 ? null : maxLogFileCountChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, maxLogFileCountChoices.length == 1 ? null : maxLogFileCountChoices);
      }

      specList.add(entry);
      propertyName = "Location";
      // Default path reported unexpanded, like the other %APPDATA% defaults.
      defaultValue = properties.getProperty("location", "%APPDATA%\\ExampleVendor\\EpicorERP Data Provider\\Schema").toString();
      description = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
      parts = "".split(",");
      String[] locationChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = locationChoices.length == 1 ? null : locationChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, locationChoices.length == 1 ? null : locationChoices);
      }

      specList.add(entry);
      propertyName = "BrowsableSchemas";
      // A comma list in the value stays one string; only the choice literal is ever split.
      defaultValue = properties.getProperty("browsableschemas", "").toString();
      description = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
      parts = "".split(",");
      String[] browsableSchemasChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = browsableSchemasChoices.length == 1 ? null : browsableSchemasChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, browsableSchemasChoices.length == 1 ? null : browsableSchemasChoices);
      }

      specList.add(entry);
      propertyName = "Tables";
      defaultValue = properties.getProperty("tables", "").toString();
      description = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
      parts = "".split(",");
      String[] tablesChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = tablesChoices.length == 1 ? null : tablesChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, tablesChoices.length == 1 ? null : tablesChoices);
      }

      specList.add(entry);
      propertyName = "Views";
      defaultValue = properties.getProperty("views", "").toString();
      description = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
      parts = "".split(",");
      String[] viewsChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = viewsChoices.length == 1 ? null : viewsChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, viewsChoices.length == 1 ? null : viewsChoices);
      }

      specList.add(entry);
      propertyName = "AutoCache";
      // Defaults to "False" with no choice list.
      defaultValue = properties.getProperty("autocache", "False").toString();
      description = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
      parts = "".split(",");
      String[] autoCacheChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = autoCacheChoices.length == 1 ? null : autoCacheChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, autoCacheChoices.length == 1 ? null : autoCacheChoices);
      }

      specList.add(entry);
      propertyName = "CacheDriver";
      // Optional class name with an empty default; nothing here loads the class.
      defaultValue = properties.getProperty("cachedriver", "").toString();
      description = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
      parts = "".split(",");
      String[] cacheDriverChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = cacheDriverChoices.length == 1 ? null : cacheDriverChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, cacheDriverChoices.length == 1 ? null : cacheDriverChoices);
      }

      specList.add(entry);
      propertyName = "CacheConnection";
      defaultValue = properties.getProperty("cacheconnection", "").toString();
      description = "Specifies the connection string for the specified cache database.";
      parts = "".split(",");
      String[] cacheConnectionChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = cacheConnectionChoices.length == 1 ? null : cacheConnectionChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, cacheConnectionChoices.length == 1 ? null : cacheConnectionChoices);
      }

      specList.add(entry);
      propertyName = "CacheLocation";
      defaultValue = properties.getProperty("cachelocation", "%APPDATA%\\ExampleVendor\\EpicorERP Data Provider").toString();
      description = "Specifies the path to the cache when caching to a file.";
      parts = "".split(",");
      String[] cacheLocationChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = cacheLocationChoices.length == 1 ? null : cacheLocationChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, cacheLocationChoices.length == 1 ? null : cacheLocationChoices);
      }

      specList.add(entry);
      propertyName = "CacheTolerance";
      // Defaults to "600". The AutoCache dependency in the description is not checked.
      defaultValue = properties.getProperty("cachetolerance", "600").toString();
      description = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
      parts = "".split(",");
      String[] cacheToleranceChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = cacheToleranceChoices.length == 1 ? null : cacheToleranceChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, cacheToleranceChoices.length == 1 ? null : cacheToleranceChoices);
      }

      specList.add(entry);
      propertyName = "Offline";
      defaultValue = properties.getProperty("offline", "False").toString();
      description = "Gets the data from the specified cache database instead of live Epicor Kinetic data.";
      parts = "".split(",");
      String[] offlineChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = offlineChoices.length == 1 ? null : offlineChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, offlineChoices.length == 1 ? null : offlineChoices);
      }

      specList.add(entry);
      propertyName = "CacheMetadata";
      // Defaults to "False"; reported as free text.
      defaultValue = properties.getProperty("cachemetadata", "False").toString();
      description = "Determines whether the provider caches table metadata to a file-based cache database.";
      parts = "".split(",");
      String[] cacheMetadataChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = cacheMetadataChoices.length == 1 ? null : cacheMetadataChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, cacheMetadataChoices.length == 1 ? null : cacheMetadataChoices);
      }

      specList.add(entry);
      propertyName = "BatchSize";
      // Defaults to "0", the same text as ConnectionLifeTime below.
      defaultValue = properties.getProperty("batchsize", "0").toString();
      description = "Specifies the maximum number of rows included in each batch submitted during batch operations.";
      parts = "".split(",");
      String[] batchSizeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = batchSizeChoices.length == 1 ? null : batchSizeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, batchSizeChoices.length == 1 ? null : batchSizeChoices);
      }

      specList.add(entry);
      propertyName = "ConnectionLifeTime";
      defaultValue = properties.getProperty("connectionlifetime", "0").toString();
      description = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
      parts = "".split(",");
      String[] connectionLifeTimeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = connectionLifeTimeChoices.length == 1 ? null : connectionLifeTimeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, connectionLifeTimeChoices.length == 1 ? null : connectionLifeTimeChoices);
      }

      specList.add(entry);
      propertyName = "ConnectOnOpen";
      defaultValue = properties.getProperty("connectonopen", "False").toString();
      description = "Specifies whether the provider establishes a connection to Epicor Kinetic immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
      parts = "".split(",");
      String[] connectOnOpenChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = connectOnOpenChoices.length == 1 ? null : connectOnOpenChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, connectOnOpenChoices.length == 1 ? null : connectOnOpenChoices);
      }

      specList.add(entry);
      propertyName = "DisablePrimaryKeys";
      defaultValue = properties.getProperty("disableprimarykeys", "False").toString();
      description = "Specifies whether primary key columns are treated as normal columns, meaning records with identical PK values are not discarded.";
      parts = "".split(",");
      String[] disablePrimaryKeysChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = disablePrimaryKeysChoices.length == 1 ? null : disablePrimaryKeysChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, disablePrimaryKeysChoices.length == 1 ? null : disablePrimaryKeysChoices);
      }

      specList.add(entry);
      propertyName = "MaxRows";
      // Defaults to "-1" when info lacks "maxrows".
      defaultValue = properties.getProperty("maxrows", "-1").toString();
      description = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
      parts = "".split(",");
      String[] maxRowsChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = maxRowsChoices.length == 1 ? null : maxRowsChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, maxRowsChoices.length == 1 ? null : maxRowsChoices);
      }

      specList.add(entry);
      propertyName = "Other";
      // Optional free text, with an empty default.
      defaultValue = properties.getProperty("other", "").toString();
      description = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
      parts = "".split(",");
      String[] otherChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = otherChoices.length == 1 ? null : otherChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, otherChoices.length == 1 ? null : otherChoices);
      }

      specList.add(entry);
      propertyName = "Pagesize";
      // The literal name is "Pagesize", so the lookup key is "pagesize", the same name that
      // connect lists.
      defaultValue = properties.getProperty("pagesize", "1000").toString();
      description = "Specifies the maximum number of records per page the provider returns when requesting data from Epicor Kinetic.";
      parts = "".split(",");
      String[] pagesizeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = pagesizeChoices.length == 1 ? null : pagesizeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, pagesizeChoices.length == 1 ? null : pagesizeChoices);
      }

      specList.add(entry);
      propertyName = "PoolIdleTimeout";
      // Pool defaults in this and the next three blocks are "60", "100", "1" and "60", reported as
      // text.
      defaultValue = properties.getProperty("poolidletimeout", "60").toString();
      description = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
      parts = "".split(",");
      String[] poolIdleTimeoutChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = poolIdleTimeoutChoices.length == 1 ? null : poolIdleTimeoutChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, poolIdleTimeoutChoices.length == 1 ? null : poolIdleTimeoutChoices);
      }

      specList.add(entry);
      propertyName = "PoolMaxSize";
      defaultValue = properties.getProperty("poolmaxsize", "100").toString();
      description = "Specifies the maximum number of connections allowed in the connection pool.";
      parts = "".split(",");
      String[] poolMaxSizeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = poolMaxSizeChoices.length == 1 ? null : poolMaxSizeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, poolMaxSizeChoices.length == 1 ? null : poolMaxSizeChoices);
      }

      specList.add(entry);
      propertyName = "PoolMinSize";
      defaultValue = properties.getProperty("poolminsize", "1").toString();
      description = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
      parts = "".split(",");
      String[] poolMinSizeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = poolMinSizeChoices.length == 1 ? null : poolMinSizeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, poolMinSizeChoices.length == 1 ? null : poolMinSizeChoices);
      }

      specList.add(entry);
      propertyName = "PoolWaitTime";
      defaultValue = properties.getProperty("poolwaittime", "60").toString();
      description = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
      parts = "".split(",");
      String[] poolWaitTimeChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = poolWaitTimeChoices.length == 1 ? null : poolWaitTimeChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, poolWaitTimeChoices.length == 1 ? null : poolWaitTimeChoices);
      }

      specList.add(entry);
      propertyName = "PseudoColumns";
      // A value in 'TableName=ColumnName' form is reported unchanged.
      defaultValue = properties.getProperty("pseudocolumns", "").toString();
      description = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
      parts = "".split(",");
      String[] pseudoColumnsChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = pseudoColumnsChoices.length == 1 ? null : pseudoColumnsChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, pseudoColumnsChoices.length == 1 ? null : pseudoColumnsChoices);
      }

      specList.add(entry);
      propertyName = "Readonly";
      // Defaults to the lowercase text "false"; values are reported exactly as written.
      defaultValue = properties.getProperty("readonly", "false").toString();
      description = "Toggles read-only access to Epicor Kinetic from the provider.";
      parts = "".split(",");
      String[] readonlyChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = readonlyChoices.length == 1 ? null : readonlyChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, readonlyChoices.length == 1 ? null : readonlyChoices);
      }

      specList.add(entry);
      propertyName = "RTK";
      // Reports only the info or URL value. The static runtimeKey that connect falls back to is
      // not consulted here.
      defaultValue = properties.getProperty("rtk", "").toString();
      description = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
      parts = "".split(",");
      String[] rtkChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = rtkChoices.length == 1 ? null : rtkChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, rtkChoices.length == 1 ? null : rtkChoices);
      }

      specList.add(entry);
      propertyName = "Timeout";
      // Defaults to "60" when info lacks "timeout".
      defaultValue = properties.getProperty("timeout", "60").toString();
      description = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
      parts = "".split(",");
      String[] timeoutChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = timeoutChoices.length == 1 ? null : timeoutChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, timeoutChoices.length == 1 ? null : timeoutChoices);
      }

      specList.add(entry);
      propertyName = "UseConnectionPooling";
      // Defaults to "False"; the pool blocks above do not depend on it here.
      defaultValue = properties.getProperty("useconnectionpooling", "False").toString();
      description = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
      parts = "".split(",");
      String[] useConnectionPoolingChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = useConnectionPoolingChoices.length == 1 ? null : useConnectionPoolingChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, useConnectionPoolingChoices.length == 1 ? null : useConnectionPoolingChoices);
      }

      specList.add(entry);
      propertyName = "UserDefinedViews";
      // The last block, so this entry ends the returned array.
      defaultValue = properties.getProperty("userdefinedviews", "").toString();
      description = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
      parts = "".split(",");
      String[] userDefinedViewsChoices = parts;
      required = false;
      lookupKey = propertyName.toLowerCase();
      if (specs.containsKey(lookupKey)) {
         entry = specs.get(lookupKey);
         entry.description = description;
         entry.name = propertyName;
         entry.required = required;
         entry.choices = userDefinedViewsChoices.length == 1 ? null : userDefinedViewsChoices;
      } else {
         entry = new PropertySpec(propertyName, defaultValue, required, description, userDefinedViewsChoices.length == 1 ? null : userDefinedViewsChoices);
      }

      specList.add(entry);
      // Converts the specs to DriverPropertyInfo in specList order, one for each block.
      ArrayList<DriverPropertyInfo> infos = new ArrayList<>();

      for(int i = 0; i < specList.size(); ++i) {
         PropertySpec item = specList.get(i);
         String displayName = item.name;
         // "User" and "Password" gain a trailing space and become "User " and "Password "; every
         // other name is left as it is.
         if (displayName.equalsIgnoreCase("user")) {
            displayName = displayName + " ";
         } else if (displayName.equalsIgnoreCase("password")) {
            displayName = displayName + " ";
         }

         infos.add(this.createPropertyInfo(displayName, item.value, item.required, item.description, item.choices));
      }

      // toArray with a zero-length array lets the list allocate a result of the right size.
      return infos.toArray(new DriverPropertyInfo[0]);
   }

   /**
    * Reads every remaining row of the reader and builds one DriverPropertyInfo per row, in reader
    * order. It uses column 0 as the name, 3 as the value, 4 as the comma-separated choices, 5 as
    * the description and 6 as the required flag.
    */
   private DriverPropertyInfo[] describeProperties(PropertyDefinitionReader definitions) {
      ArrayList<DriverPropertyInfo> infos = new ArrayList<>();

      while(definitions.next()) {
         String choiceList = definitions.getColumn(4);
         // Choices appear only when the list contains a comma: "A,B" gives ["A","B"], while a
         // single "A" or an empty string gives null.
         String[] choices = choiceList.indexOf(",") > -1 ? choiceList.split(",") : null;
         // Required is true only for "true" in any case; any other text marks the property
         // optional.
         DriverPropertyInfo info = this.createPropertyInfo(definitions.getColumn(0), definitions.getColumn(3), definitions.getColumn(6).equalsIgnoreCase("true"), definitions.getColumn(5), choices);
         infos.add(info);
      }

      return infos.toArray(new DriverPropertyInfo[infos.size()]);
   }

   /**
    * Copies one property from the caller's normalized properties into settings under key, falling
    * back to defaultValue. With key "timeout" absent and default "60" it stores "60", and with
    * Integer 30 present it stores "30". With no value and a null default nothing is written, so
    * any earlier entry stays.
    */
   private static void copyProperty(Hashtable settings, String name, Properties properties, String key, String defaultValue) {
      Object value = properties.get(key);
      // StringUtil.equalsIgnoreCase against "CustomizedLog" matches the lowercase key
      // "customizedlog". That value is stored as the raw object, never turned into text and never
      // defaulted.
      if (StringUtil.equalsIgnoreCase("CustomizedLog", key)) {
         if (properties.containsKey(key)) {
            settings.put(key, value);
         }
      } else if (value instanceof InputStream) {
         settings.put(key, value);
      } else if (properties.containsKey(key)) {
         // Everything else is stored as text. containsKey guarantees a non-null value here because
         // Properties, being a Hashtable, rejects null values.
         settings.put(key, value.toString());
      } else if (defaultValue != null) {
         settings.put(key, defaultValue);
      }

   }

   /**
    * Applies copyProperty's rule with no default: streams are kept as objects and everything else
    * becomes text, so value must not be null.
    */
   private static void putProperty(Hashtable settings, String key, Object value) {
      if (value instanceof InputStream) {
         settings.put(key, value);
      } else {
         settings.put(key, value.toString());
      }

   }

   /**
    * Builds the info through the two-argument constructor, then sets all five public fields.
    * Value, description and choices may each be null or empty, exactly as given.
    */
   private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
      DriverPropertyInfo info = new DriverPropertyInfo(name, null);
      info.value = value;
      info.required = required;
      info.description = description;
      info.choices = choices;
      return info;
   }

   @Override
   public Logger getParentLogger() throws SQLFeatureNotSupportedException {
      // Always throws, so any caller that wants a java.util.logging parent logger must handle
      // SQLFeatureNotSupportedException.
      throw new SQLFeatureNotSupportedException("Not supported yet.");
   }

   /**
    * Mutable holder that getPropertyInfo fills, updates in place when the URL supplies a matching
    * key, and then converts to DriverPropertyInfo. As a non-static inner class, each instance
    * holds a reference to its driver.
    */
   class PropertySpec {
      public String name;
      /**
       * Becomes DriverPropertyInfo.value: the trimmed URL value when a URL key matched, otherwise
       * the info value or the literal default.
       */
      public String value;
      public boolean required;
      public String description;
      /**
       * null means no choice list; getPropertyInfo never stores a one-element array here.
       */
      public String[] choices;

      public PropertySpec(String name, String value, boolean required, String description, String[] choices) {
         this.name = name;
         this.value = value;
         this.required = required;
         this.description = description;
         this.choices = choices;
      }
   }
}
