package CydeNix;

import MelsaZa.dnb;
import MelsaZa.shc;

import java.sql.Connection;
import java.sql.SQLException;

public class JdbcUtil {
   /**
    * The connection string as the driver parses it. The driver reads no outside source for it, so
    * it is the given string, with null taken as empty.
    */
   public static String resolveConnectionString(String connectionString) {
      return connectionString == null ? "" : connectionString;
   }

   /**
    * The driver's own connection behind the given one.
    */
   public static ConnectionInfo unwrap(Connection connection) throws SQLException {
      return connection instanceof shc ? (shc) connection : connection.unwrap(shc.class);
   }

   /**
    * The object as the given interface, for the unwrap of the driver's JDBC classes.
    */
   public static <T> T unwrap(Object wrapper, Class<T> iface) throws SQLException {
      if (iface.isInstance(wrapper)) {
         return iface.cast(wrapper);
      }
      throw new SQLException("Not a wrapper for " + iface.getName());
   }

   /**
    * An SQLException that implements IDriverSQLException, carrying the error's code and source.
    */
   public static DriverSQLException toSQLException(Exception e) {
      if (e instanceof DriverSQLException) {
         return (DriverSQLException) e;
      } else if (e instanceof dnb) {
         return new DriverSQLException((dnb) e);
      }
      int code = e instanceof SQLException ? ((SQLException) e).getErrorCode() : 0;
      String message = e.getMessage() == null ? e.toString() : e.getMessage();
      return new DriverSQLException(new RemotingException(ErrorMessage.create("{0}", message).withCode(code).build(), e));
   }
}
