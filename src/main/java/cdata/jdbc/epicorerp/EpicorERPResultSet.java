/*
 * A JDBC ResultSet whose behaviour comes wholly from zhc; the package-private constructor lets
 * only this package create one.
 */
package cdata.jdbc.epicorerp;

import MelsaZa.nob;
import MelsaZa.shc;
import MelsaZa.zhc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class EpicorERPResultSet extends zhc implements ResultSet {
    EpicorERPResultSet(nob sourceResultSet, shc connection) throws SQLException {
        super(sourceResultSet, connection);
    }
}
