// Stand-in for the EGL development tools (outside code, not on any registry): IProblemRequestorFactory, only the members this program calls.
package com.ibm.etools.edt.internal.core.ide.compiler.workingcopy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

import com.ibm.etools.edt.core.ast.ISyntaxErrorRequestor;
import com.ibm.etools.edt.internal.core.builder.IProblemRequestor;

/** Gives the compiler the requestors for each kind of problem. */
public interface IProblemRequestorFactory {
	IProblemRequestor getContainerContextTopLevelProblemRequestor(IFile file, String partName, String containerContextName, IPath containerContextPath, boolean deferRequestedEvents);

	IProblemRequestor getGenericTopLevelFunctionProblemRequestor(IFile file, String partName, boolean deferRequestedEvents);

	IProblemRequestor getProblemRequestor(IFile file, String partName);

	IProblemRequestor getFileProblemRequestor(IFile file);

	ISyntaxErrorRequestor getSyntaxErrorRequestor(IFile file);
}
