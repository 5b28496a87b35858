// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a file in the integrated file system
// of a system. No system is reachable here, so every operation on the system fails with IOException.
package com.ibm.as400.access;

import java.io.IOException;

public class IFSFile {

	public static final int PATTERN_POSIX = 0;
	public static final int PATTERN_POSIX_ALL = 1;
	public static final int PATTERN_OS2 = 2;

	private final AS400 system;
	private final String path;
	private int patternMatching = PATTERN_POSIX;

	public IFSFile(AS400 system, String path) {
		this.system = system;
		this.path = path;
	}

	public IFSFile(IFSFile directory, String name) {
		this(directory.system, directory.path + "/" + name); //$NON-NLS-1$
	}

	public AS400 getSystem() {
		return system;
	}

	public String getPath() {
		return path;
	}

	public String getAbsolutePath() {
		return path;
	}

	public String getName() {
		int i = path.lastIndexOf('/');
		return i < 0 ? path : path.substring(i + 1);
	}

	public String getParent() {
		int i = path.lastIndexOf('/');
		return i <= 0 ? null : path.substring(0, i);
	}

	public IFSFile getParentFile() {
		String parent = getParent();
		return parent == null ? null : new IFSFile(system, parent);
	}

	/** How names of listFiles are matched: PATTERN_POSIX, PATTERN_POSIX_ALL or PATTERN_OS2. */
	public void setPatternMatching(int patternMatching) {
		if (patternMatching < PATTERN_POSIX || patternMatching > PATTERN_OS2) {
			throw new ExtendedIllegalArgumentException("patternMatching", 2); //$NON-NLS-1$
		}
		this.patternMatching = patternMatching;
	}

	public int getPatternMatching() {
		return patternMatching;
	}

	public boolean exists() throws IOException {
		throw system.unreachable();
	}

	public boolean isDirectory() throws IOException {
		throw system.unreachable();
	}

	public boolean isFile() throws IOException {
		throw system.unreachable();
	}

	public boolean delete() throws IOException {
		throw system.unreachable();
	}

	public boolean mkdirs() throws IOException {
		throw system.unreachable();
	}

	public long lastModified() throws IOException {
		throw system.unreachable();
	}

	public long length() throws IOException {
		throw system.unreachable();
	}

	public IFSFile[] listFiles() throws IOException {
		throw system.unreachable();
	}

	public IFSFile[] listFiles(IFSFileFilter filter) throws IOException {
		throw system.unreachable();
	}

	@Override
	public String toString() {
		return path;
	}
}
