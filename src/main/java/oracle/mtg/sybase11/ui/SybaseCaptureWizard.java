package oracle.mtg.sybase11.ui;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import oracle.mtg.migration.MigrationException;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationServer.Attribute;
import oracle.mtg.migrationServer.Project;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.migrationUI.MigrationApp;
import oracle.mtg.plugin.ui.Migrate;
import oracle.mtg.sybase11.server.Database;
import oracle.mtg.sybase11.server.SourceDatabase;
import oracle.mtg.sybase11.server.Sybase11DisconnSourceModelLoad;
import oracle.mtg.sybase11.server.SybaseConsts;
import oracle.mtg.sybase11.server.SybaseServiceImpl;
import oracle.mtg.sybase11.server.SybaseServiceLocator;
import oracle.mtg.sybase11.server.SybaseSourceModelLoad;

/**
 * The capture class of the plug-in. The loaders reach the source database through it, and it
 * through the service of the application's project.
 *
 * Its pages: the choice of a connected or a disconnected load; for a connected load the login
 * page (sa login id, password, ODBC data source name) and the server's databases, from which the
 * user picks those to capture; for a disconnected load the root folder of the metadata files,
 * with the table of the required files and whether each is there. Each entry component is named
 * by the Migrate name the host fills it by.
 */
public class SybaseCaptureWizard implements Migrate {

    /**
     * The values of the SM_LOAD_TYPE project attribute.
     */
    private static final String CONNECTED_LOAD = "CONNECTED";
    private static final String DISCONNECTED_LOAD = "DISCONNECTED";

    /**
     * The metadata files without which the captured model cannot be listed: in the master
     * folder the databases and the logins, in each database folder its objects and users.
     */
    private static final String[] MASTER_FILES = { "SYBASE11_SYSDATABASES", "SYBASE11_SYSLOGINS" };
    private static final String[] DATABASE_FILES = { "SYBASE11_SYSOBJECTS", "SYBASE11_SYSUSERS" };

    /**
     * Loaded with the first page: the loaders make a wizard only to reach the source database,
     * and need no strings.
     */
    private ResourceBundle m_res = null;

    private JPanel m_loadTypePage = null;
    private JPanel m_loginPage = null;
    private JPanel m_databasesPage = null;
    private JPanel m_folderPage = null;

    private JRadioButton m_connected;
    private JRadioButton m_disconnected;
    private JTextField m_user;
    private JPasswordField m_password;
    private JTextField m_dsn;
    private JList m_databases;
    private JTextField m_folder;
    private JTable m_files;
    private JTextArea m_message;

    /**
     * The databases of the server, in the order of the list.
     */
    private Database[] m_serverDatabases = new Database[0];

    /**
     * Each database folder (File) of the root folder, with its ObjectStatusList; the number of
     * metadata files there, and of required files not there.
     */
    private Hashtable m_dbFolders = new Hashtable();
    private int m_fileCount = 0;
    private int m_missingCount = 0;

    public SybaseCaptureWizard() {
    }

    public Connection getSourceConnection(MigrationApp app, String name) throws SQLException {
        return SybaseServiceLocator.getServiceInstance(app.getServiceAccess()).getSourceConnection();
    }

    public void releaseSourceConnection(MigrationApp app, Connection connection) {
        SybaseServiceLocator.getServiceInstance(app.getServiceAccess()).releaseSourceConnection(connection);
    }

    /**
     * The load type page first; then the login and databases pages of a connected load, or the
     * folder page of a disconnected one. The databases page lists the databases of the server the
     * login page's entries reach; a login the server refuses throws.
     */
    public Component getNextPage(MigrationApp app, Component page) throws MigrationSQLException {
        if (page == null)
            return loadTypePage();
        if (page == m_loadTypePage)
            return m_connected.isSelected() ? loginPage() : folderPage();
        if (page == m_loginPage)
            return databasesPage(app);
        return null;
    }

