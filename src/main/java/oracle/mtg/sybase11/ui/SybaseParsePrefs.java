package oracle.mtg.sybase11.ui;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.ewt.EwtComponent;
import oracle.mtg.migrationUI.AccessUtils;
import oracle.mtg.plugin.ui.IntegrationAccess;
import oracle.mtg.plugin.ui.TreeNode;
import oracle.mtg.plugin.ui.WorkbenchSingleTreeNode;
import oracle.mtg.sybase11.server.SybaseService;
import oracle.mtg.sybase11.server.SybaseServiceLocator;

/**
 * The "&Parse Options" page: how the parser translates the procedures, triggers or views of a
 * database. Made for a folder node it shows and saves the options of the whole type in the
 * database; made for a leaf node, those of that one object. The options are the 16 values
 * SybaseServiceImpl.saveParseOptions takes: database id, object id (0 for the whole type), object
 * type (1 procedure, 2 trigger, 3 view), then one value for each widget.
 */
public class SybaseParsePrefs {

    static ResourceBundle m_res = ResourceBundle.getBundle("oracle.mtg.sybase11.ui.SybaseUIRes");

    /**
     * The labels of the check boxes and the option each one sets ("1" checked, "0" not).
     */
    private static final String[] CHECK_LABELS  = { "5007", "5008", "5009", "5010", "5011", "5012", "5013", "5034", "5035" };
    private static final int[]    CHECK_OPTIONS = {  6,      7,      8,      9,      10,     12,     13,     14,     15    };

    private TreeNode m_node;
    private SybaseService m_service;
    private int m_dbId;
    private int m_objectId;
    private int m_objectType;

    private EwtComponent m_ui;
    private JRadioButton m_function;
    private JRadioButton m_procedure;
    private JTextField m_returnValue;
    private JCheckBox[] m_checks = new JCheckBox[CHECK_LABELS.length];
    private JComboBox m_resultSet;
    private JComboBox m_parameters;

    /**
     * type is the plug-in's type code of the node: "P", "TR" or "V". The widgets show the saved
     * options at once.
     */
    public SybaseParsePrefs(TreeNode node, IntegrationAccess integrationAccess, int dbId, String type) {
        m_node = node;
        m_service = SybaseServiceLocator.getClientInstance(integrationAccess);
        m_dbId = dbId;
        m_objectId = (node instanceof WorkbenchSingleTreeNode) ? ((WorkbenchSingleTreeNode) node).getId() : 0;
        m_objectType = type.equals("P") ? 1 : type.equals("TR") ? 2 : 3;

        m_ui = new EwtComponent();
        m_ui.setLayout(new GridLayout(0, 2));
        m_function = new JRadioButton(m_res.getString("5004"));
        m_procedure = new JRadioButton(m_res.getString("5006"));
        ButtonGroup kind = new ButtonGroup();
        kind.add(m_function);
        kind.add(m_procedure);
        addRow(m_function, m_procedure);
        m_returnValue = new JTextField();
        m_returnValue.getAccessibleContext().setAccessibleDescription(m_res.getString("5089"));
        addRow(label("5005", m_returnValue), m_returnValue);
        for (int i = 0; i < m_checks.length; i++) {
            m_checks[i] = new JCheckBox(m_res.getString(CHECK_LABELS[i]));
            AccessUtils.processMnemonic(m_checks[i]);
            m_checks[i].getAccessibleContext().setAccessibleDescription(m_res.getString("5090") + m_checks[i].getText());
            m_ui.add(m_checks[i]);
        }
        m_resultSet = choice(new String[] { "5015", "5016", "5017" });
        addRow(label("5014", m_resultSet), m_resultSet);
        m_parameters = choice(new String[] { "5019", "5020", "5021" });
        addRow(label("5018", m_parameters), m_parameters);
        AccessUtils.processMnemonic(m_function);
        AccessUtils.processMnemonic(m_procedure);

        revert();
    }

    public EwtComponent getUI() {
        return m_ui;
    }

    /**
     * Saves the options shown: for the whole type when made for a folder (this also drops the
     * options of single objects of that type), else for the one object.
     */
    public void apply() {
        String[] options = new String[16];
        options[0] = String.valueOf(m_dbId);
        options[1] = String.valueOf(m_objectId);
        options[2] = String.valueOf(m_objectType);
        options[3] = m_function.isSelected() ? "1" : "2";
        String returnValue = m_returnValue.getText().trim();
        options[4] = returnValue.length() == 0 ? "0" : returnValue;
        options[5] = String.valueOf(m_resultSet.getSelectedIndex());
        options[11] = String.valueOf(m_parameters.getSelectedIndex());
        for (int i = 0; i < m_checks.length; i++)
            options[CHECK_OPTIONS[i]] = m_checks[i].isSelected() ? "1" : "0";
        m_service.saveParseOptions(options);
    }

    /**
     * Shows the saved options: the object's own, else those of its type in the database, else
     * the defaults. An alert tells when none are found, and the widgets are left as they are.
     */
    public void revert() {
        String[] options = m_service.getParseOptions(m_dbId, m_objectId, m_objectType);
        if (options == null) {
            m_node.issueAlert(m_res.getString("5024"));
            return;
        }
        m_function.setSelected(value(options[3]).equals("1"));
        m_procedure.setSelected(!m_function.isSelected());
        m_returnValue.setText(value(options[4]));
        m_resultSet.setSelectedIndex(index(options[5], m_resultSet));
        m_parameters.setSelectedIndex(index(options[11], m_parameters));
        for (int i = 0; i < m_checks.length; i++)
            m_checks[i].setSelected(value(options[CHECK_OPTIONS[i]]).equals("1"));
    }

    /**
     * Nothing to check before the page is hidden: options are only saved by apply.
     */
    public boolean userInterfaceBeingHidden() {
        return true;
    }

    private void addRow(Component left, Component right) {
        m_ui.add(left);
        m_ui.add(right);
    }

    private JLabel label(String key, Component field) {
        JLabel label = new JLabel(m_res.getString(key));
        label.setLabelFor(field);
        AccessUtils.processMnemonic(label);
        return label;
    }

    private JComboBox choice(String[] keys) {
        String[] choices = new String[keys.length];
        String all = "";
        for (int i = 0; i < keys.length; i++) {
            choices[i] = m_res.getString(keys[i]);
            all = all + (i == 0 ? "" : ", ") + choices[i];
        }
        JComboBox box = new JComboBox(choices);
        box.getAccessibleContext().setAccessibleDescription(m_res.getString("5091") + all);
        return box;
    }

    private static String value(String option) {
        return option == null ? "" : option.trim();
    }

    /**
     * The choice an option value selects; the first one for a value out of range.
     */
    private static int index(String option, JComboBox box) {
        try {
            int i = Integer.parseInt(value(option));
            return i >= 0 && i < box.getItemCount() ? i : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
