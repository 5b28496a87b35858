// Stand-in for the EGL development tools (outside code, not on any registry): FileInEglar, only the members this program calls.
package com.ibm.etools.edt.common.internal.eglar;

/** A file inside an EGL archive, named "eglar://archivePath!entryPath". */
public class FileInEglar {
	public static final String EGLAR_PREFIX = "eglar://"; //$NON-NLS-1$
	private final String eglarPath;
	private final String entryPath;

	public FileInEglar(String url) {
		String s = url.startsWith(EGLAR_PREFIX) ? url.substring(EGLAR_PREFIX.length()) : url;
		int bang = s.indexOf('!');
		eglarPath = bang < 0 ? s : s.substring(0, bang);
		entryPath = bang < 0 ? "" : s.substring(bang + 1); //$NON-NLS-1$
	}

	public String getEglarPath() {
		return eglarPath;
	}

	public String getEntryPath() {
		return entryPath;
	}
}
