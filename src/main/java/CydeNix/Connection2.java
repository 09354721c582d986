/*
 * Runs SQL statements against the service. execute parses the text into a statement chosen by its
 * first keyword, runs a ROLLBACK itself, and hands any other statement to a Runner visitor that
 * keeps the query result or the write count. Writes are prepared at once but, with auto-commit
 * off, wait in pending until commit. A savepoint records the queue length when it was set, so
 * rolling back to it cuts the queue back to that length. Failures from execute and commit are
 * logged before they are thrown.
 */
package CydeNix;

import MelsaZa.nob;
import MelsaZa.smb;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine: parses a statement, runs it against the service and gives its result.
 */
public class Connection2 {
   protected final ConnectionProperties settings;
   private final List<BaseOperation> pending = new ArrayList<>();
   private final Map<String, Integer> savepoints = new LinkedHashMap<>();
   private boolean autoCommit = true;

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
      LogSink log = logSink(settings, 2);
      if (log != null) {
         log.logInfo("Statement", sql);
      }
      try {
         Statement statement = parse(new TokenReader(sql, parameters));
         // a ROLLBACK takes no visitor: the connection runs it
         if (statement instanceof RollbackStatement) {
            rollback(((RollbackStatement) statement).getSavepointName());
            return 0;
         }
         Runner runner = new Runner();
         statement.accept(runner);
         return runner.result;
      } catch (Exception e) {
         // Any other exception is wrapped in a RemotingException that carries its text, so callers
         // see one exception type.
         throw logged(e instanceof RemotingException ? (RemotingException) e : new RemotingException(ErrorMessage.create("{0}", e.toString()).build(), e));
      }
   }

   /**
    * The caller's LogSink (the CustomizedLog property) when Verbosity reaches the level; errors
    * (level 1) always reach it.
    */
   static LogSink logSink(ConnectionSettings settings, int level) {
      Object sink = settings.getObject("customizedlog");
      String verbosity = settings.getProperty("verbosity");
      // Errors (level 1) need only a sink. Other levels also need Verbosity to be digits at least
      // that level: with Verbosity 2, statements are logged but request lines (level 3) are not.
      boolean verbose = level <= 1 || verbosity != null && verbosity.trim().matches("[0-9]+") && Integer.parseInt(verbosity.trim()) >= level;
      return sink instanceof LogSink && verbose ? (LogSink) sink : null;
   }

   private RemotingException logged(RemotingException e) {
      LogSink log = logSink(settings, 1);
      if (log != null) {
         log.logError("Statement", e.getMessage(), e.getCode());
      }
      return e;
   }

   /**
    * Only SELECT, UPSERT, EXEC or EXECUTE, and ROLLBACK can start a statement; any other first
    * token is rejected.
    */
   private Statement parse(TokenReader tokens) throws Exception {
      Token first = tokens.peek();
      if (first.is("SELECT")) {
         return new SelectStatement(tokens, this);
      } else if (first.is("UPSERT")) {
         return new UpsertOperation(tokens, this);
      } else if (first.is("EXEC") || first.is("EXECUTE")) {
         return new ExecStatement(tokens, this);
      } else if (first.is("ROLLBACK")) {
         return new RollbackStatement(tokens, this);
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
      // When the service spells the name differently, the table is opened again under that
      // spelling. For example, people resolves to People, whose second open matches and is
      // returned, at the cost of a second metadata read unless it is cached.
      return entitySet.equals(tableName) ? table : openTable(entitySet);
   }

   public synchronized boolean getAutoCommit() {
      return autoCommit;
   }

   /**
    * With auto-commit off, writes wait until commit; turning it on commits them.
    */
   public synchronized void setAutoCommit(boolean autoCommit) throws RemotingException {
      // Turning auto-commit on from off commits first; if that commit fails, auto-commit stays
      // off.
      if (autoCommit && !this.autoCommit) {
         commit();
      }
      this.autoCommit = autoCommit;
   }

   /**
    * Sends the waiting writes, in the order they were made.
    */
   public synchronized void commit() throws RemotingException {
      checkTransaction("commit");
      // The queue and the savepoints are emptied before any write is sent. If one write fails, the
      // writes after it are not sent and are not kept for a later commit.
      List<BaseOperation> writes = new ArrayList<>(pending);
      pending.clear();
      savepoints.clear();
      try {
         for (BaseOperation write : writes) {
            write.apply();
         }
      } catch (RemotingException e) {
         throw logged(e);
      }
   }

   /**
    * Drops the waiting writes, or only those made after the named savepoint.
    */
   public synchronized void rollback(String savepointName) throws RemotingException {
      checkTransaction("ROLLBACK");
      if (savepointName == null) {
         pending.clear();
         savepoints.clear();
         return;
      }
      Integer mark = savepoints.get(savepointName);
      if (mark == null) {
         throw ExceptionFactory.newException("The savepoint '{0}' does not exist.", savepointName);
      }
      // Keeps the writes made before the savepoint. With three waiting writes, A at 1 and B at 2,
      // rolling back to A leaves one write, drops B and keeps A.
      pending.subList(mark, pending.size()).clear();
      savepoints.values().removeIf(other -> other > mark);
   }

   public synchronized void setSavepoint(String name) throws RemotingException {
      checkTransaction("A savepoint");
      // Setting an existing name again moves it to the current queue length.
      savepoints.put(name, pending.size());
   }

   /**
    * Only forgets the mark; the waiting writes stay.
    */
   public synchronized void releaseSavepoint(String name) throws RemotingException {
      if (savepoints.remove(name) == null) {
         throw ExceptionFactory.newException("The savepoint '{0}' does not exist.", name);
      }
   }

   private void checkTransaction(String what) throws RemotingException {
      if (autoCommit) {
         throw ExceptionFactory.newException("{0} needs auto-commit to be off.", what);
      }
   }

   /**
    * prepare runs at once even when the write waits, so a read-only table or an unknown column
    * fails when the statement runs. A queued write counts as one row.
    */
   private synchronized int write(BaseOperation operation) throws RemotingException {
      operation.prepare();
      if (autoCommit) {
         return operation.apply();
      }
      pending.add(operation);
      return 1;
   }

   /**
    * Copies each buffered row's values in order and uses the header's columns as the result's
    * columns.
    */
   static nob toResult(ResultBuffer buffer, boolean procedure) {
      List<Object[]> rows = new ArrayList<>();
      for (Row row : buffer.rows) {
         rows.add(row.values);
      }
      return new nob(buffer.header.columns.toArray(new smb[0]), rows, buffer.header.table, procedure);
   }

   /**
    * Each visit overwrites result, so it holds the outcome of the last statement visited.
    */
   private class Runner implements Visitor {
      private Object result;

      @Override
      public void visit(SelectStatement statement) throws Exception {
         result = toResult(statement.run(), false);
      }

      @Override
      public void visit(BaseOperation operation) throws Exception {
         result = write(operation);
      }

      @Override
      public void visit(ExecStatement statement) throws Exception {
         result = toResult(statement.run(), true);
      }
   }
}
