package oracle.mtg.sybase11.ui;

import java.util.Hashtable;

import oracle.ewt.EwtComponent;
import oracle.mtg.migrationUI.MTGAccessibility;

/**
 * Leaf node for one login of the server: its default database, its id (suid) and when it was
 * last used.
 */
public class SybaseLogin extends SybaseSingleTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all logins; each construction sets it again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;
    private String m_accDate;

    public SybaseLogin(String helpKey, String name, String dbname, int suid, String accDate) {
        super(helpKey, name, dbname, 0, suid, "L");
        m_accDate = accDate;
        m_accessibleName = m_res.getString("5055");
        m_accessibleDescription = m_res.getString("5056");
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    protected String getSecondLabelName() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.DEFAULT_DATABASE) + ":";
    }

    protected String bottomPanelLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.LOGIN_DATA);
    }

    protected EwtComponent bottomPanel() {
        // Hashtable rejects null values, so a missing date shows as "null".
        Hashtable infoTable = new Hashtable();
        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.LOGIN_ID) + ":", String.valueOf(getId()));
        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.LAST_ACCESSED) + ":", String.valueOf(m_accDate));
        return textFieldPanel(infoTable);
    }
}
