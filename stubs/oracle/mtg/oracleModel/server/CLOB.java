/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class CLOB extends OracleDataType {
    public CLOB() { super("CLOB", 0, 0); }
}
