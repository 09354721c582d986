package CydeNix;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the engine's connections. With UseConnectionPooling=true a new context is registered
 * under its connection string, and a later connection with that string starts from its settings.
 */
public class ConnectionFactory {
   private static final ConnectionFactory instance = new ConnectionFactory();
   private final Map<String, ConnectionContext> registered = new ConcurrentHashMap<>();

   public static ConnectionFactory getInstance() {
      return instance;
   }

   public ConnectionContext lookup(String connectionString) {
      return connectionString == null ? null : registered.get(connectionString);
   }

   public ConnectionContext createConnection(String name, String connectionString, Hashtable settings, Hashtable rawSettings) {
      Hashtable merged = new Hashtable();
      ConnectionContext pooled = lookup(connectionString);
      if (pooled != null) {
         merged.putAll(pooled.getSettings().toTable());
      }
      merged.putAll(settings);
      ConnectionContext context = new ConnectionContext(connectionString, merged, rawSettings);
      if (StringUtil.toBoolean(context.getSettings().getProperty("UseConnectionPooling"), false)) {
         registered.putIfAbsent(connectionString, context);
      }
      return context;
   }
}
