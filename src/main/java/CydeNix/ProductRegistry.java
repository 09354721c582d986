/*
 * Holds a fixed table of connection property definitions and hands it out, by product prefix, as a
 * PropertyDefinitionReader. Each row is seven strings in the order the column note gives. A
 * consumer reads a row with getColumn(0) through getColumn(6) and converts the text itself
 * according to column 1, which is "string", "bool" or "int". getPropertyDefinitions is the only
 * way in: it matches the prefix against productPrefixes[0] ignoring case and wraps the static
 * jdbcDefinitions array in a new reader. The table is built once when the class loads, and nothing
 * here changes it afterwards.
 */
package CydeNix;

/**
 * The property definitions of each product prefix. Entry 0 of productPrefixes, "jdbc", holds the
 * generic definitions: the driver's properties with the names and defaults getPropertyInfo reports.
 */
public class ProductRegistry {
   /**
    * These are the prefixes the registry knows. getPropertyDefinitions compares a caller's prefix
    * only with entry 0, so a second entry here would not be served unless getPropertyDefinitions
    * also gets a branch that compares with it. Because the lookup reads the array at call time, it
    * uses whatever entry 0 holds at that moment.
    */
   public static String[] productPrefixes = new String[] { "jdbc" };

   // columns: 0 name, 1 type, 2 category, 3 default, 4 choices, 5 description, 6 required
   private static final String[][] jdbcDefinitions = new String[][] {
      { "AuthScheme", "string", "Authentication", "Basic", "Basic,AzureAD", "The type of authentication to use when connecting to the ERP server.", "false" },
      { "URL", "string", "Authentication", "", "", "Set this to the URL of the server where ERP instance is hosted.", "true" },
      { "ERPInstance", "string", "Authentication", "", "", "The name of the installed ERP application.", "true" },
      { "User", "string", "Authentication", "", "", "Specifies the authenticating user's user ID.", "true" },
      { "Password", "string", "Authentication", "", "", "Specifies the authenticating user's password.", "true" },
      { "Service", "string", "Authentication", "", "", "Specify the service you want to retrieve data from.", "true" },
      { "ApiKey", "string", "Authentication", "", "", "Optional, some services may require ApiKey to get data.", "false" },
      { "ApiVersion", "string", "Authentication", "v1", "v1,v2", "Specify the version of the ERP server API.", "false" },
      { "Company", "string", "Authentication", "", "", "Name of the company you want to retrieve data from. This is required if you have set API Version to v2.", "false" },
      { "AzureTenant", "string", "Azure Authentication", "", "", "Identifies the the ERP server tenant being used to access data. Accepts either the tenant's domain name (for example, contoso.onmicrosoft.com ) or its directory (tenant) ID.", "true" },
      { "InitiateOAuth", "string", "OAuth", "OFF", "OFF,REFRESH,GETANDREFRESH", "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.", "false" },
      { "OAuthClientId", "string", "OAuth", "", "", "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.", "false" },
      { "OAuthClientSecret", "string", "OAuth", "", "", "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).", "false" },
      { "OAuthAccessToken", "string", "OAuth", "", "", "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.", "false" },
      { "OAuthSettingsLocation", "string", "OAuth", "%APPDATA%\\ExampleVendor\\EpicorERP Data Provider\\OAuthSettings.txt", "", "Specifies the location of the settings file where OAuth values are saved.", "false" },
      { "CallbackURL", "string", "OAuth", "", "", "Identifies the URL users return to after authenticating to the ERP server via OAuth (Custom OAuth applications only).", "false" },
      { "Scope", "string", "OAuth", "", "", "Specifies the scope of the authenticating user's access to the application, to ensure they get appropriate access to data.  If a custom OAuth application is needed, this is generally specified at the time the application is created.", "false" },
      { "OAuthVerifier", "string", "OAuth", "", "", "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.", "false" },
      { "OAuthRefreshToken", "string", "OAuth", "", "", "Specifies the OAuth refresh token used to request a new access token after the original has expired.", "false" },
      { "OAuthExpiresIn", "string", "OAuth", "", "", "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.", "false" },
      { "OAuthTokenTimestamp", "string", "OAuth", "", "", "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.", "false" },
      { "SSLServerCert", "string", "SSL", "", "", "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.", "false" },
      { "FirewallAutoDetect", "bool", "Firewall", "False", "", "TBD.", "false" },
      { "FirewallType", "string", "Firewall", "NONE", "NONE,TUNNEL,SOCKS4,SOCKS5", "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.", "false" },
      { "FirewallServer", "string", "Firewall", "", "", "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.", "false" },
      { "FirewallPort", "int", "Firewall", "0", "", "Specifies the TCP port to be used for a proxy-based firewall.", "false" },
      { "FirewallUser", "string", "Firewall", "", "", "Identifies the user ID of the account authenticating to a proxy-based firewall.", "false" },
      { "FirewallPassword", "string", "Firewall", "", "", "Specifies the password of the user account authenticating to a proxy-based firewall.", "false" },
      { "ProxyAutoDetect", "bool", "Proxy", "False", "", "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.", "false" },
      { "ProxyServer", "string", "Proxy", "", "", "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.", "false" },
      { "ProxyPort", "int", "Proxy", "80", "", "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.", "false" },
      { "ProxyAuthScheme", "string", "Proxy", "BASIC", "BASIC,DIGEST,NONE,NEGOTIATE,NTLM", "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.", "false" },
      { "ProxyUser", "string", "Proxy", "", "", "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.", "false" },
      { "ProxyPassword", "string", "Proxy", "", "", "Specifies the password of the user specified in the ProxyUser connection property.", "false" },
      { "ProxySSLType", "string", "Proxy", "AUTO", "AUTO,ALWAYS,NEVER,TUNNEL", "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.", "false" },
      { "ProxyExceptions", "string", "Proxy", "", "", "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.", "false" },
      { "Logfile", "string", "Logging", "", "", "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.", "false" },
      { "Verbosity", "int", "Logging", "1", "", "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.", "false" },
      { "LogModules", "string", "Logging", "", "", "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.", "false" },
      { "MaxLogFileSize", "string", "Logging", "100MB", "", "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.", "false" },
      { "MaxLogFileCount", "int", "Logging", "-1", "", "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.", "false" },
      { "Location", "string", "Schema", "%APPDATA%\\ExampleVendor\\EpicorERP Data Provider\\Schema", "", "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.", "false" },
      { "BrowsableSchemas", "string", "Schema", "", "", "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .", "false" },
      { "Tables", "string", "Schema", "", "", "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .", "false" },
      { "Views", "string", "Schema", "", "", "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .", "false" },
      { "AutoCache", "bool", "Caching", "False", "", "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.", "false" },
      { "CacheDriver", "string", "Caching", "", "", "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.", "false" },
      { "CacheConnection", "string", "Caching", "", "", "Specifies the connection string for the specified cache database.", "false" },
      { "CacheLocation", "string", "Caching", "%APPDATA%\\ExampleVendor\\EpicorERP Data Provider", "", "Specifies the path to the cache when caching to a file.", "false" },
      { "CacheTolerance", "int", "Caching", "600", "", "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.", "false" },
      { "Offline", "bool", "Caching", "False", "", "Gets the data from the specified cache database instead of live the ERP server data.", "false" },
      { "CacheMetadata", "bool", "Caching", "False", "", "Determines whether the provider caches table metadata to a file-based cache database.", "false" },
      { "BatchSize", "int", "Miscellaneous", "0", "", "Specifies the maximum number of rows included in each batch submitted during batch operations.", "false" },
      { "ConnectionLifeTime", "int", "Miscellaneous", "0", "", "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.", "false" },
      { "ConnectOnOpen", "bool", "Miscellaneous", "False", "", "Specifies whether the provider establishes a connection to the ERP server immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.", "false" },
      { "DisablePrimaryKeys", "bool", "Miscellaneous", "False", "", "Specifies whether primary key columns are treated as normal columns, meaning records with identical PK values are not discarded.", "false" },
      { "MaxRows", "int", "Miscellaneous", "-1", "", "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.", "false" },
      { "Other", "string", "Miscellaneous", "", "", "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.", "false" },
      { "Pagesize", "int", "Miscellaneous", "1000", "", "Specifies the maximum number of records per page the provider returns when requesting data from the ERP server.", "false" },
      { "PoolIdleTimeout", "int", "Miscellaneous", "60", "", "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.", "false" },
      { "PoolMaxSize", "int", "Miscellaneous", "100", "", "Specifies the maximum number of connections allowed in the connection pool.", "false" },
      { "PoolMinSize", "int", "Miscellaneous", "1", "", "Specifies the minimum number of connections to be maintained in the connection pool at all times.", "false" },
      { "PoolWaitTime", "int", "Miscellaneous", "60", "", "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.", "false" },
      { "PseudoColumns", "string", "Miscellaneous", "", "", "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.", "false" },
      { "Readonly", "bool", "Miscellaneous", "false", "", "Toggles read-only access to the ERP server from the provider.", "false" },
      { "RTK", "string", "Miscellaneous", "", "", "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.", "false" },
      { "Timeout", "int", "Miscellaneous", "60", "", "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.", "false" },
      { "UseConnectionPooling", "bool", "Miscellaneous", "False", "", "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.", "false" },
      { "UserDefinedViews", "string", "Miscellaneous", "", "", "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.", "false" }
   };

