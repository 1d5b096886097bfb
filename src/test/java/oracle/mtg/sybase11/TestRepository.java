/*
 * Builds a separate in-memory HSQLDB repository for each test and installs the Sybase 11 plug-in
 * into it through MigrationServer.install, keeping the returned services and the install output.
 * Helpers run SQL through the DatabaseAccess connections, set the project's source connection
 * attributes and run a connected source-model load. recordingServices() opens a second set of
 * services on the same URL whose connections log every statement into a list that openStatements()
 * later inspects, so a test can check that the code closed what it opened. printed() captures
 * standard output around an action.
 */
package oracle.mtg.sybase11;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import oracle.mtg.migration.MigrationSQLException;

import oracle.mtg.migrationServer.DatabaseAccess;
import oracle.mtg.migrationServer.MigrationServer;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.sybase11.server.SybaseSourceModelLoad;

/**
 * A new in-memory repository with the plug-in installed by the host stand-in, for each test.
 */
public class TestRepository {
    /**
     * Shared counter; each instance takes the next value, so every repository gets its own
     * in-memory database name.
     */
    private static int s_count = 0;

    /**
     * sql.syntax_ora=true makes HSQLDB accept Oracle syntax such as || and DUAL, which the queries
     * in these tests use.
     */
    public final String url = "jdbc:hsqldb:mem:repo" + (++s_count) + ";sql.syntax_ora=true";
    public final DatabaseAccess dbAccess;
    /**
     * Statements created through recordingServices() connections, each held once; the list only
     * grows.
     */
    private final Vector m_statements = new Vector();
    public final ServiceAccess services;
    public final String installOutput;

    public TestRepository() throws Exception {
        dbAccess = new DatabaseAccess(url);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        services = MigrationServer.install(dbAccess, "oracle.mtg.sybase11.Sybase11", new PrintStream(out, true));
        installOutput = out.toString();
    }

    /**
     * A new repository holding a connected capture of the Sybase server stand-in's pubs2 (dbid 4).
     */
    public static TestRepository captured() throws Exception {
        TestRepository repo = new TestRepository();
        repo.setSource("pubs", "sa", "sybase");
        // Stores pubs2 under index 4 of SOURCE_DATABASE, the multi-attribute that is read back and
        // passed to loadSourceModel below.
        repo.services.getProjectService().setAttribute(MigrationServer.PROJECT_ID, "SOURCE_DATABASE", 4, "pubs2");
        new SybaseSourceModelLoad(repo.services).loadSourceModel(
            repo.services.getProjectService().getMultiAttribute(MigrationServer.PROJECT_ID, "SOURCE_DATABASE"));
        return repo;
    }

    public void setSource(String dsn, String user, String password) throws Exception {
        services.getProjectService().setAttribute(MigrationServer.PROJECT_ID, "SOURCE_ODBC_DSN", 0, dsn);
        services.getProjectService().setAttribute(MigrationServer.PROJECT_ID, "SOURCE_USERNAME", 0, user);
        services.getProjectService().setAttribute(MigrationServer.PROJECT_ID, "SOURCE_PASSWORD", 0, password);
    }

    /**
     * The first column of each row of a query, joined by commas.
     */
    public String query(String sql) throws Exception {
        Connection rcn = dbAccess.getRepositoryConnection();
        try {
            Statement stmt = rcn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);
            StringBuffer result = new StringBuffer();
            while (rs.next())
                result.append(result.length() == 0 ? "" : ",").append(rs.getString(1));
            stmt.close();
            return result.toString();
        } finally {
            // Released in finally, so a failing query still gives the connection back.
            dbAccess.releaseRepositoryConnection(rcn);
        }
    }

    /**
     * Services on this repository whose connections record each statement they create.
     */
    public ServiceAccess recordingServices() throws Exception {
        return MigrationServer.open(new DatabaseAccess(url) {
            public Connection getRepositoryConnection() throws MigrationSQLException {
                final Connection connection = super.getRepositoryConnection();
                // Every call is passed to the real connection; any Statement it returns is
                // recorded unless it is already in the list.
                return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class },
                    (proxy, method, args) -> {
                        try {
                            Object result = method.invoke(connection, args);
                            if (result instanceof Statement && !m_statements.contains(result))
                                m_statements.addElement(result);
                            return result;
                        } catch (InvocationTargetException e) {
                            // Rethrows the cause, so callers see the connection's own exception,
                            // such as an SQLException, instead of the reflection wrapper.
                            throw e.getCause();
                        }
                    });
            }
        });
    }

    /**
     * How many of the statements that recordingServices() recorded are still open.
     */
    public int openStatements() throws Exception {
        int open = 0;
        // Asks each recorded statement isClosed(), so statements from every recording connection
        // are counted.
        for (int i = 0; i < m_statements.size(); i++)
            if (!((Statement) m_statements.elementAt(i)).isClosed())
                open++;
        return open;
    }

    /** Something a test runs to read what it prints. */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * What the action printed on standard output.
     */
    public static String printed(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush on, so everything the action prints reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so standard output comes back even when the action throws.
            System.setOut(out);
        }
        return printed.toString();
    }

    public void execute(String sql) throws Exception {
        Connection rcn = dbAccess.getRepositoryConnection();
        try {
            rcn.createStatement().execute(sql);
        } finally {
            dbAccess.releaseRepositoryConnection(rcn);
        }
    }
}
