// Stand-in for the IBM i services layer's IQSYSFileFieldFactory (outside code, not on any registry): makes the objects
// the fields of a file are described in.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSFileFieldFactory {

	IQSYSFileField createFieldObject();

	IQSYSFileField createNameOnlyObject();
}
