package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;
import com.ibm.etools.iseries.dds.tui.commands.DesignerCommandStackManager;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.design.SdDesignPage;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequences;
import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.dds.tui.nls.Tooltips;
import com.ibm.etools.iseries.dds.tui.screens.ScreenManager;
import com.ibm.etools.iseries.edit.views.IDdsParserListener;
import com.ibm.etools.iseries.edit.propertysheet.dds.DdsPropertySheetPage;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.etools.tui.ui.ITuiPlugin;
import com.ibm.etools.tui.ui.editors.ITuiEditor;
import com.ibm.etools.tui.ui.editors.preferences.TuiEditorPreferences;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * The screen designer editor of display files, with a design page and a source page. The source
 * page is the system text editor of the member; the design page shows the screens of the file.
 */
public class SdEditor extends DesignerEditor implements ITuiEditor, SelectionListener, IModelActionListener {

	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";

	protected AssemblyManager _assemblyManager = null;
	protected boolean _bSimpleMode = false;
	protected IBMiConnection _connection = null;
	protected DdsModel _ddsModel = null;
	protected com.ibm.etools.iseries.edit.language.model.DdsModelLpexAdapter _modelAdapter = null;
	protected DesignerPromptAdapter _promptAdapter = null;
	protected SdDesignPage _designPage = null;
	protected int _iModelActionDepth = 0;
	protected TuiEditorPreferences _tuiEditorPreferences = null;
	protected DesignerSelectionManager _selectionManager = new DesignerSelectionManager();
	protected DesignerRefreshManager _refreshManager = null;

	public static String getID() {
		return "com.ibm.etools.iseries.dds.tui.editor.ScreenDesigner";
	}

	/**
	 * Close the editor, saving it first when bSave is true.
	 */
	public void close(boolean bSave) {
		getSite().getPage().closeEditor(this, bSave);
	}

	/**
	 * Creates the design page only once; later calls leave the existing page alone.
	 */
	protected void createPageDesign() {

		setStatusLineMessage(Messages.NL_Creating_design_page);

		if (_designPage == null) {
			loadRecords();
			_designPage = new SdDesignPage(this);
			_designPage.setAssemblyManager(getAssemblyManager());

			try {
				// Index 0 puts Design before the source page.
				addPage(0, _designPage, getEditorInput());
				setPageText(0, Messages.NL_Design);
			} catch (PartInitException ex) {
				DesignerPlugin.getInstance().log(ex);
			}
		}
		setStatusLineMessage(null);
	}

	/**
	 * The assemblies of the design page get the records of the source page's DDS model.
	 */
	protected void loadRecords() {
		if (getModelAdapter() != null) {
			_ddsModel = getModelAdapter().getDdsModel();
			getAssemblyManager().setRecordSequences(new RecordSequences(_ddsModel, null));
			if (_refreshManager == null) {
				_refreshManager = new DesignerRefreshManager(_ddsModel, new DesignerCommandStackManager(), this);
				getModelAdapter().addDdsSelectionListener(new IDdsParserListener() {
					public void selectionChanged(IDdsElementWithSource ddsElement, boolean readOnly, Object initiator) {
					}

					public void disable() {
					}

					// The source was edited and read again: the design page shows the new model.
					public void refresh(IDdsElementWithSource ddsElement, boolean readOnly) {
						if (_refreshManager == null) {
							return;
						}
						loadRecords();
						_refreshManager.setDdsModel(_ddsModel);
						_refreshManager.ddsModelReparsed(ddsElement);
					}

					public boolean didInitiateSelection() {
						return false;
					}
				});
			}
		}
	}

	public void dispose() {
		if (_refreshManager != null) {
			_refreshManager.stopTimer();
			_refreshManager = null;
		}
		super.dispose();
	}

	/**
	 * Create the source page, the system text editor of the input.
	 *
	 * @return false if the source editor could not be opened
	 */
	protected boolean createPageSource() {
		try {
			_editorLpex = new SystemTextEditor();
			int iIndex = addPage(_editorLpex, getEditorInput());
			setPageText(iIndex, Messages.NL_Source);
			setPartName(_editorLpex.getTitle());
			return true;
		} catch (PartInitException ex) {
			DesignerPlugin.getInstance().log(ex);
			_editorLpex = null;
			return false;
		}
	}

