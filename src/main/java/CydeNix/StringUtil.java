package CydeNix;

/**
 * String helpers shared by the driver. Every comparison here ignores case, since users write
 * property values such as Basic, v2 or BaqSvc in any case.
 */
public class StringUtil {
   /**
    * A Java system property, or defaultValue when it is not set.
    */
   public static String getProperty(String name, String defaultValue) {
      return System.getProperty(name, defaultValue);
   }

   public static boolean isEmpty(String s) {
      return s == null || s.isEmpty();
   }

   public static boolean isNullOrEmpty(String s) {
      return isEmpty(s);
   }

   public static boolean equalsIgnoreCase(String a, String b) {
      return a == null ? b == null : a.equalsIgnoreCase(b);
   }

   public static boolean equals(String a, String b) {
      return equalsIgnoreCase(a, b);
   }

   public static boolean equalsText(String a, String b) {
      return equalsIgnoreCase(a, b);
   }

   /**
    * "true" in any case is true, any other text false; null or empty gives defaultValue.
    */
   public static boolean parseBoolean(String s, boolean defaultValue) {
      return isEmpty(s) ? defaultValue : "true".equalsIgnoreCase(s.trim());
   }

   public static boolean toBoolean(String s, boolean defaultValue) {
      return parseBoolean(s, defaultValue);
   }

   public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
      if (s == null || suffix == null || suffix.length() > s.length()) {
         return false;
      }
      return s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
   }

   /**
    * Replaces each {n} in the pattern by args[n]; a {n} with no such argument stays as it is.
    */
   public static String format(String pattern, String[] args) {
      String result = pattern;
      for (int i = 0; i < args.length; i++) {
         result = replace(result, "{" + i + "}", args[i] == null ? "" : args[i]);
      }
      return result;
   }

   public static String replace(String s, String oldText, String newText) {
      return s == null ? null : s.replace(oldText, newText);
   }

   /**
    * The index of s in values, ignoring case, or -1.
    */
   public static int indexOf(String[] values, String s) {
      for (int i = 0; i < values.length; i++) {
         if (equalsIgnoreCase(values[i], s)) {
            return i;
         }
      }
      return -1;
   }
}
