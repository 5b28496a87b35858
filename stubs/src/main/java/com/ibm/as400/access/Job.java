// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a job on a system.
// Attribute changes are kept until committed; committing needs the system, which is not reachable here.
package com.ibm.as400.access;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Job {

	private final AS400 system;
	private final Map<Integer, Object> pending = new LinkedHashMap<Integer, Object>();

	public Job(AS400 system) {
		this.system = system;
	}

	public AS400 getSystem() {
		return system;
	}

	/** Sets an attribute of the job; it is sent to the system by commitChanges. */
	public void setValue(int attribute, Object value) {
		pending.put(Integer.valueOf(attribute), value);
	}

	/** Sends the attribute changes to the system. */
	public void commitChanges() throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException,
			IOException, ObjectDoesNotExistException {
		if (pending.isEmpty()) return;
		throw system.unreachable();
	}
}
