/*
 * Stand-in for the workbench host's server (oracle.mtg.migrationServer): its main plays the host's
 * part, one command a step, on a repository kept between runs (setting mtg.repository.url).
 */
package oracle.mtg.migrationServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import oracle.mtg.migrationUI.MigrationApp;
import oracle.mtg.plugin.server.DataMoveScript;
import oracle.mtg.plugin.server.DataTypeMapping;
import oracle.mtg.plugin.server.IWorkbenchListener;
import oracle.mtg.plugin.server.PluginIntegration;
import oracle.mtg.plugin.server.TableMapping;
import oracle.mtg.plugin.server.TreeModel;
import oracle.mtg.plugin.server.TreeNode;
import oracle.mtg.plugin.server.WorkbenchEvent;
import oracle.mtg.plugin.ui.IntegrationAccess;
import oracle.mtg.plugin.ui.Migrate;
import oracle.mtg.plugin.ui.SourceModelNavigator;

public class MigrationServer {
    public static final MigrationServer SERVER = new MigrationServer();

    /** The database type and project id the host gives the installed plug-in. */
    public static final int DB_TYPE = 1;
    public static final int PROJECT_ID = 1;

    private static final String[] HOST_TABLES = {
        "CREATE TABLE MTG_PLUGINS (DB_TYPE NUMBER(5) NOT NULL, CLASS_NAME VARCHAR2(255) NOT NULL, VERSION NUMBER(10) NOT NULL)",
        "CREATE TABLE MTG_PROJECTS (PROJECT_ID NUMBER(10) NOT NULL, NAME VARCHAR2(80) NOT NULL, DB_TYPE NUMBER(5) NOT NULL)",
        "CREATE TABLE MTG_PROJECT_ATTRIBUTES (PROJECT_ID NUMBER(10) NOT NULL, ID NUMBER(10) NOT NULL, NAME VARCHAR2(80) NOT NULL, VALUE VARCHAR2(1000))",
        "CREATE TABLE MTG_SOURCE_LOAD (DB_TYPE NUMBER(5) NOT NULL, SOURCE_SYS_TABLE VARCHAR2(80) NOT NULL, ORACLE_SYS_TABLE VARCHAR2(80) NOT NULL, MULTIPLE CHAR(1) NOT NULL)",
        "CREATE TABLE MTG_SYSIDXCOL (DB_ID NUMBER(5), TABLE_ID NUMBER(10), INDEX_NAME VARCHAR2(30), INDEX_NUM NUMBER(5), KEY_COLID NUMBER(5), KEY_COL VARCHAR2(30))",
        "CREATE TABLE MTG_SYSPRIMKEY (DB_ID NUMBER(5), PK_ID NUMBER(10), INDEX_NAME VARCHAR2(30), TABLE_ID NUMBER(10), TABLE_NAME VARCHAR2(30), KEY_COLID NUMBER(5), KEY_COL VARCHAR2(30))",
        "CREATE FUNCTION EMPTY_BLOB() RETURNS VARBINARY(1) RETURN X''",
        "CREATE FUNCTION EMPTY_CLOB() RETURNS VARCHAR(1) RETURN ''",
    };

    private PreferenceServiceImpl m_preferences = new PreferenceServiceImpl();

    public PreferenceServiceImpl getPreferenceService() {
        return m_preferences;
    }

    /**
     * The repository's JDBC URL: setting mtg.repository.url, by default a file database in
     * ./repository.
     */
    public static String getRepositoryUrl() {
        return System.getProperty("mtg.repository.url", "jdbc:hsqldb:file:repository/mtg;sql.syntax_ora=true");
    }

