/*
 * Applies one display type to the memory maps last passed to update, then refreshes the rendering.
 * The type "DEFAULT" makes each map choose its own type through setupDisplayType instead of taking
 * a fixed value.
 */
package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMap;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

public class ChangeRepresentationAction extends Action
{	
	private String fDisplayType;
	private AbstractMemoryMapRendering fRendering;
	private MemoryMap[] fMapElements;
	
	public ChangeRepresentationAction(String aName, String aType, AbstractMemoryMapRendering aRendering)
	{
		super(aName);
		
		fDisplayType = aType;
		fRendering = aRendering;
		// The two ids give the default entry its own help context, separate from the shared id
		// used by every other representation.
		if(!aType.equals("DEFAULT")) //$NON-NLS-1$
		{
			super.setId("com.ibm.debug.memorymap.ChangeRepresentationAction"); //$NON-NLS-1$
		}
		else
		{
			super.setId("com.ibm.debug.memorymap.ChangeRepresentationActionDefault"); //$NON-NLS-1$
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, this.getId());
	}
	
	public void run()
	{
		// run is a no-op until update has supplied a non-null array.
		if (fMapElements == null)
			return;
		
		int length = fMapElements.length;

		if(fDisplayType.equals("DEFAULT")) //$NON-NLS-1$
		{
			for (int i = 0; i < length; i++)
			{
				fMapElements[i].setupDisplayType();
			}
		}
		else
		{
			for (int i = 0; i < length; i++)
			{
				fMapElements[i].setDisplayType(fDisplayType);
			}
		}		
		fRendering.refresh();		
	}
	
	public void update(MemoryMap[] aMaps)
	{
		if(aMaps == null) return;
		setEnabled(true);				
				
		fMapElements = aMaps;
		for (int i = 0; i < aMaps.length; i++)
		{
			// Any single mismatch unchecks the action, so it is checked only when every map
			// already uses this type, which includes an empty array.
			if(!fDisplayType.equals(aMaps[i].getDisplayType()))
			{
				setChecked(false);
				return;
			}
		}
		setChecked(true);
	}
}
