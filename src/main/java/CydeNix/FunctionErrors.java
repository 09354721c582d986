package CydeNix;

/**
 * The error of a function call, naming the function.
 */
public class FunctionErrors {
   public static RemotingException create(String function, String pattern, Object[] args) {
      return ExceptionFactory.newException(function + ": " + pattern, args);
   }
}
