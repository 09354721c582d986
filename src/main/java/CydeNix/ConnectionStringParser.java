/*
 * Splits a connection string into trimmed keys and string values by moving one position index
 * through it. Each pass finds the next '=' and ';', reads the key, then reads either a quoted
 * value up to its closing quote or a bare value up to the ';'. A later duplicate key overwrites an
 * earlier one, and malformed input raises a RemotingException naming the position.
 */
package CydeNix;

import java.util.Hashtable;

/**
 * Parses "Key=Value;Key2=Value2". A value in single or double quotes may hold ';' and '=', and a
 * doubled quote inside stands for one quote.
 */
public class ConnectionStringParser {
   public static Hashtable<String, String> parse(String s) throws RemotingException {
      Hashtable<String, String> pairs = new Hashtable<>();
      int pos = 0;
      while (pos < s.length()) {
         int equals = s.indexOf('=', pos);
         int semicolon = s.indexOf(';', pos);
         // Covers empty parts such as "a=1;;b=2" or a trailing ";", which are skipped; a part like
         // "abc;" with text but no '=' fails.
         if (equals == -1 || (semicolon != -1 && semicolon < equals)) {
            // a part with no '=': only empty parts are allowed
            int end = semicolon == -1 ? s.length() : semicolon;
            if (!s.substring(pos, end).trim().isEmpty()) {
               throw malformed(pos);
            }
            pos = end + 1;
            continue;
         }
         String key = s.substring(pos, equals).trim();
         if (key.isEmpty()) {
            throw malformed(pos);
         }
         pos = equals + 1;
         // Leading blanks are skipped so a quote after them is still seen as opening a quoted
         // value.
         while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
         }
         StringBuilder value = new StringBuilder();
         if (pos < s.length() && (s.charAt(pos) == '\'' || s.charAt(pos) == '"')) {
            char quote = s.charAt(pos++);
            while (true) {
               if (pos >= s.length()) {
                  throw malformed(pos);
               }
               char c = s.charAt(pos++);
               if (c != quote) {
                  value.append(c);
               } else if (pos < s.length() && s.charAt(pos) == quote) {
                  value.append(quote);
                  pos++;
               } else {
                  break;
               }
            }
            int end = s.indexOf(';', pos);
            end = end == -1 ? s.length() : end;
            // Only blanks may sit between the closing quote and the next ';', so "a='x' y" fails
            // at the position after the quote.
            if (!s.substring(pos, end).trim().isEmpty()) {
               throw malformed(pos);
            }
            pos = end + 1;
         } else {
            int end = semicolon == -1 ? s.length() : semicolon;
            // A bare value keeps trailing blanks and may hold '=': "a= x=y ;" gives a the value
            // "x=y ".
            value.append(s, pos, end);
            pos = end + 1;
         }
         pairs.put(key, value.toString());
      }
      return pairs;
   }

   private static RemotingException malformed(int position) {
      return ErrorFactory.toException(ErrorMessage.create("The connection string is malformed at position {0}.", position).withCode(327685).build());
   }
}
