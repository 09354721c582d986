package MelsaZa;

import java.sql.SQLException;

/**
 * The result set of a service method (EXEC).
 */
public class bic extends zhc {
   protected bic(nob result, shc connection) throws SQLException {
      super(result, connection);
   }
}
