package CydeNix;

/**
 * Where an error comes from: the data source (its settings and its server), the driver's own
 * checks, or the SQL text.
 */
public enum ErrorSource {
   DATA_SOURCE,
   DRIVER,
   SQL
}
