package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.tui.ui.editparts.TuiFieldEditPart;
import com.ibm.etools.tui.ui.editpolicies.TuiElementEditPolicy;

import org.eclipse.gef.EditPolicy;

/**
 * Base edit part of the designer's fields. A field of a subfile record is repeated
 * (echoed) once per further subfile record shown on a page.
 */
public abstract class DesignerEditPartField extends TuiFieldEditPart
{
	protected int _iNumberOfEchoes = 0;

	protected int _iEchoesPerRow = 1;

	protected int _iHorizontalSpacing = 0;

	protected int _iVerticalSpacing = 0;

	@Override
	protected void createEditPolicies()
	{
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TuiElementEditPolicy());
	}

	public void setNumberOfEchoes(int iNumberOfEchoes)
	{
		_iNumberOfEchoes = iNumberOfEchoes;
	}

	public void setEchoesPerRow(int iEchoesPerRow)
	{
		_iEchoesPerRow = iEchoesPerRow;
	}

	public void setHorizontalSpacing(int iHorizontalSpacing)
	{
		_iHorizontalSpacing = iHorizontalSpacing;
	}

	public void setVerticalSpacing(int iVerticalSpacing)
	{
		_iVerticalSpacing = iVerticalSpacing;
	}
}
