package oracle.mtg.sybase11.parser;

import java.util.Vector;

/**
 * What the parse of a procedure or trigger hands back to the map: the object's own PL/SQL, the
 * package it needs (REF CURSOR type), and extra DDL such as temporary tables.
 */
public class ParseReturnClass
{
  private NamedText m_pvt = null;
  private NamedText m_pkg = null;
  private Vector    m_ddl = null;

  public ParseReturnClass(NamedText pvt, NamedText pkg, Vector ddl)
  {
    m_pvt = pvt;
    m_pkg = pkg;
    // An empty DDL list is reported as null, as the map tests for null.
    m_ddl = (ddl == null || ddl.isEmpty()) ? null : ddl;
  }

  /** Never null. */
  public NamedText getPvt()
  {
    return m_pvt;
  }

  /** null when the object needs no package. */
  public NamedText getPkg()
  {
    return m_pkg;
  }

  /** A Vector of NamedText, or null. */
  public Vector getDdl()
  {
    return m_ddl;
  }
}
