// Stand-in for the IBM i command subsystem's QSYSEventFileInformation (outside code, not on any registry): names the
// events file a compile left on the system: the member (named as the compiled object) of file EVFEVENT in the
// object's library, on the connection's host. The command subsystem sends it with a system resource change event
// of type 160 to have the events file shown in the error list.
package com.ibm.etools.iseries.subsystems.qsys.commands;

import org.eclipse.rse.core.model.IHost;

public class QSYSEventFileInformation {

	/** The file that holds the events files of a library, one member per compiled object. */
	public static final String EVENTS_FILE = "EVFEVENT"; //$NON-NLS-1$

	private final IHost host;
	private final String library;
	private final String member;

	public QSYSEventFileInformation(IHost host, String library, String member) {
		this.host = host;
		this.library = library;
		this.member = member;
	}

	public IHost getHost() { return host; }

	public String getLibrary() { return library; }

	public String getFile() { return EVENTS_FILE; }

	public String getMember() { return member; }

	@Override
	public String toString() {
		return library + "/" + EVENTS_FILE + "(" + member + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
