/*
 * An immutable error record built in two steps: create formats the message text, then the Builder
 * sets the code and the source before build. A code that is never set stays 0, and a source that
 * is never set stays DRIVER.
 */
package CydeNix;

/**
 * One error record: a message, its code and its source.
 */
public class ErrorMessage {
   private final String message;
   private final int code;
   private final ErrorSource source;

   private ErrorMessage(String message, int code, ErrorSource source) {
      this.message = message;
      this.code = code;
      this.source = source;
   }

   /**
    * Fills each {n} of the pattern with args[n].
    */
   public static Builder create(String pattern, Object... args) {
      String[] texts = new String[args.length];
      for (int i = 0; i < args.length; i++) {
         // String.valueOf turns a null argument into the text "null", so a pattern still gets
         // filled.
         texts[i] = String.valueOf(args[i]);
      }
      return new Builder(StringUtil.format(pattern, texts));
   }

   public String getMessage() {
      return message;
   }

   public int getCode() {
      return code;
   }

   public ErrorSource getSource() {
      return source;
   }

   @Override
   public String toString() {
      // Gives text such as "[327685] DRIVER: The connection string is malformed at position 4.";
      // DriverSQLException joins these lines with newlines.
      return "[" + code + "] " + source + ": " + message;
   }

   public static class Builder {
      private final String message;
      private int code;
      private ErrorSource source = ErrorSource.DRIVER;

      private Builder(String message) {
         this.message = message;
      }

      public Builder withCode(int code) {
         this.code = code;
         return this;
      }

      public Builder withSource(ErrorSource source) {
         this.source = source;
         return this;
      }

      /**
       * Each call gives a new record from the builder's current code and source.
       */
      public ErrorMessage build() {
         return new ErrorMessage(message, code, source);
      }
   }
}
