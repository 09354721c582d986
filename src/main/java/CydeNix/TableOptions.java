package CydeNix;

/**
 * A table the engine can set up from the connection's settings.
 */
public interface TableOptions {
   void initialize(ConnectionProperties connectionProperties) throws RemotingException;

   String getDescription();
}
