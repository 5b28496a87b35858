// Stand-in for the EGL development tools (outside code, not on any registry): IWorkingCopyCompileRequestor, only the members this program calls.
package com.ibm.etools.edt.internal.core.ide.compiler.workingcopy;

/** Receives one result per compiled part. */
public interface IWorkingCopyCompileRequestor {
	void acceptResult(WorkingCopyCompilationResult result);
}
