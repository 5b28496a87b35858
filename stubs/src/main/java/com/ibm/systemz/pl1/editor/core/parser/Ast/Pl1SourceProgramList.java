// Stand-in for the z/OS editors' PL/I parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.pl1.editor.core.parser.Ast;

import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;

/**
 * The root of a PL/I parse tree: the outermost programs of a source file, in source order.
 */
public class Pl1SourceProgramList implements IAst
{
	private final List<Pl1SourceProgram> programs = new ArrayList<Pl1SourceProgram>();

	public void add(Pl1SourceProgram program)
	{
		programs.add(program);
	}

	public int size()
	{
		return programs.size();
	}

	public Pl1SourceProgram getPl1SourceProgramAt(int i)
	{
		return programs.get(i);
	}

	public void accept(IAstVisitor v)
	{
		v.preVisit(this);
		v.postVisit(this);
	}
}
