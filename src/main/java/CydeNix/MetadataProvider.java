package CydeNix;

import java.io.IOException;

/**
 * Catalog-scoped metadata lookups. Any call may fail with IOException or RemotingException.
 */
public abstract interface MetadataProvider extends MetadataBase
{
  public abstract ColumnInfo[] getColumns(String catalog, String schema, String table)
    throws IOException, RemotingException;

  public abstract boolean exists(String catalog, String name)
    throws IOException, RemotingException;

  public abstract String resolveValue(String catalog, String name)
    throws IOException, RemotingException;

  public abstract String describe(String name)
    throws IOException, RemotingException;
}
