// Stand-in for the IBM i toolbox's ProgramCallDocument (outside code, not on any registry): a program call markup
// (PCML) document, loaded as the resource NAME.pcml (dots of the name as folders). Values are kept by their qualified
// names; calling a program needs the system, which the toolbox stand-in never reaches, so a call fails with the
// toolbox's exception as its cause.
package com.ibm.as400.data;

import java.util.HashMap;
import java.util.Map;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;

public class ProgramCallDocument {

	private final AS400 system;
	private final String docName;
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final Map<String, AS400Message[]> messages = new HashMap<String, AS400Message[]>();

	public ProgramCallDocument(AS400 system, String docName) throws PcmlException {
		this.system = system;
		this.docName = docName;
		String resource = docName.replace('.', '/') + ".pcml"; //$NON-NLS-1$
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if ((loader == null || loader.getResource(resource) == null) && ProgramCallDocument.class.getClassLoader().getResource(resource) == null) {
			throw new PcmlException("PCML document " + docName + " not found"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public String getDocName() {
		return docName;
	}

	public void setValue(String name, Object value) {
		values.put(name, value);
	}

	public void setIntValue(String name, int value) {
		values.put(name, Integer.valueOf(value));
	}

	public Object getValue(String name) throws PcmlException {
		if (!values.containsKey(name)) throw new PcmlException("No value for " + name); //$NON-NLS-1$
		return values.get(name);
	}

	public Object getValue(String name, int[] indices) throws PcmlException {
		return getValue(name);
	}

	public int getIntValue(String name) throws PcmlException {
		return ((Number) getValue(name)).intValue();
	}

	/** Calls the program on the system: the system connection is asked for first, and its failure ends the call. */
	public boolean callProgram(String program) throws PcmlException {
		try {
			system.connectService(AS400.COMMAND);
		} catch (Exception e) {
			throw new PcmlException("Program " + program + " could not be called: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		messages.put(program, new AS400Message[0]);
		throw new PcmlException("Program " + program + " of " + docName + " was not run: the system runs no programs"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The messages the last call of the program left, or null when it was not called. */
	public AS400Message[] getMessageList(String program) {
		return messages.get(program);
	}
}
