// Stand-in for the data tools' routine services ExcuteAfterRunStatementActionEvent (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

/**
 * Tells that the statement that runs after the routine was executed.
 */
public class ExcuteAfterRunStatementActionEvent extends ActionEvent {

	ExcuteAfterRunStatementActionEvent(int actionEventCode) {
		super(actionEventCode);
	}
}
