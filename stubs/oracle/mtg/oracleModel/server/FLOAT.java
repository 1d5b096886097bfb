/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class FLOAT extends OracleDataType {
    public FLOAT(int length) { super("FLOAT", length, 0); }
}
