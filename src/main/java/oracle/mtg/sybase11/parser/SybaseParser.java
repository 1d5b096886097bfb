package oracle.mtg.sybase11.parser;

import java.util.Hashtable;

import oracle.mtg.migration.MigrationStopException;
import oracle.mtg.migrationServer.DataTypeMap;
import oracle.mtg.migrationServer.Logging;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.plugin.server.ErrorReference;
import oracle.mtg.sybase11.server.SybaseParserIntelligence;
import oracle.mtg.sybase11.server.SybaseServiceImpl;
import oracle.mtg.sybase11.server.SybaseServiceLocator;
import oracle.mtg.sybase11.server.SybaseSourceModelMap;

/**
 * Translates the Transact-SQL of one stored procedure, trigger or view to PL/SQL. One instance
 * serves one object. The translation itself is done by Translator; this class holds every call to
 * the service, the map and the parser intelligence (names, types, parse options, callees).
 */
public class SybaseParser
{
  private ServiceAccess            m_serviceAccess;
  private SybaseServiceImpl        m_service = null;
  private SybaseSourceModelMap     m_map = null;
  private SybaseParserIntelligence m_intelligence = null;
  private int                      m_dbId = 0;
  private int                      m_oracleId = 0;
  private String                   m_owner = "dbo";
  private Hashtable                m_names = new Hashtable();
  private MigrationStopException   m_stop = null;

  public SybaseParser(ServiceAccess serviceAccess)
  {
    m_serviceAccess = serviceAccess;
  }

  /**
   * Translates a procedure. Each procedure run by EXEC is handed to map.mapStoredProcedure first.
   */
  public ParseReturnClass parseStoredProcedure(int dbId, byte[] text, int oracleId, String name,
                                               String ownerLogin, int sourceId, SybaseSourceModelMap map)
    throws ParseException, MigrationStopException
  {
    return (ParseReturnClass)translate(Translator.PROC, dbId, text, oracleId, name, sourceId, map);
  }

  public ParseReturnClass parseTriggerText(int dbId, String text, int oracleId, String name,
                                           String ownerLogin, int sourceId, SybaseSourceModelMap map)
    throws ParseException
  {
    return (ParseReturnClass)translateOnly(Translator.TRIGGER, dbId, text, oracleId, name, sourceId, map);
  }

  public String parseViewText(int dbId, String text, int oracleId, String name,
                              String ownerLogin, int sourceId, SybaseSourceModelMap map)
    throws ParseException
  {
    return (String)translateOnly(Translator.VIEW, dbId, text, oracleId, name, sourceId, map);
  }

  private Object translateOnly(int kind, int dbId, Object text, int oracleId, String name, int sourceId,
                               SybaseSourceModelMap map)
    throws ParseException
  {
    try
    {
      return translate(kind, dbId, text, oracleId, name, sourceId, map);
    }
    catch (MigrationStopException e)
    {
      // Only a procedure maps other objects, so nothing can stop here.
      throw new ParseException(e.getMessage());
    }
  }

  /**
   * Every failure leaves as a ParseException with a position: the map must not see a
   * RuntimeException or Error.
   */
  private Object translate(int kind, int dbId, Object text, int oracleId, String name, int sourceId,
                           SybaseSourceModelMap map)
    throws ParseException, MigrationStopException
  {
    Translator translator = null;
    try
    {
      m_dbId = dbId;
      m_oracleId = oracleId;
      m_map = map;
      m_service = SybaseServiceLocator.getServiceInstance(m_serviceAccess);
      m_intelligence = map != null ? map.getParserIntelligence() : null;
      if (m_intelligence == null)
        m_intelligence = new SybaseParserIntelligence(m_serviceAccess);
      int ownerId = m_intelligence.getSourceOwnerID(kind == Translator.PROC ? "P" : kind == Translator.TRIGGER ? "TR" : "V",
                                                    dbId, sourceId);
      String owner = ownerId == -1 ? null : m_intelligence.getSourceOwnerName(ownerId);
      m_owner = owner != null ? owner : "dbo";

      String source = text instanceof byte[] ? new String((byte[])text) : (String)text;
      translator = new Translator(this, kind, name, options(kind, sourceId), source);
      if (kind == Translator.PROC)
        return translator.procedure();
      return kind == Translator.TRIGGER ? (Object)translator.trigger() : translator.view();
    }
    catch (ParseException e)
    {
      if (m_stop != null)
        throw m_stop;
      throw logged(e, kind, dbId, name, sourceId);
    }
    catch (Throwable e)
    {
      String msg = "internal error: " + e;
      throw logged(translator != null ? translator.error(msg) : new ParseException(msg, 1, 1), kind, dbId, name, sourceId);
    }
  }

  /**
   * Logs the failure with an ErrorReference (1 procedure, 2 trigger, 3 view; database, object and
   * row), so that opening the log entry shows the object's text at the failing row.
   */
  private ParseException logged(ParseException e, int kind, int dbId, String name, int sourceId)
  {
    m_serviceAccess.getLoggingService().writeErrorLog(name + ": " + e.getMessage(), e.getLine(), e.getColumn(),
                                                      Logging.SCHEMA_OBJ_NONE, sourceId,
                                                      new ErrorReference(kind, dbId, sourceId, e.getLine()));
    return e;
  }

