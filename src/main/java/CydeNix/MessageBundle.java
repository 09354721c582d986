/*
 * Maps English message texts to the strings returned to callers, and offers static helpers that
 * route formatting, exception creation and error building through one shared instance. The
 * constructor fills a Hashtable keyed by the exact message text. translate looks values up only
 * when the key matches the target language, and falls back to the input text when no entry is
 * found. format, newException and newBuilder each pass the shared instance to MessageFormatter or
 * ErrorBuilder as their MessageTranslator.
 */
package CydeNix;

import java.util.Hashtable;

public class MessageBundle
  implements MessageTranslator
{
  /**
   * Shared by all three static helpers; the table is built once when the class loads.
   */
  public static MessageBundle instance = new MessageBundle();
  /**
   * Keys are full English sentences, values the text to return; lookups need an exact,
   * case-sensitive match of the whole sentence.
   */
  private Hashtable<String, String> messages = null;

  protected MessageBundle()
  {
    this.messages = new Hashtable<>();
    // When the value equals the key, translate still finds an entry and returns the same text, so
    // the fallback path is not taken.
    this.messages.put("Cannot read bytes from the stream.", "Cannot read bytes from the stream.");
    this.messages.put("Cannot write bytes to the stream.", "Cannot write bytes to the stream.");
    // Here the value rewords the key, so a caller passing the key text gets the value's wording
    // back.
    this.messages.put("The request operation timed out.", "The request operation is timeout.");
    this.messages.put("This operation is not supported.", "The operation is not supported.");
    this.messages.put("This query is not supported: '{0}'", "This query is not supported: '{0}'");
    this.messages.put("The {0} protocol is not supported in this version of {1}.", "The {0} protocol is not supported in this version of {1}.");
    this.messages.put("The remoting server can't write to the log file at '{0}'. Error: {1}.", "The remoting server can't write to the log file at '{0}'. Error: {1}.");
    this.messages.put("The connection string cannot be empty.", "The connection string cannot be empty.");
    // Placeholders such as {0} and {1} appear in the same form in key and value, so the returned
    // text keeps the same argument slots.
    this.messages.put("The database [{0}] connection string is {1}.", "The database [{0}] connection string is {1}.");
    this.messages.put("Connection test successful.", "Test connection successful.");
    // The value adds words around the same two placeholders, so text built from this key reads
    // differently from the key itself.
    this.messages.put("{0} running on port {1}.", "{0} remoting server starts on port {1}.");
    this.messages.put("{0} remoting server is starting.", "{0} remoting server is starting.");
    this.messages.put("Local port: {0}.", "Local port: {0}.");
    this.messages.put("Error: {0}", "Error: {0}");
    this.messages.put("The remoting daemon cannot be started.", "The remoting daemon could not be started.");
    this.messages.put("Display this help and exit.", "Display this help and exit.");
    this.messages.put("The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.", "The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.");
    this.messages.put("The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.", "The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.");
    this.messages.put("The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.", "The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.");
    // The key has two spaces after the first sentence; a caller's text must contain them too, or
    // translate returns the caller's text unchanged.
    this.messages.put("The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.", "The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.");
    // The defaults named in these help texts are only words here; nothing in this class reads or
    // enforces them.
    this.messages.put("The port number to use to listen for TCP/IP connections. The default is 3306.", "The port number to use to listen for TCP/IP connections. The default is 3306.");
    this.messages.put("The maximum number of allowed TCP/IP connections. The default value is 25 connections.", "The maximum number of allowed TCP/IP connections. The default value is 25 connections.");
    this.messages.put("The session timeout time in seconds. The default is 20.", "The session timeout time in seconds. The default is 20.");
    this.messages.put("The path of the configuration file for the daemon.", "The path of configuration file for the daemon.");
    this.messages.put("The protocol used for remoting. The options are MYSQL or TDS. The default value is MYSQL.", "The protocol used for remoting. The options are: MYSQL or TDS. The default value is MYSQL.");
    this.messages.put("The path of the logfile.", "The path of the logfile.");
    // Key and value differ only in punctuation, yet the value is what callers receive.
    this.messages.put("The verbosity of the log. The options are 1 (errors only) or 2 (informational). The default is 1.", "The verbosity of the log. The options are 1 (errors only), 2 (informational). The default is 1.");
    this.messages.put("The database to test the connection with. If this property is not specified, the default database is used.", "The database to test the connection with. If this property is not specified, the default database is used.");
    this.messages.put("Displays the NodeId of this machine.", "Displays the NodeId of this machine.");
    this.messages.put("Displays the version of the driver.", "Displays the version of the driver.");
    this.messages.put("Installs the license on this machine. This option will prompt you for the type of license and other details.", "Installs the license on this machine. This option will prompt you for the type of license and other details.");
    this.messages.put("Install remoting service.", "Install remoting service.");
    this.messages.put("Uninstall remoting service.", "Uninstall remoting service.");
    this.messages.put("Incoming connection request from {0}:{1}.", "Incoming connection request from: {0}:{1}.");
    this.messages.put("User {0} connected from {1}:{2}.", "User {0} connected from {1}:{2}.");
    this.messages.put("The query failed: '{0}'.", "The query fails, the reason is '{0}'.");
    this.messages.put("The {0} was successful: {1} affected results ({2} ms).", "The {0} was successful: {1} affected results ({2} ms).");
    this.messages.put("The {0} failed. Error: {1}.", "The {0} failed. Error: {1}.");
    this.messages.put("The DSN '{0}' does not exist.", "The DSN '{0}' does not exist.");
    this.messages.put("The database '{0}' doesn't exist.", "The database '{0}' doesn't exist.");
    this.messages.put("Invalid operation.", "Invalid operation.");
    this.messages.put("Selected database '{0}'.", "Selected database '{0}'.");
    // The value is in a different language and script from the key, so this one message changes
    // language when translated while most others stay English.
    this.messages.put("Access denied for user '{0}'@'{1}'. {2}", "ユーザー'{0}'@'{1}'.{2}に対して、アクセスが却下されました。");
    this.messages.put("The user {0} does not have the permission for {1}", "The user {0} does not have the permission for {1}");
    this.messages.put("The '{0}' value for parameter {1} in function '{2}' is invalid.", "The '{0}' value for parameter {1} in function '{2}' is invalid.");
    this.messages.put("The Query on multiple databases is not supported.", "The Query on multiple databases is not supported.");
    // These log formats carry up to six placeholders each, and the values keep every one in the
    // same order.
    this.messages.put("Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.", "Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.");
    this.messages.put("Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.", "Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.");
    this.messages.put("Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.", "Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.");
    this.messages.put("Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}", "Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}");
    this.messages.put("Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}", "Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}");
    this.messages.put("Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}", "Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}");
    this.messages.put("Invalid connection. The current connection could be disconnected or not be available.{0},{1}", "Invalid connection. The current connection could be disconnected or not be available.{0},{1}");
    this.messages.put("No selected database.", "No selected database.");
    // Key and value differ in wording beyond punctuation, so the text shown differs from the text
    // used for the lookup.
    this.messages.put("This application is unable to connect to CData Connect Cloud due to a large number of metadata requests. Please reach out to support@cdata.com for help resolving this issue.", "This application is unable to connect to the hosted service due to a large number of metadata requests. Please reach out to support@vendor.example for help resolving this issue.");
    this.messages.put("Insufficient filtering condition in WHERE clause for system table '{0}'", "Insufficient filtering condition in WHERE clause for system table '{0}'");
    // The quotes around the setting name are escaped in both strings, so they appear as literal
    // quote marks in the returned text.
    this.messages.put("Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".", "Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".");
    this.messages.put("Please specify a valid catalog in the query.", "Please specify a valid catalog in the query.");
  }

  @Override
  public String translate(String key, String value)
  {
    // Starts from the input, so any key other than the target language returns value unchanged.
    String result = value;
    // key must not be null because equals is called on it. A null value would reach Hashtable.get,
    // which throws NullPointerException.
    if (key.equals(MessageFormatter.TARGET_LANGUAGE)) {
      result = this.messages.get(value);

      // A missing entry gives null and falls back to the input: "Connection test successful."
      // becomes "Test connection successful.", while an unlisted sentence comes back as passed.
      if (StringUtil.isNullOrEmpty(result)) {
        result = value;
      }
    }
    return result;
  }

  public static String format(String message, Object... args)
  {
    // The message and args go to MessageFormatter together with the shared table.
    return MessageFormatter.formatMessage(instance, message, args);
  }

  public static RemotingException newException(String message, String sqlState, Object... args)
  {
    // Returns the exception without throwing it, so callers must throw it themselves.
    return MessageFormatter.createException(instance, message, sqlState, args);
  }

  public static ErrorBuilder.ErrorBuilderEntry newBuilder(String message, Object... args)
  {
    // Starts a new builder entry on each call, with this table attached to its message.
    return new ErrorBuilder.ErrorBuilderEntry().withMessage(instance, message, args);
  }
}
