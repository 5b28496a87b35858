// Stand-in for the EGL development tools (outside code, not on any registry): PartGenerator, only the members this program calls.
// Generating IR from a bound AST is the EGL compiler's work, which is not rebuilt here: the
// generator collects its inputs and yields no part, so callers report that no IR could be made.
package com.ibm.etools.edt.core.ir.internal.impl.gen;

import java.util.List;

import com.ibm.etools.edt.core.ast.DefaultASTVisitor;
import com.ibm.etools.edt.core.ir.api.ElementFactory;
import com.ibm.etools.edt.core.ir.api.Part;
import com.ibm.etools.edt.internal.core.builder.IProblemRequestor;

public class PartGenerator extends DefaultASTVisitor {
	private final ElementFactory factory;
	private final Context context;
	private final IProblemRequestor problemRequestor;
	private TopLevelFunctionInfo[] topLevelFunctionInfos;
	private List imports;
	private Part part;

	public PartGenerator(ElementFactory factory, Context context, IProblemRequestor problemRequestor) {
		this.factory = factory;
		this.context = context;
		this.problemRequestor = problemRequestor;
	}

	public void setTopLevelFunctionInfos(TopLevelFunctionInfo[] infos) {
		topLevelFunctionInfos = infos;
	}

	public void setImportDeclarations(List imports) {
		this.imports = imports;
	}

	public Part getPart() {
		return part;
	}
}
