/*
 * Builds one page of a page book. When a prompt adapter and an insert-mode action are supplied, it
 * creates a prompt viewer from them; otherwise it shows an empty composite. Workbench selection
 * changes feed the elements of any structured selection to the viewer as its input. Global copy
 * and paste go to the viewer's doCopy and doPaste, and dispose terminates the viewer. Each method
 * that uses the viewer returns quietly when only the empty composite exists.
 */
package com.ibm.etools.iseries.edit.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.Page;

public class ISeriesEditorPromptPageBookPage extends Page implements ISelectionListener {

	public static final String copyright="(c) Copyright Example Vendor 2002, 2003."; 

	protected Composite _compositeDefault=null;
	
	protected Action _actionDisableView=null;
	protected Action _actionDisableSyntaxChecking=null;
	protected Action _actionInsertMode=null;

	protected IISeriesEditorPromptAdapter _promptAdapter=null;

	protected ISeriesEditorPromptViewer _viewer=null;

	public ISeriesEditorPromptPageBookPage(IISeriesEditorPromptAdapter promptAdapter, Action actionInsertMode, Action actionDisableView, Action actionDisableSyntaxChecking) {
		_promptAdapter = promptAdapter;
		_actionInsertMode = actionInsertMode;
		_actionDisableView = actionDisableView;
		_actionDisableSyntaxChecking = actionDisableSyntaxChecking;
	}

	public void createControl(Composite compositeParent) {
		// The two disable actions are not checked here and go to the viewer as given, possibly
		// null.
		if(_promptAdapter == null || _actionInsertMode == null) {
			_compositeDefault = new Composite(compositeParent, SWT.NONE);
		}
		else {
			_viewer = new ISeriesEditorPromptViewer(compositeParent, _promptAdapter, _actionInsertMode, _actionDisableView, _actionDisableSyntaxChecking);
		}
	}

	public void setActionBars(IActionBars actionBars) {
		super.setActionBars(actionBars);
		// Register global paste and copy handlers.
		actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), new Action() {
			public void run() {
				ISeriesEditorPromptViewer viewer = getViewer();
				if(viewer != null) {
					viewer.doPaste();
				}
			}
		});
		actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), new Action() {
			public void run() {
				ISeriesEditorPromptViewer viewer = getViewer();
				if(viewer != null) {
					viewer.doCopy();
				}
			}
		});
		// Applies the newly registered global handlers to the action bars.
		actionBars.updateActionBars();
	}

	public void dispose() {
		if(_viewer != null) {
			_viewer.terminate();
		}
	} 

	public Control getControl() {
		// Null before createControl has run.
		return(_viewer != null ? _viewer.getControl() : _compositeDefault);
	} 

	public ISeriesEditorPromptViewer getViewer() {
		return(_viewer);
	} 

	// Implementation of ISelectionListener.

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if(_viewer == null) {
			return;
		}
		// Other selection kinds are ignored, and the viewer keeps its previous input.
		if(selection instanceof IStructuredSelection) {
			_viewer.setInput(((IStructuredSelection) selection).toArray());
		}
	}

	public void setFocus() {
		if(_viewer == null) {
			return;
		}
		_viewer.getControl().setFocus();
	} 

}

// eof