   /**
    * A new reader over the prefix's definitions on each call, or null for an unknown prefix.
    */
   public static PropertyDefinitionReader getPropertyDefinitions(String prefix) {
      // StringUtil.equalsIgnoreCase returns a == null ? b == null : a.equalsIgnoreCase(b). With
      // entry 0 set to "jdbc", a null prefix reaches "jdbc".equalsIgnoreCase(null), which is
      // false, so null falls through to return null instead of throwing. Matching ignores case, so
      // "JDBC" and "Jdbc" both select the jdbc table. Text with extra characters, such as "jdbc:"
      // or " jdbc", does not match, since no trimming or prefix test is done.
      if (StringUtil.equalsIgnoreCase(productPrefixes[0], prefix)) {
         // The reader stores this very array, so every reader made here walks the same 69 rows. A
         // reader starts before the first row, so the caller must call next() once before
         // getColumn. Traced: the first next() lands on the AuthScheme row, where getColumn(3) is
         // "Basic" and getColumn(4) is "Basic,AzureAD"; after the 69th row, next() returns false.
         // Six rows carry "true" in column 6: URL, ERPInstance, User, Password, Service and
         // AzureTenant. An empty column 3 means no default, and an empty column 4 means free text;
         // non-empty choices are comma-separated with no spaces.
         return new PropertyDefinitionReader(jdbcDefinitions);
      }
      // Any prefix other than entry 0 gives null, so callers must check the result before calling
      // next(). Values read from the table stay text. Most "bool" defaults are written "False",
      // but Readonly's is "false"; StringUtil.parseBoolean reads both as false because it compares
      // with "true" ignoring case, and the same holds for column 6. Defaults such as the %APPDATA%
      // paths are stored literally, and nothing here expands them. "int" defaults, such as "-1"
      // for MaxRows and MaxLogFileCount or "0" for FirewallPort, are plain text that the consumer
      // must parse.
      return null;
   }
}
