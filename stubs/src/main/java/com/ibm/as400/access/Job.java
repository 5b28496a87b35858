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

	private String name;
	private String user;
	private String number;

	/** The job of the qualified name on the system. */
	public Job(AS400 system, String name, String user, String number) {
		this(system);
		this.name = name;
		this.user = user;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public String getUser() {
		return user;
	}

	public String getNumber() {
		return number;
	}

	/** The status of the job (*ACTIVE, *JOBQ, *OUTQ), read from the system. */
	public String getStatus() throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException,
			IOException, ObjectDoesNotExistException {
		throw system.unreachable();
	}

	/** An attribute of the job: one set and not yet committed, else read from the system. */
	public Object getValue(int attribute) throws AS400SecurityException, ErrorCompletingRequestException,
			InterruptedException, IOException, ObjectDoesNotExistException {
		Object value = pending.get(Integer.valueOf(attribute));
		if (value != null) return value;
		throw system.unreachable();
	}

	public JobLog getJobLog() {
		return new JobLog(system, name, user, number);
	}
}
