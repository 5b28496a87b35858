// Stand-in for the IBM i services layer's IQSYSObject (outside code, not on any registry): an object in a library.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSObject extends IQSYSResource {
}
