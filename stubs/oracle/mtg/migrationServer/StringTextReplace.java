/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * Replaces text in a string.
 */
public class StringTextReplace {
    /**
     * The source with every occurrence of oldText replaced by newText, from left to right.
     */
    public String replaceString(String source, String oldText, String newText) {
        if (oldText == null || oldText.length() == 0)
            return source;
        StringBuffer result = new StringBuffer();
        int from = 0;
        int idx;
        while ((idx = source.indexOf(oldText, from)) != -1) {
            result.append(source, from, idx).append(newText);
            from = idx + oldText.length();
        }
        return result.append(source.substring(from)).toString();
    }
}
