/*
 * A JDBC Statement built on cic whose result-set type is always reported as forward-only.
 */
package cdata.jdbc.epicorerp;

import MelsaZa.cic;
import MelsaZa.shc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class EpicorERPStatement extends cic implements Statement {

    public EpicorERPStatement(shc connection, int aResultSetType, int aResultSetConcurrency, int aResultSetHoldability) throws SQLException {
        super(connection, 2, aResultSetType, aResultSetConcurrency, aResultSetHoldability);
    }

    /**
     * Ignores the aResultSetType given to the constructor, so a caller asking for a scrollable
     * type still sees TYPE_FORWARD_ONLY.
     */
    @Override
    public int getResultSetType() throws SQLException {
        return ResultSet.TYPE_FORWARD_ONLY;
    }
}
