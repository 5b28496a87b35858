// Stand-in for the IBM i communications layer's IISeriesHostSpoolFileBasic (outside code, not on any registry): the
// basic facts of a spooled file on the host: file name and number, the job that made it and its page count.
package com.ibm.etools.iseries.comm.interfaces;

public interface IISeriesHostSpoolFileBasic {

	String getFileName();

	int getSplfNumber();

	String getJobName();

	String getJobUser();

	String getJobNumber();

	int getTotalPages();
}
