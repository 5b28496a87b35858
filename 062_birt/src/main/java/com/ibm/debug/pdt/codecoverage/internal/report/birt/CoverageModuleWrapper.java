package com.ibm.debug.pdt.codecoverage.internal.report.birt;

import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.model.IReportElementInfo;
import com.ibm.rational.llc.common.report.model.IReportElementVisitor;

/**
 * A module (component) of a coverage report as the module pages list it. Modules are no part of
 * the package tree that the report visitor walks, so accepting a visitor visits nothing.
 */
public class CoverageModuleWrapper implements IReportElementInfo
{
	private final ICoverableComponent fComponent;

	public CoverageModuleWrapper(ICoverableComponent component)
	{
		fComponent = component;
	}

	public ICoverableComponent getComponent()
	{
		return fComponent;
	}

	public String getName()
	{
		return fComponent.getName();
	}

	public IReportElementInfo getParent()
	{
		return null;
	}

	public int getElementType()
	{
		return fComponent.getElementType();
	}

	public void accept(IReportElementVisitor visitor)
	{
	}
}
