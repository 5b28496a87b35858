// Stand-in for the IBM i RSE compile support's QSYSCompileCommands (outside code, not on any registry): the IBM i
// create commands the compile support knows, with the default compile command strings of each source type.
package com.ibm.etools.iseries.rse.ui.compile;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class QSYSCompileCommands {

	private static QSYSCompileCommands ibm;

	private final Map<String, QSYSCompileCommand> commands = new LinkedHashMap<String, QSYSCompileCommand>();
	/** source type -> default command strings (&L library, &F file, &N member name, &O object library, &R replace, &X text) */
	private final Map<String, String[]> defaults = new LinkedHashMap<String, String[]>();

	public static synchronized QSYSCompileCommands getIBMCompileCommands() {
		if (ibm == null) ibm = new QSYSCompileCommands();
		return ibm;
	}

	private QSYSCompileCommands() {
		add("CRTBNDRPG", "PGM", true, "RPGLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTRPGMOD", "MODULE", true, "RPGLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTSQLRPGI", "OBJ", true, "SQLRPGLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTRPGPGM", "PGM", true, "RPG"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTBNDCBL", "PGM", true, "CBLLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTCBLMOD", "MODULE", true, "CBLLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTSQLCBLI", "OBJ", true, "SQLCBLLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTCBLPGM", "PGM", true, "CBL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTBNDCL", "PGM", true, "CLLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTCLMOD", "MODULE", true, "CLLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTCLPGM", "PGM", true, "CLP"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTBNDC", "PGM", true, "C"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTCMOD", "MODULE", true, "C"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTBNDCPP", "PGM", true, "CPP"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTPF", "FILE", true, "PF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTLF", "FILE", true, "LF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTDSPF", "FILE", true, "DSPF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTPRTF", "FILE", true, "PRTF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTCMD", "CMD", false, "CMD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTMNU", "MENU", true, "MENU"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CRTPNLGRP", "PNLGRP", true, "PNLGRP"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void add(String name, String keyword, boolean eventFile, String sourceType) {
		commands.put(name, new QSYSCompileCommand(name, keyword, eventFile));
		String string = name + " " + keyword + "(&O/&N) SRCFILE(&L/&F) SRCMBR(&N)" //$NON-NLS-1$ //$NON-NLS-2$
				+ ("FILE".equals(keyword) ? "" : " REPLACE(&R)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String[] old = defaults.get(sourceType);
		String[] now = old == null ? new String[] { string } : append(old, string);
		defaults.put(sourceType, now);
	}

	private static String[] append(String[] a, String s) {
		String[] r = new String[a.length + 1];
		System.arraycopy(a, 0, r, 0, a.length);
		r[a.length] = s;
		return r;
	}

	/** @return the create command of the name (without library), or null if it is no known one */
	public QSYSCompileCommand getCommand(String name) {
		return name == null ? null : commands.get(name.toUpperCase(Locale.ROOT));
	}

	/** @return the source types that have default compile commands */
	public String[] getSourceTypes() {
		return defaults.keySet().toArray(new String[defaults.size()]);
	}

	/** @return the default compile command strings of a source type (none for unknown types) */
	public String[] getDefaultCommandStrings(String sourceType) {
		String[] r = sourceType == null ? null : defaults.get(sourceType.toUpperCase(Locale.ROOT));
		return r == null ? new String[0] : r.clone();
	}
}
