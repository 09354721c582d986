package CydeNix;

/**
 * Errors in a statement: its SQL, or the tables and columns it names.
 */
public class ExceptionFactory {
   public static RemotingException newException(String pattern, Object... args) {
      return ErrorFactory.toException(ErrorMessage.create(pattern, args).withCode(327690).withSource(ErrorSource.SQL).build());
   }
}
