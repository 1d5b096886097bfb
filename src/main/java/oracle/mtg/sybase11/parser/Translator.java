package oracle.mtg.sybase11.parser;

import java.util.Hashtable;
import java.util.Vector;

import oracle.mtg.sybase11.server.ParseCheck;
import oracle.mtg.sybase11.server.ParseDateTime;

/**
 * Recursive-descent translation of one Transact-SQL procedure, trigger or view to PL/SQL. Every
 * name, type and parse option comes from the SybaseParser given, so this class itself touches no
 * service. The text is written as it is parsed; what is only known at the end (a parameter that is
 * assigned, the object name used as prefix inside SQL, how RETURN reads) is left as a marker in the
 * text and filled in by resolve().
 */
class Translator
{
  static final int PROC    = 1;
  static final int TRIGGER = 2;
  static final int VIEW    = 3;

  // Parse option indexes, in the column order of SYB11_PARSE_OPTIONS_PREF.
  static final int FUNCTION_PROCEDURE  = 3;
  static final int FUNCTION_RETURN     = 4;
  static final int RESULT_SET          = 5;
  static final int EXCEPTIONS          = 6;
  static final int DEBUG               = 7;
  static final int VARIABLE_PREFIX     = 8;
  static final int COMMENTS            = 9;
  static final int ALIAS               = 10;
  static final int IN_OUT              = 11;
  static final int APPEND_PROC_NAME    = 12;
  static final int O8I_TEMP_TABLE      = 13;
  static final int MORE_RESERVED_WORDS = 14;
  static final int REPLICATE_TRANCOUNT = 15;

  // Markers: a variable used in PL/SQL or in SQL (key up to END), a bare trigger column, a RETURN.
  private static final char VAR_P   = '\u0001';
  private static final char END     = '\u0002';
  private static final char VAR_S   = '\u0003';
  private static final char COL     = '\u0004';
  private static final char RET     = '\u0005';
  private static final char RET_END = '\u0006';

  private static final String _sKEYWORDS = " ALL AND ANY AS ASC AT BEGIN BETWEEN BREAK BROWSE BY CASCADE CHECK"
    + " CHECKPOINT CLOSE COMMIT COMPUTE CONSTRAINT CONTINUE CREATE CURRENT CURSOR DBCC DEALLOCATE DECLARE"
    + " DEFAULT DELETE DESC DISTINCT DROP DUMP ELSE END ESCAPE EXEC EXECUTE EXISTS FETCH FOR FROM GOTO"
    + " GRANT GROUP HAVING HOLDLOCK IF IN INDEX INSERT INTO IS KILL LIKE LOAD NOHOLDLOCK NOT NULL OF ON"
    + " OPEN OR ORDER OUT OUTPUT PRINT RAISERROR READTEXT RETURN REVOKE ROLLBACK SAVE SELECT SET SHARED"
    + " SOME TRUNCATE UNION UPDATE USE VALUES WAITFOR WHERE WHILE WITH WRITETEXT ";

  private static final String _sSTATEMENTS = " SELECT INSERT UPDATE DELETE IF ELSE WHILE BEGIN END RETURN EXEC"
    + " EXECUTE RAISERROR PRINT COMMIT ROLLBACK SAVE CREATE DROP TRUNCATE GOTO DECLARE OPEN FETCH CLOSE"
    + " DEALLOCATE SET BREAK CONTINUE WAITFOR READTEXT WRITETEXT DUMP LOAD USE GRANT REVOKE DBCC"
    + " CHECKPOINT KILL ";

  private static final String _sORACLE_RESERVED = " ACCESS ADD ALL ALTER AND ANY AS ASC AUDIT BETWEEN BY"
    + " CHAR CHECK CLUSTER COLUMN COMMENT COMPRESS CONNECT CREATE CURRENT DATE DECIMAL DEFAULT DELETE DESC"
    + " DISTINCT DROP ELSE EXCLUSIVE EXISTS FILE FLOAT FOR FROM GRANT GROUP HAVING IDENTIFIED IMMEDIATE IN"
    + " INCREMENT INDEX INITIAL INSERT INTEGER INTERSECT INTO IS LEVEL LIKE LOCK LONG MAXEXTENTS MINUS"
    + " MLSLABEL MODE MODIFY NOAUDIT NOCOMPRESS NOT NOWAIT NULL NUMBER OF OFFLINE ON ONLINE OPTION OR ORDER"
    + " PCTFREE PRIOR PRIVILEGES PUBLIC RAW RENAME RESOURCE REVOKE ROW ROWID ROWNUM ROWS SELECT SESSION SET"
    + " SHARE SIZE SMALLINT START SUCCESSFUL SYNONYM SYSDATE TABLE THEN TO TRIGGER UID UNION UNIQUE UPDATE"
    + " USER VALIDATE VALUES VARCHAR VARCHAR2 VIEW WHENEVER WHERE WITH ";

  // Extra words a PL/SQL variable may not be called.
  private static final String _sPLSQL_RESERVED = " ARRAY ARROW AT BEGIN CASE CLUSTERS COLAUTH COLUMNS CRASH"
    + " CURSOR DECLARE ELSIF END EXCEPTION EXIT FETCH FORM FUNCTION GOTO IF INDEXES LOOP OUT OVERLAPS"
    + " PROCEDURE RAISE RANGE RECORD RETURN SQL SUBTYPE TABAUTH TYPE USE VIEWS WHEN WHILE ";

  // Date parts: names, TO_CHAR mask, datediff form (%a, %b the dates), dateadd form (%n, %d).
  private static final String[][] _sDATE_PARTS = {
    { " yy year yyyy ", "YYYY", "MONTHS_BETWEEN(TRUNC(%b, 'YYYY'), TRUNC(%a, 'YYYY')) / 12", "ADD_MONTHS(%d, (%n) * 12)" },
    { " qq quarter q ", "Q", "MONTHS_BETWEEN(TRUNC(%b, 'Q'), TRUNC(%a, 'Q')) / 3", "ADD_MONTHS(%d, (%n) * 3)" },
    { " mm month m ", "MM", "MONTHS_BETWEEN(TRUNC(%b, 'MM'), TRUNC(%a, 'MM'))", "ADD_MONTHS(%d, %n)" },
    { " wk week ww ", "WW", "(TRUNC(%b, 'D') - TRUNC(%a, 'D')) / 7", "%d + (%n) * 7" },
    { " dy dayofyear y ", "DDD", "TRUNC(%b) - TRUNC(%a)", "%d + (%n)" },
    { " dd day d ", "DD", "TRUNC(%b) - TRUNC(%a)", "%d + (%n)" },
    { " dw weekday ", "D", "TRUNC(%b) - TRUNC(%a)", "%d + (%n)" },
    { " hh hour ", "HH24", "ROUND((TRUNC(%b, 'HH24') - TRUNC(%a, 'HH24')) * 24)", "%d + (%n) / 24" },
    { " mi minute n ", "MI", "ROUND((TRUNC(%b, 'MI') - TRUNC(%a, 'MI')) * 1440)", "%d + (%n) / 1440" },
    { " ss second s ", "SS", "ROUND((%b - %a) * 86400)", "%d + (%n) / 86400" } };

  // convert() styles 0 to 12; 101 to 112 take the same mask with a four digit year.
  private static final String[] _sSTYLES = { "MON DD YYYY HH:MIAM", "MM/DD/YY", "YY.MM.DD", "DD/MM/YY",
    "DD.MM.YY", "DD-MM-YY", "DD MON YY", "MON DD, YY", "HH24:MI:SS", "MON DD YYYY HH:MI:SSAM", "MM-DD-YY",
    "YY/MM/DD", "YYMMDD" };

  // Functions that keep their arguments: Sybase name, Oracle name, result type.
  private static final String[] _sSAME_ARGS = { "upper UPPER S", "lower LOWER S", "ltrim LTRIM S",
    "rtrim RTRIM S", "substring SUBSTR S", "datalength LENGTH N", "char_length LENGTH N", "abs ABS N",
    "round ROUND N", "floor FLOOR N", "ceiling CEIL N", "power POWER N", "sqrt SQRT N", "sign SIGN N",
    "ascii ASCII N", "char CHR S", "soundex SOUNDEX S" };

  /** A variable or parameter. */
  static class Variable
  {
    String  name;       // PL/SQL name
    String  type;       // mapped Oracle type, with length
    char    kind;       // S string, N number, D date, ? other
    boolean param;
    boolean out;        // OUTPUT parameter
    boolean assigned;
    String  mode;       // fixed parameter mode of a generated parameter, else null
    String  defaultValue;

    /** A parameter assigned in the body that IN_OUT handles. */
    boolean copied()
    {
      return param && assigned && !out && mode == null;
    }
  }

  /** A translated expression: text and kind (S, N, D, B boolean, ? unknown). */
  static class Expression
  {
    String  text;
    char    kind;
    String  raw;        // the value of a string literal
    boolean nullLiteral;
    boolean aggregate;
    String  col;        // column name of a column reference

    Expression(String text, char kind)
    {
      this.text = text;
      this.kind = kind;
    }
  }

  /** One entry of a FROM list. kind: 0 table, 1 inserted, 2 deleted, 3 temporary table. */
  static class FromTable
  {
    String src;
    String name;
    String bare;
    String alias;
    int    kind;

    String text()
    {
      return alias == null ? name : name + " " + alias;
    }
  }

  /** One item of a select list. */
  static class Item
  {
    Expression e;
    String     alias;
    String     var;
  }