    /**
     * Installs the plug-in into the repository as the host does, and returns the services of its
     * project. A repository that holds the plug-in already is checked with getUpgradeStatements;
     * a version it refuses throws its PluginNotBackwardCompatibleException.
     */
    public static ServiceAccess install(DatabaseAccess dbAccess, String pluginClass, PrintStream out) throws Exception {
        PluginIntegration plugin = (PluginIntegration) Class.forName(pluginClass).getDeclaredConstructor().newInstance();
        Connection rcn = dbAccess.getRepositoryConnection();
        try {
            Statement stmt = rcn.createStatement();
            ResultSet rs = rcn.getMetaData().getTables(null, null, "MTG_PLUGINS", null);
            boolean hostExists = rs.next();
            rs.close();
            int installed = hostExists ? installedVersion(rcn) : -1;
            if (installed != -1) {
                String[] upgrade = plugin.getUpgradeStatements(installed);
                for (int i = 0; upgrade != null && i < upgrade.length; i++)
                    stmt.execute(upgrade[i]);
                out.println("The plug-in " + plugin.getLabel() + " is installed already.");
            } else {
                if (!hostExists)
                    for (int i = 0; i < HOST_TABLES.length; i++)
                        stmt.execute(HOST_TABLES[i]);
                String[] create = plugin.getCreateStatements();
                for (int i = 0; i < create.length; i++)
                    stmt.execute(create[i]);
                String[] insert = plugin.getInsertStatements();
                for (int i = 0; insert != null && i < insert.length; i++)
                    stmt.execute(insert[i]);
                TableMapping[] mappings = plugin.getDataDictionaryMappingDetails();
                PreparedStatement ins = rcn.prepareStatement("INSERT INTO MTG_SOURCE_LOAD VALUES (?, ?, ?, ?)");
                for (int i = 0; i < mappings.length; i++) {
                    ins.setInt(1, DB_TYPE);
                    ins.setString(2, mappings[i].sourceTable);
                    ins.setString(3, mappings[i].oracleTable);
                    ins.setString(4, mappings[i].multiple);
                    ins.executeUpdate();
                }
                ins.close();
                ins = rcn.prepareStatement("INSERT INTO MTG_PLUGINS VALUES (?, ?, ?)");
                ins.setInt(1, DB_TYPE);
                ins.setString(2, pluginClass);
                ins.setInt(3, plugin.getVersion());
                ins.executeUpdate();
                ins.close();
                ins = rcn.prepareStatement("INSERT INTO MTG_PROJECTS VALUES (?, ?, ?)");
                ins.setInt(1, PROJECT_ID);
                ins.setString(2, plugin.getLabel());
                ins.setInt(3, DB_TYPE);
                ins.executeUpdate();
                ins.close();
                IWorkbenchListener listener = (IWorkbenchListener) Class.forName(plugin.getWorkbenchEventListenerClass())
                    .getDeclaredConstructor().newInstance();
                listener.eventDispatch(new WorkbenchEvent(WorkbenchEvent.PLUGIN_INSTALLED));
                out.println("Installed " + plugin.getLabel() + " " + plugin.getDisplayableVersion());
            }
            stmt.close();
        } finally {
            dbAccess.releaseRepositoryConnection(rcn);
        }
        DataTypeMap.register(plugin.getDataTypeMappings());
        out.println(plugin.getLabel() + ", version " + plugin.getDisplayableVersion());
        out.println(plugin.getDescription());
        DataTypeMapping[] types = plugin.getDataTypeMappings();
        for (int i = 0; i < types.length; i++) {
            out.print("  type " + types[i].sourceType + " ->");
            for (int j = 0; j < types[i].oracleTypes.length; j++)
                out.print(" " + types[i].oracleTypes[j]);
            out.println();
        }
        TreeModel[] models = plugin.getTreeModels();
        for (int i = 0; i < models.length; i++) {
            out.println("  tree " + models[i].getClassName());
            TreeNode[] nodes = models[i].getNodes();
            for (int j = 0; j < nodes.length; j++)
                out.println("    " + nodes[j].getParentType() + " / " + nodes[j].getType() + " : " + nodes[j].getClassName());
        }
        return open(dbAccess);
    }

