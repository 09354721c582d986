package CydeNix;

/**
 * Copies into a table's config the connection-wide settings its HTTP requests need.
 */
public class ConnectionDefaults {
   private static final String[] requestProperties = new String[] { "authscheme", "user", "password", "timeout", "verbosity", "customizedlog" };

   public static void apply(ConnectionProperties config, ConnectionSettings connection) {
      for (String property : requestProperties) {
         config.setObject(property, connection.getObject(property));
      }
   }
}
