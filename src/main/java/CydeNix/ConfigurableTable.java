/*
 * Sets up a table connection on top of BaseTable: initialize prepares the base, applies the
 * connection setup to the shared properties and options, reads two switches and, if a tablename
 * option is set, rewrites the url option before the base finishes. That tablename then replaces
 * the schema name in metadata requests, and the switches adjust the capabilities passed to the
 * base.
 */
package CydeNix;

public class ConfigurableTable extends BaseTable
        implements TableOptions
{
  private boolean disablePrimaryKeys;
  private boolean baqService;

  public ConfigurableTable()
  {
    this.disablePrimaryKeys = false;

    this.baqService = false;
  }

  @Override
  public void initialize(ConnectionProperties connectionProperties)
          throws RemotingException
  {
    super.prepare(connectionProperties);

    ODataConnectionSetup.configureConnection(this.properties, this.options);

    this.cacheMetadata = false;

    // A missing or unparsable value leaves primary key support on, because the default given here
    // is false.
    this.disablePrimaryKeys = StringUtil.toBoolean(this.properties.getValue("DisablePrimaryKeys"), false);


    // Only this text match sets the flag, and nothing clears it, so applyCapabilities later makes
    // the table read-only.
    if (StringUtil.equalsText(this.properties.getValue("service"), "BaqSvc")) {
      this.baqService = true;
    }

    // a configured table name is appended to the service url
    if (!StringUtil.isNullOrEmpty(this.options.getValue("tablename")))
    {
      String url = this.options.getValue("url");
      // Only a trailing slash is added, so the url must already end with a separator: url A/ and
      // tablename T give A/T/.
      String newUrl = url + this.options.getValue("tablename") + "/";

      this.options.setValue("url", newUrl);

    }

    // Runs after the url rewrite, so the base completes setup with the table-specific url.
    super.finishInitialize(connectionProperties);
  }

  @Override
  protected void retrieveMetadata(MetadataContext context, ConnectionProperties connectionProperties, String schemaName, TableDescriptor table, MetadataRequest request, ColumnFilter columnFilter, String tableName)
          throws RemotingException
  {
    if (StringUtil.isNullOrEmpty(this.options.getValue("tablename"))) {
      super.retrieveMetadata(context, connectionProperties, schemaName, table, request, columnFilter, tableName);
    }
    else {
      // The configured table name takes the place of the caller's schemaName; the tableName
      // argument is passed through unchanged.
      super.retrieveMetadata(context, connectionProperties, this.options.getValue("tablename"), table, request, columnFilter, tableName);
    }
  }

  @Override
  protected void applyCapabilities(Capabilities capabilities)
          throws RemotingException
  {
    if (this.baqService) {
      capabilities.readOnly = true;
    }

    if (this.disablePrimaryKeys) {
      capabilities.supportsPrimaryKeys = false;
    }

    this.metadataSettings.put("ColumnCapabilities", "0");

    // The flags are set before this call, so the base receives the adjusted capabilities.
    super.applyCapabilities(capabilities);
  }

  @Override
  public String getDescription()
  {
    return "";
  }
}
