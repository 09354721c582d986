package CydeNix;

import java.util.Hashtable;

/**
 * The engine-side connection that the factory makes from the merged settings.
 */
public class ConnectionContext {
   private final String connectionString;
   private final ConnectionProperties settings;
   private final Hashtable rawSettings;
   private volatile boolean closed;

   public ConnectionContext(String connectionString, Hashtable settings, Hashtable rawSettings) {
      this.connectionString = connectionString;
      this.settings = new ConnectionProperties(settings);
      this.rawSettings = rawSettings;
   }

   public String getConnectionString() {
      return connectionString;
   }

   public ConnectionProperties getSettings() {
      return settings;
   }

   /**
    * Only the values the caller gave, with no defaults.
    */
   public Hashtable getRawSettings() {
      return rawSettings;
   }

   public void close() {
      closed = true;
   }

   public boolean isClosed() {
      return closed;
   }
}