    /**
     * Stores the entries as project attributes and runs the load. A disconnected load whose root
     * folder holds no metadata files, or lacks a required one, is reported and does not run.
     */
    public boolean finish(MigrationApp app) throws MigrationException {
        ServiceAccess services = app.getServiceAccess();
        Project project = services.getProjectService();
        int projectId = project.getProjectId();

        if (m_connected.isSelected()) {
            SourceDatabase source = getSourceDatabase();
            project.setAttribute(projectId, SybaseConsts.SM_LOAD_TYPE, 0, CONNECTED_LOAD);
            project.setAttribute(projectId, SybaseConsts.SOURCE_USERNAME, 0, source.user);
            project.setAttribute(projectId, SybaseConsts.SOURCE_PASSWORD, 0, source.password);
            project.setAttribute(projectId, SybaseConsts.SOURCE_ODBC_DSN, 0, source.odbcDataSource);
            Attribute[] attributes = new Attribute[source.dbs.length];
            for (int i = 0; i < source.dbs.length; i++) {
                project.setAttribute(projectId, SybaseConsts.SOURCE_DATABASE, source.dbs[i].id, source.dbs[i].name);
                attributes[i] = new Attribute(source.dbs[i].id, source.dbs[i].name);
            }
            // The service keeps the data source it connected to last; the load uses the new one.
            SybaseServiceLocator.getServiceInstance(services).setSourceODBCDataSource(source.odbcDataSource);
            new SybaseSourceModelLoad(services).loadSourceModel(attributes);
            return true;
        }

        if (m_fileCount == 0)
            return report("5098");
        if (m_missingCount != 0)
            return report("5101");
        project.setAttribute(projectId, SybaseConsts.SM_LOAD_TYPE, 0, DISCONNECTED_LOAD);
        project.setAttribute(projectId, SybaseConsts.DSML_SOURCE_DIRECTORY, 0, m_folder.getText());
        new Sybase11DisconnSourceModelLoad(services).loadSourceModel(m_dbFolders);
        return true;
    }

    /**
     * Empties the source model: of the project's databases after a connected load, of the root
     * folder's databases after a disconnected one.
     */
    public void truncate(MigrationApp app) throws MigrationException {
        ServiceAccess services = app.getServiceAccess();
        if (m_connected.isSelected()) {
            Project project = services.getProjectService();
            new SybaseSourceModelLoad(services).truncateSourceModel(
                project.getMultiAttribute(project.getProjectId(), SybaseConsts.SOURCE_DATABASE));
        } else {
            new Sybase11DisconnSourceModelLoad(services).truncateSourceModel(m_dbFolders);
        }
    }

    /**
     * The login and the databases picked on the pages.
     */
    private SourceDatabase getSourceDatabase() {
        int[] picked = m_databases == null ? new int[0] : m_databases.getSelectedIndices();
        Database[] dbs = new Database[picked.length];
        for (int i = 0; i < picked.length; i++)
            dbs[i] = m_serverDatabases[picked[i]];
        return new SourceDatabase(m_user.getText(), new String(m_password.getPassword()), m_dsn.getText(), dbs);
    }

    private JPanel loadTypePage() {
        if (m_loadTypePage == null) {
            m_res = ResourceBundle.getBundle("oracle.mtg.sybase11.ui.SybaseUIRes");
            m_loadTypePage = page();
            m_connected = new JRadioButton(label("5104"), true);
            m_disconnected = new JRadioButton(label("5105"));
            ButtonGroup group = new ButtonGroup();
            group.add(m_connected);
            group.add(m_disconnected);
            m_loadTypePage.add(named(m_connected, CONNECTED));
            m_loadTypePage.add(named(m_disconnected, DISCONNECTED));
        }
        return m_loadTypePage;
    }

    private JPanel loginPage() {
        if (m_loginPage == null) {
            m_loginPage = page();
            m_loginPage.add(new JLabel(m_res.getString("5096")));
            m_loginPage.add(textArea(m_res.getString("5095")));
            m_user = new JTextField("sa");
            m_password = new JPasswordField();
            m_dsn = new JTextField();
            addField(m_loginPage, "5092", named(m_user, USER));
            addField(m_loginPage, "5093", named(m_password, PASSWORD));
            addField(m_loginPage, "5094", named(m_dsn, DATA_SOURCE));
        }
        return m_loginPage;
    }

    /**
     * Lists the databases of the server again each time it is shown.
     */
    private JPanel databasesPage(MigrationApp app) throws MigrationSQLException {
        SybaseServiceImpl service = SybaseServiceLocator.getServiceInstance(app.getServiceAccess());
        Attribute[] dbs = service.getDatabases(m_user.getText(), new String(m_password.getPassword()), m_dsn.getText());
        m_serverDatabases = new Database[dbs.length];
        String[] names = new String[dbs.length];
        for (int i = 0; i < dbs.length; i++) {
            m_serverDatabases[i] = new Database(dbs[i].id, dbs[i].value);
            names[i] = dbs[i].value;
        }
        if (m_databasesPage == null) {
            m_databasesPage = page();
            m_databases = new JList();
            m_databases.getAccessibleContext().setAccessibleName(m_res.getString(ResConsts.ACCESSIBILITY_DATABASES_NAME));
            m_databasesPage.add(new JLabel(m_res.getString(ResConsts.ACCESSIBILITY_DATABASES_NAME)));
            m_databasesPage.add(new JScrollPane(named(m_databases, DATABASES)));
        }
        m_databases.setListData(names);
        return m_databasesPage;
    }

