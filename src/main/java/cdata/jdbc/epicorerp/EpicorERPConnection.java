package cdata.jdbc.epicorerp;

import CydeNix.ConnectionContext;
import MelsaZa.shc;

/**
 * The driver's connection.
 */
public class EpicorERPConnection extends shc {
    public EpicorERPConnection(ConnectionContext context) {
        super(context);
    }
}
