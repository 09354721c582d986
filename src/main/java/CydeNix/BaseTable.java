/*
 * Describes one entity set of a service as a table by reading the service's CSDL metadata, and
 * reads and writes its rows as JSON over a single shared HttpClient. finishInitialize fetches
 * $metadata, fills the descriptor with the matching entity set's columns, and then applies the
 * default capabilities. send is the one path for every request. It adds credentials, a timeout and
 * a custom header from the config, and turns any status of 400 or more into a RemotingException
 * whose code is that status; exists relies on this to tell a missing row from other failures.
 */
package CydeNix;

import MelsaZa.smb;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import org.xml.sax.helpers.DefaultHandler;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A table over one entity set of the service: its metadata from the service's $metadata and its
 * rows from the table's url, over HTTP.
 */
public abstract class BaseTable {
   /**
    * One HttpClient serves every table and every request.
    */
   private static final HttpClient client = HttpClient.newHttpClient();
   /**
    * Shared by every table. It holds parsed metadata for each $metadata url, but is read and
    * filled only when cacheMetadata is true.
    */
   private static final MetadataContext metadataContext = new MetadataContext();

   /**
    * The connection's settings.
    */
   protected ConnectionSettings properties;
   /**
    * This table's own settings: its url, credentials and table name.
    */
   protected ConnectionProperties options = new ConnectionProperties();
   /**
    * Starts false, so unless it is set, each table fetches $metadata anew.
    */
   protected boolean cacheMetadata;
   protected Hashtable<String, String> metadataSettings = new Hashtable<>();
   /**
    * Stays empty until retrieveMetadata fills it during finishInitialize.
    */
   private final TableDescriptor descriptor = new TableDescriptor();

   public abstract void initialize(ConnectionProperties connectionProperties) throws RemotingException;

   public abstract String getDescription();

   public TableDescriptor getDescriptor() {
      return descriptor;
   }

   protected void prepare(ConnectionProperties connectionProperties) {
      this.properties = connectionProperties;
   }

   /**
    * Reads the table's metadata, then applies what the table allows.
    */
   protected void finishInitialize(ConnectionProperties connectionProperties) throws RemotingException {
      // The metadata url is baseurl, then service, then /$metadata, with no separator added
      // between the first two. The table's own options supply the credentials. Since no schema
      // name is passed, the tablename option picks the entity set.
      MetadataRequest request = new MetadataRequest(options.getValue("baseurl") + options.getValue("service") + "/$metadata");
      retrieveMetadata(metadataContext, connectionProperties, null, descriptor, request, null, options.getValue("tablename"));
      applyCapabilities(new Capabilities());
   }

   /**
    * Fills the table with the columns of the entity set named by schemaName, or by tableName when
    * no schema name is given.
    */
   protected void retrieveMetadata(MetadataContext context, ConnectionProperties connectionProperties, String schemaName, TableDescriptor table, MetadataRequest request, ColumnFilter columnFilter, String tableName) throws RemotingException {
      String entitySet = StringUtil.isNullOrEmpty(schemaName) ? tableName : schemaName;
      // Parsed entity sets are cached by metadata url only when cacheMetadata is set; otherwise
      // each call fetches and parses the document again.
      Map<String, List<smb>> entitySets = cacheMetadata ? context.get(request.getUrl()) : null;
      if (entitySets == null) {
         entitySets = parseMetadata(send(options, "GET", request.getUrl(), null));
         if (cacheMetadata) {
            context.put(request.getUrl(), entitySets);
         }
      }
      for (Map.Entry<String, List<smb>> entry : entitySets.entrySet()) {
         // The first entity set whose name matches in any case wins, in document order, and the
         // table takes the service's spelling: asked for people, it is named People.
         if (entry.getKey().equalsIgnoreCase(entitySet)) {
            table.setName(entry.getKey());
            for (smb column : entry.getValue()) {
               if (columnFilter == null || columnFilter.accept(column)) {
                  // Each column is copied, so setKey on this table's columns leaves the parsed
                  // lists untouched. Those lists may be cached, and may be shared by several
                  // entity sets of one type.
                  table.getColumns().add(new smb(column.getName(), column.getSqlType(), column.isKey()));
               }
            }
            return;
         }
      }
      // Reached only when no entity set matches.
      throw ExceptionFactory.newException("The table '{0}' does not exist in the service '{1}'.", entitySet, options.getValue("service"));
   }

   /**
    * A read-only table refuses writes; without primary keys no column is a key.
    */
   protected void applyCapabilities(Capabilities capabilities) throws RemotingException {
      descriptor.setReadOnly(capabilities.readOnly);
      // With every key flag cleared, BaseOperation never finds a full key and always posts.
      if (!capabilities.supportsPrimaryKeys) {
         for (smb column : descriptor.getColumns()) {
            column.setKey(false);
         }
      }
   }

