/*
 * Interface of four metadata lookups by catalog and name or table, each able to fail with
 * IOException or RemotingException.
 */
package CydeNix;

import java.io.IOException;

public interface MetadataProvider extends MetadataBase
{
  /**
   * Returns column descriptions for one table identified by catalog, schema and table name.
   */
  ColumnInfo[] getColumns(String catalog, String schema, String table)
    throws IOException, RemotingException;

  boolean exists(String catalog, String name)
    throws IOException, RemotingException;

  String resolveValue(String catalog, String name)
    throws IOException, RemotingException;

  String describe(String name)
    throws IOException, RemotingException;
}
