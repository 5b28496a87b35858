// Stand-in for the data tools' routine services RunActionEvent (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

/**
 * Tells that a routine was run.
 */
public class RunActionEvent extends ActionEvent {

	RunActionEvent(int actionEventCode) {
		super(actionEventCode);
	}
}
