package CydeNix;

/**
 * A function that takes no modifiers: only its arguments count.
 */
public abstract class BaseFunction implements SqlFunction {
   @Override
   public abstract String evaluate(String[] parms) throws RemotingException;

   @Override
   public String evaluate(String[] parms, String[] flags) throws RemotingException {
      return evaluate(parms);
   }
}
