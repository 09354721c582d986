package CydeNix;

import MelsaZa.dnb;
import cdata.jdbc.epicorerp.IDriverSQLException;

import java.sql.SQLException;

/**
 * The SQLException the driver throws; every member of IDriverSQLException answers from the
 * records of the error behind it.
 */
public class DriverSQLException extends SQLException implements IDriverSQLException {
   private final dnb error;

   public DriverSQLException(dnb error) {
      super(error.getMessage(), null, error.getCode(), error);
      this.error = error;
   }

   @Override
   public boolean containsErrorSource(String errorSource) {
      return getErrorCodeFromSource(errorSource) != -1;
   }

   /**
    * The code of the first record from that source, or -1 when none comes from it.
    */
   @Override
   public int getErrorCodeFromSource(String errorSource) {
      for (ErrorMessage record : error.getRecords()) {
         if (record.getSource().name().equalsIgnoreCase(errorSource)) {
            return record.getCode();
         }
      }
      return -1;
   }

   @Override
   public boolean containsErrorCode(int errorCode) {
      for (ErrorMessage record : error.getRecords()) {
         if (record.getCode() == errorCode) {
            return true;
         }
      }
      return false;
   }

   /**
    * The first record's "code", "source" or "message"; null for any other name.
    */
   @Override
   public String findErrorProperty(String propName) {
      ErrorMessage record = error.getRecords().get(0);
      if ("code".equalsIgnoreCase(propName)) {
         return String.valueOf(record.getCode());
      } else if ("source".equalsIgnoreCase(propName)) {
         return record.getSource().name();
      } else if ("message".equalsIgnoreCase(propName)) {
         return record.getMessage();
      }
      return null;
   }

   @Override
   public String formatErrorRecords() {
      StringBuilder text = new StringBuilder();
      for (ErrorMessage record : error.getRecords()) {
         text.append(text.length() == 0 ? "" : "\n").append(record);
      }
      return text.toString();
   }

   /**
    * Attaches the records behind this error to the given system exception, as a suppressed one.
    */
   @Override
   public void visit(Object systemException) throws Exception {
      if (!(systemException instanceof Throwable)) {
         throw new IllegalArgumentException("Not an exception: " + systemException);
      }
      ((Throwable) systemException).addSuppressed(error);
   }

   @Override
   public dnb unwrap() {
      return error;
   }
}
