package CydeNix;

/**
 * Where a table's metadata is read: the service's $metadata document.
 */
public class MetadataRequest {
   private final String url;

   public MetadataRequest(String url) {
      this.url = url;
   }

   public String getUrl() {
      return url;
   }
}
