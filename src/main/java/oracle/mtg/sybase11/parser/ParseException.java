package oracle.mtg.sybase11.parser;

/**
 * Thrown when a Transact-SQL text cannot be translated. The message names the line and column of
 * the token where the parse stopped, and what was found there.
 */
public class ParseException extends Exception
{
  private int m_line = 0;
  private int m_column = 0;

  public ParseException(String message)
  {
    super(message);
  }

  public ParseException(String message, int line, int column)
  {
    super("Line " + line + ", column " + column + ": " + message);
    m_line = line;
    m_column = column;
  }

  /**
   * 0 when the exception was made without a position.
   */
  public int getLine()
  {
    return m_line;
  }

  public int getColumn()
  {
    return m_column;
  }
}
