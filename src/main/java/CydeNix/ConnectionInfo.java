package CydeNix;

import java.sql.Driver;
import java.util.Properties;

/**
 * What the driver records on a connection it has made.
 */
public interface ConnectionInfo {
   void attach(Driver driver, Properties properties);

   void setUrl(String url);
}
