/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

public class VARCHAR2 extends OracleDataType {
    public VARCHAR2() { super("VARCHAR2", 0, 0); }

    public VARCHAR2(int length) { super("VARCHAR2", length, 0); }
}