    /**
     * The table of required files follows what the folder field holds.
     */
    private JPanel folderPage() {
        if (m_folderPage == null) {
            m_folderPage = page();
            m_folder = new JTextField();
            addField(m_folderPage, "5097", named(m_folder, FOLDER));
            m_files = new JTable(new DefaultTableModel(new Object[] { "", "" }, 0));
            m_files.setDefaultEditor(Object.class, null);
            m_folderPage.add(new JScrollPane(m_files));
            m_message = textArea("");
            m_folderPage.add(m_message);
            m_folder.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) { listFiles(); }
                public void removeUpdate(DocumentEvent e) { listFiles(); }
                public void changedUpdate(DocumentEvent e) { listFiles(); }
            });
        }
        return m_folderPage;
    }

    /**
     * Finds the database folders of the root folder, and fills the table with the required files
     * of the master folder and of each other folder, sorted by name.
     */
    private void listFiles() {
        m_dbFolders = new Hashtable();
        m_fileCount = 0;
        m_missingCount = 0;
        m_message.setText("");
        DefaultTableModel rows = (DefaultTableModel) m_files.getModel();
        rows.setRowCount(0);

        File root = new File(m_folder.getText());
        File[] folders = root.listFiles();
        if (folders == null)
            return;
        Arrays.sort(folders);
        File master = new File(root, "Master");
        for (int i = 0; i < folders.length; i++) {
            if (!folders[i].isDirectory())
                continue;
            ObjectStatusList files = new ObjectStatusList(folders[i]);
            m_dbFolders.put(folders[i], files);
            for (Enumeration e = files.getKeys(); e.hasMoreElements();)
                if (Boolean.TRUE.equals(files.get(e.nextElement())))
                    m_fileCount++;
            if (folders[i].getName().equalsIgnoreCase(SybaseConsts.MASTER_DBNAME))
                master = folders[i];
        }
        addRows(rows, master, MASTER_FILES);
        for (int i = 0; i < folders.length; i++)
            if (m_dbFolders.containsKey(folders[i]) && folders[i] != master)
                addRows(rows, folders[i], DATABASE_FILES);
    }

    private void addRows(DefaultTableModel rows, File folder, String[] required) {
        ObjectStatusList files = (ObjectStatusList) m_dbFolders.get(folder);
        for (int i = 0; i < required.length; i++) {
            boolean there = false;
            for (Enumeration e = files == null ? null : files.getKeys(); e != null && e.hasMoreElements();) {
                File file = (File) e.nextElement();
                if (Boolean.TRUE.equals(files.get(file)) && file.getName().toUpperCase().startsWith(required[i] + "."))
                    there = true;
            }
            if (!there)
                m_missingCount++;
            rows.addRow(new Object[] { folder.getName() + File.separator + required[i],
                                       m_res.getString(there ? "5102" : "5103") });
        }
    }

    /**
     * Shows the message on the folder page, and prints it with the table, as there is no window.
     */
    private boolean report(String key) {
        m_message.setText(m_res.getString(key));
        System.out.println(m_res.getString("5100") + ": " + m_res.getString(key));
        for (int i = 0; i < m_files.getRowCount(); i++)
            System.out.println("  " + m_files.getValueAt(i, 0) + "  " + m_files.getValueAt(i, 1));
        return false;
    }

    private static JPanel page() {
        JPanel page = new JPanel();
        page.setLayout(new BoxLayout(page, BoxLayout.Y_AXIS));
        return page;
    }

    private static JComponent named(JComponent component, String name) {
        component.setName(name);
        return component;
    }

    /**
     * A field below the text that describes it.
     */
    private void addField(JPanel page, String key, JComponent field) {
        JLabel label = new JLabel(m_res.getString(key));
        label.setLabelFor(field);
        field.getAccessibleContext().setAccessibleDescription(m_res.getString(key));
        page.add(label);
        page.add(field);
    }

    private static JTextArea textArea(String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        return area;
    }

    /**
     * The text without the '&' that marks its mnemonic.
     */
    private String label(String key) {
        return m_res.getString(key).replace("&", "");
    }
}
