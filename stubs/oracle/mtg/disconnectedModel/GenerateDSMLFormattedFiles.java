/*
 * Stand-in for the workbench host's disconnected capture (oracle.mtg.disconnectedModel): turns the
 * metadata files of a disconnected capture into the formatted files MetadataFileParser reads.
 */
package oracle.mtg.disconnectedModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.mtg.migration.MigrationStopException;
import oracle.mtg.migrationServer.Logging;
import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.util.io.FileUtils;

/**
 * Each metadata file (UTF-8) holds the rows of one table: every value is followed by one pad
 * character, the end-of-column marker and one pad character, and the end-of-row marker closes a
 * row. A line break inside a value continues it on the next line; one after a marker is dropped.
 * The formatted file of a table is an XML document, &lt;START&gt; with an &lt;er&gt; element per
 * row and an &lt;ec&gt; element per value, named after the table in a folder of its own.
 */
public class GenerateDSMLFormattedFiles {
    private Hashtable m_formattedFiles = new Hashtable();

    /**
     * @param dbFolderList database folder (File) to the files of that folder (a Hashtable of File
     *                     to Boolean, whether the file is there); files not there are skipped
     */
    public GenerateDSMLFormattedFiles(Hashtable dbFolderList, LoggingImpl log, String endOfRow, String endOfCol)
        throws MigrationStopException {
        for (Enumeration dbs = dbFolderList.keys(); dbs.hasMoreElements();) {
            File dbFolder = (File) dbs.nextElement();
            Hashtable files = (Hashtable) dbFolderList.get(dbFolder);
            Vector formatted = new Vector();
            try {
                File outDir = Files.createTempDirectory("dsml").toFile();
                outDir.deleteOnExit();
                for (Enumeration e = files.keys(); e.hasMoreElements();) {
                    File file = (File) e.nextElement();
                    if (!Boolean.TRUE.equals(files.get(file)))
                        continue;
                    File out = new File(outDir, FileUtils.getUnqualifiedName(file.getName()) + ".xml");
                    out.deleteOnExit();
                    format(file, out, endOfRow.charAt(0), endOfCol.charAt(0));
                    formatted.addElement(out);
                }
            } catch (IOException e) {
                log.writeErrorLog("Cannot format the metadata files of " + dbFolder + ": " + e, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);
                throw new MigrationStopException(e.toString());
            }
            m_formattedFiles.put(dbFolder, formatted);
        }
    }

    /**
     * Database folder (the same File key) to a Vector of its formatted files.
     */
    public Hashtable getDSMLFormattedFilesTable() {
        return m_formattedFiles;
    }

    private static void format(File in, File out, char endOfRow, char endOfCol) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(in), "UTF-8"));
        Writer writer = new OutputStreamWriter(new FileOutputStream(out), "UTF-8");
        try {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<START>");
            StringBuffer row = new StringBuffer();
            // The text of the value being read, null between a marker and the next value.
            StringBuffer value = null;
            String line;
            while ((line = reader.readLine()) != null) {
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    if (c == endOfCol) {
                        // Drop the pad before the marker and skip the one after it.
                        String text = value == null ? "" : value.substring(0, Math.max(value.length() - 1, 0));
                        row.append("<ec>").append(escape(text)).append("</ec>");
                        value = null;
                        i++;
                    } else if (c == endOfRow) {
                        if (row.length() > 0)
                            writer.write("<er>" + row + "</er>\n");
                        row.setLength(0);
                        value = null;
                    } else {
                        if (value == null)
                            value = new StringBuffer();
                        value.append(c);
                    }
                }
                if (value != null)
                    value.append('\n');
            }
            writer.write("</START>\n");
        } finally {
            reader.close();
            writer.close();
        }
    }

    private static String escape(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<')
                sb.append("&lt;");
            else if (c == '&')
                sb.append("&amp;");
            else if (c == '>')
                sb.append("&gt;");
            else if (c != 0)
                sb.append(c);
        }
        return sb.toString();
    }
}
