package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdLocalFilter;

import java.io.Serializable;

/**
 * A filter the engine offers for the local variables it monitors (for example one that hides
 * compiler generated variables), as listed in the engine's local filter list. A filter applies to
 * the parts of one language, or to all parts when its language id is 0. It starts enabled when
 * the engine marks it as a default filter; the user turns it on and off.
 */
public class LocalFilter extends DebugModelObject implements Serializable
{
	private static final long serialVersionUID = 20080306L;

	private final int fId;

	private final String fFilterLabel;

	private final int fLanguageID;

	private boolean fEnabled;

	LocalFilter(EStdLocalFilter epdcFilter, DebugEngine engine)
	{
		super(engine);
		fId = epdcFilter.getId();
		fFilterLabel = epdcFilter.getLabel();
		fLanguageID = epdcFilter.getLanguageID();
		fEnabled = epdcFilter.isDefault();
	}

	public int getId()
	{
		return fId;
	}

	public String getFilterLabel()
	{
		return fFilterLabel;
	}

	/**
	 * @return the language the filter applies to, 0 for all languages
	 */
	public int getLanguageID()
	{
		return fLanguageID;
	}

	public boolean isEnabled()
	{
		return fEnabled;
	}

	public void enable()
	{
		fEnabled = true;
	}

	public void disable()
	{
		fEnabled = false;
	}

	@Override
	public String getLabel()
	{
		return fFilterLabel;
	}

	@Override
	protected void doCleanupDetails()
	{
	}
}
