// Stand-in for the z/OS editors' COBOL parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.parser.Ast;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a COBOL parse tree: the outermost programs of a source file, in source order.
 */
public class CobolSourceProgramList extends ASTNode
{
	private final List<CobolSourceProgram> programs = new ArrayList<CobolSourceProgram>();

	public void add(CobolSourceProgram program)
	{
		programs.add(program);
	}

	public int size()
	{
		return programs.size();
	}

	public CobolSourceProgram getCobolSourceProgramAt(int i)
	{
		return programs.get(i);
	}

	public void accept(Visitor v)
	{
		if (v.visit(this))
		{
			for (CobolSourceProgram p : programs)
				p.accept(v);
		}
		v.endVisit(this);
	}
}
