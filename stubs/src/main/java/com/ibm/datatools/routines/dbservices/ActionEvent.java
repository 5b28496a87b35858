// Stand-in for the data tools' routine services ActionEvent (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

/**
 * What happened to a routine during an action of the routine services. The code tells how it went:
 * {@link #SUCCEEDED} (2), {@link #FAILED} (4) or {@link #CANCELLED} (6) once it has ended.
 */
public class ActionEvent {

	/** the action is running */
	public static final int STARTED = 1;
	/** the action ended normally */
	public static final int SUCCEEDED = 2;
	/** the action ended with an error */
	public static final int FAILED = 4;
	/** the action was stopped before it ended */
	public static final int CANCELLED = 6;

	private final int actionEventCode;

	ActionEvent(int actionEventCode) {
		this.actionEventCode = actionEventCode;
	}

	public int getActionEventCode() {
		return actionEventCode;
	}
}
