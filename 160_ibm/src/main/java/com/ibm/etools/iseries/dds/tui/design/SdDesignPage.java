package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.actions.DesignerActionCopy;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionCut;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionDelete;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionPaste;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionSort;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionRedo;
import com.ibm.etools.iseries.dds.tui.actions.DesignerActionUndo;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterField;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.dom.DdsLine;
import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyControls;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.editor.DesignerHelp;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.iseries.dds.tui.editparts.DesignerEditPartRoot;
import com.ibm.etools.iseries.dds.tui.screens.ScreenManager;
import com.ibm.etools.iseries.dds.tui.util.CompositeExpandable;
import com.ibm.etools.tui.models.adapters.AbstractTuiAdapter;
import com.ibm.etools.tui.ui.editors.ITuiEditor;
import com.ibm.etools.tui.ui.editors.pages.TuiDesignPage;
import com.ibm.etools.iseries.dds.tui.editparthelpers.SdEditPartFactory;
import com.ibm.etools.tui.ui.editparts.TuiEditPartFactory;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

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
	protected SdDesignPageToolbar toolbar = null;
	protected CompositeExpandable _compositeExpandable = null;
	protected AssemblyControls _assemblyControls = null;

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
		viewer.setContextMenu(createContextMenuProvider(viewer, getActionRegistry()));
		configureEditPartViewerHelp(viewer.getControl());
		// Fields dragged from the field table are dropped on the design page.
		if (parent instanceof SdEditor) {
			viewer.addDropTargetListener(new DesignPageDropTargetListener(viewer, (SdEditor) parent));
		}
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

		createToolbar(_compositeParent);

		Composite compositeViewer = new Composite(_compositeParent, SWT.NONE);
		compositeViewer.setLayoutData(new GridData(GridData.FILL_BOTH));
		compositeViewer.setLayout(new org.eclipse.swt.layout.FillLayout());
		super.createPartControl(compositeViewer);

		_compositeExpandable = new CompositeExpandable(_compositeParent, SWT.NONE, ExpandableComposite.TWISTIE);
		_compositeExpandable.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		_assemblyControls = createAssemblyControls(_compositeExpandable, SWT.NONE);
		if (_assemblyControls == null) {
			_compositeExpandable.dispose();
			_compositeExpandable = null;
		} else {
			_compositeExpandable.setClient(_assemblyControls);
			expandControlArea(_compositeExpandable, true);
			if (_assemblyManager != null) {
				_assemblyControls.setAssemblyManager(_assemblyManager);
			}
		}
		createPartControlStringsAndHelp(_compositeParent, _compositeExpandable, _assemblyControls);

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
		} else if (_assemblyManager != null) {
			getGraphicalViewer().setContents(_assemblyManager.getActiveAssembly());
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

	/**
	 * Create the controls for working with the assemblies, shown below the design area.
	 *
	 * @return the controls; null for a designer that has none
	 */
	protected AssemblyControls createAssemblyControls(Composite compositeParent, int iStyle) {
		return null;
	}

	/**
	 * Create the context menu of the design area.
	 */
	protected ContextMenuProvider createContextMenuProvider(EditPartViewer viewer, ActionRegistry actionRegistry) {
		_contextMenuProvider = new SdDesignPageContextMenuProvider(viewer, actionRegistry);
		return _contextMenuProvider;
	}

	/**
	 * Set the texts and help of the page's controls.
	 */
	protected void createPartControlStringsAndHelp(Composite compositeParent, Composite compositeExpandable, AssemblyControls assemblyControls) {
		DesignerHelp.setHelp(compositeParent, DesignerHelp.SCREEN_DESIGNER);
	}

	/**
	 * Create the toolbar above the design area.
	 */
	protected void createToolbar(Composite compositeParent) {
		toolbar = new SdDesignPageToolbar(this);
		Control control = toolbar.createControl(compositeParent);
		control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * Expand or collapse the area of the assembly controls.
	 */
	protected void expandControlArea(CompositeExpandable compositeExpandable, boolean bExpand) {
		compositeExpandable.setExpanded(bExpand);
		if (_compositeParent != null && !_compositeParent.isDisposed()) {
			_compositeParent.layout(true);
		}
	}

	/**
	 * Show the source lines of a DDS element as the tool tip of the toolbar's selection label.
	 */
	protected void showSourceAsToolbarTooltip(Object objModel) {
		if (toolbar == null) {
			return;
		}
		String strSource = null;
		if (objModel instanceof IDdsElementWithSource && parent instanceof SdEditor && ((SdEditor) parent).getSourceEditor() != null) {
			SdEditor editor = (SdEditor) parent;
			IDocument document = editor.getSourceEditor().getDocumentProvider().getDocument(editor.getSourceEditor().getEditorInput());
			DdsLine lineFirst = ((IDdsElementWithSource) objModel).getFirstLine();
			DdsLine lineLast = ((IDdsElementWithSource) objModel).getLastLine();
			if (document != null && lineFirst != null && lineLast != null) {
				try {
					int iStart = document.getLineOffset(lineFirst.getLineIndex());
					int iEnd = document.getLineOffset(lineLast.getLineIndex()) + document.getLineLength(lineLast.getLineIndex());
					strSource = document.get(iStart, iEnd - iStart);
				} catch (BadLocationException e) {
					strSource = null;
				}
			}
		}
		toolbar.setTooltipText(strSource);
	}

	/**
	 * @return the text the toolbar's information label shows for the selected edit part: the name
	 *         of a record or field; the source of its DDS element becomes the label's tool tip
	 */
	protected String computeInformationLabel(EditPart editPart) {
		Object objModel = editPart.getModel();
		if (objModel instanceof AbstractTuiAdapter) {
			showSourceAsToolbarTooltip(((AbstractTuiAdapter) objModel).getModel());
		}
		if (objModel instanceof DesignerAdapterRecord) {
			return ((DesignerAdapterRecord) objModel).getName();
		}
		if (objModel instanceof DesignerAdapterField) {
			String strName = ((DesignerAdapterField) objModel).getName();
			return strName == null ? "" : strName; //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Show the selected edit part in the toolbar's information label; nothing selected clears it.
	 */
	public void showSelectionInformation(EditPart editPart) {
		if (toolbar == null) {
			return;
		}
		toolbar.setTooltipText(""); //$NON-NLS-1$
		toolbar.setSelectionInformationLabel(editPart == null ? "" : computeInformationLabel(editPart)); //$NON-NLS-1$
	}

	/**
	 * @return the registry of the page's actions, which the editor's action bars take the global
	 *         actions from
	 */
	public ActionRegistry findActionRegistry() {
		return getActionRegistry();
	}
}
