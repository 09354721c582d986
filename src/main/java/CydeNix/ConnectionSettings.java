package CydeNix;

/**
 * Read access to a connection's settings; getProperty and getValue give the same value.
 */
public interface ConnectionSettings {
   String getProperty(String name);

   String getValue(String name);

   /**
    * The value as stored, which may be an object the caller handed in rather than text.
    */
   Object getObject(String name);
}
