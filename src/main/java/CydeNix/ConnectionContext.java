package CydeNix;

import java.util.Hashtable;

/**
 * The engine-side connection that the factory makes from the merged settings; statements
 * receive it as their Connection2.
 */
public class ConnectionContext extends Connection2 {
   private final String connectionString;
   private final Hashtable rawSettings;
   private volatile boolean closed;

   public ConnectionContext(String connectionString, Hashtable settings, Hashtable rawSettings) {
      super(new ConnectionProperties(settings));
      this.connectionString = connectionString;
      this.rawSettings = rawSettings;
   }

   public String getConnectionString() {
      return connectionString;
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
