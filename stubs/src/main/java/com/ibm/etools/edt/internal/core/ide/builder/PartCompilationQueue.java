// Stand-in for the EGL development tools (outside code, not on any registry): PartCompilationQueue, only the members this program calls.
// Compiling parts on demand is the EGL builder's work, which is not rebuilt here: the queue keeps
// the parts prepared for compiling, and the operation records what it was asked to compile.
package com.ibm.etools.edt.internal.core.ide.builder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;

public class PartCompilationQueue {
	private final Map<String, IFile> targets = new LinkedHashMap<String, IFile>();
	private final CompilePartsOperation operation = new CompilePartsOperation();

	public void prepareForCompile(String fullyQualifiedName, IFile file) {
		targets.put(fullyQualifiedName, file);
	}

	public CompilePartsOperation getCompilePartsOperation() {
		return operation;
	}

	public class CompilePartsOperation {
		private final List<String> compiled = new ArrayList<String>();

		public List<String> getCompilationTargetList() {
			return new ArrayList<String>(targets.keySet());
		}

		public void compilePart(List<String> parts) {
			compiled.addAll(parts);
			for (String p : parts)
				targets.remove(p);
		}

		public List<String> getCompiledParts() {
			return compiled;
		}
	}
}
