package com.ibm.etools.iseries.parsers;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.resources.IFile;

/**
 * What a language parser needs to know of the system that holds the edited source: its connection,
 * the special characters of its CCSID, and the workspace copy of the source.
 */
public interface IISeriesConnectionAccess
{
	/**
	 * @param prompt whether the user may be asked to pick a connection
	 * @return the connection of the source's system, or null
	 */
	IBMiConnection getISeriesConnection(boolean prompt);

	/** The characters that the system's CCSID allows in names besides letters and digits (such as "@#$"). */
	String getSpecialChars();

	/** The workspace file of the edited source, or null. */
	IFile getIFile();
}
