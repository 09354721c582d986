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

   private static final FunctionTransformer[] transformers = { new DateArithmeticTransformer() };

   /**
    * Reads the rest of name([DISTINCT] argument, ...), where an argument may be INTERVAL n UNIT,
    * and gives the call as the first transformer that accepts it rewrites it.
    */
   private static Expression parseCall(String name, TokenReader tokens) throws RemotingException {
      tokens.expect("(");
      String distinct = tokens.accept("DISTINCT") ? "DISTINCT" : null;
      ArgumentList arguments = new ArgumentList();
      if (!tokens.accept(")")) {
         do {
            if (tokens.accept("INTERVAL")) {
               Expression amount = parse(tokens);
               String unit = tokens.nextName("an interval unit");
               try {
                  arguments.add(new IntervalExpr(amount, IntervalUnit.valueOf(unit.toUpperCase())));
               } catch (IllegalArgumentException e) {
                  throw ExceptionFactory.newException("[{0}] is not an interval unit.", unit);
               }
            } else {
               arguments.add(parse(tokens));
            }
         } while (tokens.accept(","));
         tokens.expect(")");
      }
      FunctionExpr call = new FunctionExpr(name, distinct, arguments);
      for (FunctionTransformer transformer : transformers) {
         if (transformer.canTransform(call)) {
            try {
               return transformer.transform(call);
            } catch (RemotingException e) {
               throw e;
            } catch (Exception e) {
               throw ExceptionFactory.newException("{0}: {1}", name, e.toString());
            }
         }
      }
      return call;
   }

   /**
    * Reads a column, a 'string', a number, NULL, a ? or a function call.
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
      } else if (token.kind == Token.Kind.WORD && tokens.peek().is("(")) {
         return parseCall(token.value, tokens);
      } else if (token.isName()) {
         return new ColumnExpr(token.value);
      }
      throw ExceptionFactory.newException("Unexpected token encountered: [{0}].", TokenReader.describe(token));
   }
}