  /** A parsed SELECT. */
  static class Sel
  {
    Vector    items = new Vector();
    Vector    from = new Vector();
    boolean   distinct;
    boolean   assign;
    boolean   sub;
    boolean   rowStar;  // SELECT * of inserted or deleted: its columns are not known
    FromTable into;
    String    where;
    String    group;
    String    having;
    String    tail = "";
    String    order;
  }

  private SybaseParser m_env;
  private int          m_kind;
  private String       m_name;
  private int[]        m_opt;
  private Vector       m_toks;
  private int          m_pos = 0;
  private Lexer.Token  m_t;

  private Hashtable m_vars = new Hashtable();
  private Vector    m_params = new Vector();
  private Vector    m_decls = new Vector();
  private Vector    m_cursors = new Vector();
  private Hashtable m_tabs = new Hashtable();
  private Hashtable m_rows = new Hashtable();
  private Hashtable m_saves = new Hashtable();
  private Vector    m_ddl = new Vector();
  private Vector    m_pending = new Vector();
  private Vector    m_loops = new Vector();
  private StringBuffer m_out = new StringBuffer();
  private int       m_ind = 1;
  private int       m_exec = 0;
  private int       m_subs = 0;
  private int       m_rc = 0;
  private int       m_loopNo = 0;
  private int       m_conds = 0;
  private Vector    m_hoist = null;
  private Vector    m_sig = new Vector();
  private boolean   m_status, m_tran, m_ret, m_prefixed;

  Translator(SybaseParser env, int kind, String name, int[] options, String text) throws ParseException
  {
    m_env = env;
    m_kind = kind;
    m_name = name;
    m_opt = options;
    m_toks = Lexer.tokenize(text);
    m_t = (Lexer.Token)m_toks.elementAt(0);
    m_pending.addAll(m_t.comments);
  }

  /** The position for a ParseException raised outside the parse. */
  ParseException error(String msg)
  {
    return error(msg, m_t);
  }

  private static ParseException error(String msg, Lexer.Token at)
  {
    return new ParseException(msg, at.line, at.col);
  }

  // ------------------------------------------------------------------ tokens

  private Lexer.Token peek(int n)
  {
    return (Lexer.Token)m_toks.elementAt(Math.max(0, Math.min(m_pos + n, m_toks.size() - 1)));
  }

  private Lexer.Token next()
  {
    Lexer.Token t = m_t;
    if (m_pos < m_toks.size() - 1)
    {
      m_t = (Lexer.Token)m_toks.elementAt(++m_pos);
      m_pending.addAll(m_t.comments);
    }
    return t;
  }

  private boolean is(String kw)
  {
    return m_t.type == Lexer.ID && m_t.upperText.equals(kw);
  }

  private boolean isOp(String op)
  {
    return m_t.type == Lexer.OP && m_t.text.equals(op);
  }

  private static boolean isKw(Lexer.Token t, String kw)
  {
    return t.type == Lexer.ID && t.upperText.equals(kw);
  }

  private static boolean isOp(Lexer.Token t, String op)
  {
    return t.type == Lexer.OP && t.text.equals(op);
  }

  private boolean accept(String kw)
  {
    if (!is(kw))
      return false;
    next();
    return true;
  }

  private boolean acceptOp(String op)
  {
    if (!isOp(op))
      return false;
    next();
    return true;
  }

  private void expect(String kw) throws ParseException
  {
    if (!accept(kw))
      throw err(kw + " expected");
  }

  private void expectOp(String op) throws ParseException
  {
    if (!acceptOp(op))
      throw err("'" + op + "' expected");
  }

  private ParseException err(String msg)
  {
    String found = m_t.type == Lexer.EOF ? "end of text" : "'" + m_t.text + "'";
    return error(msg + ", found " + found);
  }

  /** name, name, ... as table or column names. */
  private String names() throws ParseException
  {
    StringBuffer b = new StringBuffer();
    do
      b.append(b.length() == 0 ? "" : ", ").append(word(ident()));
    while (acceptOp(","));
    return b.toString();
  }

  private String ident() throws ParseException
  {
    if (m_t.type != Lexer.ID)
      throw err("name expected");
    return next().text;
  }

  private boolean keyword(Lexer.Token t)
  {
    return t.type == Lexer.ID && _sKEYWORDS.indexOf(" " + t.upperText + " ") >= 0;
  }

  private boolean statementStart()
  {
    return m_t.type == Lexer.EOF || (m_t.type == Lexer.ID && _sSTATEMENTS.indexOf(" " + m_t.upperText + " ") >= 0);
  }

  // ------------------------------------------------------------------ output

  private void line(String s)
  {
    indent();
    m_out.append(s).append('\n');
    m_exec++;
  }

  private void note(String s)
  {
    if (m_opt[COMMENTS] == 1)
    {
      indent();
      m_out.append("-- ").append(s).append('\n');
    }
  }

  private void indent()
  {
    for (int i = 0; i < m_ind; i++)
      m_out.append("  ");
  }

  /** Writes the source comments read so far, when COMMENTS is on. */
  private void comments(StringBuffer to)
  {
    if (m_opt[COMMENTS] == 1)
      for (int i = 0; i < m_pending.size(); i++)
      {
        for (int j = 0; j < m_ind; j++)
          to.append("  ");
        to.append(m_pending.elementAt(i)).append('\n');
      }
    m_pending.removeAllElements();
  }

  private static String sql(String s)
  {
    return s.replace(VAR_P, VAR_S);
  }

  private static String quote(String s)
  {
    StringBuffer b = new StringBuffer("'");
    for (int i = 0; i < s.length(); i++)
    {
      if (s.charAt(i) == '\'')
        b.append('\'');
      b.append(s.charAt(i));
    }
    return b.append('\'').toString();
  }

  private static String cut(String s)
  {
    return s.length() > 30 ? s.substring(0, 30) : s;
  }

  private static char kindOf(String oracleType)
  {
    String u = oracleType.toUpperCase();
    if (u.startsWith("CHAR") || u.startsWith("VARCHAR") || u.startsWith("NCHAR") || u.startsWith("NVARCHAR")
        || u.startsWith("CLOB") || u.equals("LONG"))
      return 'S';
    if (u.startsWith("DATE") || u.startsWith("TIMESTAMP"))
      return 'D';
    if (u.startsWith("NUMBER") || u.startsWith("FLOAT") || u.startsWith("INTEGER"))
      return 'N';
    return '?';
  }

  /** A table or column name: an Oracle reserved word is quoted, or refused. */
  private String word(String name) throws ParseException
  {
    if (_sORACLE_RESERVED.indexOf(" " + name.toUpperCase() + " ") < 0)
      return name;
    if (m_opt[MORE_RESERVED_WORDS] == 1)
      return "\"" + name.toUpperCase() + "\"";
    throw error("the name " + name + " is an Oracle reserved word", peek(-1));
  }

  private String tempName(String name)
  {
    return cut("tt_" + name + (m_opt[APPEND_PROC_NAME] == 1 ? "_" + m_name : ""));
  }

  private static String dateLit(String raw)
  {
    try
    {
      // A literal that starts with a four digit year reads year, month, day.
      return new ParseDateTime(raw, raw.trim().matches("\\d{4}\\D.*") ? "ymd" : "mdy").migrateDateTime();
    }
    catch (RuntimeException e)
    {
      return "TO_DATE(" + quote(raw) + ")";
    }
  }

  // ------------------------------------------------------------------ variables

  private Variable var(String name)
  {
    String key = name.toLowerCase();
    Variable v = (Variable)m_vars.get(key);
    if (v == null)
    {
      // An undeclared variable is taken as it is.
      v = new Variable();
      v.name = plsqlName(name);
      v.type = "VARCHAR2(255)";
      v.kind = '?';
      m_vars.put(key, v);
    }
    return v;
  }

  private static String plsqlName(String name)
  {
    String u = " " + name.toUpperCase() + " ";
    return (_sORACLE_RESERVED.indexOf(u) >= 0 || _sPLSQL_RESERVED.indexOf(u) >= 0) ? "v_" + name : name;
  }

  private String ref(String name)
  {
    var(name);
    return VAR_P + name.toLowerCase() + END;
  }

  private String assigned(String name)
  {
    var(name).assigned = true;
    return ref(name);
  }

  private Variable declare(String name, boolean param) throws ParseException
  {
    Variable v = new Variable();
    v.name = plsqlName(name);
    v.param = param;
    v.type = type();
    v.kind = kindOf(v.type);
    m_vars.put(name.toLowerCase(), v);
    return v;
  }

  /** A Sybase type with its length, mapped to Oracle. */
  private String type() throws ParseException
  {
    String name = ident().toLowerCase();
    if (name.equals("double") && accept("PRECISION"))
      name = "float";
    else if (name.equals("integer"))
      name = "int";
    else if (name.equals("dec"))
      name = "decimal";
    else if (name.equals("character"))
      name = "char";
    int len = 0;
    int scale = 0;
    if (acceptOp("("))
    {
      len = number();
      if (acceptOp(","))
        scale = number();
      expectOp(")");
    }
    else if (name.endsWith("char") || name.endsWith("binary"))
      len = 1;
    if (name.equals("float") || name.equals("real"))
      len = 0;
    return m_env.dataType(name, len, scale);
  }

  private int number() throws ParseException
  {
    if (m_t.type != Lexer.NUM || !m_t.text.matches("\\d{1,9}"))
      throw err("integer expected");
    return Integer.parseInt(next().text);
  }

  // ------------------------------------------------------------------ objects

