package oracle.mtg.sybase11.server;

import oracle.mtg.plugin.server.IWorkbenchListener;
import oracle.mtg.plugin.server.WorkbenchEvent;

/**
    Class to handle workbench events.
*/

public class WorkbenchEventListener implements IWorkbenchListener {
/**
    This function is the constructor of the workbenchlistener
*/
    public WorkbenchEventListener() {
    }

/**
    This function implments notification from workbench;
    no event is currently handled.
    
    @param theEvent the event that can be specified in this function
*/
    public void eventDispatch(WorkbenchEvent theEvent) {
        // The event is read before the switch, so theEvent must not be null. Only the default
        // branch exists, so every event id is ignored.
        int eventId = theEvent.getEventId();

        switch (eventId) {
            default: {
                break;
	    }
        }
    }
}
