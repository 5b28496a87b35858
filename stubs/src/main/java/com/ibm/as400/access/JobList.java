// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): the list of the
// jobs of a system that fit selection criteria; loading it needs the system, which is not reachable here.
package com.ibm.as400.access;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class JobList {

	private final AS400 system;
	private final Map<Integer, Object> criteria = new LinkedHashMap<Integer, Object>();
	private Job[] jobs = new Job[0];

	public JobList(AS400 system) {
		this.system = system;
	}

	public void clearJobSelectionCriteria() {
		criteria.clear();
	}

	public void addJobSelectionCriteria(int selectionCriteria, Object value) {
		criteria.put(Integer.valueOf(selectionCriteria), value);
	}

	/** Loads the jobs that fit the criteria from the system. */
	public void load() throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException,
			IOException, ObjectDoesNotExistException {
		throw system.unreachable();
	}

	/** The jobs loaded last. */
	public Enumeration getJobs() {
		return Collections.enumeration(java.util.Arrays.asList(jobs));
	}

	public void close() {
		jobs = new Job[0];
	}
}
