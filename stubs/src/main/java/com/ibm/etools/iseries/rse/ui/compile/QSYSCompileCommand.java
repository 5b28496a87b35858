// Stand-in for the IBM i RSE compile support's QSYSCompileCommand (outside code, not on any registry): what one
// IBM i create command makes (a program or module, a file, or another object) and whether it can write an
// events file (OPTION(*EVENTF)).
package com.ibm.etools.iseries.rse.ui.compile;

public class QSYSCompileCommand {

	private final String name;
	private final String objectKeyword;
	private final boolean supportsEventFile;

	/**
	 * @param name the command, such as CRTBNDRPG
	 * @param objectKeyword the parameter that names what is made: PGM, MODULE, FILE or OBJ (or another)
	 * @param supportsEventFile whether OPTION(*EVENTF) is allowed
	 */
	public QSYSCompileCommand(String name, String objectKeyword, boolean supportsEventFile) {
		this.name = name;
		this.objectKeyword = objectKeyword;
		this.supportsEventFile = supportsEventFile;
	}

	public String getName() { return name; }

	public String getObjectKeyword() { return objectKeyword; }

	public boolean getSupportsEventFile() { return supportsEventFile; }

	public boolean getSupportsPGMorMODULE() { return "PGM".equals(objectKeyword) || "MODULE".equals(objectKeyword); } //$NON-NLS-1$ //$NON-NLS-2$

	public boolean getIsMODULE() { return "MODULE".equals(objectKeyword); } //$NON-NLS-1$

	public boolean getIsFILE() { return "FILE".equals(objectKeyword); } //$NON-NLS-1$

	public boolean getIsOBJ() { return "OBJ".equals(objectKeyword); } //$NON-NLS-1$
}
