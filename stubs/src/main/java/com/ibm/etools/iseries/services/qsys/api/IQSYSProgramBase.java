// Stand-in for the IBM i services layer's IQSYSProgramBase (outside code, not on any registry): what programs (*PGM) and
// service programs (*SRVPGM) have in common.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSProgramBase extends IQSYSObject {
}
