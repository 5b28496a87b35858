/*
 * Edits the description of the selected memory maps. Tree items are first filtered into plain maps
 * by setSelectedItems. On run, more than one map, or a hidden description column, opens
 * EditDescriptionDialog, whose changed layouts are passed to AutoExportAction. A single map with
 * the description column visible is instead edited in place by the shared EditValueAction on
 * column 4.
 */
package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapPartitionElement;
import com.ibm.debug.memorymap.dialogs.EditDescriptionDialog;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class EditDescriptionAction extends Action
{
	private MemoryMap[] fMaps;
	private EditValueAction fEditValueAction;
	
	public EditDescriptionAction(EditValueAction editValueAction)
	{
		super(MemoryMapLabels.EditDescription);		
		fEditValueAction = editValueAction;
		fMaps = new MemoryMap[0];
		super.setId("com.ibm.debug.memorymap.EditDescriptionValueAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, this.getId());
	}

	public void run()
	{
		MemoryMapLayout[] layouts = null;
		// Ends the action at once when MemoryMapUtils rejects the current selection.
		if(!MemoryMapUtils.canEditGroupsOrDescriptions(fMaps))
			return;
		
		// several maps or a hidden description column are edited in a dialog, a single map in place
		if(fMaps.length > 1 || fEditValueAction.fTreeViewer.getTree().getColumn(4).getWidth() == 0)
		{
			EditDescriptionDialog dialog = new EditDescriptionDialog(fMaps);
			if(dialog.open() == Window.OK)
			{
				// Only the layouts the dialog reports as changed are exported, through the
				// rendering of the first selected map.
				layouts = dialog.getChangedLayouts().toArray(new MemoryMapLayout[0]);
				
				AutoExportAction action = new AutoExportAction(fMaps[0].getLayout().getRendering(),
						layouts);
				action.run();
			}
		}
		else if(fMaps.length == 1)
		{
			// The edit column must be set before run so the in-place editor opens the description
			// cell.
			fEditValueAction.setEditColumn(4);
			fEditValueAction.run();
		}
	}
	
	public void setSelectedMaps(MemoryMap[] maps)
	{
		fMaps = maps;
	}
	
	/**
	 * Keeps only MemoryMap data that is neither an ORG parent nor a partition element, and returns
	 * false when nothing qualifies. Example: a partition element plus one plain map leaves fMaps
	 * with one entry and returns true.
	 */
	public boolean setSelectedItems(TreeItem[] items)
	{
		fMaps = new MemoryMap[0];
		
		Object data;
		ArrayList<Object> selected = new ArrayList<Object>();
		for (int i = 0; i < items.length; i++)
		{
			data = items[i].getData();
			if(data instanceof MemoryMap 
					&& !(((MapElement)data).isORGParent())
					&& !(data instanceof MemoryMapPartitionElement))
			{				
				selected.add(data);
			}
		}
		
		setSelectedMaps(selected.toArray(new MemoryMap[selected.size()]));	
		if (fMaps.length == 0)
		{
			return false;
		}
		
		return true;
	}
}
