// Stand-in for the data tools' routine services RunActionEvent (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

import java.util.List;

import org.eclipse.datatools.sqltools.result.Parameter;

/**
 * Tells that a routine was run, with its parameters and the values they ended with.
 */
public class RunActionEvent extends ActionEvent {

	private final List<Parameter> parameters;

	RunActionEvent(int actionEventCode, List<Parameter> parameters) {
		super(actionEventCode);
		this.parameters = parameters;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}
}
