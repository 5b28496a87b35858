// Stand-in for the EGL development tools (outside code, not on any registry): IDEContext, only the members this program calls.
package com.ibm.etools.edt.internal.core.ide.generation;

import org.eclipse.core.resources.IFile;

import com.ibm.etools.edt.core.ir.internal.impl.gen.Context;

/** The generation context of a workspace file. */
public class IDEContext implements Context {
	private final IFile declaringFile;

	public IDEContext(IFile declaringFile) {
		this.declaringFile = declaringFile;
	}

	public IFile getDeclaringFile() {
		return declaringFile;
	}
}
