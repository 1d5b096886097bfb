/*
 * Acts as the tree node for one Sybase user-defined type, with its base type shown as the second
 * label. The constructor turns size, precision and scale into strings once. It also fixes the
 * database id at 0 and the object type at "UDT", both returned by the protected getters.
 * bottomPanel puts these values and a nulls-allowed flag into a table for textFieldPanel. The flag
 * reads "false" only when the stored int is 0.
 */
package oracle.mtg.sybase11.ui;

import java.util.Hashtable;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.plugin.ui.WorkbenchSingleTreeNode;

public class SybaseUserType extends WorkbenchSingleTreeNode implements MTGAccessibility, ResConsts {

    static String m_accessibleName = null;
    static String m_accessibleDescription = null;
    /**
     * Own static bundle rather than one inherited, since this class extends
     * WorkbenchSingleTreeNode directly.
     */
    protected static ResourceBundle m_res = ResourceBundle.getBundle("oracle.mtg.sybase11.ui.SybaseUIRes");

    private String m_size;
    private String m_precision;
    private String m_scale;
    /**
     * Int rather than boolean: zero means nulls are not allowed and any other value means they
     * are.
     */
    private int m_bNullsAllowed;
    private int m_dbId;
    private String _objectType;

    public SybaseUserType(String helpKey, String name, String btype, int id, int size, int prec, int scale, int bNullsAllowed) {
        super(helpKey, name, btype, id);
        // Converted once here, so the panel shows the values as given, for example size 255
        // becomes "255".
        m_size = new Integer(size).toString();
        m_precision = new Integer(prec).toString();
        m_scale = new Integer(scale).toString();
        m_bNullsAllowed = bNullsAllowed;
        this._objectType = "UDT";
        // Always 0 for this node, whatever database the type came from.
        this.m_dbId = 0;
        m_accessibleName = m_res.getString("5082");
        m_accessibleDescription = m_res.getString("5083"); 
    }

    public String getIconFile() {
        return "images/usertype.gif";
    }

    public String getImageFile() {
        return "images/usertype_B.gif";
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    public boolean getNodeLabel() {
        return true;
    }

    protected String getSecondLabelName() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.BASETYPE) + ":";
    }

    protected EwtComponent bottomPanel() {
        Hashtable infoTable = new Hashtable();

        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.SCALE_LENGTH) + ":", getScale());
        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.PRECISION) + ":", getPrecision());
        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.SIZE) + ":", m_size);
        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.NULLS_ALLOWED), isNullAllowed());

        return textFieldPanel(infoTable);
    }

    protected String bottomPanelLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.TYPE_DATA);
    }

    private String getPrecision() {
        return m_precision;
    }

    private String getScale() {
        return m_scale;
    }

    private String isNullAllowed() {
        boolean isNullAllowed = true;

        // Only 0 maps to false, so 1 gives "true" and -1 also gives "true".
        if (m_bNullsAllowed == 0)
            isNullAllowed = false;

        return String.valueOf(isNullAllowed);
    }

    protected int getDbId() {
        return m_dbId;
    }
    
    protected String getObjectType() {
        return _objectType;
    }

} //end class
