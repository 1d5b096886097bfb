/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class CHAR extends OracleDataType {
    public CHAR() { super("CHAR", 0, 0); }

    public CHAR(int length) { super("CHAR", length, 0); }
}
