// Stand-in for the data tools' routine services BuildActionEvent (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

/**
 * Tells that a routine was built (deployed).
 */
public class BuildActionEvent extends ActionEvent {

	BuildActionEvent(int actionEventCode) {
		super(actionEventCode);
	}
}
