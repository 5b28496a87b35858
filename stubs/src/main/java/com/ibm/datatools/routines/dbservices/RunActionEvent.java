// Stand-in for the data tools' routine services RunActionEvent (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

import java.util.List;

import org.eclipse.datatools.sqltools.result.Parameter;

/**
 * Tells that a routine was run, with its parameters and the values they ended with, and the database's message
 * when the run failed.
 */
public class RunActionEvent extends ActionEvent {

	private final List<Parameter> parameters;
	private final String message;

	RunActionEvent(int actionEventCode, List<Parameter> parameters, String message) {
		super(actionEventCode);
		this.parameters = parameters;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}
}
