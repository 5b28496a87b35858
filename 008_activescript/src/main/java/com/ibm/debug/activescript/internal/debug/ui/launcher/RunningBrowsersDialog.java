/*
 * Modal dialog that lists running browsers and their documents as a two-level tree so the user can
 * pick what to attach to. The OK button follows the tree selection. okPressed passes the chosen
 * page name, page id and browser name to ActiveScriptLauncher through its static setters, and
 * cancel resets the page id to -1. The launcher reads these values after the dialog closes.
 */
package com.ibm.debug.activescript.internal.debug.ui.launcher;

import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptBrowser;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDocument;
import com.ibm.debug.activescript.internal.debug.ui.DebugUIMessages;
import com.ibm.debug.activescript.ui.ActiveScriptHelpUtils;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class RunningBrowsersDialog extends Dialog{
	/**
	 * Browser list supplied by the caller and read once when the dialog area is built.
	 */
	private ArrayList fBrowsers;
	/**
	 * Built in createDialogArea and read in okPressed; top-level items carry an
	 * ActiveScriptBrowser as data and child items carry an ActiveScriptDocument.
	 */
	private Tree browserTree;
	private ActiveScriptLauncher fLauncher;
	
	private static final String PREFIX   = "RunningBrowsersDialog"+"."; //$NON-NLS-1$ //$NON-NLS-2$
	
	private static final String TITLE           = PREFIX + "Title"; //$NON-NLS-1$
	private static final String SELECT_BROWSER  = PREFIX + "Select_browser"; //$NON-NLS-1$
	private static final String NO_BROWSER_FOUND  = PREFIX + "Error.No_browser_found"; //$NON-NLS-1$
	private static final String ERROR_ATTACH  = PREFIX + "Error.Error_attach_browser"; //$NON-NLS-1$

    private static final String CONTEXT_HELP = "running_browsers_dialog"; //$NON-NLS-1$
	
	public RunningBrowsersDialog(Shell parentShell, ArrayList browsers) {
		super(parentShell);
		fBrowsers = browsers;
		
	    // Registers the dialog's context help on the parent shell.
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(parentShell, ActiveScriptHelpUtils.getHelpResourceString(CONTEXT_HELP));		
	}

	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite= new Composite(parent, SWT.NONE);
		GridLayout layout= new GridLayout();
		layout.marginHeight= convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth= convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing= convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing= convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		GridData gd= new GridData(GridData.FILL_BOTH);
		// Width hint in pixels for the label area; the tree below has its own 300 by 300 hint.
		gd.widthHint= 200;
		composite.setLayout(layout);
		composite.setLayoutData(gd);
		composite.setFont(parent.getFont());
		Label l = new Label(composite,SWT.NONE);
		l.setText(DebugUIMessages.getString(SELECT_BROWSER));
	    browserTree = new Tree(parent,SWT.BORDER|SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL);
	    GridData data = new GridData(GridData.FILL_BOTH);
	    data.widthHint = 300;
	    data.heightHint = 300;
	    browserTree.setLayoutData(data);
	    
	    // Copies the untyped list into a typed array, casting each element that is an
	    // ActiveScriptBrowser.
	    Object[] blist = fBrowsers.toArray();
	    ActiveScriptBrowser[] browsers = new ActiveScriptBrowser[blist.length];
	    
	    for (int i = 0; i < blist.length; i++) {
	      if (blist[i] instanceof ActiveScriptBrowser)
	      	browsers[i] = (ActiveScriptBrowser)blist[i];
	    }
	    
	    for (int i = 0; i < browsers.length;i++) {
	    	// One top-level item per browser, labelled with its name, then one child item per
	    	// document, labelled with the document name.
	    	TreeItem item = new TreeItem(browserTree,SWT.NULL);
	    	item.setText(browsers[i].getName());
	    	item.setData(browsers[i]);
	    	ActiveScriptDocument[] documents = browsers[i].getDocuments();
	    	for (int j = 0; j < documents.length;j++) {
	    		TreeItem docItem = new TreeItem(item,SWT.NULL);
	    		docItem.setText(documents[j].getName());
	    		docItem.setData(documents[j]);
	    	}
	    }
	    
	    // Both listener methods enable OK exactly when at least one tree item is selected.
	    browserTree.addSelectionListener(new SelectionListener() {
	    	public void widgetSelected(SelectionEvent event) {
	    		if (browserTree.getSelectionCount() > 0) {
	    			getButton(IDialogConstants.OK_ID).setEnabled(true);
	    		}
	    		else {
	    			getButton(IDialogConstants.OK_ID).setEnabled(false);
	    		}
	    	}
	    	public void widgetDefaultSelected(SelectionEvent event) {
	    		if (browserTree.getSelectionCount() > 0) {
	    			getButton(IDialogConstants.OK_ID).setEnabled(true);
	    		}
	    		else {
	    			getButton(IDialogConstants.OK_ID).setEnabled(false);
	    		}
	    	}
	    });
		return composite;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Title text comes from DebugUIMessages under the TITLE key.
		newShell.setText(DebugUIMessages.getString(TITLE));
	}
	
	protected void okPressed() {
		
	    // Only the first selected item counts, since the tree allows single selection.
	    TreeItem[] sels = browserTree.getSelection();
	    if (sels.length > 0 && sels[0].getData() instanceof ActiveScriptDocument) {
	    	// A selected document gives the page name, its id and the name of its parent browser
	    	// item.
	    	ActiveScriptLauncher.setAttachPage(sels[0].getText());
	    	ActiveScriptLauncher.setAttachPageId(((ActiveScriptDocument)sels[0].getData()).getId());
	    	ActiveScriptLauncher.setAppName(sels[0].getParentItem().getText());
	    }
		else if (sels.length > 0 && sels[0].getData() instanceof ActiveScriptBrowser) {
			// A selected browser gives its own name and, when it has at least one document, the
			// first document's name and id.
			ActiveScriptBrowser appName = (ActiveScriptBrowser)sels[0].getData();
			ActiveScriptLauncher.setAppName(sels[0].getText());
		
			ActiveScriptDocument[] docs = appName.getDocuments();
		
			// With no documents, the page name and id keep whatever values they had before.
			if (docs.length > 0) {
				ActiveScriptLauncher.setAttachPage(docs[0].getName());
				ActiveScriptLauncher.setAttachPageId(docs[0].getId());
			}
		
		}
		// The superclass closes the dialog with the OK return code after the launcher values are
		// set.
		super.okPressed();
  	}
	
	protected void cancelPressed() {
		// Cancel writes only the page id; the page name and browser name keep their earlier
		// values.
		ActiveScriptLauncher.setAttachPageId(-1);
		super.cancelPressed();
	}
}
