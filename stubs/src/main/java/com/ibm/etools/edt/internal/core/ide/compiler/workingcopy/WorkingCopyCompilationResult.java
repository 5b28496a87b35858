// Stand-in for the EGL development tools (outside code, not on any registry): WorkingCopyCompilationResult, only the members this program calls.
package com.ibm.etools.edt.internal.core.ide.compiler.workingcopy;

import com.ibm.etools.edt.core.ast.Node;
import com.ibm.etools.edt.core.ast.TopLevelFunction;
import com.ibm.etools.edt.core.ir.internal.impl.gen.TopLevelFunctionInfo;

/** One compiled part: its syntax tree and the top-level functions bound in its context. */
public class WorkingCopyCompilationResult {
	private final Node boundPart;
	private final TopLevelFunction[] boundFunctions;
	private final TopLevelFunctionInfo[] topLevelFunctionInfos;

	public WorkingCopyCompilationResult(Node boundPart, TopLevelFunction[] boundFunctions, TopLevelFunctionInfo[] topLevelFunctionInfos) {
		this.boundPart = boundPart;
		this.boundFunctions = boundFunctions;
		this.topLevelFunctionInfos = topLevelFunctionInfos;
	}

	public Node getBoundPart() {
		return boundPart;
	}

	public TopLevelFunction[] getBoundFunctions() {
		return boundFunctions;
	}

	public TopLevelFunctionInfo[] getTopLevelFunctionInfos() {
		return topLevelFunctionInfos;
	}
}
