/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class NUMBER extends OracleDataType {
    public NUMBER(int precision, int scale) { super("NUMBER", precision, scale); }
}
