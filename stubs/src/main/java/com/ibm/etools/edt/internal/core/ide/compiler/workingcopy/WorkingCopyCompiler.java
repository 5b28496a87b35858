// Stand-in for the EGL development tools (outside code, not on any registry): WorkingCopyCompiler, only the members this program calls.
// Binding names to declarations is the EGL compiler's work, which is not rebuilt here: each part
// of the file is reported with its outline syntax tree (parts, functions, statements) and no
// bindings.
package com.ibm.etools.edt.internal.core.ide.compiler.workingcopy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

import com.ibm.etools.edt.core.ast.File;
import com.ibm.etools.edt.core.ast.Node;
import com.ibm.etools.edt.core.ast.Part;
import com.ibm.etools.edt.core.ast.TopLevelFunction;
import com.ibm.etools.edt.core.ir.internal.impl.gen.TopLevelFunctionInfo;
import com.ibm.etools.egl.internal.editor.util.EGLModelUtility;
import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.core.IEGLElement;
import com.ibm.etools.egl.model.core.IEGLFile;
import com.ibm.etools.egl.model.core.IWorkingCopy;
import com.ibm.etools.egl.model.internal.core.EGLFile;

public class WorkingCopyCompiler {
	private static final WorkingCopyCompiler INSTANCE = new WorkingCopyCompiler();

	public static WorkingCopyCompiler getInstance() {
		return INSTANCE;
	}

	public void compileAllParts(IProject project, String[] packageName, IFile file, IWorkingCopy[] workingCopies, IWorkingCopyCompileRequestor requestor) {
		compileAllParts(project, packageName, file, workingCopies, requestor, null);
	}

	/** Reports every part of the file, read from its working copy when one is given. */
	public void compileAllParts(IProject project, String[] packageName, IFile file, IWorkingCopy[] workingCopies, IWorkingCopyCompileRequestor requestor, IProblemRequestorFactory problemRequestorFactory) {
		IEGLFile eglFile = null;
		for (int i = 0; workingCopies != null && i < workingCopies.length; i++) {
			if (workingCopies[i] instanceof EGLFile && file.equals(((EGLFile) workingCopies[i]).getUnderlyingResource()))
				eglFile = (IEGLFile) workingCopies[i];
		}
		if (eglFile == null)
			eglFile = EGLCore.createEGLFileFrom(file);
		if (eglFile == null)
			return;
		File ast;
		try {
			ast = EGLModelUtility.getEGLFileAST(eglFile, null);
		} catch (Exception e) {
			return;
		}
		for (Node n : ast.getChildren()) {
			if (n instanceof Part && !(n instanceof TopLevelFunction))
				requestor.acceptResult(new WorkingCopyCompilationResult(n, new TopLevelFunction[0], new TopLevelFunctionInfo[0]));
			else if (n instanceof TopLevelFunction)
				requestor.acceptResult(new WorkingCopyCompilationResult(n, null, null));
		}
	}
}
