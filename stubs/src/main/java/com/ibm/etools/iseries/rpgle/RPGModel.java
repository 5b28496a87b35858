// Stand-in for the IBM i RPG language support's RPGModel (outside code, not on any registry): the model the RPG parser
// builds of a source: its global data, subprocedures and main subroutines; it spans the source's tokens.
package com.ibm.etools.iseries.rpgle;

import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class RPGModel extends ASTNode
{
	private String moduleName;
	private final GlobalDataScope globalData = new GlobalDataScope();
	private final List<Procedure> procedures = new ArrayList<Procedure>();
	private final List<Subroutine> subroutines = new ArrayList<Subroutine>();
	private final List<FileDeclaration> files = new ArrayList<FileDeclaration>();

	public RPGModel(IToken leftIToken, IToken rightIToken, String moduleName)
	{
		super(leftIToken, rightIToken);
		this.moduleName = moduleName;
	}

	public String getModuleName()
	{
		return moduleName;
	}

	public void setModuleName(String moduleName)
	{
		this.moduleName = moduleName;
	}

	/** @return the files the source declares (F specifications, DCL-F), in source order */
	public List<FileDeclaration> getFiles()
	{
		return files;
	}

	public GlobalDataScope getGlobalData()
	{
		return globalData;
	}

	/** @return the subprocedures, in source order */
	public List<Procedure> getProcedures()
	{
		return procedures;
	}

	/** @return the subroutines of the main procedure, in source order */
	public List<Subroutine> getSubroutines()
	{
		return subroutines;
	}

	/** Visits the files, then the global declarations, the subprocedures and the main subroutines. */
	@Override
	protected void acceptChildren(IAstVisitor v)
	{
		for (FileDeclaration file : new ArrayList<FileDeclaration>(files))
			file.accept(v);
		for (Declaration declaration : new ArrayList<Declaration>(globalData.getDeclarations()))
			declaration.accept(v);
		for (Procedure procedure : new ArrayList<Procedure>(procedures))
			procedure.accept(v);
		for (Subroutine subroutine : new ArrayList<Subroutine>(subroutines))
			subroutine.accept(v);
	}
}
