/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class TIMESTAMP extends OracleDataType {
    public TIMESTAMP() { super("TIMESTAMP", 0, 0); }
}
