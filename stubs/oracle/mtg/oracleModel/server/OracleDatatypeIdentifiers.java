/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server): the type codes of the disconnected loaders' column type lists. */
package oracle.mtg.oracleModel.server;

/**
 * One code per Oracle column type, as GeneratePreparedStatement converts a value for it.
 */
public interface OracleDatatypeIdentifiers {
    String ORACLE_NUMBER = "N";
    String ORACLE_VARCHAR2 = "V";
    String ORACLE_DATE = "D";
    String ORACLE_RAW = "R";
    String ORACLE_CHAR = "C";
    String ORACLE_LONG = "L";
    String ORACLE_LONG_RAW = "LR";
    String ORACLE_BLOB = "B";
    String ORACLE_CLOB = "CL";
}
