// Stand-in for the IBM i tools' events file parser (outside code, not on any registry): reads a compiler events file
// (records FILEID, ERROR, FILEEND ...; also a copy with a member's sequence numbers and dates) and puts one problem marker
// per ERROR record on the events file's resource.
package com.ibm.etools.iseries.rse.util.evfparser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class EventsFileParser {

	/** The marker type of the errors (declared by the error list's bundle). */
	public static final String MARKER_TYPE = "com.ibm.etools.iseries.rse.ui.compileerror"; //$NON-NLS-1$

	// marker attributes
	public static final String ATTR_ID = "msgId"; //$NON-NLS-1$
	public static final String ATTR_SEVERITY = "sevNum"; //$NON-NLS-1$
	public static final String ATTR_SEVERITY_TEXT = "sevChar"; //$NON-NLS-1$
	public static final String ATTR_LOCATION = "location"; //$NON-NLS-1$
	public static final String ATTR_CONNECTION = "connection"; //$NON-NLS-1$
	public static final String ATTR_LINE_START = "startLine"; //$NON-NLS-1$
	public static final String ATTR_LINE_END = "endLine"; //$NON-NLS-1$
	public static final String ATTR_CHAR_START_COLUMN = "tokenStart"; //$NON-NLS-1$
	public static final String ATTR_CHAR_END_COLUMN = "tokenEnd"; //$NON-NLS-1$
	public static final String ATTR_PROJECT = "project"; //$NON-NLS-1$

	private final IFile eventsFile;
	private final IHost host;
	private final String projectName;
	private SystemMessage exception;
	private int errorCount;

	/**
	 * @param eventsFile the local copy of the events file
	 * @param source the resource the events are about, or null
	 * @param host the connection the compile ran on
	 * @param monitorContext not used by this parser, may be null
	 * @param projectName the project the compiled source belongs to, or null
	 */
	public EventsFileParser(IFile eventsFile, IResource source, IHost host, Object monitorContext, String projectName) {
		this.eventsFile = eventsFile;
		this.host = host;
		this.projectName = projectName;
	}

	/** The problem found reading the file, or null when it was read. */
	public SystemMessage getException() {
		return exception;
	}

	public int getErrorCount() {
		return errorCount;
	}

	/** Replaces the file's error markers by those of its ERROR records. */
	public void run(IProgressMonitor monitor) {
		exception = null;
		errorCount = 0;
		try {
			eventsFile.deleteMarkers(MARKER_TYPE, false, IResource.DEPTH_ZERO);
			Map<String, String> files = new HashMap<String, String>();
			Deque<String> open = new ArrayDeque<String>();
			try (BufferedReader r = new BufferedReader(new InputStreamReader(eventsFile.getContents(true), eventsFile.getCharset()))) {
				String line;
				while ((line = r.readLine()) != null) {
					if (monitor != null && monitor.isCanceled()) return;
					// a copy downloaded as a member's records starts each line with its sequence number and date
					if (line.matches("\\d{12}[A-Z].*")) line = line.substring(12); //$NON-NLS-1$
					String[] w = line.trim().split("\\s+", 14); //$NON-NLS-1$
					if (w.length == 0) continue;
					if ("FILEID".equals(w[0]) && w.length >= 6) { //$NON-NLS-1$
						// FILEID version file-id line-number length name ...
						files.put(w[2], w[5]);
						open.push(w[2]);
					} else if ("FILEEND".equals(w[0]) && !open.isEmpty()) { //$NON-NLS-1$
						open.pop();
					} else if ("ERROR".equals(w[0]) && w.length >= 13) { //$NON-NLS-1$
						// ERROR version file-id annot-class stmt-line start-line token-start end-line
						//       token-end msg-id sev-char sev-num length text
						IMarker m = eventsFile.createMarker(MARKER_TYPE);
						m.setAttribute(ATTR_ID, w[9]);
						m.setAttribute(ATTR_SEVERITY_TEXT, w[10]);
						m.setAttribute(ATTR_SEVERITY, w[11]);
						m.setAttribute(IMarker.MESSAGE, w.length > 13 ? w[13] : ""); //$NON-NLS-1$
						m.setAttribute(ATTR_LINE_START, w[5]);
						m.setAttribute(ATTR_LINE_END, w[7]);
						m.setAttribute(ATTR_CHAR_START_COLUMN, w[6]);
						m.setAttribute(ATTR_CHAR_END_COLUMN, w[8]);
						m.setAttribute(IMarker.LINE_NUMBER, Integer.parseInt(w[5]));
						String file = files.get(w[2]);
						m.setAttribute(ATTR_LOCATION, file == null ? "" : file); //$NON-NLS-1$
						m.setAttribute(ATTR_CONNECTION, host == null ? "" : host.getAliasName()); //$NON-NLS-1$
						if (projectName != null) m.setAttribute(ATTR_PROJECT, projectName);
						errorCount++;
					}
				}
			}
		} catch (CoreException | IOException | NumberFormatException e) {
			exception = new SystemMessage("IBMI", "EVF", "1001", SystemMessage.ERROR, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"The events file of &1 on &2 could not be read: " + e.getMessage(), null); //$NON-NLS-1$
		}
	}
}
