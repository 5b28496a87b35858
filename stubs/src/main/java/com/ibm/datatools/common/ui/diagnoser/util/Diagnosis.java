// Stand-in for the data tools' smart controls diagnosis (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.ui.diagnoser.util;

/**
 * What is wrong with the value of a smart field, in words.
 */
public class Diagnosis {

	private final String message;

	public Diagnosis(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
