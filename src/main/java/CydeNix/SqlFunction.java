package CydeNix;

/**
 * A SQL function over its arguments' values as text; flags are the call's modifiers (DISTINCT).
 */
public interface SqlFunction {
   String evaluate(String[] parms, String[] flags) throws RemotingException;

   default String evaluate(String[] parms) throws RemotingException {
      return evaluate(parms, new String[0]);
   }
}
