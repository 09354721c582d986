/*
 * Wraps one error record in the RemotingException the driver throws.
 */
package CydeNix;

public class ErrorFactory {
   public static RemotingException toException(ErrorMessage error) {
      return new RemotingException(error);
   }
}
