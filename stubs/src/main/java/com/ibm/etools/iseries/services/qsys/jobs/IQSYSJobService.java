// Stand-in for the IBM i services layer's job service interface (outside code, not on any registry): the service of
// a host's jobs, which QSYSJobService gives.
package com.ibm.etools.iseries.services.qsys.jobs;

import org.eclipse.rse.services.IService;

public interface IQSYSJobService extends IService {
}
