// Stand-in for the data tools' DB2 model LUWModuleObject (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.luw;

/**
 * An object (procedure, function, type ...) defined in a module of a DB2 for Linux, UNIX and
 * Windows database.
 */
public interface LUWModuleObject {

	LUWModule getModule();

	void setModule(LUWModule value);
}
