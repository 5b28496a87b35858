// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): the list of the
// spooled files of a system that fit a user filter; opening it needs the system, which is not reachable here.
package com.ibm.as400.access;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpooledFileList {

	private final AS400 system;
	private String userFilter = "*CURRENT"; //$NON-NLS-1$
	private final List<SpooledFile> files = new ArrayList<SpooledFile>();

	public SpooledFileList(AS400 system) {
		this.system = system;
	}

	/** Lists the spooled files of this user (*ALL, *CURRENT or a user profile). */
	public void setUserFilter(String userFilter) {
		this.userFilter = userFilter;
	}

	public String getUserFilter() {
		return userFilter;
	}

	/** Reads the spooled files that fit the filters from the system. */
	public void openSynchronously() throws AS400Exception, AS400SecurityException, ErrorCompletingRequestException,
			IOException, InterruptedException {
		throw system.unreachable();
	}

	public int size() {
		return files.size();
	}

	public Object getObject(int index) {
		return files.get(index);
	}

	public void close() {
		files.clear();
	}
}
