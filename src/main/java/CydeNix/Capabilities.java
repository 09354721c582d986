package CydeNix;

/**
 * What a table allows: writes unless read-only, and keys when primary keys are supported.
 */
public class Capabilities {
   public boolean readOnly = false;
   public boolean supportsPrimaryKeys = true;
}
