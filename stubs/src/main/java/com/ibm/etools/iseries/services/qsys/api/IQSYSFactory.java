// Stand-in for the IBM i services layer's IQSYSFactory (outside code, not on any registry): makes the objects the
// services layer hands out, by kind.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSFactory {

	IQSYSLibrary createLibraryObject();

	IQSYSSourceMember createSourceMember();

	IQSYSDataMember createDataMember();

	IQSYSMessageDescription createMessageDescription();

	/** An object of the type (e.g. *PGM, *FILE) and attribute (e.g. PF-SRC, DSPF), with its library, name, type and attribute set. */
	IQSYSObject createObject(String library, String name, String type, String subType);

	/** Whether listings made with this factory ask for object sizes. */
	boolean wantToIncludeSize();
}
