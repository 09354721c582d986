/*
 * The date fields DATEADD accepts; each name plus S names a ChronoUnit.
 */
package CydeNix;

public enum DatePart {
   YEAR,
   MONTH,
   DAY,
   HOUR,
   MINUTE,
   SECOND
}
