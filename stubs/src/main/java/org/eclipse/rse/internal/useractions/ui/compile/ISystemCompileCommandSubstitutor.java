// Stand-in for the Remote System Explorer's ISystemCompileCommandSubstitutor (outside code, not on any registry): gives the values of the &X variables of a compile command for a remote object.
package org.eclipse.rse.internal.useractions.ui.compile;

import org.eclipse.rse.core.model.IHost;

public interface ISystemCompileCommandSubstitutor {

	void setConnection(IHost connection);

	/** @return the value of the variable (such as &amp;L) for the object, or null if it has none */
	String getSubstitutionValue(String variable, Object provider);
}
