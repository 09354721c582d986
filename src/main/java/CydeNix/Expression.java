package CydeNix;

import MelsaZa.smb;

import java.sql.Types;
import java.util.Map;

/**
 * An expression of a statement, evaluated against one row (column name to value).
 */
public abstract class Expression {
   public abstract Object evaluate(Map<String, Object> row) throws RemotingException;

   /**
    * The name of the result column this expression gives.
    */
   public abstract String getName();

   /**
    * Resolves the columns the expression reads against the statement's table (null without FROM).
    */
   public void bind(TableDescriptor table) throws RemotingException {
   }

   /**
    * The result column this expression gives.
    */
   public smb describe() {
      return new smb(getName(), Types.VARCHAR, false);
   }

   /**
    * The value of an expression that reads no column.
    */
   public Literal getValue() throws RemotingException {
      return Literal.of(evaluate(Map.of()));
   }

   /**
    * Reads a column, a 'string', a number, NULL or a ?.
    */
   public static Expression parse(TokenReader tokens) throws RemotingException {
      Token token = tokens.nextToken();
      if (token.kind == Token.Kind.STRING) {
         return new ValueExpr(new Literal(DataType.STRING, token.value));
      } else if (token.kind == Token.Kind.NUMBER) {
         return new ValueExpr(new Literal(DataType.NUMBER, token.value));
      } else if (token.is("-") && tokens.peek().kind == Token.Kind.NUMBER) {
         return new ValueExpr(new Literal(DataType.NUMBER, "-" + tokens.nextToken().value));
      } else if (token.kind == Token.Kind.PARAMETER) {
         return new ValueExpr(Literal.of(token.parameter));
      } else if (token.is("NULL")) {
         return new ValueExpr(new Literal(DataType.NULL, null));
      } else if (token.isName()) {
         return new ColumnExpr(token.value);
      }
      throw ExceptionFactory.newException("Unexpected token encountered: [{0}].", TokenReader.describe(token));
   }
}