	/**
	 * Create the source page alone, for input that can only be browsed.
	 */
	protected void createPageSourceOnly() {
		createPageSource();
	}

	/**
	 * Create the source and design pages for file or path input, or only the
	 * source page for storage input.
	 */
	protected void createPages() {

		IEditorInput editorInput = getEditorInput();

		if ((editorInput instanceof IFileEditorInput)
				|| (editorInput instanceof IPathEditorInput)) {
			boolean bCreated = createPageSource();

			if (!bCreated) {
				handleStartupError();
				return;
			}

			createPageDesign();

			CTabFolder tabFolder = (CTabFolder) getContainer();
			DesignerHelp.setHelp(tabFolder, DesignerHelp.SCREEN_DESIGNER);
			CTabItem[] tabItems = tabFolder.getItems();
			if (tabItems.length > 1) {
				tabItems[0].setToolTipText(Tooltips.NL_Design_screens_visually);
				tabItems[1].setToolTipText(Tooltips.NL_Work_with_source_code);
			} else if (tabItems.length > 0) {
				tabItems[0].setToolTipText(Tooltips.NL_Work_with_source_code);
			}
			tabFolder.addSelectionListener(this);
		} else if (editorInput instanceof IStorageEditorInput) {
			// Storage input gets only the source page.
			_bSimpleMode = true;
			createPageSourceOnly();
			CTabFolder tabFolder = (CTabFolder) getContainer();
			CTabItem[] tabItems = tabFolder.getItems();
			if (tabItems.length > 0) {
				tabItems[0].setToolTipText(Tooltips.NL_Work_with_source_code);
			}
		}
	}

	public void doSave(IProgressMonitor monitor) {
		if (_editorLpex != null) {
			_editorLpex.doSave(monitor);
		}
	}

	public void doSaveAs() {
		if (_editorLpex != null) {
			_editorLpex.doSaveAs();
			setInput(_editorLpex.getEditorInput());
		}
	}

	/**
	 * Answer and possibly create the assembly manager associated with this
	 * editor.
	 */
	public AssemblyManager getAssemblyManager() {
		if (_assemblyManager == null) {
			_assemblyManager = new ScreenManager();
		}
		return _assemblyManager;
	}

	/**
	 * @param bConnect unused: the connection is the one set by setISeriesConnection
	 * @return the connection of the edited member; null if none is known
	 */
	public IBMiConnection getISeriesConnection(boolean bConnect) {
		return _connection;
	}

	/**
	 * @return the DDS model shown by the design page; null when none is loaded
	 */
	public DdsModel getModel() {
		return _ddsModel;
	}

	/**
	 * @return the DDS language model over the source page's LPEX view, made on first use; null
	 *         without a source page
	 */
	public com.ibm.etools.iseries.edit.language.model.DdsModelLpexAdapter getModelAdapter() {
		if (_modelAdapter == null && _editorLpex != null) {
			Object adapter = _editorLpex.getAdapter(com.ibm.etools.iseries.edit.language.model.IDdsLanguageModel.class);
			if (adapter instanceof com.ibm.etools.iseries.edit.language.model.DdsModelLpexAdapter)
				_modelAdapter = (com.ibm.etools.iseries.edit.language.model.DdsModelLpexAdapter)adapter;
			else if (_editorLpex.getActiveLpexView() != null)
				_modelAdapter = new com.ibm.etools.iseries.edit.language.model.DdsModelLpexAdapter(_editorLpex.getActiveLpexView());
		}
		return _modelAdapter;
	}

	public SdDesignPage getPageDesign() {
		return _designPage;
	}

	/**
	 * @return the source page's editor
	 */
	public SystemTextEditor getSourceEditor() {
		return _editorLpex;
	}

	/**
	 * @return the source page's editor
	 */
	public SystemTextEditor getSystemTextEditor() {
		return _editorLpex;
	}

	public ITuiPlugin getTuiPlugin() {
		return DesignerPlugin.getInstance();
	}

	public TuiEditorPreferences getTuiEditorPreferences() {
		if (_tuiEditorPreferences == null) {
			_tuiEditorPreferences = new TuiEditorPreferences(getTuiPlugin().getPreferenceStore());
		}
		return _tuiEditorPreferences;
	}

