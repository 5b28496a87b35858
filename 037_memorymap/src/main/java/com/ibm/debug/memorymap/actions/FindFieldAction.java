/*
 * Lets the user search the rendering's map elements in a dialog and selects the element chosen
 * there. run gets the candidate list in one of two ways: when the autobuild preference is set, a
 * BuildMapAction builds the map from its root; otherwise, or when that build fails or finds
 * nothing, generateList walks the tree already in memory. The walk also collects unbuilt elements
 * into fUnbuiltElements, which is handed to FindFieldDialog together with the element list and
 * emptied again once the dialog closes.
 */
package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.dialogs.ExpansionErrorDialog;
import com.ibm.debug.memorymap.dialogs.FindFieldDialog;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.views.FindDialogLabelProvider;
import com.ibm.debug.pdt.internal.common.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class FindFieldAction extends Action
{
	private MemoryMapRendering fRendering;
	/**
	 * Holds an immutable empty list between runs; run swaps in a mutable list before generateList
	 * adds to it.
	 */
	private List<Object> fUnbuiltElements = Collections.emptyList();

	public FindFieldAction(MemoryMapRendering rendering)
	{
		super(MemoryMapLabels.find_field_action_menu_item);
		setToolTipText(MemoryMapLabels.find_field_action_menu_item);
		setId("com.ibm.debug.memorymap.FindFieldAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, getId());

		fRendering = rendering;
	}

	@Override
	public void run()
	{	
		MapElement[] elementList = new MapElement[0];

		boolean autoExpand = MemoryMapPlugin.getInstance().getPreferenceStore().getBoolean("com.ibm.debug.memormymap.autobuild"); //$NON-NLS-1$

		if(autoExpand)
		{
			BuildMapAction action = new BuildMapAction(fRendering, false);
			action.setExpansionRoot((MemoryMap)fRendering.getRootElement());
			
			// The root is set as the expansion root above, so the build covers the whole map; its
			// returned list becomes the dialog's candidates.
			List<Object> elements = action.runWithoutExpand(true);
			elementList = new MapElement[elements.size()];
			elements.toArray(elementList);
			
			Exception error = action.getException();
			if (error != null)
         {
				// A cancellation message skips the error dialog; any other error asks the user,
				// and Cancel ends the action. If the action carries on, the partial list is
				// dropped so the fallback walk below runs.
				if (!error.getMessage().equals(MemoryMapLabels.ExpandMapAction_cancelling_expansion))
            {
				   String[] labels = new String[]{IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL};
				   Dialog errorDialog = new ExpansionErrorDialog(error, CommonUtils.getShell(), labels,true);
					if(errorDialog.open() == Window.CANCEL)
						return;
				}
				elementList = new MapElement[0];
			}
		}

		// Reached when autobuild is off, failed or found nothing; the root itself leads the list.
		if (elementList.length == 0)
		{
		   ArrayList<Object> elements = new ArrayList<Object>();
			fUnbuiltElements = new ArrayList<Object>();

			MapElement root = fRendering.getRootElement();
			elements.add(root);

			generateList(root, elements);

			elementList = new MapElement[elements.size()];
			elements.toArray(elementList);
		}
 
		FindDialogLabelProvider lp = new FindDialogLabelProvider(fRendering);
		
		Shell sh = MemoryMapPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getShell();
		FindFieldDialog dialog = new FindFieldDialog(sh, lp, fRendering);
		dialog.setUnbuiltElements(fUnbuiltElements);
		dialog.setElements(elementList);
		int returnCode = dialog.open();

      // open-button was pressed
		if (returnCode == Window.OK)
		{
			MapElement result = dialog.getResult();
			if (result != null)
				fRendering.setSelection(result);
		}
		fUnbuiltElements = Collections.emptyList();

	}

	/**
	 * Appends all children of an element before descending into any of them, so a root with
	 * children A(a1, a2) and B(b1) yields root, A, B, a1, a2, b1.
	 */
	private void generateList(MapElement rootElement, ArrayList<Object> elements)
	{
		ArrayList<Object> children = (ArrayList<Object>)rootElement.getChildrenAsList();
		
		elements.addAll(children);
		for (int i = 0; i < children.size(); i++)
		{
			MapElement child = (MapElement)children.get(i);
			if (child.hasChildren())
			{
				// unbuilt maps are recorded instead of traversed
				if (child instanceof MemoryMap && !((MemoryMap)child).isBuilt())
				{
					// Unbuilt elements are not descended into; only those that are not maps are
					// recorded, and unbuilt maps are left out.
					if (!((MemoryMap)child).isMap())
						fUnbuiltElements.add(child);
				}
				else
					generateList(child, elements);
			}
		}
	}
}
