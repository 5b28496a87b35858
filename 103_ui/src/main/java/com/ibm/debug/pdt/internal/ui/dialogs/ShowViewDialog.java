/*
 * Offers a choice among the debug engine's non-source views that the editor's current part
 * supports, then switches the editor to the chosen one. createDialogArea builds a radio button for
 * each eligible view and stores its ViewInformation on the button. Selecting a button copies that
 * object into fViewInfo, which okPressed reads. okPressed asks the engine to map the editor's
 * current line into that view, makes the view current on the part, and resets the editor at the
 * mapped line. If the target is absent or terminated, no view file is found, or no alternate view
 * qualifies, the dialog shows only a message label.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Dialog to switch the editor to one of the alternate views supported by the debug engine
 * 
 */
public class ShowViewDialog extends DebugTrayDialog 
{
	private PDTDebugTarget fDbgtgt = null;
    private ITextEditor fEditor = null;
    ViewInformation     fViewInfo = null;

    public ShowViewDialog(Shell parent, PDTDebugTarget dbgtgt, ITextEditor editor)
    {
		super(parent);
		// Adds SWT.RESIZE to the inherited shell style so the user can resize the dialog.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fDbgtgt = dbgtgt;
        fEditor = editor;
	}

	/**
     * Returns whether the indicated view is supported for the part of the
     * given view file.
     *
     * @param viewFile
     * @param viewInfo
     * @return boolean
     */
    private boolean supportsView(ViewFile viewFile, ViewInformation viewInfo)
    {
        try
        {
            // Any exception from getPart or getView, including one from a null part, counts as
            // unsupported, so one failing view does not abort building the dialog.
            return viewFile.getPart().getView(viewInfo) != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }	
    /* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite parent)
	 */
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		getShell().setText(PICLLabels.DebugViewMenuListener_showView3);
		
		parent.setLayout(new GridLayout());
		// An absent or terminated target is not queried for views; the else branch shows only an
		// error label.
		if ((fDbgtgt != null) && (!fDbgtgt.isTerminated()))
        {
            ViewFile viewFile = PICLUtils.getViewFile(fEditor.getEditorInput());
            if (viewFile == null)
            {
            	Label label = new Label(parent, SWT.NONE);
        		label.setText(PICLMessages.DebugViewMenuListener_error1);
        		// No buttons are built on this path, so fViewInfo stays null and okPressed just
        		// closes.
        		return parent;
            }
            ViewInformation[] views = fDbgtgt.getDebugEngine().getSupportedViews();
            // Starts at 1 and advances only for buttons actually shown, so mnemonics stay
            // consecutive; if only entries 0 and 2 qualify, they are labelled &1 and &2.
            int viewIndex = 1;
            boolean hasAltViews = false;
        	for (int i = 0; i < views.length; i++)
            {
                // Don't show source view or non-supported views
                if (views[i] == null || views[i].isSourceView() || !supportsView(viewFile, views[i])) continue;
                
                hasAltViews = true;
                final Button viewButton = new Button(parent, SWT.RADIO);
                viewButton.setLayoutData(new GridData());
                viewButton.setText("&" + viewIndex + " " + views[i].getName()); //$NON-NLS-1$ //$NON-NLS-2$
                // The key stores the ViewInformation object itself, and the listener reads it back
                // under the same key.
                viewButton.setData("viewIndex", views[i]); //$NON-NLS-1$
                viewIndex++;
                viewButton.addSelectionListener(new SelectionListener()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        // fViewInfo stays null until a radio button is selected, and okPressed
                        // then just closes the dialog.
                        fViewInfo = (ViewInformation)viewButton.getData("viewIndex"); //$NON-NLS-1$
                    }
                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    	;
                    }
                });

            }
            // Still false when every entry was null, the source view, or unsupported by the part.
            if (!hasAltViews)
            {
            	Label label = new Label(parent, SWT.NONE);
        		label.setText(PICLMessages.DebugViewMenuListener_error1);
            }
        } else {
    		Label label = new Label(parent, SWT.NONE);
    		label.setText(PICLMessages.MonitorExpressionDialog_error_invalid_thread);
 		}
		return parent;
	}

    @Override
    protected void okPressed() {
        ViewFile vf = PICLUtils.getViewFile(fEditor.getEditorInput());
        // With no selection, or an editor no longer backed by a view file, OK closes the dialog
        // without switching views.
        if (vf == null || fViewInfo == null) {
            super.okPressed();
            return;
        }
        // The context is read from the view file before the part's current view changes below, and
        // is then passed to resetEditor.
        Object context = vf.getContext();
        Location currentLocation = new Location(vf, PICLUtils.getLineNumber(fEditor));
        
        Location newLocation;
		try {
			// If the engine rejects the request, the original location is kept, but the part's
			// current view is still changed below.
			newLocation = vf.getDebugEngine().switchView(currentLocation, fViewInfo);
		} catch (EngineRequestException e) {
			// error processing request
			newLocation = currentLocation;
		}
        
        Part part = vf.getPart();
		// supportsView already required a non-null view here when the button was created.
		part.setCurrentView(part.getView(fViewInfo));
        IWorkbenchPage page = fEditor.getEditorSite().getPage();
        // After a failed switch, this is the editor's original line.
        PICLUtils.resetEditor(context, page, newLocation.getLineNumber());
        super.okPressed();
    }

}
