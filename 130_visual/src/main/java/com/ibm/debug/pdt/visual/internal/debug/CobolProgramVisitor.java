package com.ibm.debug.pdt.visual.internal.debug;

import com.ibm.systemz.cobol.editor.core.parser.Ast.AbstractVisitor;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CallStatement;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolSourceProgram;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolSourceProgramList;

import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Display;

/**
 * Walks the parse tree of one COBOL source file and adds its programs (nested ones too) and their
 * CALL statements to the debug session's program manager. Optionally opens the program diagram
 * when the walk is done.
 */
public class CobolProgramVisitor extends AbstractVisitor
{
	private final PCFDebugSessionProgramManager fProgramManager;
	private final IPath fFilePath;
	private final boolean fOpenView;
	/** The programs being visited, innermost on top. */
	private final Deque<PCFSourceProgram> fProgramStack = new ArrayDeque<PCFSourceProgram>();

	/**
	 * @param programManager receives the programs and calls found
	 * @param filePath the location of the source file visited
	 * @param openView whether to open the program diagram after the walk
	 */
	public CobolProgramVisitor(PCFDebugSessionProgramManager programManager, IPath filePath, boolean openView)
	{
		fProgramManager = programManager;
		fFilePath = filePath;
		fOpenView = openView;
	}

	@Override
	public boolean visit(CobolSourceProgram n)
	{
		String name = PCFDebugUtils.trimProgramName(
				n.getIdentificationDivision().getProgramIdCobolSourceProgram().getProgramName().toString());
		PCFCobolProgram program = new PCFCobolProgram(name, n, new PCFSourceLocation(fFilePath, n.getStartLine()));
		program.setNested(!fProgramStack.isEmpty());
		fProgramStack.push(fProgramManager.addProgram(program));
		return true;
	}

	@Override
	public void endVisit(CobolSourceProgram n)
	{
		fProgramStack.pop();
	}

	@Override
	public boolean visit(CallStatement n)
	{
		PCFSourceProgram caller = fProgramStack.peek();
		if (caller != null) {
			PCFSourceLocation callSite = new PCFSourceLocation(fFilePath, n.getLine());
			if (n.isLiteral()) {
				fProgramManager.addProgramCall(caller, PCFDebugUtils.trimProgramName(n.getTarget()), callSite);
			} else {
				fProgramManager.addDynamicProgramCall(caller, n.getTarget(), callSite);
			}
		}
		return false;
	}

	@Override
	public void endVisit(CobolSourceProgramList n)
	{
		if (fOpenView) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					fProgramManager.open();
				}
			});
		}
	}
}
