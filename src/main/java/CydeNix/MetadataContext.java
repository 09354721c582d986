package CydeNix;

import MelsaZa.smb;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the metadata read from each url: entity set name to its columns.
 */
public class MetadataContext {
   private final Map<String, Map<String, List<smb>>> entitySetsByUrl = new ConcurrentHashMap<>();

   public Map<String, List<smb>> get(String url) {
      return entitySetsByUrl.get(url);
   }

   public void put(String url, Map<String, List<smb>> entitySets) {
      entitySetsByUrl.put(url, entitySets);
   }
}
