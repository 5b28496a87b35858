package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyPropertyChangeEvent;
import com.ibm.etools.iseries.dds.tui.assembly.IAssemblyManagerPropertyListener;
import com.ibm.etools.iseries.dds.tui.design.RdDesignPage;
import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.dds.tui.nls.Tooltips;
import com.ibm.etools.iseries.dds.tui.reports.ReportManager;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.PartInitException;

/**
 * The report designer editor, with a design page and a source page.
 */
public class RdEditor extends SdEditor implements IAssemblyManagerPropertyListener {

	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";

	public static String getID() {
		return "com.ibm.etools.iseries.dds.tui.editor.ReportDesigner";
	}

	/**
	 * override method to close Editor asynchronously.
	 */
	public void close(final boolean bSave) {

		// Do an asyncExec to close the editor.
		Display display = getSite().getShell().getDisplay();
		// The close is deferred to a later turn of the UI event loop rather than run inside the
		// caller. bSave is final so the anonymous Runnable can use it.
		display.asyncExec(new Runnable() {
			public void run() {
				getSite().getPage().closeEditor(RdEditor.this, bSave);
			}
		});
	}

	/**
	 * Creates the design page only once; later calls leave the existing page alone.
	 */
	protected void createPageDesign() {

		setStatusLineMessage(Messages.NL_Creating_design_page);

		// Create Design Page
		if (_designPage == null) {
			_designPage = new RdDesignPage(this);

			try {
				// Index 0 puts Design before the source page, which the tab tooltip code in
				// createPages depends on.
				addPage(0, _designPage, getEditorInput());
				setPageText(0, Messages.NL_Design);
				loadRecords();
				_designPage.setAssemblyManager(getAssemblyManager());
				_designPage.refresh();
			} catch (PartInitException ex) {
				DesignerPlugin.getInstance().log(ex);
				_designPage = null;
				return;
			}

			_selectionManager.setDesignPage(_designPage);

		}
	}

	/**
	 * Create the source and design pages for file or path input, or only the
	 * source page for storage input.
	 */
	public void createPages() {

		IEditorInput editorInput = getEditorInput();

		if ((editorInput instanceof IFileEditorInput)
				|| (editorInput instanceof IPathEditorInput)) {
			// Create Source Page
			boolean bCreated = createPageSource();

			if (bCreated) {
				createPageDesign();

				// Associate this editor with the new design ctx
				// specific help
				// id.
				CTabFolder tabFolder = (CTabFolder) getContainer();
				DesignerHelp.setHelp(tabFolder, "ReportDesigner");
				CTabItem[] tabItems = tabFolder.getItems();
				// Tab 0 is the design page and tab 1 the source page only because createPageDesign
				// inserts at index 0.
				if (tabItems.length > 1)
					tabItems[0]
							.setToolTipText(Tooltips.NL_Design_reports_visually);
				tabItems[tabItems.length - 1]
						.setToolTipText(Tooltips.NL_Work_with_source_code);
				tabFolder.addSelectionListener(this);
			}

			// If the source page could not be created, no design page exists and the startup error
			// is reported instead.
			if (!bCreated) {
				handleStartupError();
				return;
			}
		} else if (editorInput instanceof IStorageEditorInput) {
			// Storage input gets only the source page, so tab 0 is the source tab here.
			_bSimpleMode = true;
			createPageSourceOnly();
			CTabFolder tabFolder = (CTabFolder) getContainer();
			CTabItem[] tabItems = tabFolder.getItems();
			tabItems[0]
					.setToolTipText(Tooltips.NL_Work_with_source_code);
		}
	}

	/**
	 * Answer and possibly create the assembly manager associated with this
	 * editor.
	 */
	public AssemblyManager getAssemblyManager() {
		// Created lazily on first use, with this editor registered once as its property listener.
		if (_assemblyManager == null) {
			_assemblyManager = new ReportManager();
			_assemblyManager.addAssemblyManagerPropertyListener(this);
		}
		return _assemblyManager;
	}

	/**
	 * A property of a report changed: show the design page again.
	 */
	public void assemblyPropertyChanged(AssemblyPropertyChangeEvent event) {
		refreshAll();
	}

}