    /**
     * Removes the installed plug-in as the host does: runs its drop statements and deletes what
     * install registered for it (its source load mappings, its row and its project with the
     * project's attributes).
     */
    public static void uninstall(DatabaseAccess dbAccess, PrintStream out) throws Exception {
        Connection rcn = dbAccess.getRepositoryConnection();
        try {
            ResultSet rs = rcn.getMetaData().getTables(null, null, "MTG_PLUGINS", null);
            boolean installed = rs.next() && installedVersion(rcn) != -1;
            rs.close();
            if (!installed) {
                out.println("No plug-in is installed.");
                return;
            }
            PreparedStatement stmt = rcn.prepareStatement("SELECT CLASS_NAME FROM MTG_PLUGINS WHERE DB_TYPE = ?");
            stmt.setInt(1, DB_TYPE);
            rs = stmt.executeQuery();
            rs.next();
            PluginIntegration plugin = getPlugin(rs.getString(1));
            stmt.close();
            Statement drop = rcn.createStatement();
            String[] statements = plugin.getDropStatements();
            for (int i = 0; i < statements.length; i++)
                drop.execute(statements[i]);
            drop.close();
            String[] deletes = {
                "DELETE FROM MTG_PROJECT_ATTRIBUTES WHERE PROJECT_ID IN (SELECT PROJECT_ID FROM MTG_PROJECTS WHERE DB_TYPE = ?)",
                "DELETE FROM MTG_PROJECTS WHERE DB_TYPE = ?", "DELETE FROM MTG_SOURCE_LOAD WHERE DB_TYPE = ?",
                "DELETE FROM MTG_PLUGINS WHERE DB_TYPE = ?" };
            for (int i = 0; i < deletes.length; i++) {
                stmt = rcn.prepareStatement(deletes[i]);
                stmt.setInt(1, DB_TYPE);
                stmt.executeUpdate();
                stmt.close();
            }
            out.println("Removed " + plugin.getLabel() + " " + plugin.getDisplayableVersion());
        } finally {
            dbAccess.releaseRepositoryConnection(rcn);
        }
    }

    /**
     * The services of the installed plug-in's project, its type mappings registered.
     */
    public static ServiceAccess open(DatabaseAccess dbAccess) throws Exception {
        Connection rcn = dbAccess.getRepositoryConnection();
        try {
            PreparedStatement stmt = rcn.prepareStatement("SELECT p.CLASS_NAME, j.PROJECT_ID, j.NAME FROM MTG_PLUGINS p, MTG_PROJECTS j WHERE j.DB_TYPE = p.DB_TYPE AND p.DB_TYPE = ?");
            stmt.setInt(1, DB_TYPE);
            ResultSet rs = stmt.executeQuery();
            if (!rs.next())
                throw new IllegalStateException("No plug-in is installed: run install first");
            PluginIntegration plugin = getPlugin(rs.getString(1));
            DataTypeMap.register(plugin.getDataTypeMappings());
            ProjectInfo project = new ProjectInfo(rs.getInt(2), rs.getString(3), DB_TYPE);
            rs.close();
            stmt.close();
            ServiceAccess services = new ServiceAccess(dbAccess, project);
            MigrationApp.APP = new MigrationApp(services);
            return services;
        } finally {
            dbAccess.releaseRepositoryConnection(rcn);
        }
    }

