package CydeNix;

/**
 * Copies into a table's config the connection-wide settings its HTTP requests need.
 */
public class ConnectionDefaults {
   private static final String[] requestProperties = new String[] { "authscheme", "user", "password", "timeout" };

   public static void apply(ConnectionProperties config, ConnectionSettings connection) {
      for (String property : requestProperties) {
         config.setProperty(property, connection.getProperty(property));
      }
   }
}
