// Stand-in for the data tools' routine services ExcuteBeforeRunStatementActionEvent (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

/**
 * Tells that the statement that runs before the routine was executed.
 */
public class ExcuteBeforeRunStatementActionEvent extends ActionEvent {

	ExcuteBeforeRunStatementActionEvent(int actionEventCode) {
		super(actionEventCode);
	}
}
