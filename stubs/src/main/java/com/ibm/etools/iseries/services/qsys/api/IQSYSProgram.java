// Stand-in for the IBM i services layer's IQSYSProgram (outside code, not on any registry): a program (*PGM).
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSProgram extends IQSYSProgramBase {
}
