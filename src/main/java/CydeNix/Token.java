package CydeNix;

/**
 * One token of SQL text. A PARAMETER token carries the value bound to its ?.
 */
public class Token {
   public enum Kind { WORD, QUOTED_NAME, STRING, NUMBER, SYMBOL, PARAMETER, END }

   public final Kind kind;
   public final String value;
   public final Object parameter;

   public Token(Kind kind, String value, Object parameter) {
      this.kind = kind;
      this.value = value;
      this.parameter = parameter;
   }

   public boolean isEnd() {
      return kind == Kind.END;
   }

   /**
    * True for that keyword or symbol, ignoring case; a quoted name is never a keyword.
    */
   public boolean is(String keyword) {
      return (kind == Kind.WORD || kind == Kind.SYMBOL) && value.equalsIgnoreCase(keyword);
   }

   public boolean isName() {
      return kind == Kind.WORD || kind == Kind.QUOTED_NAME;
   }
}
