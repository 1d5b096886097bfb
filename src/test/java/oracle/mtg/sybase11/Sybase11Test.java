/*
 * Exercises installing and removing the Sybase 11 plug-in through MigrationServer against a fresh
 * in-memory repository from TestRepository, whose constructor already installs it. The checks read
 * the repository back with SQL: which tables exist and hold rows, the seed row of parse options,
 * and the MTG_SOURCE_LOAD mappings. Other checks cover the version guard on reinstall, the data
 * type lookups that DataTypeMap serves once the plug-in is installed, and the tree model the
 * plug-in hands to the host.
 */
package oracle.mtg.sybase11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import oracle.mtg.migrationServer.DataTypeMap;
import oracle.mtg.migrationServer.MigrationServer;
import oracle.mtg.plugin.server.PluginNotBackwardCompatibleException;
import oracle.mtg.plugin.server.TreeModel;
import oracle.mtg.plugin.server.TreeNode;

import org.junit.Test;

public class Sybase11Test {

    @Test
    public void installCreatesTablesSeedRowAndSourceLoadMappings() throws Exception {
        TestRepository repo = new TestRepository();
        String[] tables = new Sybase11().getSourceModelTableList();
        // Each source-model table the plug-in lists must be empty, except those named SYB11...,
        // which hold exactly one seeded row; the table name serves as the assertion message.
        for (int i = 0; i < tables.length; i++)
            assertEquals(tables[i], tables[i].startsWith("SYB11") ? "1" : "0", repo.query("SELECT COUNT(*) FROM " + tables[i]));
        assertEquals(22, tables.length);
        // The seed row's fields joined by commas in the SELECT's column order, so the 2 is
        // FUNCTION_PROCEDURE and the thirteenth value, 1, is O8I_TEMP_TABLE.
        assertEquals("0,0,2,0,0,1,0,1,1,0,0,0,1,0,1",
            repo.query("SELECT SOURCE_DB_ID || ',' || OBJECT_ID || ',' || FUNCTION_PROCEDURE || ',' || FUNCTION_RETURN || ',' || RESULT_SET"
                + " || ',' || EXCEPTIONS || ',' || DEBUG || ',' || VARIABLE_PREFIX || ',' || COMMENTS || ',' || ALIAS || ',' || IN_OUT"
                + " || ',' || APPEND_PROC_NAME || ',' || O8I_TEMP_TABLE || ',' || MORE_RESERVED_WORDS || ',' || REPLICATE_TRANCOUNT"
                + " FROM SYB11_PARSE_OPTIONS_PREF"));
        // The 14 mappings flagged MULTIPLE 'Y' and the 7 flagged 'N' make 21 source-load rows in
        // all.
        assertEquals("14", repo.query("SELECT COUNT(*) FROM MTG_SOURCE_LOAD WHERE MULTIPLE = 'Y'"));
        assertEquals("7", repo.query("SELECT COUNT(*) FROM MTG_SOURCE_LOAD WHERE MULTIPLE = 'N'"));
        assertEquals("SYBASE11_SYSOBJECTS", repo.query("SELECT ORACLE_SYS_TABLE FROM MTG_SOURCE_LOAD WHERE SOURCE_SYS_TABLE = 'sysobjects'"));
        assertTrue(repo.installOutput, repo.installOutput.contains("Sybase Adaptive Server 11, version 9.2.0.1.0"));
    }

    @Test
    public void uninstallDropsThePluginsTablesAndInstallAddsThemAnew() throws Exception {
        TestRepository repo = new TestRepository();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One buffer collects both uninstall messages, so the exact text below shows the first
        // call removing the plug-in and the second finding none.
        MigrationServer.uninstall(repo.dbAccess, new PrintStream(out, true));
        assertEquals("0", repo.query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME LIKE 'SYB%'"));
        assertEquals("0", repo.query("SELECT COUNT(*) FROM MTG_SOURCE_LOAD"));
        MigrationServer.uninstall(repo.dbAccess, new PrintStream(out, true));
        assertEquals("Removed Sybase Adaptive Server 11 9.2.0.1.0\nNo plug-in is installed.\n", out.toString());
        MigrationServer.install(repo.dbAccess, "oracle.mtg.sybase11.Sybase11", new PrintStream(out, true));
        assertEquals("22", repo.query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME LIKE 'SYB%'"));
    }

    @Test
    public void repositoryOfAnotherVersionIsRefused() throws Exception {
        TestRepository repo = new TestRepository();
        MigrationServer.install(repo.dbAccess, "oracle.mtg.sybase11.Sybase11", new PrintStream(new ByteArrayOutputStream()));
        // Rewriting the stored version makes the repository differ from the plug-in, so the next
        // install must throw PluginNotBackwardCompatibleException.
        repo.execute("UPDATE MTG_PLUGINS SET VERSION = 92009");
        try {
            MigrationServer.install(repo.dbAccess, "oracle.mtg.sybase11.Sybase11", new PrintStream(new ByteArrayOutputStream()));
            fail("an older repository was accepted");
        } catch (PluginNotBackwardCompatibleException expected) {
        }
    }

    @Test
    public void typeMappingsAndTreeModelAsTheHostReadsThem() throws Exception {
        // Only the side effect matters: constructing the repository installs the plug-in, whose
        // mappings the static DataTypeMap lookups below read.
        new TestRepository();
        assertEquals("NUMBER", DataTypeMap.dataTypeLookUp("int"));
        assertEquals(10, DataTypeMap.dataTypePrecisionOrLength("int"));
        assertEquals(4, DataTypeMap.dataTypeScale("money"));
        assertEquals("RAW", DataTypeMap.dataTypeLookUp("varbinary"));
        assertEquals("CHAR", DataTypeMap.dataTypeLookUp("char"));
        assertEquals("CLOB", DataTypeMap.dataTypeLookUp("text"));

        TreeModel[] models = new Sybase11().getTreeModels();
        assertEquals("oracle.mtg.sybase11.ui.SybaseSourceModelTree", models[0].getClassName());
        TreeNode[] nodes = models[0].getNodes();
        assertEquals(14, nodes.length);
        Hashtable types = new Hashtable();
        types.put("ROOT", "");
        // Starting from ROOT, each node's parent type must already have appeared, so the array
        // must list every parent before its children; the map also keeps each type's UI class for
        // the TRIGGER check.
        for (int i = 0; i < nodes.length; i++) {
            assertTrue(nodes[i].getType(), types.containsKey(nodes[i].getParentType()));
            assertTrue(nodes[i].getClassName().startsWith("oracle.mtg.sybase11.ui.Sybase"));
            types.put(nodes[i].getType(), nodes[i].getClassName());
        }
        assertEquals("oracle.mtg.sybase11.ui.SybaseTriggers", types.get("TRIGGER"));
    }
}
