// Stand-in for the data tools' routine services IActionListener (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

/**
 * Told about the actions (build, run, ...) that routine services perform on a routine.
 */
public interface IActionListener {

	/**
	 * An action has ended.
	 * @param object the routine the action was performed on
	 * @param eventInfo the kind of action and how it ended
	 */
	void actionCompleted(Object object, ActionEvent eventInfo);

	/**
	 * The status of a running action has changed.
	 */
	void actionStatusChanged(ActionEvent eventInfo);
}
