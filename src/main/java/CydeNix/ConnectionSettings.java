package CydeNix;

/**
 * Read access to a connection's settings; getProperty and getValue give the same value.
 */
public interface ConnectionSettings {
   String getProperty(String name);

   String getValue(String name);
}
