/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class LONG_RAW extends OracleDataType {
    public LONG_RAW() { super("LONG RAW", 0, 0); }
}
