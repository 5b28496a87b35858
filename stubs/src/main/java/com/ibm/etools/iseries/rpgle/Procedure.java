// Stand-in for the RPG ILE language model's Procedure (outside code, not on any registry): a subprocedure (P spec B ..
// E, DCL-PROC .. END-PROC) with its local data and subroutines.
package com.ibm.etools.iseries.rpgle;

import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IToken;

public class Procedure extends Declaration
{
	private final DataScope localData = new DataScope();
	private final List<Subroutine> subroutines = new ArrayList<Subroutine>();
	private SymbolReference beginName;

	public Procedure(IToken nameToken)
	{
		super(nameToken);
	}

	/**
	 * @return the name on the procedure's begin statement; its definition is the procedure's prototype, or the
	 * procedure itself when it has none, and calls of the procedure refer to that definition
	 */
	public SymbolReference getBeginName()
	{
		return beginName;
	}

	public void setBeginName(SymbolReference beginName)
	{
		this.beginName = beginName;
	}

	/** @return the procedure's local declarations */
	public DataScope getLocalData()
	{
		return localData;
	}

	/** @return the procedure's subroutines, in source order */
	public List<Subroutine> getSubroutines()
	{
		return subroutines;
	}
}
