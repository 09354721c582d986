/*
 * Holds connection settings in a Hashtable under normalized keys, so every getter and setter
 * normalizes the name before it touches the table. The getters turn the stored object to text, and
 * setting null removes the key instead of storing it.
 */
package CydeNix;

import java.util.Hashtable;
import java.util.Map;

/**
 * A table of settings. Every key is stored and looked up in the driver's normalized form: spaces
 * removed, lower case, and underscores removed unless the key starts with "_persist_".
 */
public class ConnectionProperties implements WritableConnectionSettings {
   private final Hashtable<String, Object> values = new Hashtable<>();

   public ConnectionProperties() {
   }

   public ConnectionProperties(Map<?, ?> settings) {
      for (Map.Entry<?, ?> entry : settings.entrySet()) {
         // Hashtable rejects null values, so a map holding a null value makes this throw
         // NullPointerException; two names that normalize alike keep whichever comes later in the
         // map's iteration.
         values.put(normalize(entry.getKey().toString()), entry.getValue());
      }
   }

   public static String normalize(String name) {
      String key = name.replace(" ", "").toLowerCase();
      // "Max Rows" becomes "maxrows" and "Max_Rows" also becomes "maxrows", while
      // "_persist_Token_A" becomes "_persist_token_a" with its underscores kept.
      return key.startsWith("_persist_") ? key : key.replace("_", "");
   }

   @Override
   public Object getObject(String name) {
      return values.get(normalize(name));
   }

   @Override
   public String getProperty(String name) {
      Object value = getObject(name);
      return value == null ? null : value.toString();
   }

   @Override
   public String getValue(String name) {
      return getProperty(name);
   }

   @Override
   public void setProperty(String name, String value) {
      setObject(name, value);
   }

   public void setObject(String name, Object value) {
      // A Hashtable cannot hold null, so null means clearing the setting, and a later get gives
      // null as for a name never set.
      if (value == null) {
         values.remove(normalize(name));
      } else {
         values.put(normalize(name), value);
      }
   }

   public void setValue(String name, String value) {
      setProperty(name, value);
   }

   public Hashtable<String, Object> toTable() {
      // A shallow copy: callers may change the returned table without changing these settings, but
      // the value objects are shared.
      return new Hashtable<>(values);
   }
}
