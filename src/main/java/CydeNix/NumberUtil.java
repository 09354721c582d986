package CydeNix;

import java.math.BigDecimal;

public class NumberUtil {
   /**
    * The text as a decimal, or defaultValue when it is null or no number.
    */
   public static BigDecimal parseDecimal(String text, BigDecimal defaultValue) {
      if (text == null) {
         return defaultValue;
      }
      try {
         return new BigDecimal(text.trim());
      } catch (NumberFormatException e) {
         return defaultValue;
      }
   }

   public static String formatDecimal(BigDecimal value) {
      return value.toPlainString();
   }
}