  /** CREATE PROC[EDURE] ... AS ... */
  ParseReturnClass procedure() throws ParseException
  {
    StringBuffer head = new StringBuffer();
    m_ind = 0;
    comments(head);
    m_ind = 1;
    expect("CREATE");
    if (!accept("PROC"))
      expect("PROCEDURE");
    objectName();
    if (acceptOp(";"))
      number();
    boolean paren = acceptOp("(");
    while (m_t.type == Lexer.VAR)
    {
      Variable p = declare(next().text, true);
      if (acceptOp("="))
      {
        Expression d = unary();
        p.defaultValue = (p.kind == 'D' && d.raw != null) ? dateLit(d.raw) : d.text;
      }
      p.out = accept("OUTPUT") || accept("OUT");
      m_params.addElement(p);
      if (!acceptOp(","))
        break;
    }
    if (paren)
      expectOp(")");
    if (accept("WITH"))
      expect("RECOMPILE");
    expect("AS");
    body();

    boolean cursorFunction = m_opt[RESULT_SET] == 1 && m_rc > 0;
    boolean function = cursorFunction || m_opt[FUNCTION_PROCEDURE] == 1;
    String pkg = cut(m_name + "_pkg");
    if (cursorFunction)
      m_decls.addElement("rc1 " + pkg + ".rct;");
    if (function)
    {
      debug("return");
      line(RET + "" + RET_END);
    }
    // Assigned parameters: a local copy, IN OUT, or an extra IN OUT parameter (IN_OUT 0, 1, 2).
    StringBuffer copies = new StringBuffer();
    StringBuffer params = new StringBuffer();
    m_sig.addElement(new String[] { null, function ? (cursorFunction ? pkg + ".rct" : "NUMBER") : null });
    for (int i = 0; i < m_params.size(); i++)
    {
      Variable p = (Variable)m_params.elementAt(i);
      String plain = p.type.indexOf('(') > 0 ? p.type.substring(0, p.type.indexOf('(')) : p.type;
      String mode = p.mode != null ? p.mode : (p.out || (p.assigned && m_opt[IN_OUT] == 1)) ? "IN OUT" : "IN";
      params.append(i == 0 ? "" : ", ").append(p.name).append(' ').append(mode).append(' ').append(plain);
      m_sig.addElement(new String[] { p.name, p.mode != null ? p.type : null });
      if (p.defaultValue != null && mode.equals("IN"))
        params.append(" DEFAULT ").append(p.defaultValue);
      if (p.copied() && m_opt[IN_OUT] == 0)
        m_decls.insertElementAt("v_" + p.name + " " + p.type + " := " + p.name + ";", 0);
      if (p.copied() && m_opt[IN_OUT] == 2)
      {
        params.append(", ").append(p.name).append("_out IN OUT ").append(plain);
        m_sig.addElement(new String[] { p.name + "_out", p.type });
        copies.append("  ").append(p.name).append("_out := ").append(p.name).append(";\n");
      }
    }
    String body = resolve(m_out.toString(), false, function ? (cursorFunction ? "rc1" : "") : null);
    StringBuffer b = new StringBuffer();
    b.append(head);
    b.append("CREATE OR REPLACE ").append(function ? "FUNCTION " : "PROCEDURE ").append(m_name);
    if (params.length() > 0)
      b.append(" (").append(params).append(')');
    if (function)
      b.append(" RETURN ").append(cursorFunction ? pkg + ".rct" : "NUMBER");
    b.append("\nAS\n");
    block(b, declarations(), copies.toString(), body);
    b.append(" ").append(m_name).append(";\n");
    NamedText pkgText = m_rc > 0 && m_opt[RESULT_SET] != 2
      ? new NamedText(pkg, "CREATE OR REPLACE PACKAGE " + pkg + " AS\n  TYPE rct IS REF CURSOR;\nEND " + pkg + ";\n")
      : null;
    return new ParseReturnClass(new NamedText(m_name, b.toString()), pkgText, ddl());
  }

  /**
   * After procedure(): { { null, return type or null }, { parameter, type or null }, ... }, the
   * parameters in order, with the type of those the translation added (the caller passes a variable).
   */
  String[][] signature()
  {
    return (String[][])m_sig.toArray(new String[0][]);
  }

  /** CREATE TRIGGER ... ON table FOR INSERT, UPDATE, DELETE AS ... */
  ParseReturnClass trigger() throws ParseException
  {
    StringBuffer head = new StringBuffer();
    m_ind = 0;
    comments(head);
    m_ind = 1;
    expect("CREATE");
    expect("TRIGGER");
    objectName();
    expect("ON");
    String table = tableRef(false).name;
    expect("FOR");
    StringBuffer events = new StringBuffer();
    do
    {
      if (!is("INSERT") && !is("UPDATE") && !is("DELETE"))
        throw err("INSERT, UPDATE or DELETE expected");
      events.append(events.length() == 0 ? "" : " OR ").append(next().upperText);
    } while (acceptOp(","));
    expect("AS");
    // inserted, deleted and their aliases name the new and the old row.
    for (int i = m_pos; i < m_toks.size() - 1; i++)
    {
      Lexer.Token t = (Lexer.Token)m_toks.elementAt(i);
      Lexer.Token alias = (Lexer.Token)m_toks.elementAt(i + 1);
      String row = isKw(t, "INSERTED") ? ":new" : isKw(t, "DELETED") ? ":old" : null;
      if (row != null)
      {
        m_rows.put(t.upperText, row);
        if (alias.type == Lexer.ID && !keyword(alias))
          m_rows.put(alias.upperText, row);
      }
    }
    body();
    String body = resolve(m_out.toString(), false, null);
    String decls = declarations();
    StringBuffer b = new StringBuffer(head);
    b.append("CREATE OR REPLACE TRIGGER ").append(m_name).append("\nAFTER ").append(events)
     .append(" ON ").append(table).append("\nFOR EACH ROW\n");
    if (m_prefixed)
    {
      // Variables named with the trigger name need a block of that label.
      b.append("BEGIN\n<<").append(m_name).append(">>\n");
      block(b, decls, "", body);
      b.append(" ").append(m_name).append(";\nEND;\n");
    }
    else
    {
      block(b, decls, "", body);
      b.append(";\n");
    }
    return new ParseReturnClass(new NamedText(m_name, b.toString()), null, ddl());
  }

  /** CREATE VIEW name [(cols)] AS select [WITH CHECK OPTION] */
  String view() throws ParseException
  {
    expect("CREATE");
    expect("VIEW");
    StringBuffer b = new StringBuffer();
    b.append("CREATE OR REPLACE VIEW ").append(objectName());
    if (acceptOp("("))
    {
      b.append(" (").append(names()).append(')');
      expectOp(")");
    }
    expect("AS");
    b.append(" AS\n").append(text(parseSel(false), false));
    if (accept("WITH"))
    {
      expect("CHECK");
      expect("OPTION");
      b.append("\nWITH CHECK OPTION");
    }
    acceptOp(";");
    if (m_t.type != Lexer.EOF)
      throw err("end of view expected");
    StringBuffer c = new StringBuffer();
    m_ind = 0;
    comments(c);
    return c.append(resolve(b.toString(), false, null)).toString();
  }

  /** [owner.]name of the object being created; the name given by the map is used. */
  private String objectName() throws ParseException
  {
    ident();
    if (acceptOp("."))
      ident();
    return m_name;
  }

  private void body() throws ParseException
  {
    debug("begin");
    stmts(false);
    comments(m_out);
  }

  private void debug(String what)
  {
    if (m_opt[DEBUG] == 1)
      line("DBMS_OUTPUT.PUT_LINE(" + quote(m_name + ": " + what) + ");");
  }

