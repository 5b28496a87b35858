// Stand-in for the IBM i services layer's IQSYSModule (outside code, not on any registry): a module (*MODULE).
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSModule extends IQSYSObject {
}
