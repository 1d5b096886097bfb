package oracle.mtg.sybase11.ui;

/**
 * Named keys of SybaseUIRes. The other keys of that bundle are used as literals.
 */
public interface ResConsts {
    public static final String ACCESSIBILITY_DATABASES_NAME        = "5039";
    public static final String ACCESSIBILITY_DATABASES_DESCRIPTION = "5040";
}
