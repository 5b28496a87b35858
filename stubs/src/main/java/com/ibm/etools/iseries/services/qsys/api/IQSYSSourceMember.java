// Stand-in for the IBM i services layer's IQSYSSourceMember (outside code, not on any registry): a member of a source physical file.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSSourceMember extends IQSYSMember {
}
