package CydeNix;

import erpstandin.ErpStandIn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

/**
 * Starts the ERP stand-in once for the tests, on a free port.
 */
final class StandIn {
   private static int port;

   static synchronized String url(String more) {
      // Port 0 lets the system pick a free port, and synchronized keeps concurrent callers from
      // starting a second server.
      if (port == 0) {
         try {
            port = ErpStandIn.start(0, Path.of("stubs/erpstandin/erp-data.json"), "manager", "manager", "key123").getAddress().getPort();
         } catch (IOException e) {
            throw new UncheckedIOException(e);
         }
      }
      return "jdbc:epicorerp:URL=http://localhost:" + port + ";ERPInstance=ERP10;Service=Erp.BO.CustomerSvc;User=manager;Password=manager" + more;
   }
}
