/*
 * Wizard page that gathers transfer options: an optional comment, a checkbox tree of the workspace
 * breakpoints and an optional transfer-sources checkbox. The constructor flags decide which
 * sections createControl builds, and widget listeners keep fComment, the transfer flag and the
 * source page's enabled state in step with the user's input. When the wizard finishes,
 * saveSettings copies the flag, the checked breakpoints and the comment into a
 * BaseTransferSettings and stores the source checkbox state in the plugin preferences. Moving to
 * the next page is allowed only when the source checkbox is shown and ticked.
 */
package com.ibm.debug.team.client.ui;

import com.ibm.debug.team.client.ui.internal.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.internal.ui.importexport.breakpoints.EmbeddedBreakpointsViewer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

public class BaseTransferOptionsWizardPage extends WizardPage implements
TransferSettingsWizardPage {

    private boolean fShowBreakpointSelectionArea;
    private boolean fTransferBreakpoints;
    private IBreakpoint[] fBreakpointsToTransfer;
    private String fComment;
    /**
     * Snapshot of the breakpoint manager's contents taken in createControl; fSize is its length
     * and gates whether the breakpoint group is built.
     */
    private IBreakpoint[] fBreakpointsB4Transfer;
    private int fSize;
    private Button fCheckAllButton;
    private Button fUncheckAllButton;
    private Button fTransferSourceButton;
    private EmbeddedBreakpointsViewer fViewer;
    private IStructuredSelection fCheckedElements;
    private final boolean fEnterComment;
    private boolean fShowSourceTransfer;
    private boolean fEnableSourceTransfer;


    public BaseTransferOptionsWizardPage(String pageName, boolean showBreakpoints, boolean enterComment, boolean showSourceTransfer, boolean enableSourceTransfer) {

        super(pageName);
        fEnterComment = enterComment;
        fShowSourceTransfer = showSourceTransfer;
        fEnableSourceTransfer = enableSourceTransfer;
        // The transfer flag starts equal to the show flag, so a page built without the breakpoint
        // area reports that no breakpoints should be transferred.
        setShowBreakpointSelectionArea(showBreakpoints);
        setTransferBreakpoints(showBreakpoints);

        // Determine which message to set
        if(showBreakpoints && enterComment) {
            setMessage(Messages.BaseTransferOptionsWizardPage_0);
        } else if(enterComment) {
            setMessage(Messages.CommentDialog_instructions);
        } else {
            setMessage(Messages.BaseTransferOptionsWizardPage_1);
        }

        // initially, make the list of breakpoints to transfer blank
        // so that if it's not set during the wizard, no breakpoints
        // will get transfered
        fBreakpointsToTransfer = new IBreakpoint[0];
    }
    
    
    @Override
    public boolean canFlipToNextPage() {
    	// fShowSourceTransfer is tested before the button because the button is created only when
    	// that flag is set; the short-circuit keeps the button from being read when it does not
    	// exist.
    	if (super.canFlipToNextPage() && fShowSourceTransfer && fTransferSourceButton.getSelection()) {
    		return true;
    	}
    	return false;
    }

    public void createControl(Composite parent) {
        IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();
        fBreakpointsB4Transfer = breakpointManager.getBreakpoints();
        fSize = fBreakpointsB4Transfer.length;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, true));
        composite.setLayoutData(new GridData());
        setControl(composite);

        if(fEnterComment ) {
            Label commentLabel = new Label(composite, SWT.WRAP);
            commentLabel.setText(Messages.CommentDialog_instructions);
            GridData commentGridData = new GridData(SWT.LEFT, SWT.TOP, true, true);
            final Text commentText = new Text(composite, SWT.SINGLE | SWT.BORDER);
            GridData commentTextData = new GridData(SWT.FILL, SWT.TOP, true, true);
            commentText.setLayoutData(commentTextData);
            // The default text is set before the listener is attached, so fComment stays null and
            // getComment returns null unless the user edits the field.
            commentText.setText(Messages.CommentDialog_defaultComment);
            commentText.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    fComment = commentText.getText();
                }
            });
        }

        // The group is built only when requested and at least one breakpoint exists; otherwise
        // fViewer stays null and getSelectedBreakpoints returns an empty array.
        if(showBreakpointSelectionArea() && fSize > 0){
            Group breakpointsGroup = new Group(composite,SWT.NONE);
            GridLayout layout = new GridLayout();
            layout.numColumns = 1;
            breakpointsGroup.setLayout(layout);
            breakpointsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            breakpointsGroup.setText(Messages.AcceptConnectionDialog_breakpoints);

            final Button checkButton = new Button(breakpointsGroup, SWT.CHECK | SWT.WRAP);
            checkButton.setText(Messages.SelectBreakpointInTeamDebugTransfer_breakpointsList);
            checkButton.setFont(parent.getFont());
            checkButton.setSelection(true);
            // Every current breakpoint is passed to the viewer as its initial selection.
            IStructuredSelection sel = new StructuredSelection(breakpointManager
                .getBreakpoints());
            fViewer = new EmbeddedBreakpointsViewer(breakpointsGroup, breakpointManager,
                sel);

            Composite buttonParent = new Composite(breakpointsGroup, SWT.NONE);
            layout = new GridLayout();
            layout.numColumns = 2;
            buttonParent.setLayout(layout);

            fCheckAllButton = new Button(buttonParent, SWT.PUSH);
            fCheckAllButton.setText(Messages.SelectBreakpointInTeamDebugTransfer_SelectAll);
            fCheckAllButton.setEnabled(true);

            fUncheckAllButton = new Button(buttonParent, SWT.PUSH);
            fUncheckAllButton.setText(Messages.SelectBreakpointInTeamDebugTransfer_DeselectAll);
            fUncheckAllButton.setEnabled(true);

            // the button handlers
            checkButton.addSelectionListener(
                                             // handler for the check breakpoints checkbox
                                             new SelectionListener(){
                                                 public void widgetDefaultSelected(SelectionEvent e) {}
                                                 public void widgetSelected(SelectionEvent e) {

                                                     // Unchecking disables the tree and buttons and turns
                                                     // off the transfer flag. It does not clear the
                                                     // checked items, so rechecking restores them.
                                                     setTransferBreakpoints(checkButton.getSelection());
                                                     if(checkButton.getSelection()){
                                                         fViewer.getViewer().getTree().setEnabled(true);
                                                         fCheckAllButton.setEnabled(true);
                                                         fUncheckAllButton.setEnabled(true);
                                                     }
                                                     else {
                                                         fViewer.getViewer().getTree().setEnabled(false);
                                                         fCheckAllButton.setEnabled(false);
                                                         fUncheckAllButton.setEnabled(false);
                                                     }

                                                 }
                                             });

            fCheckAllButton.addSelectionListener(
                                                 // handler for the select all button
                                                 new SelectionListener(){
                                                     public void widgetDefaultSelected(SelectionEvent e) {}
                                                     public void widgetSelected(SelectionEvent e) {
                                                         // Only top-level items are walked, but
                                                         // setSubtreeChecked also checks each item's
                                                         // descendants, so nested breakpoints are covered.
                                                         Tree tree = fViewer.getViewer().getTree();
                                                         int itemCount = tree.getItemCount();
                                                         for (int i = 0; i < itemCount; i++)
                                                             fViewer.getViewer().setSubtreeChecked(tree.getItem(i).getData(), true);
                                                     }
                                                 });

            fUncheckAllButton.addSelectionListener(
                                                   // handler for the deselect all button
                                                   new SelectionListener(){
                                                       public void widgetDefaultSelected(SelectionEvent e) {}
                                                       public void widgetSelected(SelectionEvent e) {
                                                           // Passing an empty array unchecks every element in
                                                           // the tree.
                                                           fViewer.getViewer().setCheckedElements(new Object[0]);
                                                       }
                                                   });

        }
        
        if (fShowSourceTransfer) {
        	fTransferSourceButton = new Button(composite, SWT.CHECK);
        	fTransferSourceButton.setText(Messages.BaseTransferOptionsWizardPage_2);
        	// The initial selection comes from the constructor flag, and
        	// transferSourceButtonSelected runs at once so the source page's enabled state matches
        	// the checkbox before any click.
        	fTransferSourceButton.setSelection(fEnableSourceTransfer);
        	transferSourceButtonSelected();
            fTransferSourceButton.addSelectionListener(
                                                 // handler for the check transfer sources checkbox
                                                 new SelectionListener(){
                                                     public void widgetDefaultSelected(SelectionEvent e) {}
                                                     public void widgetSelected(SelectionEvent e){
                                                    	 // The listener is attached only to the source
                                                    	 // button, so this check holds for the events it
                                                    	 // receives.
                                                    	 if (e.getSource() == fTransferSourceButton) {
                                                    		 transferSourceButtonSelected();
                                                    	 }
                                                     }
                                                 });

        	
        }
    }
    
    /**
     * Enables or disables the source transfer page according to the transfer sources checkbox.
     */
    private void transferSourceButtonSelected() {
		// Runs on every checkbox change and marks the page complete; when the owning wizard is not
		// a BaseTransferWizard, no page is toggled.
		setPageComplete(true);
		IWizard wizard = getWizard();
		if (wizard instanceof BaseTransferWizard) {
			((BaseTransferWizard) wizard).setSourceTransferPageEnabled(fTransferSourceButton.getSelection());
		}        	
    }

    public boolean showBreakpointSelectionArea() {
        return fShowBreakpointSelectionArea;
    }

    public void setShowBreakpointSelectionArea(boolean showSelectBreakpoints) {
        fShowBreakpointSelectionArea = showSelectBreakpoints;
    }

    public String getComment() {
    	return fComment;
    }

    @Override
    public void saveSettings(BaseTransferSettings settings) { 
        // When the flag is false the settings' breakpoint list is left untouched, which is null in
        // a fresh BaseTransferSettings.
        settings.setTransferBreakpoints(shouldTransferBreakpoints());
        if (shouldTransferBreakpoints()) {
            settings.setBreakpointsToTransfer(getSelectedBreakpoints());
        }
    	settings.setComment(getComment()); 
    	
    	// The preference is written only when the source checkbox was created, so pages without it
    	// leave the stored value unchanged.
    	if(fTransferSourceButton!=null){
	        IPreferenceStore store = com.ibm.debug.team.client.ui.Activator.getDefault().getPreferenceStore();
	        store.setValue("com.ibm.debug.team.client.ui.sources.transfer",fTransferSourceButton.getSelection()); //$NON-NLS-1$
    	}
    	
        return;
    }

    /**
     * This array is separate from the tree's checks; saveSettings uses getSelectedBreakpoints
     * rather than this field.
     */
    public void setBreakpointsToTransfer(IBreakpoint[] breakpointsToTransfer) {
        this.fBreakpointsToTransfer = breakpointsToTransfer;
    }

    protected IBreakpoint[] getSelectedBreakpoints() {
        // the viewer is only created when there are breakpoints to show
        if (fViewer == null) {
            return new IBreakpoint[0];
        }
        // The result reflects the checks at the moment of the call, so it is read when settings
        // are saved.
        fCheckedElements = fViewer.getCheckedElements();
        List<IBreakpoint> breakpointsToTransfer = new ArrayList<IBreakpoint>(fCheckedElements.size());
        for (Iterator<?> iter = fCheckedElements.iterator(); iter.hasNext();) {
            Object element = iter.next();
            // Checked elements that are neither breakpoints nor adapt to one, such as grouping
            // nodes, are dropped from the result.
            if (element instanceof IBreakpoint) {
                breakpointsToTransfer.add((IBreakpoint) element);
            } else if (element instanceof IAdaptable) {
                Object breakPoint = ((IAdaptable) element)
                .getAdapter(IBreakpoint.class);
                if(breakPoint != null){
                    breakpointsToTransfer.add((IBreakpoint) breakPoint);
                }
            }
        }
        return breakpointsToTransfer.toArray(new IBreakpoint[0]);
    }    

    public IBreakpoint[] getBreakpointsToTransfer() {
        return this.fBreakpointsToTransfer;
    }

    /**
     * Toggled by the breakpoints checkbox listener as well as set from the constructor.
     */
    public void setTransferBreakpoints(boolean status) {
        this.fTransferBreakpoints = status;
    }

    public boolean shouldTransferBreakpoints() {
        return this.fTransferBreakpoints;
    }

}
