/*
 * Declares how driver exceptions are queried by error source and code, formatted, visited and
 * unwrapped to dnb.
 */
package cdata.jdbc.epicorerp;

import MelsaZa.dnb;

public interface IDriverSQLException {
    boolean containsErrorSource(String errorSource);

    int getErrorCodeFromSource(String errorSource);

    boolean containsErrorCode(int errorCode);

    String findErrorProperty(String propName);

    String formatErrorRecords();

    void visit(Object systemException) throws Exception;

    dnb unwrap();
}
