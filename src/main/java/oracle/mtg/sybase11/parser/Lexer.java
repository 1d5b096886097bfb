package oracle.mtg.sybase11.parser;

import java.util.Vector;

/**
 * Splits Transact-SQL text into tokens. Keywords are not told apart here: they are identifiers
 * that the parser compares in upper case. Each comment is kept with the token that follows it, so
 * the parser can put it back in place.
 */
class Lexer
{
  static final int EOF    = 0;
  static final int ID     = 1;   // name or keyword
  static final int VAR    = 2;   // @name, text without the @
  static final int GLOBAL = 3;   // @@name, text without the @@
  static final int TEMP   = 4;   // #name, text without the #
  static final int STR    = 5;   // 'text' or "text", text unquoted
  static final int NUM    = 6;   // integer, decimal, float or $money (without the $)
  static final int HEX    = 7;   // 0x..., text without the 0x
  static final int OP     = 8;   // operator or punctuation

  /**
   * One token. upperText is the text in upper case, for keyword tests.
   */
  static class Token
  {
    int    type;
    String text;
    String upperText;
    int    line;
    int    col;
    Vector comments;

    Token(int type, String text, int line, int col, Vector comments)
    {
      this.type = type;
      this.text = text;
      this.upperText = text.toUpperCase();
      this.line = line;
      this.col = col;
      this.comments = comments;
    }
  }

  private static final String[] _sTWO_CHAR_OPS = { "<>", "!=", "!<", "!>", "<=", ">=", "*=", "=*" };
  private static final String   _sONE_CHAR_OPS = "+-*/%=<>(),.;:&|^~!";

  private String m_text;
  private int    m_pos = 0;
  private int    m_line = 1;
  private int    m_col = 1;

  private Lexer(String text)
  {
    m_text = text;
  }

  /**
   * Returns the tokens of text, the last one of type EOF (it carries the trailing comments).
   */
  static Vector tokenize(String text) throws ParseException
  {
    return new Lexer(text).run();
  }

  private char at(int i)
  {
    return (m_pos + i < m_text.length()) ? m_text.charAt(m_pos + i) : '\0';
  }

  private void skip(int n)
  {
    for (int i = 0; i < n && m_pos < m_text.length(); i++)
    {
      if (m_text.charAt(m_pos++) == '\n')
      {
        m_line++;
        m_col = 1;
      }
      else
        m_col++;
    }
  }

  private static boolean isNameChar(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '@';
  }

  private String name(int from)
  {
    int start = m_pos;
    skip(from);
    while (isNameChar(at(0)))
      skip(1);
    return m_text.substring(start + from, m_pos);
  }

  private Vector run() throws ParseException
  {
    Vector toks = new Vector();
    Vector comments = new Vector();
    while (true)
    {
      char c = at(0);
      int line = m_line;
      int col = m_col;
      int start = m_pos;
      if (m_pos >= m_text.length())
      {
        toks.addElement(new Token(EOF, "", line, col, comments));
        return toks;
      }
      if (Character.isWhitespace(c))
      {
        skip(1);
        continue;
      }
      if (c == '-' && at(1) == '-')
      {
        while (m_pos < m_text.length() && at(0) != '\n')
          skip(1);
        comments.addElement(m_text.substring(start, m_pos).trim());
        continue;
      }
      if (c == '/' && at(1) == '*')
      {
        int end = m_text.indexOf("*/", m_pos + 2);
        if (end < 0)
          throw new ParseException("unterminated comment", line, col);
        skip(end + 2 - m_pos);
        comments.addElement(m_text.substring(start, m_pos));
        continue;
      }
      int type;
      String text;
      if (c == '\'' || c == '"')
      {
        // A doubled quote inside the string stands for one quote.
        StringBuffer sb = new StringBuffer();
        skip(1);
        while (true)
        {
          if (m_pos >= m_text.length())
            throw new ParseException("unterminated string", line, col);
          if (at(0) == c)
          {
            if (at(1) != c)
              break;
            skip(1);
          }
          sb.append(at(0));
          skip(1);
        }
        skip(1);
        type = STR;
        text = sb.toString();
      }
      else if (c == '@')
      {
        type = at(1) == '@' ? GLOBAL : VAR;
        text = name(type == GLOBAL ? 2 : 1);
      }
      else if (c == '#')
      {
        type = TEMP;
        text = name(at(1) == '#' ? 2 : 1);
      }
      else if (c == '0' && (at(1) == 'x' || at(1) == 'X'))
      {
        skip(2);
        while (Character.digit(at(0), 16) >= 0)
          skip(1);
        type = HEX;
        text = m_text.substring(start + 2, m_pos);
      }
      else if (Character.isDigit(c) || (c == '.' && Character.isDigit(at(1)))
               || (c == '$' && (Character.isDigit(at(1)) || at(1) == '.')))
      {
        if (c == '$')
          skip(1);
        int from = m_pos;
        while (Character.isDigit(at(0)))
          skip(1);
        if (at(0) == '.')
        {
          skip(1);
          while (Character.isDigit(at(0)))
            skip(1);
        }
        if ((at(0) == 'e' || at(0) == 'E')
            && (Character.isDigit(at(1)) || ((at(1) == '+' || at(1) == '-') && Character.isDigit(at(2)))))
        {
          skip(2);
          while (Character.isDigit(at(0)))
            skip(1);
        }
        type = NUM;
        text = m_text.substring(from, m_pos);
      }
      else if (Character.isLetter(c) || c == '_')
      {
        type = ID;
        text = name(0);
      }
      else
      {
        type = OP;
        text = null;
        for (int i = 0; i < _sTWO_CHAR_OPS.length && text == null; i++)
          if (m_text.startsWith(_sTWO_CHAR_OPS[i], m_pos))
            text = _sTWO_CHAR_OPS[i];
        if (text == null && _sONE_CHAR_OPS.indexOf(c) >= 0)
          text = String.valueOf(c);
        if (text == null)
          throw new ParseException("unexpected character '" + c + "'", line, col);
        skip(text.length());
      }
      toks.addElement(new Token(type, text, line, col, comments));
      comments = new Vector();
    }
  }
}
