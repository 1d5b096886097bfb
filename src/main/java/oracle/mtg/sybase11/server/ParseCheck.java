package oracle.mtg.sybase11.server;

import java.util.Vector;

/**
 * Rewrites the LIKE expressions of rules and check constraints whose patterns hold Sybase
 * character classes such as [A-Z] or [0-9], which Oracle's LIKE does not know. The operand is
 * run through TRANSLATE so that every character of a class becomes one placeholder character,
 * and the class in the pattern becomes that placeholder:
 * (zip LIKE '[0-9][0-9]%') gives (TRANSLATE(zip, '0123456789', '~~~~~~~~~~') LIKE '~~%').
 * A negated class [^...] becomes '_' (any character). Text without bracket patterns is returned
 * as it is.
 */
public class ParseCheck
{
  private static final int WORD   = 1;
  private static final int STRING = 2;
  private static final int SPACE  = 3;
  private static final int OTHER  = 4;

  // Placeholders, taken in this order among those the pattern and its classes do not use.
  private static final String _sPLACEHOLDERS = "~`^|{}!&";

  public ParseCheck()
  {
  }

  /**
   * Returns text with each "operand [NOT] LIKE 'pattern'" whose pattern holds brackets rewritten.
   */
  public String parseString(String text)
  {
    Vector toks = tokens(text);
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < toks.size(); i++)
    {
      Token t = (Token)toks.elementAt(i);
      if (t.getType() == WORD)
      {
        int j = skipSpace(toks, i + 1);
        boolean not = isWord(toks, j, "NOT");
        if (not)
          j = skipSpace(toks, j + 1);
        if (isWord(toks, j, "LIKE"))
        {
          j = skipSpace(toks, j + 1);
          if (j < toks.size() && ((Token)toks.elementAt(j)).getType() == STRING)
          {
            String quoted = ((Token)toks.elementAt(j)).getValue();
            String pattern = quoted.substring(1, quoted.length() - 1).replace("''", "'");
            if (pattern.indexOf('[') >= 0)
            {
              out.append(translateLike(t.getValue(), pattern, not));
              i = j;
              continue;
            }
          }
        }
      }
      out.append(t.getValue());
    }
    return out.toString();
  }

  /**
   * The Oracle form of "operand [NOT] LIKE 'pattern'" for a pattern with character classes. The
   * parser uses it for LIKE in procedures and triggers too.
   */
  public static String translateLike(String operand, String pattern, boolean not)
  {
    // Pass 1: the distinct classes, each with the characters it stands for.
    Vector classes = new Vector();
    StringBuffer used = new StringBuffer(pattern);
    for (int i = pattern.indexOf('['); i >= 0; i = pattern.indexOf('[', i + 1))
    {
      int close = pattern.indexOf(']', i + 2);
      if (close < 0)
        break;
      String token = pattern.substring(i, close + 1);
      if (find(classes, token) == null)
      {
        boolean negated = token.charAt(1) == '^';
        classes.addElement(new RangeStore(negated ? "negated" : "range", token, negated ? '_' : ' ', classes.size()));
        used.append(expand(token));
      }
      i = close;
    }

    // Pass 2: a placeholder for each class, and the TRANSLATE lists.
    StringBuffer from = new StringBuffer();
    StringBuffer to = new StringBuffer();
    int next = 0;
    for (int c = 0; c < classes.size(); c++)
    {
      RangeStore r = (RangeStore)classes.elementAt(c);
      if (r.returnStoreLetter() == '_')
        continue;
      while (next < _sPLACEHOLDERS.length() - 1 && used.toString().indexOf(_sPLACEHOLDERS.charAt(next)) >= 0)
        next++;
      char letter = _sPLACEHOLDERS.charAt(next++);
      classes.setElementAt(new RangeStore(r.returnRangeType(), r.returnRangeToken(), letter, r.returnCharacterInt()), c);
      String set = expand(r.returnRangeToken());
      for (int k = 0; k < set.length(); k++)
        if (from.toString().indexOf(set.charAt(k)) < 0)
        {
          from.append(set.charAt(k));
          to.append(letter);
        }
    }

    // Pass 3: the pattern, classes as placeholders; a literal that is translated too stands for
    // its placeholder.
    StringBuffer pat = new StringBuffer();
    for (int i = 0; i < pattern.length(); i++)
    {
      char ch = pattern.charAt(i);
      int close = ch == '[' ? pattern.indexOf(']', i + 2) : -1;
      if (close >= 0)
      {
        pat.append(find(classes, pattern.substring(i, close + 1)).returnStoreLetter());
        i = close;
      }
      else if (ch != '%' && ch != '_' && from.toString().indexOf(ch) >= 0)
        pat.append(to.charAt(from.toString().indexOf(ch)));
      else
        pat.append(ch);
    }
    return "TRANSLATE(" + operand + ", " + quote(from) + ", " + quote(to) + ") " + (not ? "NOT " : "")
      + "LIKE " + quote(pat);
  }

  private static RangeStore find(Vector classes, String token)
  {
    for (int i = 0; i < classes.size(); i++)
      if (((RangeStore)classes.elementAt(i)).isEqual(token))
        return (RangeStore)classes.elementAt(i);
    return null;
  }

  /** The characters of a class token: [a-c_] gives "abc_"; negated classes give "". */
  private static String expand(String token)
  {
    StringBuffer b = new StringBuffer();
    if (token.charAt(1) == '^')
      return "";
    String body = token.substring(1, token.length() - 1);
    for (int i = 0; i < body.length(); i++)
    {
      if (i + 2 < body.length() && body.charAt(i + 1) == '-')
      {
        for (char c = body.charAt(i); c <= body.charAt(i + 2); c++)
          b.append(c);
        i += 2;
      }
      else
        b.append(body.charAt(i));
    }
    return b.toString();
  }

  private static String quote(CharSequence s)
  {
    return "'" + s.toString().replaceAll("'", "''") + "'";
  }

  private static boolean isWord(Vector toks, int i, String word)
  {
    return i < toks.size() && ((Token)toks.elementAt(i)).getType() == WORD
      && ((Token)toks.elementAt(i)).getValue().equalsIgnoreCase(word);
  }

  private static int skipSpace(Vector toks, int i)
  {
    while (i < toks.size() && ((Token)toks.elementAt(i)).getType() == SPACE)
      i++;
    return i;
  }

  /** Words (names, numbers, @ and # names), quoted strings (with their quotes), spaces, others. */
  private static Vector tokens(String text)
  {
    Vector toks = new Vector();
    int i = 0;
    while (i < text.length())
    {
      Token t = new Token();
      char c = text.charAt(i);
      if (c == '\'' || c == '"')
      {
        t.setType(STRING);
        int end = i + 1;
        while (end < text.length() && (text.charAt(end) != c || (end + 1 < text.length() && text.charAt(end + 1) == c && end++ >= 0)))
          end++;
        end = Math.min(end, text.length() - 1);
        t.setValue(text.substring(i, end + 1));
        i = end + 1;
      }
      else
      {
        int type = Character.isWhitespace(c) ? SPACE : isWordChar(c) ? WORD : OTHER;
        t.setType(type);
        do
          t.appendToValue(text.charAt(i++));
        while (type != OTHER && i < text.length()
               && (type == SPACE ? Character.isWhitespace(text.charAt(i)) : isWordChar(text.charAt(i))));
      }
      toks.addElement(t);
    }
    return toks;
  }

  private static boolean isWordChar(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$' || c == '.';
  }
}
