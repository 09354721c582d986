package CydeNix;

import MelsaZa.nob;
import MelsaZa.smb;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine: parses a statement, runs it against the service and gives its result.
 */
public class Connection2 {
   protected final ConnectionProperties settings;

   public Connection2(ConnectionProperties settings) {
      this.settings = settings;
   }

   public ConnectionProperties getSettings() {
      return settings;
   }

   /**
    * Runs one statement; the result is a nob for a query, or the count of rows changed.
    */
   public Object execute(String sql, List<Object> parameters) throws RemotingException {
      try {
         Runner runner = new Runner();
         parse(new TokenReader(sql, parameters)).accept(runner);
         return runner.result;
      } catch (RemotingException e) {
         throw e;
      } catch (Exception e) {
         throw new RemotingException(ErrorMessage.create("{0}", e.toString()).build(), e);
      }
   }

   private Statement parse(TokenReader tokens) throws Exception {
      Token first = tokens.peek();
      if (first.is("SELECT")) {
         return new SelectStatement(tokens, this);
      }
      throw ExceptionFactory.newException("Unsupported statement: [{0}].", TokenReader.describe(first));
   }

   /**
    * The table of that name in any case, initialized from this connection's settings.
    */
   BaseTable openTable(String tableName) throws RemotingException {
      ConfigurableTable table = new ConfigurableTable();
      table.options.setValue("tablename", tableName);
      table.initialize(settings);
      // the table's url must carry the entity set's name as the service spells it
      String entitySet = table.getDescriptor().getName();
      return entitySet.equals(tableName) ? table : openTable(entitySet);
   }

   static nob toResult(ResultBuffer buffer, boolean procedure) {
      List<Object[]> rows = new ArrayList<>();
      for (Row row : buffer.rows) {
         rows.add(row.values);
      }
      return new nob(buffer.header.columns.toArray(new smb[0]), rows, buffer.header.table, procedure);
   }

   private class Runner implements Visitor {
      private Object result;

      @Override
      public void visit(SelectStatement statement) throws Exception {
         result = toResult(statement.run(), false);
      }
   }
}
