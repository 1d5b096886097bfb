/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class DATE extends OracleDataType {
    public DATE() { super("DATE", 0, 0); }
}