  /** The declarations, the variables the translation needs included. */
  private String declarations()
  {
    for (int i = 1; i <= m_conds; i++)
      m_decls.addElement("v_cond" + i + " NUMBER;");
    if (m_status)
      m_decls.addElement("sqlstatus NUMBER := 0;");
    if (m_tran)
      m_decls.addElement("trancount NUMBER := 0;");
    if (m_ret)
      m_decls.addElement("v_ret NUMBER;");
    m_decls.addAll(m_cursors);
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < m_decls.size(); i++)
      b.append("  ").append(resolve((String)m_decls.elementAt(i), false, null)).append('\n');
    return b.toString();
  }

  /** DECLARE ... BEGIN ... [EXCEPTION ...] END, without the END's name and semicolon. */
  private void block(StringBuffer b, String decls, String first, String body)
  {
    if (m_kind == TRIGGER && decls.length() > 0)
      b.append("DECLARE\n");
    b.append(decls).append("BEGIN\n").append(first).append(body);
    if (m_opt[EXCEPTIONS] == 1)
      b.append("EXCEPTION\n  WHEN OTHERS THEN\n    DBMS_OUTPUT.PUT_LINE(")
       .append(quote(m_name + ": ")).append(" || SQLERRM);\n    RAISE;\n");
    b.append("END");
  }

  private Vector ddl()
  {
    for (int i = 0; i < m_ddl.size(); i++)
    {
      NamedText t = (NamedText)m_ddl.elementAt(i);
      m_ddl.setElementAt(new NamedText(t.getName(), resolve(t.getText(), true, null)), i);
    }
    return m_ddl;
  }

  /**
   * Fills in the markers. ddl: variables plainly named (the text runs outside the object).
   * ret: null for RETURN; (procedure, trigger), "" for RETURN n (function), else the cursor returned.
   */
  private String resolve(String s, boolean ddl, String ret)
  {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == VAR_P || c == VAR_S || c == COL)
      {
        int j = s.indexOf(END, i);
        String key = s.substring(i + 1, j);
        i = j;
        if (c == COL)
        {
          b.append(key);
          continue;
        }
        Variable v = (Variable)m_vars.get(key);
        if (c == VAR_S && !ddl && m_opt[VARIABLE_PREFIX] == 1)
        {
          b.append(m_name).append('.');
          m_prefixed = true;
        }
        b.append(v.copied()
          ? (m_opt[IN_OUT] == 0 ? "v_" + v.name : m_opt[IN_OUT] == 2 ? v.name + "_out" : v.name) : v.name);
      }
      else if (c == RET)
      {
        int j = s.indexOf(RET_END, i);
        String value = s.substring(i + 1, j);
        i = j;
        if (ret == null)
          b.append("RETURN;");
        else if (ret.length() > 0)
          b.append("RETURN ").append(ret).append(';');
        else
          b.append("RETURN ").append(value.length() > 0 ? value : String.valueOf(m_opt[FUNCTION_RETURN])).append(';');
      }
      else
        b.append(c);
    }
    return b.toString();
  }

  // ------------------------------------------------------------------ statements

  private void stmts(boolean inBlock) throws ParseException
  {
    while (true)
    {
      if (m_t.type == Lexer.EOF)
      {
        if (inBlock)
          throw err("END expected");
        return;
      }
      if (inBlock && is("END"))
        return;
      stmt();
    }
  }

  /** A statement that must write something (the branch of an IF, a loop body). */
  private void branch() throws ParseException
  {
    int before = m_exec;
    m_ind++;
    stmt();
    if (m_exec == before)
      line("NULL;");
    m_ind--;
  }

  private void stmt() throws ParseException
  {
    comments(m_out);
    Lexer.Token t = m_t;
    if (t.type == Lexer.ID && isOp(peek(1), ":") && !keyword(t))
    {
      next();
      next();
      m_ind--;
      line("<<" + t.text + ">>");
      m_ind++;
      line("NULL;");
      return;
    }
    if (acceptOp(";"))
      return;
    if (t.type != Lexer.ID)
      throw err("statement expected");
    String k = t.upperText;
    if (k.equals("SELECT"))
      selectStmt();
    else if (k.equals("INSERT"))
      insertStmt();
    else if (k.equals("UPDATE"))
      updateStmt();
    else if (k.equals("DELETE"))
      deleteStmt();
    else if (k.equals("IF"))
      ifStmt();
    else if (k.equals("WHILE"))
      whileStmt();
    else if (k.equals("BEGIN") && !(peek(1).type == Lexer.ID && peek(1).upperText.startsWith("TRAN")))
    {
      next();
      stmts(true);
      comments(m_out);
      next();
    }
    else if (k.equals("RETURN"))
      returnStmt();
    else if (k.equals("EXEC") || k.equals("EXECUTE"))
      execStmt();
    else if (k.equals("RAISERROR"))
      raiseStmt();
    else if (k.equals("PRINT"))
    {
      next();
      int subs = m_subs;
      line("DBMS_OUTPUT.PUT_LINE(" + procedural(subs, message(expr()), "PRINT") + ");");
    }
    else if (k.equals("BEGIN") || k.equals("COMMIT") || k.equals("ROLLBACK") || k.equals("SAVE"))
      tranStmt();
    else if (k.equals("CREATE") && isKw(peek(1), "TABLE"))
      createTable();
    else if ((k.equals("DROP") || k.equals("TRUNCATE")) && isKw(peek(1), "TABLE"))
    {
      next();
      next();
      FromTable tb = tableRef(false);
      if (tb.kind == 3)
        line("DELETE FROM " + tb.name + ";");
      else
        line("EXECUTE IMMEDIATE '" + k + " TABLE " + tb.name + "';");
    }
    else if (k.equals("GOTO"))
    {
      next();
      line("GOTO " + ident() + ";");
    }
    else if (k.equals("DECLARE"))
      declareStmt();
    else if (k.equals("OPEN") || k.equals("CLOSE"))
    {
      next();
      line(k + " " + ident() + ";");
    }
    else if (k.equals("FETCH"))
      fetchStmt();
    else if (k.equals("DEALLOCATE"))
    {
      next();
      accept("CURSOR");
      note("DEALLOCATE CURSOR " + ident());
    }
    else if (k.equals("SET"))
      setStmt();
    else if (k.equals("BREAK"))
    {
      next();
      line("EXIT;");
    }
    else if (k.equals("CONTINUE"))
    {
      next();
      if (m_loops.isEmpty())
        throw error("CONTINUE outside a loop");
      String[] loop = (String[])m_loops.lastElement();
      loop[1] = "used";
      line("GOTO " + loop[0] + ";");
    }
    else
      throw error("unsupported statement " + t.text, t);
  }

  private void ifStmt() throws ParseException
  {
    next();
    condition("IF", " THEN");
    branch();
    comments(m_out);
    if (accept("ELSE"))
    {
      line("ELSE");
      branch();
    }
    line("END IF;");
  }

  private void whileStmt() throws ParseException
  {
    next();
    String[] loop = { "continue_" + (++m_loopNo), null };
    m_loops.addElement(loop);
    condition("WHILE", " LOOP");
    branch();
    if (loop[1] != null)
    {
      line("<<" + loop[0] + ">>");
      line("  NULL;");
    }
    line("END LOOP;");
    m_loops.removeElement(loop);
  }

  /**
   * Writes the head of an IF or WHILE. PL/SQL takes no subquery: each predicate holding one is
   * worked out in SQL first (see predicate()), in a WHILE at the top of every round.
   */
  private void condition(String head, String tail) throws ParseException
  {
    m_hoist = new Vector();
    Expression c = expr();
    Vector hoisted = m_hoist;
    m_hoist = null;
    if (hoisted.isEmpty() || head.equals("IF"))
    {
      for (int i = 0; i < hoisted.size(); i++)
        line((String)hoisted.elementAt(i));
      line(head + " " + c.text + tail);
      return;
    }
    line("LOOP");
    for (int i = 0; i < hoisted.size(); i++)
      line("  " + hoisted.elementAt(i));
    line("  EXIT WHEN NOT (" + c.text + ");");
  }

  private void returnStmt() throws ParseException
  {
    next();
    String value = "";
    if (!statementStart() && !isOp(";"))
      value = procedural(m_subs, expr(), "RETURN");
    debug("return");
    line(RET + value + RET_END);
  }

  /** An expression for PL/SQL, which takes no subquery. */
  private String procedural(int subs, Expression e, String where) throws ParseException
  {
    if (m_subs > subs)
      throw error("subquery in " + where + " is not supported");
    return e.text;
  }

  /** PRINT and RAISERROR text: 'format' [, args] with %1! ... replaced. */
  private Expression message(Expression fmt) throws ParseException
  {
    for (int n = 1; acceptOp(","); n++)
      fmt = new Expression("REPLACE(" + fmt.text + ", '%" + n + "!', " + expr().text + ")", 'S');
    return fmt;
  }

  private void raiseStmt() throws ParseException
  {
    next();
    int subs = m_subs;
    Expression num = unary();
    String code = "-20000";
    if (num.kind == 'N' && num.text.matches("\\d{1,9}"))
      code = "-" + (20000 + Integer.parseInt(num.text) % 1000);
    acceptOp(",");
    Expression msg = (m_t.type == Lexer.STR || m_t.type == Lexer.VAR) ? unary()
      : new Expression("'Error ' || " + num.text, 'S');
    msg = message(msg);
    if (accept("WITH"))
      throw error("RAISERROR WITH ERRORDATA is not supported");
    line("RAISE_APPLICATION_ERROR(" + code + ", " + procedural(subs, msg, "RAISERROR") + ");");
  }

  private void tranStmt() throws ParseException
  {
    String k = next().upperText;
    boolean trigger = k.equals("ROLLBACK") && accept("TRIGGER");
    if (m_t.type == Lexer.ID && (m_t.upperText.startsWith("TRAN") || is("WORK")))
      next();
    String name = null;
    if ((m_t.type == Lexer.ID && !statementStart()) || m_t.type == Lexer.VAR)
      name = next().text;
    boolean emulate = m_opt[REPLICATE_TRANCOUNT] == 1;
    if (k.equals("ROLLBACK") && (m_kind == TRIGGER || trigger))
    {
      if (m_kind != TRIGGER)
        throw error("ROLLBACK TRIGGER outside a trigger");
      line("RAISE_APPLICATION_ERROR(-20000, " + quote(m_name + ": transaction rolled back") + ");");
    }
    else if (m_kind == TRIGGER)
      throw error(k + " TRANSACTION in a trigger is not supported");
    else if (k.equals("SAVE"))
    {
      if (name == null)
        throw err("savepoint name expected");
      m_saves.put(name.toLowerCase(), name);
      line("SAVEPOINT " + name + ";");
    }
    else if (k.equals("BEGIN"))
    {
      if (emulate)
      {
        m_tran = true;
        line("trancount := trancount + 1;");
      }
      else
        note("BEGIN TRANSACTION dropped");
    }
    else if (k.equals("COMMIT"))
    {
      if (emulate)
      {
        m_tran = true;
        line("IF trancount > 0 THEN");
        line("  trancount := trancount - 1;");
        line("END IF;");
        line("IF trancount = 0 THEN");
        line("  COMMIT;");
        line("END IF;");
      }
      else
        line("COMMIT;");
    }
    else if (name != null && m_saves.get(name.toLowerCase()) != null)
      line("ROLLBACK TO SAVEPOINT " + name + ";");
    else
    {
      line("ROLLBACK;");
      if (emulate)
      {
        m_tran = true;
        line("trancount := 0;");
      }
    }
  }

  private void setStmt() throws ParseException
  {
    next();
    StringBuffer b = new StringBuffer("SET ");
    String option = ident();
    b.append(option);
    if (option.equalsIgnoreCase("TRANSACTION"))
    {
      b.append(' ').append(ident()).append(' ').append(ident());
    }
    if (m_t.type == Lexer.ID && !statementStart() || m_t.type == Lexer.NUM || m_t.type == Lexer.VAR)
      b.append(' ').append(next().text);
    note(b.append(" (dropped)").toString());
  }

  private void declareStmt() throws ParseException
  {
    next();
    if (m_t.type == Lexer.ID)
    {
      String name = ident();
      expect("CURSOR");
      expect("FOR");
      Sel s = parseSel(false);
      StringBuffer b = new StringBuffer("CURSOR " + name + " IS " + sql(text(s, false)));
      if (accept("FOR"))
      {
        if (accept("READ"))
          expect("ONLY");
        else
        {
          expect("UPDATE");
          b.append(" FOR UPDATE");
          if (accept("OF"))
            b.append(" OF ").append(names());
        }
      }
      m_cursors.addElement(b.append(';').toString());
      return;
    }
    do
    {
      if (m_t.type != Lexer.VAR)
        throw err("variable expected");
      Variable v = declare(next().text, false);
      m_decls.addElement(v.name + " " + v.type + ";");
    } while (acceptOp(","));
  }

  private void fetchStmt() throws ParseException
  {
    next();
    String cursor = ident();
    expect("INTO");
    StringBuffer b = new StringBuffer("FETCH " + cursor + " INTO ");
    do
    {
      if (m_t.type != Lexer.VAR)
        throw err("variable expected");
      b.append(assigned(next().text));
    } while (acceptOp(",") && b.append(", ") != null);
    line(b.append(';').toString());
    m_status = true;
    line("IF " + cursor + "%FOUND THEN");
    line("  sqlstatus := 0;");
    line("ELSE");
    line("  sqlstatus := 2;");
    line("END IF;");
  }

  private void execStmt() throws ParseException
  {
    next();
    String rc = null;
    if (m_t.type == Lexer.VAR && isOp(peek(1), "="))
    {
      rc = assigned(next().text);
      next();
    }
    if (m_t.type != Lexer.ID)
      throw error("EXEC of " + (m_t.type == Lexer.EOF ? "nothing" : m_t.text) + " is not supported");
    String[] parts = dotted();
    String[][] callee = m_env.procedureName(parts[0], parts[1], parts[2], m_kind == PROC);
    Vector args = new Vector();
    int positional = 0;
    while (args.isEmpty() ? argStart() : acceptOp(","))
    {
      String arg = "";
      if (m_t.type == Lexer.VAR && isOp(peek(1), "="))
      {
        arg = plsqlName(next().text) + " => ";
        next();
      }
      else if (positional == args.size())
        positional++;
      if (m_t.type == Lexer.ID && !is("NULL"))
        arg += quote(next().text);
      else if (m_t.type == Lexer.VAR && (isKw(peek(1), "OUTPUT") || isKw(peek(1), "OUT")))
      {
        arg += assigned(next().text);
        next();
      }
      else
        arg += unary().text;
      args.addElement(arg);
    }
    // A parameter the callee's translation added takes a variable of its own; the positional
    // arguments fill the callee's parameters in order, and after a gap the rest are named.
    StringBuffer b = new StringBuffer();
    int used = 0;
    boolean named = false;
    for (int i = 1; i < callee.length; i++)
    {
      String value = callee[i][1] != null ? local(parts[2], callee[i][0], callee[i][1])
        : !named && used < positional ? (String)args.elementAt(used++) : null;
      named |= value == null;
      if (value != null)
        b.append(b.length() == 0 ? "" : ", ").append(named ? callee[i][0] + " => " : "").append(value);
    }
    for (int i = used; i < args.size(); i++)
      b.append(b.length() == 0 ? "" : ", ").append(args.elementAt(i));
    String call = callee[0][0] + (b.length() > 0 ? "(" + b + ")" : "");
    if (callee[0][1] != null && callee[0][1].equals("NUMBER"))
    {
      if (rc == null)
      {
        m_ret = true;
        rc = "v_ret";
      }
      line(rc + " := " + call + ";");
    }
    else
    {
      // A function returning a cursor: the cursor goes to a variable, the status is 0.
      line((callee[0][1] != null ? local(parts[2], "rc1", callee[0][1]) + " := " : "") + call + ";");
      if (rc != null)
        line(rc + " := 0;");
    }
  }

  /** The variable proc_name of the type given, declared once, for what a callee returns. */
  private String local(String proc, String name, String type)
  {
    String v = cut(proc + "_" + name);
    if (!m_decls.contains(v + " " + type + ";"))
      m_decls.addElement(v + " " + type + ";");
    return v;
  }

  private boolean argStart()
  {
    int t = m_t.type;
    return t == Lexer.VAR || t == Lexer.STR || t == Lexer.NUM || t == Lexer.HEX || isOp("-")
      || (t == Lexer.ID && !statementStart() && (is("NULL") || !keyword(m_t)));
  }

  private void createTable() throws ParseException
  {
    next();
    next();
    FromTable t = tableRef(false);
    expectOp("(");
    StringBuffer b = new StringBuffer();
    do
    {
      b.append(b.length() == 0 ? "  " : ",\n  ");
      if (accept("CONSTRAINT"))
        b.append("CONSTRAINT ").append(ident()).append(' ');
      if (is("PRIMARY") || is("UNIQUE"))
      {
        b.append(key());
        expectOp("(");
        b.append(" (").append(names()).append(')');
        expectOp(")");
        continue;
      }
      b.append(word(ident())).append(' ').append(type());
      while (true)
      {
        if (accept("NULL"))
          b.append(" NULL");
        else if (accept("NOT"))
        {
          expect("NULL");
          b.append(" NOT NULL");
        }
        else if (accept("IDENTITY"))
          continue;
        else if (accept("DEFAULT"))
          b.append(" DEFAULT ").append(unary().text);
        else if (is("PRIMARY") || is("UNIQUE"))
          b.append(' ').append(key());
        else
          break;
      }
    } while (acceptOp(","));
    expectOp(")");
    addDdl(t, " (\n" + b + "\n)");
    note("CREATE TABLE " + t.name + " is created beside the object");
  }

  private String key() throws ParseException
  {
    String k = accept("PRIMARY") ? "PRIMARY KEY" : "UNIQUE";
    if (k.equals("PRIMARY KEY"))
      expect("KEY");
    else
      expect("UNIQUE");
    if (!accept("CLUSTERED"))
      accept("NONCLUSTERED");
    return k;
  }

  private void addDdl(FromTable t, String rest)
  {
    for (int i = 0; i < m_ddl.size(); i++)
      if (((NamedText)m_ddl.elementAt(i)).getName().equalsIgnoreCase(t.name))
        return;
    boolean global = t.kind == 3 && m_opt[O8I_TEMP_TABLE] == 1;
    String text = "CREATE " + (global ? "GLOBAL TEMPORARY " : "") + "TABLE " + t.name;
    if (rest.startsWith(" AS"))
      text += (global ? " ON COMMIT PRESERVE ROWS" : "") + rest;
    else
      text += rest + (global ? " ON COMMIT PRESERVE ROWS" : "");
    m_ddl.addElement(new NamedText(t.name, text));
  }

  private void insertStmt() throws ParseException
  {
    next();
    accept("INTO");
    StringBuffer b = new StringBuffer("INSERT INTO " + tableRef(false).name);
    if (isOp("(") && !isKw(peek(1), "SELECT"))
    {
      next();
      b.append(" (").append(names()).append(')');
      expectOp(")");
    }
    if (accept("VALUES"))
    {
      expectOp("(");
      b.append(" VALUES (");
      do
        b.append(expr().text);
      while (acceptOp(",") && b.append(", ") != null);
      expectOp(")");
      b.append(')');
    }
    else
    {
      boolean paren = acceptOp("(");
      Lexer.Token start = m_t;
      if (!is("SELECT"))
        throw err("VALUES or SELECT expected");
      Sel s = parseSel(false);
      if (s.rowStar)
        throw error("SELECT * of inserted or deleted is not supported", start);
      b.append(' ').append(text(s, false));
      if (paren)
        expectOp(")");
    }
    line(sql(b.toString()) + ";");
  }

  private void updateStmt() throws ParseException
  {
    next();
    FromTable target = tableRef(false);
    expect("SET");
    Vector cols = new Vector();
    Vector values = new Vector();
    do
    {
      if (m_t.type == Lexer.VAR)
        throw error("assigning a variable in UPDATE is not supported");
      String[] parts = dotted();
      cols.addElement(word(parts[2]));
      expectOp("=");
      values.addElement(expr().text);
    } while (acceptOp(","));
    Vector from = new Vector();
    if (accept("FROM"))
      tables(from);
    String where = where();
    FromTable self = self(target, from);
    String others = others(from, self);
    StringBuffer b = new StringBuffer("UPDATE " + self.text() + " SET ");
    if (others == null)
    {
      for (int i = 0; i < cols.size(); i++)
        b.append(i == 0 ? "" : ", ").append(cols.elementAt(i)).append(" = ").append(values.elementAt(i));
      b.append(where == null ? "" : " WHERE " + where);
    }
    else
    {
      // A join in FROM: the values come from a correlated subquery, the rows from EXISTS.
      String cond = " FROM " + others + (where == null ? "" : " WHERE " + where);
      String list = join(cols);
      b.append(cols.size() == 1 ? list : "(" + list + ")").append(" = (SELECT ").append(join(values))
       .append(cond).append(where == null ? " WHERE" : " AND").append(" ROWNUM = 1)");
      b.append(" WHERE EXISTS (SELECT 1").append(cond).append(')');
    }
    line(sql(b.toString()) + ";");
  }

  private void deleteStmt() throws ParseException
  {
    next();
    accept("FROM");
    FromTable target = tableRef(false);
    Vector from = new Vector();
    if (accept("FROM"))
      tables(from);
    String where = where();
    FromTable self = self(target, from);
    String others = others(from, self);
    StringBuffer b = new StringBuffer("DELETE FROM " + self.text());
    if (others != null)
      b.append(" WHERE EXISTS (SELECT 1 FROM ").append(others).append(where == null ? "" : " WHERE " + where).append(')');
    else if (where != null)
      b.append(" WHERE ").append(where);
    line(sql(b.toString()) + ";");
  }

  private String where() throws ParseException
  {
    if (!accept("WHERE"))
      return null;
    if (accept("CURRENT"))
    {
      expect("OF");
      return "CURRENT OF " + ident();
    }
    return expr().text;
  }

  /** The FROM entry that names the target of UPDATE or DELETE, else the target itself. */
  private static FromTable self(FromTable target, Vector from)
  {
    for (int i = 0; i < from.size(); i++)
    {
      FromTable t = (FromTable)from.elementAt(i);
      if (target.src.equalsIgnoreCase(t.src) || target.src.equalsIgnoreCase(t.alias))
        return t;
    }
    return target;
  }

  /** The other tables of a FROM list, inserted and deleted left out; null when none. */
  private static String others(Vector from, FromTable self)
  {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < from.size(); i++)
    {
      FromTable t = (FromTable)from.elementAt(i);
      if (t != self && t.kind != 1 && t.kind != 2)
        b.append(b.length() == 0 ? "" : ", ").append(t.text());
    }
    return b.length() == 0 ? null : b.toString();
  }

  private static String join(Vector v)
  {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < v.size(); i++)
      b.append(i == 0 ? "" : ", ").append(v.elementAt(i));
    return b.toString();
  }

  // ------------------------------------------------------------------ SELECT

  private void selectStmt() throws ParseException
  {
    Lexer.Token start = m_t;
    Sel s = parseSel(true);
    if (s.rowStar)
      throw error("SELECT * of inserted or deleted is not supported", start);
    if (s.assign)
      assignSel(s);
    else if (s.into != null)
    {
      // SELECT ... INTO table: the table is made (empty) beside the object, the rows inserted.
      Sel shape = new Sel();
      shape.items = s.items;
      shape.from = s.from;
      shape.where = "1 = 0";
      addDdl(s.into, " AS " + text(shape, true));
      line(sql("INSERT INTO " + s.into.name + " " + text(s, false)) + ";");
    }
    else if (m_kind != PROC)
      throw error("a SELECT that returns rows is not supported in a trigger");
    else if (m_opt[RESULT_SET] == 2)
      outputSel(s);
    else
    {
      String rc = "rc1";
      if (m_opt[RESULT_SET] == 0)
      {
        rc = "rc" + (++m_rc);
        Variable p = new Variable();
        p.name = rc;
        p.param = true;
        p.mode = "IN OUT";
        p.type = cut(m_name + "_pkg") + ".rct";
        m_params.addElement(p);
      }
      m_rc = Math.max(m_rc, 1);
      line("OPEN " + rc + " FOR " + sql(text(s, m_opt[ALIAS] == 1)) + ";");
    }
  }

  /** SELECT @a = e, ... : PL/SQL assignments, or SELECT INTO when a table is read. */
  private void assignSel(Sel s) throws ParseException
  {
    if (s.from.isEmpty() && s.where == null && !s.sub)
    {
      for (int i = 0; i < s.items.size(); i++)
      {
        Item it = (Item)s.items.elementAt(i);
        line(it.var + " := " + it.e.text + ";");
      }
      return;
    }
    selectInto(s);
  }

  private void selectInto(Sel s) throws ParseException
  {
    StringBuffer into = new StringBuffer();
    boolean aggregates = s.group == null;
    for (int i = 0; i < s.items.size(); i++)
    {
      Item it = (Item)s.items.elementAt(i);
      into.append(i == 0 ? "" : ", ").append(it.var);
      aggregates &= it.e.aggregate;
    }
    // The INTO targets are written without the object name.
    String q = sql(text(s, false, "\u0007")).replace("\u0007", into) + ";";
    if (aggregates || (s.from.isEmpty() && s.where == null))
      line(q);
    else
    {
      // Sybase leaves the variables as they were when no row is found.
      line("BEGIN");
      line("  " + q);
      line("EXCEPTION");
      line("  WHEN NO_DATA_FOUND THEN");
      line("    NULL;");
      line("END;");
    }
  }

  /** RESULT_SET 2: each selected column goes to an OUT parameter. */
  private void outputSel(Sel s) throws ParseException
  {
    String table = null;
    if (s.from.size() == 1 && ((FromTable)s.from.elementAt(0)).kind == 0)
      table = ((FromTable)s.from.elementAt(0)).bare;
    for (int i = 0; i < s.items.size(); i++)
    {
      Item it = (Item)s.items.elementAt(i);
      if (it.e.text.endsWith("*"))
        throw error("SELECT * cannot be returned in output arguments");
      String name = it.alias != null ? it.alias : it.e.col != null ? it.e.col : "col" + (i + 1);
      while (m_vars.get(name.toLowerCase()) != null)
        name = name + "_" + (i + 1);
      Variable p = new Variable();
      p.name = name;
      p.param = true;
      p.mode = "OUT";
      p.type = it.e.col != null && table != null ? table + "." + it.e.col + "%TYPE"
        : it.e.kind == 'N' ? "NUMBER" : it.e.kind == 'D' ? "DATE" : "VARCHAR2(255)";
      m_vars.put(name.toLowerCase(), p);
      m_params.addElement(p);
      it.var = ref(name);
    }
    selectInto(s);
  }

  /**
   * SELECT [DISTINCT] items [INTO table] [FROM ...] [WHERE ...] [GROUP BY ...] [HAVING ...]
   * [UNION [ALL] select ...] [ORDER BY ...]. top: a statement (INTO table allowed).
   */
  private Sel parseSel(boolean top) throws ParseException
  {
    int subs = m_subs;
    Sel s = new Sel();
    core(s, top);
    while (accept("UNION"))
    {
      Sel u = new Sel();
      boolean all = accept("ALL");
      core(u, false);
      s.tail += " UNION " + (all ? "ALL " : "") + text(u, false);
    }
    if (accept("ORDER"))
    {
      expect("BY");
      StringBuffer b = new StringBuffer();
      do
      {
        b.append(b.length() == 0 ? "" : ", ").append(expr().text);
        if (is("ASC") || is("DESC"))
          b.append(' ').append(next().upperText);
      } while (acceptOp(","));
      s.order = b.toString();
    }
    if (is("COMPUTE"))
      throw error("COMPUTE is not supported");
    if (is("FOR") && isKw(peek(1), "BROWSE"))
    {
      next();
      next();
    }
    s.sub = m_subs > subs;
    return s;
  }

  private void core(Sel s, boolean top) throws ParseException
  {
    expect("SELECT");
    if (!accept("ALL"))
      s.distinct = accept("DISTINCT");
    do
    {
      Item it = new Item();
      if (m_t.type == Lexer.VAR && isOp(peek(1), "="))
      {
        String name = next().text;
        it.var = assigned(name);
        next();
        it.e = expr();
        if (var(name).kind == 'D' && it.e.raw != null)
          it.e = new Expression(dateLit(it.e.raw), 'D');
        s.assign = true;
      }
      else if ((m_t.type == Lexer.ID || m_t.type == Lexer.STR) && isOp(peek(1), "="))
      {
        it.alias = next().text;
        next();
        it.e = expr();
      }
      else if (acceptOp("*"))
        it.e = new Expression("*", '?');
      else
      {
        it.e = expr();
        if (accept("AS") || (m_t.type == Lexer.ID && !keyword(m_t)) || m_t.type == Lexer.STR)
          it.alias = next().text;
      }
      s.items.addElement(it);
    } while (acceptOp(","));
    if (top && accept("INTO"))
      s.into = tableRef(false);
    if (accept("FROM"))
      tables(s.from);
    if (accept("WHERE"))
      s.where = expr().text;
    if (accept("GROUP"))
    {
      expect("BY");
      if (is("ALL"))
        throw error("GROUP BY ALL is not supported");
      StringBuffer b = new StringBuffer();
      do
        b.append(b.length() == 0 ? "" : ", ").append(expr().text);
      while (acceptOp(","));
      s.group = b.toString();
    }
    if (accept("HAVING"))
      s.having = expr().text;
    if (m_kind == TRIGGER)
    {
      // Bare columns of a select on inserted (or deleted) alone are the new (old) row's.
      String row = null;
      for (int i = 0; i < s.from.size(); i++)
      {
        int kind = ((FromTable)s.from.elementAt(i)).kind;
        row = (kind == 1 || kind == 2) && (i == 0 || row != null) ? (kind == 1 ? ":new." : ":old.") : null;
      }
      if (row != null)
      {
        for (int i = 0; i < s.items.size(); i++)
        {
          Item it = (Item)s.items.elementAt(i);
          s.rowStar |= it.e.text.equals("*");
          it.e.text = rows(it.e.text, row);
        }
        s.where = rows(s.where, row);
        s.group = rows(s.group, row);
        s.having = rows(s.having, row);
      }
    }
  }

  private static String rows(String s, String row)
  {
    return s == null ? null : s.replaceAll(COL + "([^" + END + "]*)" + END, row + "$1");
  }

  /** The text of a select; aliases: every expression gets a column alias. */
  private String text(Sel s, boolean aliases) throws ParseException
  {
    return text(s, aliases, null);
  }

  private String text(Sel s, boolean aliases, String into) throws ParseException
  {
    StringBuffer b = new StringBuffer("SELECT ");
    if (s.distinct)
      b.append("DISTINCT ");
    for (int i = 0; i < s.items.size(); i++)
    {
      Item it = (Item)s.items.elementAt(i);
      b.append(i == 0 ? "" : ", ").append(it.e.text);
      String alias = it.alias;
      if (alias == null && aliases && !it.e.text.endsWith("*"))
        alias = it.e.col != null ? it.e.col : "col" + (i + 1);
      if (alias != null)
        b.append(' ').append(alias.matches("[A-Za-z_][A-Za-z0-9_$#]*") ? word(alias) : "\"" + alias + "\"");
    }
    if (into != null)
      b.append(" INTO ").append(into);
    String from = others(s.from, null);
    b.append(" FROM ").append(from == null ? "DUAL" : from);
    if (s.where != null)
      b.append(" WHERE ").append(s.where);
    if (s.group != null)
      b.append(" GROUP BY ").append(s.group);
    if (s.having != null)
      b.append(" HAVING ").append(s.having);
    b.append(s.tail);
    if (s.order != null)
      b.append(" ORDER BY ").append(s.order);
    return b.toString();
  }

  private void tables(Vector from) throws ParseException
  {
    do
      from.addElement(tableRef(true));
    while (acceptOp(","));
  }

  /** [db.][owner.]name, db..name or #temp, with an alias and lock hints when alias is true. */
  private FromTable tableRef(boolean alias) throws ParseException
  {
    FromTable t = new FromTable();
    if (m_t.type == Lexer.TEMP)
    {
      t.src = "#" + m_t.text;
      t.name = t.bare = tempName(next().text);
      t.kind = 3;
    }
    else
    {
      String[] parts = dotted();
      t.src = parts[2];
      String low = parts[2].toLowerCase();
      if (m_kind == TRIGGER && parts[1] == null && (low.equals("inserted") || low.equals("deleted")))
      {
        t.kind = low.equals("inserted") ? 1 : 2;
        t.name = t.bare = low;
      }
      else
      {
        t.name = m_env.tableName(parts[0], parts[1], parts[2]);
        t.bare = word(t.name.substring(t.name.lastIndexOf('.') + 1));
        t.name = t.name.substring(0, t.name.lastIndexOf('.') + 1) + t.bare;
      }
    }
    while (alias)
    {
      if (isOp("("))
      {
        // (INDEX name), (PREFETCH n) and the like are dropped.
        for (int depth = 0; depth > 0 || isOp("("); next())
        {
          if (m_t.type == Lexer.EOF)
            throw err("')' expected");
          depth += isOp("(") ? 1 : isOp(")") ? -1 : 0;
        }
      }
      else if (accept("HOLDLOCK") || accept("NOHOLDLOCK") || accept("SHARED"))
        continue;
      else if (t.alias == null && accept("AS"))
        t.alias = ident();
      else if (t.alias == null && m_t.type == Lexer.ID && !keyword(m_t))
        t.alias = next().text;
      else
        break;
    }
    m_tabs.put(t.src.toLowerCase(), t);
    return t;
  }

  /** [db.][owner.]name or db..name as { db, owner, name }, missing parts null. */
  private String[] dotted() throws ParseException
  {
    Vector parts = new Vector();
    parts.addElement(ident());
    while (isOp("."))
    {
      next();
      parts.addElement(isOp(".") ? null : ident());
    }
    if (parts.size() > 3)
      throw error("name with more than three parts");
    String[] r = new String[3];
    for (int i = 0; i < parts.size(); i++)
      r[3 - parts.size() + i] = (String)parts.elementAt(i);
    return r;
  }

  // ------------------------------------------------------------------ expressions

  private Expression expr() throws ParseException
  {
    Expression a = and();
    while (accept("OR"))
      a = new Expression(a.text + " OR " + and().text, 'B');
    return a;
  }

  private Expression and() throws ParseException
  {
    Expression a = not();
    while (accept("AND"))
      a = new Expression(a.text + " AND " + not().text, 'B');
    return a;
  }

  private Expression not() throws ParseException
  {
    if (accept("NOT"))
      return new Expression("NOT " + not().text, 'B');
    return predicate();
  }

  private Expression predicate() throws ParseException
  {
    int subs = m_subs;
    Expression p = predicate1();
    if (m_hoist == null || m_subs == subs)
      return p;
    String v = "v_cond" + (++m_conds);
    m_hoist.addElement("SELECT COUNT(*) INTO " + v + " FROM DUAL WHERE " + sql(p.text) + ";");
    return new Expression(v + " > 0", 'B');
  }

  private Expression predicate1() throws ParseException
  {
    if (accept("EXISTS"))
      return new Expression("EXISTS " + subquery(), 'B');
    Expression a = additive();
    boolean not = accept("NOT");
    if (m_t.type == Lexer.OP && " = <> != < > <= >= !< !> *= =* ".indexOf(" " + m_t.text + " ") >= 0 && !not)
    {
      String op = next().text;
      if (is("ANY") || is("ALL") || is("SOME"))
        return new Expression(a.text + " " + (op.equals("!=") ? "<>" : op) + " " + next().upperText + " " + subquery(), 'B');
      Expression b = additive();
      if (b.nullLiteral || a.nullLiteral)
      {
        Expression val = b.nullLiteral ? a : b;
        if (op.equals("="))
          return new Expression(val.text + " IS NULL", 'B');
        if (op.equals("<>") || op.equals("!="))
          return new Expression(val.text + " IS NOT NULL", 'B');
      }
      if (a.kind == 'D' && b.raw != null)
        b = new Expression(dateLit(b.raw), 'D');
      if (b.kind == 'D' && a.raw != null)
        a = new Expression(dateLit(a.raw), 'D');
      if (op.equals("*="))
        return new Expression(a.text + " = " + b.text + "(+)", 'B');
      if (op.equals("=*"))
        return new Expression(a.text + "(+) = " + b.text, 'B');
      op = op.equals("!=") ? "<>" : op.equals("!<") ? ">=" : op.equals("!>") ? "<=" : op;
      return new Expression(a.text + " " + op + " " + b.text, 'B');
    }
    String n = not ? "NOT " : "";
    if (accept("LIKE"))
    {
      Expression p = additive();
      if (p.raw != null && p.raw.indexOf('[') >= 0)
        return new Expression(ParseCheck.translateLike(a.text, p.raw, not), 'B');
      String esc = accept("ESCAPE") ? " ESCAPE " + additive().text : "";
      return new Expression(a.text + " " + n + "LIKE " + p.text + esc, 'B');
    }
    if (accept("IN"))
    {
      if (isKw(peek(1), "SELECT"))
        return new Expression(a.text + " " + n + "IN " + subquery(), 'B');
      expectOp("(");
      StringBuffer b = new StringBuffer();
      do
        b.append(b.length() == 0 ? "" : ", ").append(expr().text);
      while (acceptOp(","));
      expectOp(")");
      return new Expression(a.text + " " + n + "IN (" + b + ")", 'B');
    }
    if (accept("BETWEEN"))
    {
      Expression lo = additive();
      expect("AND");
      return new Expression(a.text + " " + n + "BETWEEN " + lo.text + " AND " + additive().text, 'B');
    }
    if (not)
      throw err("LIKE, IN or BETWEEN expected");
    if (accept("IS"))
    {
      n = accept("NOT") ? "NOT " : "";
      expect("NULL");
      return new Expression(a.text + " IS " + n + "NULL", 'B');
    }
    return a;
  }

  private String subquery() throws ParseException
  {
    expectOp("(");
    m_subs++;
    Vector hoist = m_hoist;
    m_hoist = null;
    String s = text(parseSel(false), false);
    m_hoist = hoist;
    expectOp(")");
    return "(" + s + ")";
  }

  private Expression additive() throws ParseException
  {
    Expression a = multiplicative();
    while (m_t.type == Lexer.OP && "+-&|^".indexOf(m_t.text) >= 0)
    {
      String op = next().text;
      Expression b = multiplicative();
      if (op.equals("+") && (a.kind == 'S' || b.kind == 'S'))
        a = new Expression(a.text + " || " + b.text, 'S');
      else if (op.equals("&"))
        a = new Expression("BITAND(" + a.text + ", " + b.text + ")", 'N');
      else if (op.equals("|"))
        a = new Expression("(" + a.text + " + " + b.text + " - BITAND(" + a.text + ", " + b.text + "))", 'N');
      else if (op.equals("^"))
        a = new Expression("(" + a.text + " + " + b.text + " - 2 * BITAND(" + a.text + ", " + b.text + "))", 'N');
      else
        a = new Expression(a.text + " " + op + " " + b.text, a.kind == 'D' ? 'D' : 'N');
    }
    return a;
  }

  private Expression multiplicative() throws ParseException
  {
    Expression a = unary();
    while (m_t.type == Lexer.OP && "*/%".indexOf(m_t.text) >= 0)
    {
      String op = next().text;
      Expression b = unary();
      a = op.equals("%") ? new Expression("MOD(" + a.text + ", " + b.text + ")", 'N')
        : new Expression(a.text + " " + op + " " + b.text, 'N');
    }
    return a;
  }

  private Expression unary() throws ParseException
  {
    if (acceptOp("-"))
      return new Expression("-" + unary().text, 'N');
    if (acceptOp("+"))
      return unary();
    if (acceptOp("~"))
      return new Expression("(-1 - " + unary().text + ")", 'N');
    return primary();
  }

  private Expression primary() throws ParseException
  {
    Lexer.Token t = m_t;
    switch (t.type)
    {
      case Lexer.NUM:
        next();
        return new Expression(t.text, 'N');
      case Lexer.HEX:
        next();
        return new Expression("HEXTORAW('" + t.text + "')", '?');
      case Lexer.STR:
        next();
        Expression e = new Expression(quote(t.text), 'S');
        e.raw = t.text;
        return e;
      case Lexer.VAR:
        next();
        return new Expression(ref(t.text), var(t.text).kind);
      case Lexer.GLOBAL:
        next();
        return global(t);
      case Lexer.TEMP:
        return column();
      case Lexer.OP:
        if (!t.text.equals("("))
          break;
        if (isKw(peek(1), "SELECT"))
          return new Expression(subquery(), '?');
        next();
        Expression in = expr();
        expectOp(")");
        return new Expression("(" + in.text + ")", in.kind);
      case Lexer.ID:
        if (accept("NULL"))
        {
          Expression n = new Expression("NULL", '?');
          n.nullLiteral = true;
          return n;
        }
        if (accept("USER"))
          return new Expression("USER", 'S');
        if (is("UPDATE") && isOp(peek(1), "(") && m_kind == TRIGGER)
        {
          next();
          next();
          String col = ident();
          expectOp(")");
          return new Expression("UPDATING(" + quote(col) + ")", 'B');
        }
        if (isOp(peek(1), "(") && !keyword(t))
        {
          next();
          next();
          return function(t);
        }
        if (keyword(t))
          break;
        return column();
    }
    throw err("expression expected");
  }

  private Expression global(Lexer.Token t) throws ParseException
  {
    String name = t.text.toLowerCase();
    if (name.equals("rowcount"))
      return new Expression("SQL%ROWCOUNT", 'N');
    if (name.equals("error"))
      return new Expression("SQLCODE", 'N');
    if (name.equals("sqlstatus"))
    {
      m_status = true;
      return new Expression("sqlstatus", 'N');
    }
    if (name.equals("trancount"))
    {
      m_tran |= m_opt[REPLICATE_TRANCOUNT] == 1;
      return new Expression(m_tran ? "trancount" : "0", 'N');
    }
    throw error("unsupported global variable @@" + name, t);
  }

  /** A column: [[db.]owner.]table.column, alias.column, #temp.column, table.* or column. */
  private Expression column() throws ParseException
  {
    Vector parts = new Vector();
    boolean temp = m_t.type == Lexer.TEMP;
    parts.addElement(next().text);
    while (isOp("."))
    {
      next();
      if (acceptOp("*"))
      {
        parts.addElement("*");
        break;
      }
      if (!isOp("."))
        parts.addElement(ident());
    }
    String col = (String)parts.lastElement();
    Expression e = new Expression(null, '?');
    if (!col.equals("*"))
    {
      col = word(col);
      e.col = col;
    }
    if (parts.size() == 1)
    {
      e.text = m_kind == TRIGGER ? COL + col + END : col;
      return e;
    }
    String q = (String)parts.elementAt(parts.size() - 2);
    String low = q.toLowerCase();
    FromTable t = (FromTable)m_tabs.get(temp ? "#" + low : low);
    if (m_rows.get(q.toUpperCase()) != null && col.equals("*"))
      throw error(q + ".* is not supported");
    if (m_rows.get(q.toUpperCase()) != null)
      q = (String)m_rows.get(q.toUpperCase());
    else if (temp)
      q = tempName(q);
    else if (t != null && (t.alias == null || !t.alias.equalsIgnoreCase(q)))
      q = t.bare;
    e.text = q + "." + col;
    return e;
  }

  private Expression function(Lexer.Token t) throws ParseException
  {
    String name = t.text.toLowerCase();
    if (name.equals("convert"))
      return convert();
    if (name.startsWith("date") && !name.equals("datalength"))
      return date(name);
    boolean aggregate = " count sum avg min max ".indexOf(" " + name + " ") >= 0;
    String distinct = "";
    if (aggregate && accept("DISTINCT"))
      distinct = "DISTINCT ";
    else if (aggregate)
      accept("ALL");
    Vector args = new Vector();
    if (aggregate && name.equals("count") && acceptOp("*"))
      args.addElement(new Expression("*", 'N'));
    else if (!isOp(")"))
      do
        args.addElement(expr());
      while (acceptOp(","));
    expectOp(")");
    int n = args.size();
    Expression a = n > 0 ? (Expression)args.elementAt(0) : null;
    Expression b = n > 1 ? (Expression)args.elementAt(1) : null;
    if (aggregate && n == 1)
    {
      Expression r = new Expression(name.toUpperCase() + "(" + distinct + a.text + ")",
                                    name.equals("count") || a.kind == '?' ? 'N' : a.kind);
      r.aggregate = true;
      return r;
    }
    for (int i = 0; i < _sSAME_ARGS.length; i++)
    {
      String[] f = _sSAME_ARGS[i].split(" ");
      if (f[0].equals(name) && n > 0)
      {
        StringBuffer s = new StringBuffer(f[1]).append('(');
        for (int j = 0; j < n; j++)
          s.append(j == 0 ? "" : ", ").append(((Expression)args.elementAt(j)).text);
        return new Expression(s.append(')').toString(), f[2].charAt(0));
      }
    }
    if (name.equals("getdate") && n == 0)
      return new Expression("SYSDATE", 'D');
    if ((name.equals("user_name") || name.equals("suser_name")) && n <= 1)
      return new Expression("USER", 'S');
    if (name.equals("isnull") && n == 2)
      return new Expression("NVL(" + a.text + ", " + b.text + ")", a.kind == '?' ? b.kind : a.kind);
    if (name.equals("charindex") && n == 2)
      return new Expression("INSTR(" + b.text + ", " + a.text + ")", 'N');
    if (name.equals("replicate") && n == 2)
      return new Expression("RPAD(" + a.text + ", LENGTH(" + a.text + ") * " + b.text + ", " + a.text + ")", 'S');
    if (name.equals("space") && n == 1)
      return new Expression("RPAD(' ', " + a.text + ")", 'S');
    if (name.equals("right") && n == 2)
      return new Expression("SUBSTR(" + a.text + ", -" + b.text + ")", 'S');
    if (name.equals("str") && n >= 1 && n <= 3)
      return new Expression("LPAD(TO_CHAR(ROUND(" + a.text + ", " + (n == 3 ? ((Expression)args.elementAt(2)).text : "0")
        + ")), " + (n >= 2 ? b.text : "10") + ")", 'S');
    throw error("unsupported function " + name + " with " + n + " arguments", t);
  }

  /** convert(type, e [, style]) */
  private Expression convert() throws ParseException
  {
    char to = kindOf(type());
    expectOp(",");
    Expression e = expr();
    int style = 0;
    if (acceptOp(","))
      style = number();
    expectOp(")");
    String mask = "";
    if (style % 100 < _sSTYLES.length)
    {
      mask = _sSTYLES[style % 100];
      if (style >= 100 && mask.indexOf("YYYY") < 0)
        mask = mask.replaceFirst("YY", "YYYY");
      mask = ", '" + mask + "'";
    }
    // A style is only given for dates.
    if (to == 'S')
      return new Expression(e.kind == 'S' ? e.text
                            : "TO_CHAR(" + e.text + (e.kind == 'D' || style > 0 ? mask : "") + ")", 'S');
    if (to == 'N')
      return new Expression(e.kind == 'N' ? e.text : "TO_NUMBER(" + e.text + ")", 'N');
    if (to == 'D')
      return new Expression(e.raw != null ? dateLit(e.raw) : e.kind == 'D' ? e.text
                            : "TO_DATE(" + e.text + (style > 0 ? mask : "") + ")", 'D');
    return e;
  }

  /** datepart, dateadd, datediff */
  private Expression date(String name) throws ParseException
  {
    String part = ident().toLowerCase();
    String[] p = null;
    for (int i = 0; i < _sDATE_PARTS.length; i++)
      if (_sDATE_PARTS[i][0].indexOf(" " + part + " ") >= 0)
        p = _sDATE_PARTS[i];
    if (p == null)
      throw error("unsupported date part " + part);
    expectOp(",");
    Expression a = expr();
    Expression b = null;
    if (!name.equals("datepart"))
    {
      expectOp(",");
      b = expr();
      if (b.raw != null)
        b = new Expression(dateLit(b.raw), 'D');
    }
    if (a.raw != null && !name.equals("dateadd"))
      a = new Expression(dateLit(a.raw), 'D');
    expectOp(")");
    if (name.equals("datepart"))
      return new Expression("TO_NUMBER(TO_CHAR(" + a.text + ", '" + p[1] + "'))", 'N');
    if (name.equals("datediff"))
      return new Expression("(" + p[2].replace("%a", a.text).replace("%b", b.text) + ")", 'N');
    if (name.equals("dateadd"))
      return new Expression(p[3].replace("%n", a.text).replace("%d", b.text), 'D');
    throw error("unsupported function " + name);
  }
}
