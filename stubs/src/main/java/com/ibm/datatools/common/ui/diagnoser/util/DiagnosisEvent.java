// Stand-in for the data tools' smart controls diagnosis event (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.ui.diagnoser.util;

import java.util.EventObject;

/**
 * Tells that a smart field's value was checked: valid, or invalid with a diagnosis.
 */
public class DiagnosisEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Diagnosis diagnosis;
	private final Object data;

	public DiagnosisEvent(Object source, Diagnosis diagnosis, Object data) {
		super(source);
		this.diagnosis = diagnosis;
		this.data = data;
	}

	public boolean isValueValid() {
		return diagnosis == null;
	}

	public Diagnosis getDiagnosis() {
		return diagnosis;
	}

	/** @return the data the listener was added with */
	public Object getData() {
		return data;
	}
}
