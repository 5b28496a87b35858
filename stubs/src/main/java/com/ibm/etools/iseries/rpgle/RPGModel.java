// Stand-in for the IBM i RPG language support's RPGModel (outside code, not on any registry): the model the RPG parser
// builds of a source: its global data, subprocedures and main subroutines; it spans the source's tokens.
package com.ibm.etools.iseries.rpgle;

import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IToken;

public class RPGModel extends ASTNode
{
	private final String moduleName;
	private final GlobalDataScope globalData = new GlobalDataScope();
	private final List<Procedure> procedures = new ArrayList<Procedure>();
	private final List<Subroutine> subroutines = new ArrayList<Subroutine>();

	public RPGModel(IToken leftIToken, IToken rightIToken, String moduleName)
	{
		super(leftIToken, rightIToken);
		this.moduleName = moduleName;
	}

	public String getModuleName()
	{
		return moduleName;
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
}
