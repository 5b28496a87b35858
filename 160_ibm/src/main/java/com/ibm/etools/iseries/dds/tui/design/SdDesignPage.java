package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.actions.DesignerActionCopy;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionCut;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionDelete;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionPaste;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionSort;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionRedo;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionUndo;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.editor.DesignerHelp;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.iseries.dds.tui.editparts.DesignerEditPartRoot;
import com.ibm.etools.iseries.dds.tui.screens.ScreenManager;
import com.ibm.etools.tui.ui.editors.ITuiEditor;
import com.ibm.etools.tui.ui.editors.pages.TuiDesignPage;
import com.ibm.etools.iseries.dds.tui.editparthelpers.SdEditPartFactory;
import com.ibm.etools.tui.ui.editparts.TuiEditPartFactory;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Screen Designer's Design Page.
 *
 * This class controls the designer user interface: the graphical viewer
 * showing the active screen of the display file.
 */
public class SdDesignPage extends TuiDesignPage implements IPropertyChangeListener {

	public static final String copyright =
		"(c) Copyright Example Corporation 2005, 2009."; //$NON-NLS-1$

	protected AssemblyManager _assemblyManager = null;
	protected Composite _compositeParent = null;
	protected ContextMenuProvider _contextMenuProvider = null;

	/**
	 * Constructor for SdDesignPage.
	 */
	public SdDesignPage(ITuiEditor parent) {
		super(parent);
	}

	/**
	 * Configure the edit part viewer help id for the Screen Designer.
	 */
	protected void configureEditPartViewerHelp(Control control) {
		DesignerHelp.setHelp(control, "ScreenDesignArea"); //$NON-NLS-1$
	}

	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setRootEditPart(new DesignerEditPartRoot(parent, null));
		_contextMenuProvider = new SdDesignPageContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(_contextMenuProvider);
		configureEditPartViewerHelp(viewer.getControl());
	}

	/**
	 * Undo and redo go to the source editor, so the design page shares its undo history; paste
	 * puts the copied fields into the selected record.
	 */
	protected void createActions() {
		super.createActions();
		if (!(parent instanceof SdEditor)) {
			return;
		}
		SdEditor editor = (SdEditor) parent;
		ActionRegistry registry = getActionRegistry();
		registry.registerAction(new DesignerActionUndo(editor));
		registry.registerAction(new DesignerActionRedo(editor));
		IAction actionPaste = new DesignerActionPaste(this, editor);
		registry.registerAction(actionPaste);
		getSelectionActions().add(actionPaste.getId());
		IAction[] selectionActions = { new DesignerActionCopy(this, editor), new DesignerActionCut(this, editor),
				new DesignerActionDelete(this, editor), new DesignerActionSort(this) };
		for (IAction action : selectionActions) {
			registry.registerAction(action);
			getSelectionActions().add(action.getId());
		}
	}

	/**
	 * Create the Screen Designer edit part factory.
	 */
	protected TuiEditPartFactory createEditPartFactory() {
		return new SdEditPartFactory();
	}

	public void createPartControl(Composite compositeParent) {
		_compositeParent = new Composite(compositeParent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		_compositeParent.setLayout(layout);

		Composite compositeViewer = new Composite(_compositeParent, SWT.NONE);
		compositeViewer.setLayoutData(new GridData(GridData.FILL_BOTH));
		compositeViewer.setLayout(new org.eclipse.swt.layout.FillLayout());
		super.createPartControl(compositeViewer);

		parent.getTuiPlugin().getPreferenceStore().addPropertyChangeListener(this);
	}

	public void dispose() {
		parent.getTuiPlugin().getPreferenceStore().removePropertyChangeListener(this);
		super.dispose();
	}

	public AssemblyManager getAssemblyManager() {
		return _assemblyManager;
	}

	/**
	 * Get this design page's palette extension point identifier.
	 */
	public String getPaletteExtensionID() {
		return "com.ibm.etools.iseries.dds.tui.sd.palette"; //$NON-NLS-1$
	}

	/**
	 * Show the active screen of the assembly manager.
	 */
	protected void initializeGraphicalViewer() {
		if (_assemblyManager instanceof ScreenManager) {
			getGraphicalViewer().setContents(((ScreenManager) _assemblyManager).getActiveScreen());
		}
	}

	/**
	 * A designer preference changed: redraw.
	 */
	public void propertyChange(PropertyChangeEvent evtProperty) {
		if (_compositeParent == null || _compositeParent.isDisposed()) {
			return;
		}
		refresh();
	}

	/**
	 * Show the active screen again, built from the current model.
	 */
	public void refresh() {
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer == null || viewer.getControl() == null || viewer.getControl().isDisposed()) {
			return;
		}
		initializeGraphicalViewer();
		if (viewer.getContents() != null) {
			viewer.getContents().refresh();
		}
	}

	/**
	 * Set the assembly manager for this editor.
	 */
	public void setAssemblyManager(AssemblyManager assemblyManager) {
		_assemblyManager = assemblyManager;
		if (getGraphicalViewer() != null) {
			initializeGraphicalViewer();
		}
	}
}
