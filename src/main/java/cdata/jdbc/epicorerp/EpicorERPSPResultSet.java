/*
 * A second JDBC ResultSet built on bic rather than zhc, creatable only within this package,
 * forwarding both arguments unchanged.
 */
package cdata.jdbc.epicorerp;

import MelsaZa.bic;
import MelsaZa.nob;
import MelsaZa.shc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class EpicorERPSPResultSet extends bic implements ResultSet {
    EpicorERPSPResultSet(nob sourceResultSet, shc aConnection) throws SQLException {
        super(sourceResultSet, aConnection);
    }
}
