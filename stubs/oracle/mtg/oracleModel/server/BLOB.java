/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class BLOB extends OracleDataType {
    public BLOB() { super("BLOB", 0, 0); }
}