   /**
    * The rows of the table: the objects of the "value" array the table's url gives.
    */
   public List<Map<String, Object>> readRows() throws RemotingException {
      // Sends a GET to the table url. An answer with no value array gives an empty list, and each
      // element of the array must be a JSON object.
      JsonObject answer = parseObject(send(options, "GET", options.getValue("url"), null));
      List<Map<String, Object>> rows = new ArrayList<>();
      if (answer.has("value") && answer.get("value").isJsonArray()) {
         for (JsonElement row : answer.getAsJsonArray("value")) {
            rows.add(toRow(row.getAsJsonObject()));
         }
      }
      return rows;
   }

   /**
    * Whether the row at that url exists: its GET answers, or answers 404.
    */
   boolean exists(String rowUrl) throws RemotingException {
      try {
         send(options, "GET", rowUrl, null);
         return true;
      } catch (RemotingException e) {
         // send puts the HTTP status in the exception's code, so 404 means the row is absent. Any
         // other failure is rethrown, including a transport error, whose code is not a status.
         if (e.getCode() == 404) {
            return false;
         }
         throw e;
      }
   }

   /**
    * Malformed JSON and valid JSON that is not an object, such as an array, both end in the same
    * RemotingException.
    */
   static JsonObject parseObject(String json) throws RemotingException {
      try {
         return JsonParser.parseString(json).getAsJsonObject();
      } catch (JsonParseException | IllegalStateException e) {
         throw ErrorFactory.toException(ErrorMessage.create("The server's answer is not a JSON object.").withCode(327692).withSource(ErrorSource.DATA_SOURCE).build());
      }
   }

