/*
 * Models a ROLLBACK statement with an optional savepoint name, parsed from tokens and preserved by
 * clone.
 */
package CydeNix;

public class RollbackStatement extends Statement
{
  private String savepointName;

  public RollbackStatement(Connection2 connection)
  {
    super(connection);
  }

  /**
   * Accepts ROLLBACK alone or followed by exactly one token, which becomes the savepoint name; any
   * further token throws.
   */
  public RollbackStatement(TokenReader tokens, Connection2 connection) throws Exception {
    super(connection);
    tokens.expect("ROLLBACK");
    Token token = tokens.nextToken();
    if (!token.isEnd()) {
      this.savepointName = token.value;
      token = tokens.nextToken();
      if (!token.isEnd())
        throw ExceptionFactory.newException("Unexpected token encountered: [{0}].", token.value);
    }
  }

  public String getSavepointName()
  {
    return this.savepointName;
  }

  @Override
  public void accept(Visitor visitor) throws Exception
  {
  }
  @Override
  public Object clone() {
    // A null connection is passed because copyFrom then fills the clone from this statement.
    RollbackStatement clone = new RollbackStatement(null);
    clone.copyFrom(this);
    return clone;
  }

  @Override
  protected void copyFrom(Statement source)
  {
    super.copyFrom(source);
    // The cast needs source to be a RollbackStatement; any other Statement fails with
    // ClassCastException.
    this.savepointName = ((RollbackStatement)source).getSavepointName();
  }
}
