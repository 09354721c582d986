package CydeNix;

import java.sql.SQLException;
import java.util.HashSet;

public abstract class DriverBase {
   /**
    * Fails naming the property when the set of known names does not hold it.
    */
   protected static void validatePropertyName(HashSet knownNames, String name) throws SQLException {
      if (!knownNames.contains(name)) {
         throw JdbcUtil.toSQLException(ErrorFactory.toException(ErrorMessage.create(
                 "The connection property '{0}' is not a known property.", name).withCode(327684).build()));
      }
   }
}