  /**
   * The 16 option values of the object (per object row, type-wide row or seed row), as numbers.
   */
  private int[] options(int kind, int sourceId)
  {
    String[] row = m_service.getParseOptions(m_dbId, sourceId, kind);
    int[] options = new int[row.length];
    for (int i = 3; i < row.length; i++)
      options[i] = Integer.parseInt(row[i]);
    return options;
  }

  private int database(String db)
  {
    int id = db == null ? -1 : m_intelligence.getDatabaseID(db);
    return id == -1 ? m_dbId : id;
  }

  /**
   * The first of the object types with name under the owner given, else under the object's owner,
   * then dbo: { owner, type }, or null.
   */
  private String[] find(int dbId, String owner, String name, String types)
  {
    String[] owners = owner != null ? new String[] { owner } : new String[] { m_owner, "dbo" };
    for (int i = 0; i < owners.length; i++)
    {
      int ownerId = m_intelligence.getSourceOwnerID(dbId, owners[i]);
      for (int j = 0; ownerId != -1 && j < types.length(); j++)
        if (m_intelligence.getSourceID(types.substring(j, j + 1), dbId, ownerId, name) != -1)
          return new String[] { owners[i], types.substring(j, j + 1) };
    }
    return null;
  }

  /**
   * The Oracle name of a table or view, login-qualified when the source names an owner. The
   * mapped name is looked up once per name, which also records the dependency.
   */
  String tableName(String db, String owner, String name)
  {
    String key = ("table " + db + "." + owner + "." + name).toLowerCase();
    String mapped = (String)m_names.get(key);
    if (mapped == null)
    {
      int dbId = database(db);
      String[] found = find(dbId, owner, name, "UV");
      mapped = found == null ? name : m_service.getMappedName(dbId, name, found[1], m_oracleId);
      if (owner != null)
        mapped = m_service.getLogin(dbId, owner) + "." + mapped;
      m_names.put(key, mapped);
    }
    return mapped;
  }

  /**
   * The Oracle name of a procedure run by EXEC and the signature of its translation (see
   * signature()): { { name, return type or null }, { parameter, type of an added one or null }, ... }.
   * With mapFirst, the map translates the procedure first, unless it is done or being done.
   */
  String[][] procedureName(String db, String owner, String name, boolean mapFirst) throws ParseException
  {
    String key = ("exec " + db + "." + owner + "." + name).toLowerCase();
    if (m_names.get(key) != null)
      return (String[][])m_names.get(key);
    int dbId = database(db);
    String[] found = find(dbId, owner, name, "P");
    String procOwner = found != null ? found[0] : owner != null ? owner : m_owner;
    if (mapFirst && m_map != null && found != null)
    {
      try
      {
        m_map.mapStoredProcedure(name, procOwner, dbId);
      }
      catch (MigrationStopException e)
      {
        m_stop = e;
        throw new ParseException("stopped");
      }
      catch (ParseException e)
      {
        throw new ParseException("procedure " + name + " failed: " + e.getMessage());
      }
      catch (Exception e)
      {
        throw new ParseException("procedure " + name + " failed: " + e.getMessage());
      }
    }
    String mapped = found == null ? name : m_service.getMappedName(dbId, name, "P", m_oracleId);
    if (owner != null)
      mapped = m_service.getLogin(dbId, owner) + "." + mapped;
    int id = found == null ? -1 : m_intelligence.getSourceID("P", dbId, m_intelligence.getSourceOwnerID(dbId, procOwner), name);
    String[][] result = found != null && m_map != null ? signature(dbId, procOwner, name, id) : null;
    if (result == null)
    {
      // Not known: the call takes the arguments given, a function only by its FUNCTION_PROCEDURE option.
      String[] options = found != null ? m_service.getParseOptions(dbId, id, Translator.PROC) : null;
      boolean function = options != null && options[Translator.FUNCTION_PROCEDURE] != null
        && options[Translator.FUNCTION_PROCEDURE].trim().equals("1");
      result = new String[][] { { null, function ? "NUMBER" : null } };
    }
    result[0][0] = mapped;
    m_names.put(key, result);
    return result;
  }

  /**
   * The signature of the translation of procedure id, or null when its text cannot be read or
   * translated. It is translated again with its own options by a parser without a map, which
   * maps nothing and looks at no callee of its own (so a cycle of EXECs ends). The names it
   * looks up count as dependencies of this object.
   */
  private String[][] signature(int dbId, String owner, String name, int id)
  {
    SybaseParser callee = new SybaseParser(m_serviceAccess);
    callee.m_service = m_service;
    callee.m_intelligence = m_intelligence;
    callee.m_dbId = dbId;
    callee.m_oracleId = m_oracleId;
    callee.m_owner = owner;
    try
    {
      Translator translator = new Translator(callee, Translator.PROC, name, callee.options(Translator.PROC, id),
                                             m_service.getSQLText(dbId, id) + "\n");
      translator.procedure();
      return translator.signature();
    }
    catch (Exception e)
    {
      // The call is then written with the arguments the source gives.
      return null;
    }
  }

  /**
   * A Sybase type (system or user defined) as an Oracle type with its length.
   */
  String dataType(String name, int length, int scale)
  {
    String base = DataTypeMap.dataTypeLookUp(name);
    String type = base != null ? m_service.mapType(name, length, scale) : m_service.mapUserDefinedType(name);
    return type != null ? type : name;
  }
}
