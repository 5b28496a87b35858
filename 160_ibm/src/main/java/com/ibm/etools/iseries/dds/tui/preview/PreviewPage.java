package com.ibm.etools.iseries.dds.tui.preview;

import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.iseries.dds.tui.editparthelpers.SdEditPartFactory;
import com.ibm.etools.iseries.dds.tui.editparts.DesignerEditPartRoot;
import com.ibm.etools.tui.ui.editors.ITuiEditor;
import com.ibm.etools.tui.ui.editors.pages.TuiDesignPage;
import com.ibm.etools.tui.ui.editparts.TuiEditPartFactory;

/**
 * The preview page of a designer editor: the assembly being designed, shown as it will appear,
 * without editing.
 */
public class PreviewPage extends TuiDesignPage
{
	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009."; //$NON-NLS-1$

	public PreviewPage(ITuiEditor parent)
	{
		super(parent);
	}

	protected void configureGraphicalViewer()
	{
		super.configureGraphicalViewer();
		getGraphicalViewer().setRootEditPart(new DesignerEditPartRoot(parent, null));
	}

	protected TuiEditPartFactory createEditPartFactory()
	{
		return new SdEditPartFactory();
	}

	/**
	 * Show the assembly being designed in the editor.
	 */
	protected void initializeGraphicalViewer()
	{
		if (parent instanceof SdEditor) {
			AssemblyManager assemblyManager = ((SdEditor) parent).getAssemblyManager();
			getGraphicalViewer().setContents(assemblyManager.getActiveAssembly());
		}
	}
}
