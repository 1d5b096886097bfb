package oracle.mtg.sybase11.server;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationServer.Attribute;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.plugin.server.DataMoveScript;

/**
 * The data-move scripts of the databases to migrate. For each captured table, a bcp command
 * exports its rows from the Sybase server into a data file, and a SQL*Loader control file loads
 * that file into the table's Oracle table. The bcp commands are gathered in one script.
 */
public class SybaseScript implements DataMoveScript {

    /**
     * The script that runs every export.
     */
    public static final String EXPORT_SCRIPT = "bcp_export.sh";

    /**
     * bcp ends each value but the last of a row with this, and the control files split on it.
     */
    private static final String FIELD_END = "|";

    /**
     * bcp -c writes a datetime as "Mar 15 2002  2:30:00:000PM".
     */
    private static final String DATETIME_MASK = "Mon DD YYYY HH:MI:SS:FF3AM";

    /**
     * bcp -c writes a smalldatetime, which has no seconds, as "Mar 15 2002  2:30PM".
     */
    private static final String SMALLDATETIME_MASK = "Mon DD YYYY HH:MIAM";

    /**
     * A text or image value can be longer than SQL*Loader's default field of 255 characters (bcp -c
     * writes image and binary values as two hex digits a byte).
     */
    private static final int TEXT_LENGTH = 2000000;

    public SybaseScript() {
    }

    /**
     * Writes, for each table of each database to migrate, its control file
     * (database_owner_table.ctl, loading database_owner_table.dat), and the export script. The
     * Oracle table is the one the map makes: the table's name, owned by the Oracle user of the
     * owner's login.
     */
    public void writeScripts(ServiceAccess serviceAccess, File folder) throws MigrationSQLException, IOException {
        SybaseServiceImpl service = SybaseServiceLocator.getServiceInstance(serviceAccess);
        Attribute[] dbs = service.getDatabasesToMigrate();

        folder.mkdirs();
        PrintWriter exports = new PrintWriter(new FileWriter(new File(folder, EXPORT_SCRIPT)));
        try {
            exports.println("#!/bin/sh");
            exports.println("# Exports the rows of the captured tables"
                            + option(" of ODBC data source ", service.getSourceODBCDataSource()) + " into data files");
            for (int i = 0; dbs != null && i < dbs.length; i++) {
                Table[] tables = service.getTables(dbs[i].id);
                UserType[] userTypes = service.getUserTypes(dbs[i].id);
                for (int j = 0; j < tables.length; j++) {
                    String file = dbs[i].value + "_" + tables[j].owner + "_" + tables[j].name;
                    exports.println("bcp " + dbs[i].value + "." + tables[j].owner + "." + tables[j].name
                                    + " out " + file + ".dat -c -t \"" + FIELD_END + "\" -r \"\\n\""
                                    + option(" -U ", service.getSourceUsername()) + option(" -P ", service.getSourcePassword())
                                    + option(" -S ", service.getSourceODBCDataSource()));
                    writeControlFile(new File(folder, file + ".ctl"), file + ".dat",
                                     service.getLogin(dbs[i].id, tables[j].owner) + "." + tables[j].name,
                                     service.getTableColumns(dbs[i].id, tables[j].id), userTypes);
                }
            }
        } finally {
            exports.close();
        }
        new File(folder, EXPORT_SCRIPT).setExecutable(true);
    }

    /**
     * The text followed by the value, or nothing when the project holds no value (a capture from
     * files knows no login or data source).
     */
    private static String option(String text, String value) {
        return value == null || value.length() == 0 ? "" : text + value;
    }

    private void writeControlFile(File controlFile, String dataFile, String oracleTable, Column[] columns,
                                  UserType[] userTypes) throws IOException {
        PrintWriter ctl = new PrintWriter(new FileWriter(controlFile));
        try {
            ctl.println("LOAD DATA");
            ctl.println("INFILE '" + dataFile + "'");
            ctl.println("INTO TABLE " + oracleTable);
            ctl.println("FIELDS TERMINATED BY '" + FIELD_END + "'");
            ctl.println("TRAILING NULLCOLS");
            ctl.println("(");
            for (int i = 0; i < columns.length; i++) {
                String field = columns[i].name;
                String type = columns[i].dataType;
                for (int j = 0; j < userTypes.length; j++)
                    if (userTypes[j].type.equals(type))
                        type = userTypes[j].baseType;
                if (type.equalsIgnoreCase("datetime"))
                    field += " TIMESTAMP \"" + DATETIME_MASK + "\"";
                else if (type.equalsIgnoreCase("smalldatetime"))
                    field += " TIMESTAMP \"" + SMALLDATETIME_MASK + "\"";
                else if (type.equalsIgnoreCase("text") || type.equalsIgnoreCase("image"))
                    field += " CHAR(" + TEXT_LENGTH + ")";
                else if (type.equalsIgnoreCase("binary") || type.equalsIgnoreCase("varbinary"))
                    field += " CHAR(" + 2 * columns[i].size + ")";
                ctl.println("  " + field + (i < columns.length - 1 ? "," : ""));
            }
            ctl.println(")");
        } finally {
            ctl.close();
        }
    }
}
