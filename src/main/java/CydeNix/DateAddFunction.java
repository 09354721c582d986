package CydeNix;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;

/**
 * DATEADD(unit, amount, date): the date moved by a whole amount of YEAR, MONTH, DAY, HOUR, MINUTE
 * or SECOND, written in the form the date came in. A NULL date gives NULL.
 */
public class DateAddFunction extends BaseFunction {
   @Override
   public String evaluate(String[] parms) throws RemotingException {
      if (parms.length != 3) {
         throw FunctionErrors.create("DATEADD", "You must set three parameters.", new Object[0]);
      }
      if (parms[2] == null) {
         return null;
      }
      ChronoUnit unit;
      try {
         unit = ChronoUnit.valueOf(DatePart.valueOf(String.valueOf(parms[0]).toUpperCase()).name() + "S");
      } catch (IllegalArgumentException e) {
         throw FunctionErrors.create("DATEADD", "[{0}] is not a date part.", new Object[] { parms[0] });
      }
      long amount;
      try {
         amount = NumberUtil.parseDecimal(parms[1], null).longValueExact();
      } catch (RuntimeException e) {
         throw FunctionErrors.create("DATEADD", "The amount [{0}] is not a whole number.", new Object[] { parms[1] });
      }
      String date = parms[2].trim();
      try {
         if (date.length() == 10 && unit.isDateBased()) {
            return LocalDate.parse(date).plus(amount, unit).toString();
         }
         return parseMoment(date).plus(amount, unit).toString();
      } catch (DateTimeParseException e) {
         throw FunctionErrors.create("DATEADD", "[{0}] is not a date.", new Object[] { parms[2] });
      }
   }

   /**
    * A date text as the driver reads it: yyyy-MM-dd at the start of its day, a date and time with
    * Z or an offset as an OffsetDateTime, else a LocalDateTime written with a space or a T.
    */
   public static Temporal parseMoment(String text) {
      return text.length() == 10 ? LocalDate.parse(text).atStartOfDay()
              : text.endsWith("Z") || text.matches(".*[+-]\\d\\d:\\d\\d$") ? OffsetDateTime.parse(text)
              : LocalDateTime.parse(text.replace(' ', 'T'));
   }
}
