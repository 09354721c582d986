package CydeNix;

import MelsaZa.smb;

/**
 * Chooses which columns of an entity set a table keeps.
 */
public interface ColumnFilter {
   boolean accept(smb column);
}
