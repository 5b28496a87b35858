/*
 * Workbench view that shows the code coverage tasks as a tree and runs the task named by the
 * double-clicked entry. createPartControl gives the viewer its content provider, its label
 * provider and a new CCViewDataProvider as input, expands every entry so the tips show beneath
 * their tasks, then builds the double-click action and hooks it to the viewer. The action takes
 * the first selected element and, by the start of its name, opens the options file editor, the
 * selection criteria editor, the report wizard or a data set name dialog. Errors raised while
 * opening either editor are shown in a message box.
 */
package com.ibm.pdtools.dtcc.ui.views;

import com.ibm.pdtools.common.ui.views.ViewName;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.dtcc.controller.session.SessionManager;
import com.ibm.pdtools.dtcc.ui.actions.UIManager;
import com.ibm.pdtools.dtcc.ui.dialogs.DatasetNameDialog;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Workbench view listing the code coverage tasks. Double-clicking an
 * entry opens the matching editor, wizard or dialog.
 */

public class CodeCoverageView extends ViewPart {
	public static final String COPY_RIGHT = "" //$NON-NLS-1$
		+ " Licensed Materials - Property of Acme Systems" //$NON-NLS-1$
		+ " 5655-W70: Debug Tool for z/OS" //$NON-NLS-1$
		+ " Copyright Acme Systems 2009, 2014" //$NON-NLS-1$
		+ " All Rights Reserved." //$NON-NLS-1$
		+ " US Government Users Restricted" //$NON-NLS-1$
		+ " Rights - Use, duplication or disclosure " //$NON-NLS-1$
		+ "restricted by GSA ADP Schedule" //$NON-NLS-1$
		+ " Contract with Acme Systems."; //$NON-NLS-1$

	/**
	 * Public identifier string for this view, for code that opens or finds it by id.
	 */
	public static final String ID = "com.ibm.pdtools.dtcc.ui.views.CodeCoverageView"; //$NON-NLS-1$

	private TreeViewer viewer;
	private Action doubleClickAction;

	/**
	 * The constructor.
	 */
	public CodeCoverageView() {
		super();
		// The tooltip is set in the constructor, before the part's controls exist.
		this.setTitleToolTip(DTCCUIMessages.VIEW_TITLE_TOOLTIP);
	}

	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		// SWT.MULTI lets the user select several entries, but the double-click action only ever
		// uses the first one.
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new CCViewContentProvider());
		viewer.setLabelProvider(new CCViewLabelProvider());
		viewer.setInput(new CCViewDataProvider());
		// Expanding after setInput shows both levels at once; every root ViewName reports
		// children, so each one opens to show its tip.
		viewer.expandAll();
		// makeActions must come before the listener is hooked, since the listener reads the
		// doubleClickAction field when it fires.
		makeActions();
		hookDoubleClickAction();
	}

	private void makeActions() {
		doubleClickAction = new Action() {
			public void run() {
				ISelection selection = viewer.getSelection();
				// The first selected element is null when nothing is selected, and the instanceof
				// test then skips everything; a double-click on a tip string also does nothing.
				Object obj = ((IStructuredSelection) selection).getFirstElement();
				if (obj instanceof ViewName) {
					ViewName vn = (ViewName) obj;
					// Names are matched by their start, in this order, so when one message is a
					// prefix of another the earlier branch wins.
					if (vn.getName().startsWith(DTCCUIMessages.DATA_COLLECT_WIZARD_NAME)) {
						try {
							UIManager.getSingleton().openOptionFileEditor(vn);
						} catch (CoreException e) {
							// Both failure types are handled the same way: a message box shows the
							// exception text, the stack trace is printed, and the view stays
							// usable.
							SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
							e.printStackTrace();
						} catch (IOException e) {
							SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
							e.printStackTrace();
						}
					}
					else if (vn.getName().startsWith(DTCCUIMessages.CC_OBSERV_SELECTION)) {
						try {
							UIManager.getSingleton().openSelectCriteriaEditor(vn);
						} catch (CoreException e) {
							SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
							e.printStackTrace();
						} catch (IOException e) {
							SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
							e.printStackTrace();
						}
					}
					else if (vn.getName().startsWith(DTCCUIMessages.CC_REPORT_GENERTATION)) {
						// The session's source marker string is reset to a new empty string and
						// its marker list to null before the wizard opens, so the wizard does not
						// start from markers left by earlier work.
						SessionManager.getSingleton().setSourceMarkerString(new String()); 
						SessionManager.getSingleton().setSourceMarkerList(null); 
						UIManager.getSingleton().openGenerateReportWizard();
					} 
					else if (vn.getName().startsWith(DTCCUIMessages.CC_RAW_DATA)) {
						// The dialog is parented to the active workbench window's shell; create
						// builds its controls before open shows it.
						DatasetNameDialog dialog = new DatasetNameDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
						dialog.create();
						dialog.open();
					}
				} 
			}
		};
	}


	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Each double-click runs the action, which reads the viewer's current selection
				// rather than the event.
				doubleClickAction.run();
			}
		});
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		// Relies on createPartControl having already created the viewer.
		viewer.getControl().setFocus();
	}
}
