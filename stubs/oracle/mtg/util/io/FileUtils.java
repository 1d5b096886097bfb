/* Stand-in for the workbench host's file utilities (oracle.mtg.util.io): only the members the plug-in calls. */
package oracle.mtg.util.io;

public class FileUtils {

    /**
     * The file name without its extension: "SYBASE11_SYSOBJECTS.txt" gives "SYBASE11_SYSOBJECTS".
     */
    public static String getUnqualifiedName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