   static Map<String, Object> toRow(JsonObject object) {
      // A LinkedHashMap keeps the properties in the order the answer lists them.
      Map<String, Object> row = new LinkedHashMap<>();
      for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
         row.put(entry.getKey(), toValue(entry.getValue()));
      }
      return row;
   }

   /**
    * A JSON value as the engine keeps it: null, Boolean, BigDecimal or text.
    */
   static Object toValue(JsonElement value) {
      if (value == null || value.isJsonNull()) {
         return null;
      } else if (!value.isJsonPrimitive()) {
         return value.toString();
      } else if (value.getAsJsonPrimitive().isBoolean()) {
         return value.getAsBoolean();
      } else if (value.getAsJsonPrimitive().isNumber()) {
         return value.getAsBigDecimal();
      }
      return value.getAsString();
   }

   /**
    * The SQL type of an Edm type.
    */
   static int sqlType(String edmType) {
      // Any type not listed, such as Edm.String or Edm.Guid, maps to VARCHAR, so its values travel
      // as text.
      switch (edmType) {
         case "Edm.Boolean": return Types.BOOLEAN;
         case "Edm.Byte": case "Edm.SByte": case "Edm.Int16": return Types.SMALLINT;
         case "Edm.Int32": return Types.INTEGER;
         case "Edm.Int64": return Types.BIGINT;
         case "Edm.Single": return Types.REAL;
         case "Edm.Double": return Types.DOUBLE;
         case "Edm.Decimal": return Types.DECIMAL;
         case "Edm.Date": return Types.DATE;
         case "Edm.DateTime": case "Edm.DateTimeOffset": return Types.TIMESTAMP;
         default: return Types.VARCHAR;
      }
   }

   /**
    * The entity sets of a CSDL document, each with the columns of its entity type.
    */
   static Map<String, List<smb>> parseMetadata(String xml) throws RemotingException {
      Document document;
      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // Namespace awareness combined with the * wildcard below matches the CSDL elements
         // whatever namespace the document uses.
         factory.setNamespaceAware(true);
         DocumentBuilder builder = factory.newDocumentBuilder();
         // a parse error becomes the exception below, not a line on the console
         builder.setErrorHandler(new DefaultHandler());
         document = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
      } catch (Exception e) {
         throw ErrorFactory.toException(ErrorMessage.create("The service's metadata could not be read: {0}", e.getMessage()).withCode(327692).withSource(ErrorSource.DATA_SOURCE).build());
      }
      Map<String, List<smb>> types = new HashMap<>();
      // First pass: collects each EntityType's Property elements, flags as keys those named by a
      // PropertyRef inside that type, and stores them under the type's unqualified Name.
      NodeList entityTypes = document.getElementsByTagNameNS("*", "EntityType");
      for (int i = 0; i < entityTypes.getLength(); i++) {
         Element type = (Element) entityTypes.item(i);
         List<String> keys = new ArrayList<>();
         NodeList keyRefs = type.getElementsByTagNameNS("*", "PropertyRef");
         for (int k = 0; k < keyRefs.getLength(); k++) {
            keys.add(((Element) keyRefs.item(k)).getAttribute("Name"));
         }
         List<smb> columns = new ArrayList<>();
         NodeList properties = type.getElementsByTagNameNS("*", "Property");
         for (int p = 0; p < properties.getLength(); p++) {
            Element property = (Element) properties.item(p);
            String name = property.getAttribute("Name");
            columns.add(new smb(name, sqlType(property.getAttribute("Type")), keys.contains(name)));
         }
         // A later type with the same unqualified name replaces an earlier one.
         types.put(type.getAttribute("Name"), columns);
      }
      Map<String, List<smb>> entitySets = new LinkedHashMap<>();
      NodeList sets = document.getElementsByTagNameNS("*", "EntitySet");
      for (int i = 0; i < sets.getLength(); i++) {
         Element set = (Element) sets.item(i);
         String typeName = set.getAttribute("EntityType");
         // An EntitySet names its type in qualified form, so only the part after the last dot is
         // looked up: Demo.Person finds Person. Sets whose type is not found are left out, and all
         // sets of one type share the same column list.
         List<smb> columns = types.get(typeName.substring(typeName.lastIndexOf('.') + 1));
         if (columns != null) {
            entitySets.put(set.getAttribute("Name"), columns);
         }
      }
      return entitySets;
   }

   /**
    * Sends one request with the config's credentials and header; an error answer fails with the
    * server's message.
    */
   static String send(ConnectionProperties config, String method, String url, String body) throws RemotingException {
      // The request line is logged only when Verbosity is 3 or more.
      LogSink log = Connection2.logSink(config, 3);
      if (log != null) {
         log.logDebug("Request", method + " " + url);
      }
      HttpRequest.Builder request;
      try {
         // A malformed url fails here as a RemotingException rather than as an unchecked
         // exception.
         request = HttpRequest.newBuilder(URI.create(url)).header("Accept", "application/json");
      } catch (IllegalArgumentException e) {
         throw ErrorFactory.toException(ErrorMessage.create("The url {0} is not valid: {1}", url, e.getMessage()).withCode(327693).withSource(ErrorSource.DATA_SOURCE).build());
      }
      String timeout = config.getProperty("timeout");
      // A timeout is set only for a positive whole number of seconds: 30 gives 30 seconds, while
      // 0, -5 or 1.5 leave the request without one.
      if (!StringUtil.isEmpty(timeout) && timeout.trim().matches("[0-9]+") && Integer.parseInt(timeout.trim()) > 0) {
         request.timeout(Duration.ofSeconds(Integer.parseInt(timeout.trim())));
      }
      // Basic authentication sends the Base64 of user:password in UTF-8; any other authscheme adds
      // no Authorization header.
      if (StringUtil.equals("basic", config.getProperty("authscheme"))) {
         String credentials = config.getProperty("user") + ":" + config.getProperty("password");
         request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
      }
      // One extra header is added from header:name and header:value, but only when a name is set.
      if (!StringUtil.isEmpty(config.getProperty("header:name"))) {
         request.header(config.getProperty("header:name"), config.getProperty("header:value"));
      }
      if (body != null) {
         request.header("Content-Type", "application/json");
      }
      request.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
      HttpResponse<String> response;
      try {
         response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
      } catch (IOException | InterruptedException e) {
         throw ErrorFactory.toException(ErrorMessage.create("The request {0} {1} failed: {2}", method, url, e.toString()).withCode(327693).withSource(ErrorSource.DATA_SOURCE).build());
      }
      // Any 4xx or 5xx answer becomes an exception whose code is the status, with the server's
      // message taken from the body.
      if (response.statusCode() >= 400) {
         throw ErrorFactory.toException(ErrorMessage.create("The server answered {0} to {1} {2}: {3}", response.statusCode(), method, url, serverMessage(response.body()))
                 .withCode(response.statusCode()).withSource(ErrorSource.DATA_SOURCE).build());
      }
      return response.body();
   }

   /**
    * The message of an error answer: its ErrorMessage, an OData error's message, or the text.
    */
   private static String serverMessage(String body) {
      // Tries a top-level ErrorMessage first, then an OData error.message. A body that is not
      // JSON, or a JSON object with neither field, gives the trimmed body instead.
      try {
         JsonObject error = JsonParser.parseString(body).getAsJsonObject();
         if (error.has("ErrorMessage")) {
            return error.get("ErrorMessage").getAsString();
         } else if (error.has("error") && error.getAsJsonObject("error").has("message")) {
            return error.getAsJsonObject("error").get("message").getAsString();
         }
      } catch (RuntimeException e) {
         // not JSON: the text itself is the message
      }
      return body.trim();
   }
}
