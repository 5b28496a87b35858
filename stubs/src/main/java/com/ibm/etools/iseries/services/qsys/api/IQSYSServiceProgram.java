// Stand-in for the IBM i services layer's IQSYSServiceProgram (outside code, not on any registry): a service program (*SRVPGM).
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSServiceProgram extends IQSYSProgramBase {
}
