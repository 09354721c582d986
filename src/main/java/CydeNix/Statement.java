/*
 * Base of every parsed statement: keeps the connection it runs against, which copyFrom replaces
 * with another statement's, and dispatches to a Visitor.
 */
package CydeNix;

/**
 * One parsed SQL statement of the engine.
 */
public abstract class Statement {
   protected Connection2 connection;

   protected Statement(Connection2 connection) {
      this.connection = connection;
   }

   public abstract void accept(Visitor visitor) throws Exception;

   protected void copyFrom(Statement source) {
      this.connection = source.connection;
   }
}
