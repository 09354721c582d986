/*
 * Builds this dialect's list of data types: twelve fixed TypeInfo entries in a set order, then a
 * UUID entry that is appended only when the driver's metadata reports a type named UUID.
 * createTypeList overrides the BaseDialect hook and reads the connection field from BaseDialect,
 * so the UUID check needs a usable connection. If reading the metadata throws, the fixed list is
 * still returned without UUID. A separate static helper tests whether a connection URL refers to
 * Salesforce.
 */
package CydeNix;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Dialect supplying a fixed list of data types, plus UUID when the driver reports it.
 */
public class DataTypeRegistry extends BaseDialect {
    public DataTypeRegistry(ConnectionSettings settings) {
        super(settings);
    }

    @Override
    protected Vector createTypeList()
            throws SQLException {
        // A Vector of TypeInfo objects. The order of the add calls is the order callers see:
        // VARCHAR first, TIMESTAMP twelfth, UUID last if present.
        Vector types = new Vector();
        TypeInfo info = null;

        // Each entry gets a new TypeInfo. Reusing one instance would leave every Vector slot
        // pointing at the same object, holding only the last values set.
        info = new TypeInfo();
        info.typeName = "VARCHAR";
        info.jdbcType = Types.VARCHAR;
        // 128 * 1024 = 131072, far above the 255 allowed for CHAR below.
        info.precision = 128 * 1024;
        // The {0} placeholder lines up with the single name in createParamNames, here length.
        info.createParams = "VARCHAR({0})";
        info.createParamNames = "length";
        info.nativeName = "VARCHAR";
        info.nullable = false;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        info = new TypeInfo();
        info.typeName = "CHAR";
        info.jdbcType = Types.CHAR;
        info.precision = 255;
        info.createParams = "CHAR({0})";
        info.createParamNames = "length";
        info.nativeName = "CHAR";
        info.nullable = false;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        info = new TypeInfo();
        info.typeName = "BIT";
        // BIT is reported under Types.BOOLEAN with precision 1.
        info.jdbcType = Types.BOOLEAN;
        info.precision = 1;
        info.createParams = "BIT";
        info.createParamNames = null;
        info.nativeName = "BIT";
        info.nullable = true;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        info = new TypeInfo();
        info.typeName = "BIGINT";
        info.jdbcType = Types.BIGINT;
        info.precision = 19;
        info.createParams = "BIGINT";
        info.createParamNames = null;
        info.nativeName = "BIGINT";
        info.nullable = true;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        info = new TypeInfo();
        info.typeName = "INTEGER";
        info.jdbcType = Types.INTEGER;
        info.precision = 10;
        info.createParams = "INTEGER";
        info.createParamNames = null;
        info.nativeName = "INTEGER";
        info.nullable = true;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        info = new TypeInfo();
        info.typeName = "SMALLINT";
        info.jdbcType = Types.SMALLINT;
        info.precision = 5;
        info.createParams = "SMALLINT";
        info.createParamNames = null;
        info.nativeName = "SMALLINT";
        info.nullable = true;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        info = new TypeInfo();
        info.typeName = "FLOAT";
        info.jdbcType = Types.FLOAT;
        info.precision = 24;
        info.createParams = "FLOAT";
        info.createParamNames = null;
        info.nativeName = "FLOAT";
        info.nullable = true;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        info = new TypeInfo();
        info.typeName = "DOUBLE";
        info.jdbcType = Types.DOUBLE;
        info.precision = 53;
        info.createParams = "DOUBLE";
        info.createParamNames = null;
        info.nativeName = "DOUBLE";
        info.nullable = true;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        info = new TypeInfo();
        info.typeName = "DECIMAL";
        info.jdbcType = Types.DECIMAL;
        info.precision = 18;
        // The two placeholders match the two names in createParamNames in order: {0} is precision
        // and {1} is scale. Scale is bounded from 0 to 18, the same as the precision.
        info.createParams = "DECIMAL({0},{1})";
        info.createParamNames = "precision, scale";
        info.nativeName = "DECIMAL";
        info.nullable = true;
        info.caseSensitive = false;
        // Scale bounds are stored as strings. DECIMAL is the only fixed entry that sets them, and
        // every other entry leaves them null.
        info.minScale = "0";
        info.maxScale = "18";
        types.add(info);

        info = new TypeInfo();
        info.typeName = "DATE";
        info.jdbcType = Types.DATE;
        info.precision = 3;
        info.createParams = "DATE";
        info.createParamNames = null;
        info.nativeName = "DATE";
        info.nullable = true;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        info = new TypeInfo();
        info.typeName = "TIME";
        info.jdbcType = Types.TIME;
        info.precision = 5;
        info.createParams = "TIME";
        info.createParamNames = null;
        info.nativeName = "TIME";
        info.nullable = true;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        info = new TypeInfo();
        info.typeName = "TIMESTAMP";
        // TIMESTAMP is the only entry that sets sqlDataType separately. jdbcType holds a
        // non-standard code while sqlDataType keeps Types.TIMESTAMP, and nativeName differs from
        // typeName.
        info.jdbcType = 132184;
        info.sqlDataType = Types.TIMESTAMP;
        info.precision = 8;
        info.createParams = "TIMESTAMP";
        info.createParamNames = null;
        info.nativeName = "TIMESTAMP_TZ";
        info.nullable = true;
        info.caseSensitive = true;
        info.minScale = null;
        info.maxScale = null;
        types.add(info);

        ResultSet rs = null;
        try {
            // Any exception here, not only SQLException, ends the method early with just the
            // twelve fixed types.
            rs = connection.getMetaData().getTypeInfo();
        } catch (Exception ex) {
            return types;
        }

        List<String> typeNames = new ArrayList<>();
        if (rs != null) {
            while (rs.next())
                typeNames.add(rs.getString("TYPE_NAME").toUpperCase());
            rs.close();
        }

        // UUID is added only when the driver lists it, and then after all fixed entries. It is not
        // nullable and not case-sensitive.
        if (typeNames.contains("UUID")) {
            info = new TypeInfo();
            info.typeName = "UUID";
            info.jdbcType = 66647;
            info.precision = 16;
            info.createParams = "UUID";
            info.createParamNames = null;
            info.nativeName = "UUID";
            info.nullable = false;
            info.caseSensitive = false;
            info.minScale = null;
            info.maxScale = null;
            types.add(info);
        }

        return types;
    }

    /**
     * Returns true when the URL is not empty and contains "salesforce" or the driver class name.
     * An empty URL returns false.
     */
    public static boolean isSalesforceUrl(String connectionUrl) {
        return !StringUtil.isEmpty(connectionUrl)
            && (StringUtil.contains(connectionUrl, "salesforce")
            || StringUtil.contains(connectionUrl, "cdata.jdbc.salesforce.SalesforceDriver"));
    }
}
