package oracle.mtg.sybase11.ui;

import oracle.mtg.plugin.server.ErrorReference;

/**
 * Shows the source text of an object that failed to migrate, with the failing row marked.
 */
public class SybaseGenerateErrorReference {

    public SybaseGenerateErrorReference() {
    }

    public void procedureFailed(ErrorReference errRef) {
    }

    public void triggerFailed(ErrorReference errRef) {
    }

    public void viewFailed(ErrorReference errRef) {
    }
}
