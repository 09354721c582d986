package MelsaZa;

import java.sql.JDBCType;

/**
 * One column of a result: its name, SQL type, type name and whether it is part of the key.
 */
public class smb {
   private final String name;
   private final int sqlType;
   private final String typeName;
   private boolean key;

   public smb(String name, int sqlType, boolean key) {
      this.name = name;
      this.sqlType = sqlType;
      this.typeName = JDBCType.valueOf(sqlType).getName();
      this.key = key;
   }

   public String getName() {
      return name;
   }

   public int getSqlType() {
      return sqlType;
   }

   public String getTypeName() {
      return typeName;
   }

   public boolean isKey() {
      return key;
   }

   public void setKey(boolean key) {
      this.key = key;
   }
}
