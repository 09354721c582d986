package CydeNix;

import MelsaZa.dnb;

/**
 * The engine's checked exception, carrying its error records.
 */
public class RemotingException extends dnb {
   public RemotingException(ErrorMessage error) {
      super(error, null);
   }

   public RemotingException(ErrorMessage error, Throwable cause) {
      super(error, cause);
   }
}
