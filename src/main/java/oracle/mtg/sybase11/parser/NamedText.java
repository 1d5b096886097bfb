package oracle.mtg.sybase11.parser;

import oracle.mtg.oracleModel.server.CoreNamedText;

/**
 * A named piece of generated text: the PL/SQL of an object, its package, or one DDL statement.
 */
public class NamedText extends CoreNamedText
{
  public NamedText(String name, String text)
  {
    super(name, text);
  }
}
