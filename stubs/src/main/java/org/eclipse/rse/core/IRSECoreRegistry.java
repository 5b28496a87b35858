// Stand-in for the Remote System Explorer's IRSECoreRegistry (outside code, not on any registry): the known system types.
package org.eclipse.rse.core;

public interface IRSECoreRegistry {

	IRSESystemType[] getSystemTypes();

	IRSESystemType getSystemTypeById(String systemTypeId);
}
