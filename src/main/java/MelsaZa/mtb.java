package MelsaZa;

/**
 * The table a result comes from: its name and whether it is read-only.
 */
public class mtb {
   private String name;
   private boolean readOnly;

   public mtb(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public boolean isReadOnly() {
      return readOnly;
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }
}
