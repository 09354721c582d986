/*
 * Exposes column metadata through JDBC ResultSetMetaData, passing the connection, column array and
 * table straight to the aic constructor.
 */
package cdata.jdbc.epicorerp;

import MelsaZa.aic;
import MelsaZa.mtb;
import MelsaZa.shc;
import MelsaZa.smb;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class EpicorERPResultSetMetaData extends aic implements ResultSetMetaData {
    EpicorERPResultSetMetaData(shc connection, smb[] columns, mtb table) throws SQLException {
        super(connection, columns, table);
    }
}
