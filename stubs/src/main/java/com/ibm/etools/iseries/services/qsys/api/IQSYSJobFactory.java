// Stand-in for the IBM i services layer's IQSYSJobFactory (outside code, not on any registry): makes the job objects
// that the job service fills.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSJobFactory {

	IQSYSJob createJob();
}
