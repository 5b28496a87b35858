// Stand-in for the IBM i services layer's IQSYSDataMember (outside code, not on any registry): a member of a data file.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSDataMember extends IQSYSMember {
}
