/*
 * Turns user connection settings into the properties used to reach an OData service. It checks and
 * copies url, erpinstance and service, then applies defaults and sets authentication or format
 * properties. Last, it builds the service URL from the API version and rewrites url and baseurl
 * from it. Every missing required property raises error code 327683 naming that property. For
 * apiversion v2 it may also write _DetectedODataVersion back to the connection, which then has to
 * be a WritableConnectionSettings.
 */
package CydeNix;

public class ODataConnectionSetup {
    public static final String[] requiredProperties = new String[] { "url", "erpinstance", "service" };
    public static final String[] credentialProperties = new String[] { "user", "password" };

    public static void configureConnection(ConnectionSettings connection, ConnectionProperties config)
            throws RemotingException {
        for (String property : requiredProperties) {
            // The first empty property in array order stops the setup, so later properties are
            // never checked.
            if (StringUtil.isEmpty(connection.getProperty(property)))
                throw ErrorFactory.toException(ErrorMessage.create(
                        "The connection property '{0}' must be specified.", property).withCode(327683)
                        .withSource(ErrorSource.DATA_SOURCE).build());

            config.setProperty(property, connection.getProperty(property));
        }
        ConnectionDefaults.apply(config, connection);
        // Basic authentication requires user and password. If an apikey is also set, it is sent as
        // an x-api-key header.
        if (StringUtil.equals("basic", connection.getProperty("AuthScheme"))) {
            for (String property : credentialProperties) {
                if (StringUtil.isEmpty(connection.getProperty(property)))
                    throw ErrorFactory.toException(ErrorMessage.create(
                            "The connection property '{0}' must be specified.", property).withCode(327683)
                            .withSource(ErrorSource.DATA_SOURCE).build());
            }
            if (!StringUtil.isEmpty(connection.getProperty("apikey"))) {
                config.setProperty("header:name", "x-api-key");
                config.setProperty("header:value", connection.getProperty("apikey"));
            }
        } else {
            // Any scheme other than basic sets JSON format and version 2 instead.
            config.setProperty("format", "JSON");
            config.setProperty("version", "2");
        }
        if (StringUtil.endsWith(config.getProperty("url"), "/", false)) {
            config.setProperty("url", config.getProperty("url").substring(0, config.getProperty("url").length() - 1));
        }
        String apiVersion = connection.getProperty("apiversion");
        String serviceUrl;
        if (!StringUtil.isEmpty(apiVersion)) {
            config.setProperty("apiversion", apiVersion);
            if (StringUtil.equals(apiVersion, "v2")) {
                // 4.0 is written only when neither the explicit nor the detected OData version is
                // set, so an existing value is never overwritten.
                if (StringUtil.isEmpty(connection.getProperty("ODataVersion")) && StringUtil.isEmpty(connection.getProperty("_DetectedODataVersion")))
                    ((WritableConnectionSettings) connection).setProperty("_DetectedODataVersion", "4.0");

                if (!StringUtil.isEmpty(connection.getProperty("company"))){
                    config.setProperty("company", connection.getProperty("company"));
                } else {
                    throw ErrorFactory.toException(ErrorMessage.create(
                            "The connection property '{0}' must be specified.", "company")
                            .withCode(327683).withSource(ErrorSource.DATA_SOURCE).build());
                }
                serviceUrl = StringUtil.format("{0}/{1}/api/v2/odata/{2}/{3}/", new String[] { config.getProperty("url"),
                        config.getProperty("erpinstance"), config.getProperty("company"), config.getProperty("service")});
            } else {
                // When __offlinetest parses as true, a fixed path segment takes the place of
                // api/v1.
                serviceUrl = StringUtil.format(StringUtil.parseBoolean(connection.getProperty("__offlinetest"), false)
                        ? "{0}/{1}/(S(cric3xsfbdkmpaeifslq01ef))/{2}/" : "{0}/{1}/api/v1/{2}/", new String[] {
                        config.getProperty("url"), config.getProperty("erpinstance"), config.getProperty("service") });
            }
        } else {
            serviceUrl = StringUtil.format("{0}/{1}/api/v1/{2}/", new String[] { config.getProperty("url"),
                    config.getProperty("erpinstance"), config.getProperty("service") });
        }
        config.setProperty("sensitiveurlparams", "x-api-key");
        config.setProperty("baseurl", StringUtil.replace(serviceUrl, config.getProperty("service") + "/", ""));
        config.setProperty("url", serviceUrl);
    }

    /**
     * True only when apiversion is v2 and service is BaqSvc.
     */
    public static boolean isBaqService(ConnectionSettings connection) {
        return StringUtil.equals(connection.getProperty("apiversion"), "v2")
                && StringUtil.equals(connection.getProperty("service"), "BaqSvc");
    }

}
