// Stand-in for the EGL development tools (outside code, not on any registry): TopLevelFunctionInfo, only the members this program calls.
package com.ibm.etools.edt.core.ir.internal.impl.gen;

import com.ibm.etools.edt.core.ast.TopLevelFunction;

/** A top-level function bound in the context of a part, and the file declaring it. */
public class TopLevelFunctionInfo {
	private final TopLevelFunction boundAst;
	private final String fileName;

	public TopLevelFunctionInfo(TopLevelFunction boundAst, String fileName) {
		this.boundAst = boundAst;
		this.fileName = fileName;
	}

	public TopLevelFunction getBoundAst() {
		return boundAst;
	}

	public String getFileName() {
		return fileName;
	}
}
