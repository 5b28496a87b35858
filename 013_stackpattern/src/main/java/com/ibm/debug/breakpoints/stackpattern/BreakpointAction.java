package com.ibm.debug.breakpoints.stackpattern;

/**
 * This module encapsulates a breakpoint action, identified by its
 * action delegate id and its name.
 *
 */
public class BreakpointAction {

    private String fActionDelegateId;
    private String fName;

    public BreakpointAction(String actionDelegateId, String name) {
        // Both values are stored as given; the class has no setters, so a pair never changes after
        // construction.
        fActionDelegateId = actionDelegateId;
        fName = name;
    }

    public String getActionDelegateId() {
        return fActionDelegateId;
    }

    public String getName() {
        return fName;
    }

}
