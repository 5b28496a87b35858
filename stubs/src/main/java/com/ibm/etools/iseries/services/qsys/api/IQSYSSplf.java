// Stand-in for the IBM i services layer's IQSYSSplf (outside code, not on any registry): a spooled file of the remote
// system, named by its file name and number within the job NUMBER/USER/NAME that made it.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSSplf {

	String getFileName();

	int getSplfNumber();

	String getJobName();

	String getJobUser();

	String getJobNumber();
}
