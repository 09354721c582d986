package CydeNix;

/**
 * Receives the statements the engine runs.
 */
public interface Visitor {
   void visit(SelectStatement statement) throws Exception;

   void visit(BaseOperation operation) throws Exception;

   void visit(ExecStatement statement) throws Exception;
}
