/*
 * Turns SQL text into tokens on demand, with one token of lookahead. peek() reads and caches the
 * next token, and nextToken() takes it and clears the cache. expect, accept, nextName and
 * expectEnd build the parser's checks on those two and throw a RemotingException through
 * ExceptionFactory on a mismatch. position and parameterCount only move forward, so a reader is
 * used once, left to right.
 */
package CydeNix;

import java.util.List;

/**
 * Reads SQL text as tokens: words, [names] and "names", 'strings' ('' for a quote), numbers,
 * symbols, and ? parameters, which take the bound values in order.
 */
public class TokenReader {
   private final String sql;
   private final List<Object> parameters;
   private int position;
   private int parameterCount;
   /**
    * peek() returns this cached token again until nextToken() clears it, so a ? is bound to a
    * value only once, however often it is peeked.
    */
   private Token peeked;

   public TokenReader(String sql, List<Object> parameters) {
      this.sql = sql;
      this.parameters = parameters;
   }

   public Token peek() throws RemotingException {
      if (peeked == null) {
         peeked = read();
      }
      return peeked;
   }

   public Token nextToken() throws RemotingException {
      Token token = peek();
      peeked = null;
      return token;
   }

   /**
    * Reads the keyword or symbol, or fails naming what stands there instead.
    */
   public void expect(String keyword) throws RemotingException {
      Token token = nextToken();
      if (!token.is(keyword)) {
         throw ExceptionFactory.newException("Expected [{0}] but found [{1}].", keyword, describe(token));
      }
   }

   /**
    * Reads the keyword or symbol when it comes next.
    */
   public boolean accept(String keyword) throws RemotingException {
      if (peek().is(keyword)) {
         nextToken();
         return true;
      }
      return false;
   }

   public String nextName(String what) throws RemotingException {
      Token token = nextToken();
      if (!token.isName()) {
         throw ExceptionFactory.newException("Expected {0} but found [{1}].", what, describe(token));
      }
      return token.value;
   }

   public void expectEnd() throws RemotingException {
      Token token = nextToken();
      if (!token.isEnd()) {
         throw ExceptionFactory.newException("Unexpected token encountered: [{0}].", token.value);
      }
   }

   public static String describe(Token token) {
      return token.isEnd() ? "end of statement" : token.value;
   }

   private Token read() throws RemotingException {
      while (position < sql.length() && Character.isWhitespace(sql.charAt(position))) {
         position++;
      }
      if (position >= sql.length()) {
         return new Token(Token.Kind.END, "", null);
      }
      char c = sql.charAt(position);
      int start = position;
      if (c == '\'') {
         return new Token(Token.Kind.STRING, quoted('\'', '\''), null);
      } else if (c == '[') {
         return new Token(Token.Kind.QUOTED_NAME, quoted('[', ']'), null);
      } else if (c == '"') {
         return new Token(Token.Kind.QUOTED_NAME, quoted('"', '"'), null);
      } else if (Character.isDigit(c) || (c == '.' && position + 1 < sql.length() && Character.isDigit(sql.charAt(position + 1)))) {
         while (position < sql.length() && (Character.isDigit(sql.charAt(position)) || sql.charAt(position) == '.')) {
            position++;
         }
         return new Token(Token.Kind.NUMBER, sql.substring(start, position), null);
      } else if (Character.isLetter(c) || c == '_') {
         while (position < sql.length() && (Character.isLetterOrDigit(sql.charAt(position)) || sql.charAt(position) == '_')) {
            position++;
         }
         return new Token(Token.Kind.WORD, sql.substring(start, position), null);
      } else if (c == '?') {
         position++;
         // Parameters are taken in order of appearance: the third ? takes parameters.get(2). A ?
         // beyond the bound list fails with a 1-based number, for example 3 when two values are
         // bound.
         if (parameterCount >= parameters.size()) {
            throw ExceptionFactory.newException("No value is bound to parameter {0}.", parameterCount + 1);
         }
         return new Token(Token.Kind.PARAMETER, "?", parameters.get(parameterCount++));
      } else if ("(),=*+-/".indexOf(c) != -1) {
         position++;
         return new Token(Token.Kind.SYMBOL, String.valueOf(c), null);
      }
      throw ExceptionFactory.newException("Unexpected character [{0}] at position {1}.", c, position + 1);
   }

   /**
    * Text between the open and close characters; a doubled close character stands for one.
    */
   private String quoted(char open, char close) throws RemotingException {
      int start = position++;
      StringBuilder text = new StringBuilder();
      while (position < sql.length()) {
         char c = sql.charAt(position++);
         if (c != close) {
            text.append(c);
         } else if (position < sql.length() && sql.charAt(position) == close) {
            text.append(close);
            position++;
         } else {
            return text.toString();
         }
      }
      // Reached when the text ends before the closing character; the 1-based position points at
      // the opening character.
      throw ExceptionFactory.newException("The text starting with {0} at position {1} is not closed.", open, start + 1);
   }
}
