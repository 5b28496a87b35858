package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.tui.models.adapters.AbstractTuiAdapter;

import org.eclipse.emf.ecore.EObject;

/**
 * An element of the designer's screen model over an element of the DDS model.
 */
public abstract class DesignerAdapter extends AbstractTuiAdapter
{
	public DesignerAdapter(EObject model)
	{
		super(model);
	}
}
