/*
 * Dialect that keeps the base configuration and then replaces the dialect options with fresh ones
 * marked to override defaults.
 */
package CydeNix;

public class Dynamics365Dialect extends BaseDialect
{
  public Dynamics365Dialect(ConnectionSettings settings)
  {
    super(settings);
  }

  @Override
  public String getProductName()
  {
    return "Dynamics365";
  }

  @Override
  protected void configure(boolean enforceConfigPropertyFilter)
    throws Exception
  {
    super.configure(enforceConfigPropertyFilter);
    // Runs after the base configure, so the options it creates replace any that the base set.
    configureDefaults();
  }

  public static boolean isDynamics365Name(String name)
  {
    // Null or empty names give false; otherwise the short name or the full driver class name
    // matches, ignoring case.
    return (!StringUtil.isNullOrEmpty(name)) && ((StringUtil.equalsIgnoreCase(name, "Dynamics365")) || (StringUtil.equalsIgnoreCase(name, "cdata.jdbc.dynamics365.Dynamics365Driver")));
  }

  private void configureDefaults()
  {
    this.dialectOptions = createDialectOptions();
    this.dialectOptions.overrideDefaults = true;
  }
}
