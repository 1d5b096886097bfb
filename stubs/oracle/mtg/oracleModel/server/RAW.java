/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class RAW extends OracleDataType {
    public RAW(int length) { super("RAW", length, 0); }
}
