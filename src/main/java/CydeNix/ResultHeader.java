package CydeNix;

import MelsaZa.mtb;
import MelsaZa.smb;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a result and the table they come from (null for computed values).
 */
class ResultHeader {
   public final List<smb> columns = new ArrayList<>();
   public mtb table;
}
