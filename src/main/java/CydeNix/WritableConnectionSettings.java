/*
 * Connection settings that can also store a property value by name.
 */
package CydeNix;

public interface WritableConnectionSettings extends ConnectionSettings {
   void setProperty(String name, String value);
}
