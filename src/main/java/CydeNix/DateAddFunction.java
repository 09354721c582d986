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
         Temporal moment = date.length() == 10 ? LocalDate.parse(date).atStartOfDay()
                 : date.endsWith("Z") || date.matches(".*[+-]\\d\\d:\\d\\d$") ? OffsetDateTime.parse(date)
                 : LocalDateTime.parse(date.replace(' ', 'T'));
         return moment.plus(amount, unit).toString();
      } catch (DateTimeParseException e) {
         throw FunctionErrors.create("DATEADD", "[{0}] is not a date.", new Object[] { parms[2] });
      }
   }
}
