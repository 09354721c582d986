package CydeNix;

/**
 * The unit of an INTERVAL n UNIT, and the part of a date it moves.
 */
public enum IntervalUnit {
   YEAR(DatePart.YEAR),
   MONTH(DatePart.MONTH),
   DAY(DatePart.DAY),
   HOUR(DatePart.HOUR),
   MINUTE(DatePart.MINUTE),
   SECOND(DatePart.SECOND);

   private final DatePart datePart;

   IntervalUnit(DatePart datePart) {
      this.datePart = datePart;
   }

   public DatePart getDatePart() {
      return datePart;
   }
}
