package CydeNix;

/**
 * Rewrites the function calls it accepts into other expressions before evaluation.
 */
public interface FunctionTransformer {
   boolean canTransform(FunctionCall function);

   Expression transform(FunctionCall function) throws Exception;
}
