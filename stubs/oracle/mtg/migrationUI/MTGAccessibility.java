/* Stand-in for the workbench's user interface (oracle.mtg.migrationUI): only the members the plug-in uses. */
package oracle.mtg.migrationUI;

/**
 * What a screen reader says of a tree node.
 */
public interface MTGAccessibility {
    String getAccessibleName();
    String getAccessibleDescription();
}
