package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MappingFileChangeListener;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.memorymap.utils.MemoryMapRenderingMgr;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import java.util.HashSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

/**
 * After layouts change, this either exports them and notifies listeners or just refreshes the
 * rendering. The choice depends on the do_export preference.
 */
public class AutoExportAction extends ExportMapAction
{
	private MemoryMapLayout[] fMapLayouts;
	
	public AutoExportAction(
			AbstractMemoryMapRendering rendering,
			MemoryMapLayout[] layouts)
	{
		super(rendering);
		fMapLayouts = layouts;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		boolean shouldExport = MemoryMapPlugin.getInstance().getPreferenceStore().getBoolean("com.ibm.debug.memorymap.do_export"); //$NON-NLS-1$
		
		// With no layouts there is no rendering to act on. The rendering comes from the first
		// layout.
		if(fMapLayouts == null || fMapLayouts.length == 0) //Something's wrong
			return;
		
		AbstractMemoryMapRendering rendering = fMapLayouts[0].getRendering();
		
		if(shouldExport)
			exportAndRebuildMap(fMapLayouts, rendering);
		else
			rendering.refresh();
	}

	private void exportAndRebuildMap(MemoryMapLayout[] changedLayouts, AbstractMemoryMapRendering rendering)
	{
		/*
		 * Before proceeding, we need to warn the user that a mapping file
		 * that is shared by multiple renderings is going to be exported.
		 * Also, there is a certain chance that this may not be what the user
		 * intended, so we'll give them the option of cancelling the export
		 */
		
		boolean isShared = false;
		StringBuffer fileBuffer = new StringBuffer(""); //$NON-NLS-1$
		// A mapping file counts as shared when more than one rendering uses it. Each shared file
		// name goes on its own line of the warning.
		for(int i = 0; i < changedLayouts.length; i++)
		{
			MemoryMapLayout layout = changedLayouts[i];
			HashSet<MappingFileChangeListener> renderings = MemoryMapRenderingMgr.getRenderingsByFile(layout.getMappingFile());
			if(renderings.size() > 1)
			{
				isShared = true;
				fileBuffer.append("\n").append(MemoryMapUtils.getFileName(layout.getMappingFile())); //$NON-NLS-1$
			}
		}
		
		IPreferenceStore preferenceStore = MemoryMapPlugin.getInstance().getPreferenceStore();
		
		// The toggle in the dialog writes back to this same warn key, so the user can turn the
		// warning off from the dialog itself.
		if(isShared && preferenceStore.getBoolean("com.ibm.debug.memorymap.warn")) //$NON-NLS-1$
		{
			String body = NLS.bind(MemoryMapMessages.PreExportWarning, fileBuffer.toString());
			
			MessageDialogWithToggle dialog = MessageDialogWithToggle.openOkCancelConfirm(rendering.getControl().getShell(),
					MemoryMapLabels.PreExportTitle, body, MemoryMapLabels.MemoryMapRendering_7, false, preferenceStore,
					"com.ibm.debug.memorymap.warn"); //$NON-NLS-1$
			
			// On cancel nothing is exported or announced; the rendering only refreshes.
			if(dialog.getReturnCode() == Dialog.CANCEL)
			{
				rendering.refresh();
				return;
			}
		}
		
		// The change event fires only after a successful export, so listeners see the written
		// files.
		boolean success = exportAllLayouts(null, changedLayouts);
		if(success)
			MemoryMapRenderingMgr.fireChangeEvent(changedLayouts);
		else
			rendering.refresh();
	}
}
