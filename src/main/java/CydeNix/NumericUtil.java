package CydeNix;

public class NumericUtil {
   /**
    * Parses the text as a double into result[0]; false when it is no number.
    */
   public static boolean tryParse(String text, double[] result) {
      if (text == null) {
         return false;
      }
      try {
         result[0] = Double.parseDouble(text.trim());
         return true;
      } catch (NumberFormatException e) {
         return false;
      }
   }

   public static void invalidArgument(String function, String value) throws RemotingException {
      throw FunctionErrors.create(function, "The argument [{0}] is not a valid number.", new Object[] { value });
   }
}
