package MelsaZa;

import CydeNix.ErrorMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An error with its records (code, source, message), the first of which is its own message.
 */
public class dnb extends Exception {
   private final List<ErrorMessage> records = new ArrayList<>();

   public dnb(ErrorMessage error, Throwable cause) {
      super(error.getMessage(), cause);
      records.add(error);
   }

   public List<ErrorMessage> getRecords() {
      return Collections.unmodifiableList(records);
   }

   public int getCode() {
      return records.get(0).getCode();
   }
}