	/**
	 * The source page could not be opened: tell the user and close the editor.
	 */
	protected void handleStartupError() {
		setStatusLineMessage(null);
		close(false);
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		setPartName(input.getName());
	}

	public boolean isDirty() {
		return _editorLpex != null && _editorLpex.isDirty();
	}

	public boolean isSaveAsAllowed() {
		return _editorLpex != null && _editorLpex.isSaveAsAllowed();
	}

	/**
	 * A designer action that changes the model ends: when the last one ends, refresh the design
	 * page once.
	 */
	public void modelActionEnded() {
		if (_iModelActionDepth > 0) {
			_iModelActionDepth--;
		}
		if (_iModelActionDepth == 0) {
			refreshAll();
		}
	}

	/**
	 * A designer action that changes the model starts; refreshes wait until it ends.
	 */
	public void modelActionStarting() {
		_iModelActionDepth++;
	}

	/**
	 * The prompted source line was changed: show the change on the design page.
	 */
	public void promptLineChanged() {
		refreshAll();
	}

	/**
	 * Refresh the whole design page, unless a model action is in progress.
	 */
	public void refreshAll() {
		if (_iModelActionDepth > 0 || _designPage == null) {
			return;
		}
		_designPage.refresh();
	}

	/**
	 * The refresh manager saw the model change.
	 *
	 * @param bRecordSequencesChanged true if the record sequences changed too, so the
	 *  assemblies are built again
	 */
	public void refreshFromRefreshManager(boolean bRecordSequencesChanged) {
		if (bRecordSequencesChanged && _designPage != null) {
			_designPage.setAssemblyManager(getAssemblyManager());
		}
		refreshAll();
	}

	/**
	 * Select the edit part of an adapter on the design page and reveal it.
	 */
	public void selectAdapter(DesignerAdapter adapter) {
		if (_designPage == null || _designPage.getViewer() == null) {
			return;
		}
		GraphicalViewer viewer = _designPage.getViewer();
		EditPart editPart = (EditPart) viewer.getEditPartRegistry().get(adapter);
		if (editPart != null) {
			viewer.select(editPart);
			viewer.reveal(editPart);
		}
	}

	/**
	 * The Properties view shows the DDS property sheet for the elements selected in the designer; the
	 * Prompt view prompts the source's lines, whose changes the design page shows; the design page's
	 * actions find the command stack of its edit domain.
	 */
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IPropertySheetPage.class) {
			return adapter.cast(new DdsPropertySheetPage(getISeriesConnection(false)));
		}
		if (adapter == com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter.class && _editorLpex != null) {
			if (_promptAdapter == null) {
				Object source = _editorLpex.getAdapter(com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter.class);
				if (source != null) _promptAdapter = new DesignerPromptAdapter((com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter) source, this);
			}
			return adapter.cast(_promptAdapter);
		}
		if (adapter == org.eclipse.gef.commands.CommandStack.class && _designPage != null) {
			return adapter.cast(_designPage.getEditDomain().getCommandStack());
		}
		return super.getAdapter(adapter);
	}

	public void setISeriesConnection(IBMiConnection connection) {
		_connection = connection;
	}

	public void setReadOnly(boolean readOnly) {
		if (_editorLpex != null) {
			_editorLpex.setReadOnly(readOnly);
		}
	}

	/**
	 * Show a message on the status line; null clears it.
	 */
	protected void setStatusLineMessage(String strMessage) {
		IEditorSite site = getEditorSite();
		if (site == null || site.getActionBars() == null) {
			return;
		}
		IStatusLineManager statusLine = site.getActionBars().getStatusLineManager();
		if (statusLine != null) {
			statusLine.setMessage(strMessage);
		}
	}

	public void widgetDefaultSelected(SelectionEvent event) {
	}

	/**
	 * A page tab was selected: the design page is brought up to date with the source when it is
	 * shown.
	 */
	public void widgetSelected(SelectionEvent event) {
		if (_designPage != null && getActivePage() >= 0 && getEditor(getActivePage()) == _designPage) {
			Display.getCurrent().asyncExec(new Runnable() {
				public void run() {
					refreshAll();
				}
			});
		}
	}
}
