/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class LONG extends OracleDataType {
    public LONG() { super("LONG", 0, 0); }
}