    public static PluginIntegration getPlugin(String className) throws Exception {
        return (PluginIntegration) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * Whether the repository holds a captured source model, which a new capture must not load
     * again.
     */
    private static boolean captured(DatabaseAccess dbAccess) throws Exception {
        Connection rcn = dbAccess.getRepositoryConnection();
        try {
            Statement stmt = rcn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM SYBASE11_SYSDATABASES");
            boolean captured = rs.next() && rs.getInt(1) > 0;
            stmt.close();
            return captured;
        } finally {
            dbAccess.releaseRepositoryConnection(rcn);
        }
    }

    private static int installedVersion(Connection rcn) throws SQLException {
        PreparedStatement stmt = rcn.prepareStatement("SELECT VERSION FROM MTG_PLUGINS WHERE DB_TYPE = ?");
        stmt.setInt(1, DB_TYPE);
        ResultSet rs = stmt.executeQuery();
        int version = rs.next() ? rs.getInt(1) : -1;
        rs.close();
        stmt.close();
        return version;
    }


    /**
     * Goes through a capture wizard's pages as a user does: fills the entries of each page, found
     * by their names (Migrate), with the values, and goes on to the next page while the values
     * reach it. Returns the last page filled. A list that lacks an item the values name throws
     * an IllegalArgumentException naming each such item.
     */
    public static Component fillPages(Migrate wizard, MigrationApp app, Hashtable values) throws Exception {
        Component filled = null;
        for (Component page = wizard.getNextPage(app, null); page != null && fill(page, values);
             page = wizard.getNextPage(app, page))
            filled = page;
        return filled;
    }

    /**
     * Types the text into a field, clicks a choice, picks the named items of a list; looks inside
     * any other container. Whether something was filled.
     */
    private static boolean fill(Component component, Hashtable values) {
        Object value = component.getName() == null ? null : values.get(component.getName());
        if (value instanceof String && component instanceof JTextComponent) {
            ((JTextComponent) component).setText((String) value);
            return true;
        }
        if (value instanceof Boolean && component instanceof AbstractButton) {
            ((AbstractButton) component).setSelected(((Boolean) value).booleanValue());
            return true;
        }
        if (value instanceof String[] && component instanceof JList) {
            JList list = (JList) component;
            list.clearSelection();
            List missing = new ArrayList(Arrays.asList((String[]) value));
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (missing.remove(String.valueOf(list.getModel().getElementAt(i))))
                    list.addSelectionInterval(i, i);
            if (!missing.isEmpty())
                throw new IllegalArgumentException("The " + component.getName() + " page does not list " + String.join(", ", missing));
            return true;
        }
        boolean filled = false;
        if (component instanceof Container) {
            Component[] parts = ((Container) component).getComponents();
            for (int i = 0; i < parts.length; i++)
                filled |= fill(parts[i], values);
        }
        return filled;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: install | uninstall | capture <dsn> <user> <password> <database>... | capture <folder> | truncate [<folder>] | tree | map | script <folder>");
            System.exit(2);
        }
        DatabaseAccess dbAccess = new DatabaseAccess(getRepositoryUrl());
        String command = args[0];
        try {
            if (command.equals("install")) {
                install(dbAccess, System.getProperty("mtg.plugin", "oracle.mtg.sybase11.Sybase11"), System.out);
            } else if (command.equals("uninstall")) {
                uninstall(dbAccess, System.out);
            } else if (command.equals("map")) {
                ServiceAccess services = open(dbAccess);
                new oracle.mtg.sybase11.server.SybaseSourceModelMap(services).mapSourceModel(services.getProjectService().getProjectId());
                services.getOracleModelService().print(System.out);
            } else if (command.equals("tree")) {
                new SourceModelNavigator(getPlugin(System.getProperty("mtg.plugin", "oracle.mtg.sybase11.Sybase11")),
                                         new IntegrationAccess(open(dbAccess))).print(System.out);
            } else if ((command.equals("capture") && (args.length == 2 || args.length >= 5))
                       || (command.equals("truncate") && args.length <= 2)) {
                // The capture class's pages, filled as a user does: the root folder of a
                // disconnected capture, or the login and the databases of a connected one.
                open(dbAccess);
                if (command.equals("capture") && captured(dbAccess)) {
                    System.out.println("The repository holds a captured source model: run truncate first.");
                    return;
                }
                Hashtable values = new Hashtable();
                if (args.length == 2) {
                    values.put(Migrate.DISCONNECTED, Boolean.TRUE);
                    values.put(Migrate.FOLDER, args[1]);
                } else {
                    values.put(Migrate.CONNECTED, Boolean.TRUE);
                }
                if (args.length >= 5) {
                    values.put(Migrate.DATA_SOURCE, args[1]);
                    values.put(Migrate.USER, args[2]);
                    values.put(Migrate.PASSWORD, args[3]);
                    values.put(Migrate.DATABASES, Arrays.copyOfRange(args, 4, args.length));
                }
                Migrate wizard = (Migrate) Class.forName(getPlugin(System.getProperty("mtg.plugin", "oracle.mtg.sybase11.Sybase11"))
                    .getCaptureClass()).getDeclaredConstructor().newInstance();
                try {
                    fillPages(wizard, MigrationApp.APP, values);
                } catch (IllegalArgumentException e) {
                    System.out.println(e.getMessage() + ": the capture did not run.");
                    return;
                }
                if (command.equals("truncate"))
                    wizard.truncate(MigrationApp.APP);
                else if (!wizard.finish(MigrationApp.APP))
                    System.out.println("The capture did not run.");
            } else if (command.equals("script") && args.length == 2) {
                ServiceAccess services = open(dbAccess);
                DataMoveScript script = (DataMoveScript) Class.forName(getPlugin(System.getProperty("mtg.plugin", "oracle.mtg.sybase11.Sybase11"))
                    .getDataMoveScriptClass()).getDeclaredConstructor().newInstance();
                script.writeScripts(services, new File(args[1]));
                System.out.println("Wrote the data-move scripts into " + args[1]);
            } else {
                System.out.println("unknown command: " + command);
                System.exit(2);
            }
        } finally {
            Connection rcn = dbAccess.getRepositoryConnection();
            rcn.createStatement().execute("SHUTDOWN");
        }
    }
}
