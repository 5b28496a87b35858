package com.ibm.debug.common.sourcelocation;

import com.ibm.debug.common.sourcelocation.dialogs.EditSourceLookupPathDialog;
import com.ibm.debug.internal.common.CommonDebugPlugin;
import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IReusableEditor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;

/**
 * A <code>CommonSourceNotFoundEditor</code> is used
 * to display the source not found page when we can't find
 * the source file for the selected stack frame.
 */
public class CommonSourceNotFoundEditor extends EditorPart 
	implements IReusableEditor, IDebugEventSetListener 
{

	/**
	 * The text control rendering the error message text
	 */
	private Text fText;
	
	/**
	 * The stack frame this editor is displaying
	 * source for, or <code>null</code> if none
	 */
	protected IStackFrame fStackFrame;
	
	/**
	 * Marker type for the transient marker that resetEditor creates to move the caret of the newly
	 * opened editor.
	 */
	protected static String SCROLL_TO_MARKER= "com.ibm.debug.common.ScrollToMarker"; //$NON-NLS-1$		
	
	/**
	 * The object this editor is displaying
	 * source for, or <code>null</code> if none
	 */
	protected Object fObject;	

	private int count = 0;

	protected Button button;

	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003, 2004. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * @see IEditorPart#doSave(IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {
		// no changes to save
	}
	
	/**
	 * @see IEditorPart#doSaveAs
	 */
	public void doSaveAs() {
		// cannot save as
	}
	
	/**
	 * @see IEditorPart#init(IEditorSite, IEditorInput)
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// The site and input are set before the listener is registered. dispose removes the
		// listener again.
		setSite(site);
		setInput(input);
		
		// This receives TERMINATE events so the page can close when its stack frame's target,
		// thread or frame ends.
		DebugPlugin.getDefault().addDebugEventListener(this);
	}
	
	/**
	 * @see IEditorPart#gotoMarker(IMarker)
	 */
	public void gotoMarker(IMarker marker) {
		// cannot go to a marker
	}
	
	/**
	 * @see IEditorPart#isDirty()
	 */
	public boolean isDirty() {
		return false;
	}
	
	/**
	 * @see IEditorPart#isSaveAsAllowed()
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}
	
	/**
	* Creates the error message text and the button that edits the source lookup path.
	*/
	public void createPartControl(Composite composite) {
			
		// Create the layout
		GridLayout		layout= new GridLayout();
		GridData		data= new GridData();
		layout.numColumns = 1;
		layout.verticalSpacing = 10;			
		
		composite.setLayout(layout);
		composite.setLayoutData(data);
		composite.setBackground(composite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		// Create the text control
		fText = new Text(composite, SWT.WRAP | SWT.READ_ONLY);
		fText.setForeground(JFaceColors.getErrorText(fText.getDisplay()));
		fText.setBackground(composite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		
		// setInput from init runs before fText exists, so the input is applied again here to fill
		// in the message text.
		if (getEditorInput() != null) {
			setInput(getEditorInput());
		}

		// Create buttons
		Button button= new Button(composite, SWT.PUSH);
		data = new GridData();
		data.grabExcessHorizontalSpace= false;
		data.grabExcessVerticalSpace= false;
		data.heightHint = 50;
		data.widthHint = 50;		
		button.setData(data);		
		button.setText(CommonUtils.getResourceString("addSourceLocation.addButton2")); //$NON-NLS-1$
									
		// Pressing the button opens the Edit Source Lookup Path dialog and, on OK, reopens the
		// source.
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
					buttonSelected();
			}
		});		
				
		Dialog.applyDialogFont(composite);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonUtils.getHelpResourceString(
				"debugger_editor_no_source_common")); //$NON-NLS-1$
	}
	
	
	/*
	 * User pressed add button...
	 */
	 static Class launchClass;
	 static Class debugElementClass;
	/**
	 * Resolves the launch from the current debug context and offers the lookup path dialog. It
	 * returns silently when there is no context or no launch.
	 */
	final void buttonSelected() {
		IAdaptable        context = null;		
	    ISourceLocator    sourceLocator = null;
	    ILaunch           launch = null;
	    ILaunchConfiguration launchConfig = null;
	    
		context= DebugUITools.getDebugContext();
        if (context == null) {
        	// no context, no source
        	return;
        }
        // The Class objects are loaded on first use and kept in static fields. classForName throws
        // an Error, so these expressions need no try block.
        Class debugViewInputClass = launchClass == null 
        					   ? (launchClass = classForName ("org.eclipse.debug.core.ILaunch")) //$NON-NLS-1$
        					   :  launchClass;
        
        Class debugElemClass = debugElementClass == null 
							   ? (debugElementClass = classForName ("org.eclipse.debug.core.model.IDebugElement")) //$NON-NLS-1$
							   :  debugElementClass;
        
        // A context that adapts to ILaunch is used directly. Any other debug element contributes
        // its own launch.
        if (context.getAdapter(debugViewInputClass) != null) {
            launch = (ILaunch) context.getAdapter(launchClass == null 
            		? (launchClass = classForName ("org.eclipse.debug.core.ILaunch")) //$NON-NLS-1$
            		: launchClass);
            
            sourceLocator = launch.getSourceLocator();
            launchConfig = launch.getLaunchConfiguration();            
        }
        else if (context.getAdapter(debugElemClass) != null) {
            launch = ((IDebugElement) context.getAdapter(debugElementClass == null 
									? (debugElementClass = classForName ("org.eclipse.debug.core.model.IDebugElement")) //$NON-NLS-1$
									: debugElementClass)).getLaunch();
            sourceLocator = launch.getSourceLocator();
            launchConfig = launch.getLaunchConfiguration();                        
        }
        else {        	
        	return;
        }
        
        // Only locators that implement ISourceLocationManager support the dialog. Any other
        // locator leaves the page as it is.
        if (sourceLocator == null || !(sourceLocator instanceof ISourceLocationManager))
        	return;
        
        // Edit Source Lookup Path dialog.
	    EditSourceLookupPathDialog sourceLookupPathDialog = new EditSourceLookupPathDialog(CommonUtils.getShell(), launchConfig);
	    // Cancel leaves this page open. Only OK reopens the source.
	    if (sourceLookupPathDialog.open() == Window.OK) {	    
	    	// We need to refresh editor to get rid of 'source not found.'
	    	resetEditor();	    	
	    }	    
	}
	

	/**
	 * Responds to having been configured by (re)initializing
	 * the display based on this editor's new input. Takens care of fetching
	 * source from the debug model based on the new editor input.
	 */
	public void resetEditor() {
		// The order matters. Views get the stack change events first, then this page closes so it
		// is not reused for the new source.
		fireChangeEventsOnStack();	// need to process the stack to get rid of not found caret position
		
		closeEditor();				// close this editor, otherwise it will not be reused		
		
		// find the editor input and editor to display the source
		IDebugModelPresentation debugModelPresentation = DebugUITools.newDebugModelPresentation();		
		IEditorInput editorInput= debugModelPresentation.getEditorInput(fObject);
      		
		IEditorPart editor = null;
	
		IWorkbenchWindow window = DebugUIPlugin.getActiveWorkbenchWindow();
		if (window == null) {
			return;
		}
		
		IWorkbenchPage page = window.getActivePage();
		if (page == null) {
			return;
		}
		

		// Markers and files open through the workbench directly. Any other object goes through the
		// editor input and editor id from the debug model presentation.
		if (fObject instanceof IMarker) 
		{		
			try {
				editor = IDE.openEditor(page, (IMarker) fObject);
			} catch (PartInitException e) {
			}			
		}
		else if (fObject instanceof IFile) 
		{		
			try {
				editor = IDE.openEditor(page, (IFile) fObject);
			} catch (PartInitException e) {
			}
		}
		else {					
			try {				
				editor = page.openEditor(editorInput, 
						debugModelPresentation.getEditorId(editorInput, fObject));				
			} catch (PartInitException e) {
			}
		}

		debugModelPresentation.dispose();	
		
		if (editor == null)
			return;
		
		// -1 means the caret is not positioned.
		int lineNumber = getLineNumber();

		if (lineNumber != -1)
		{
			try 
			{
				// place caret at line number
				IMarker marker = ResourcesPlugin.getWorkspace().getRoot().createMarker(SCROLL_TO_MARKER);
				marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
				// A transient marker is not saved with the workspace.
				marker.setAttribute(IMarker.TRANSIENT, true);

				IDE.gotoMarker(editor, marker);

			} catch (CoreException e) {
			}
		}



	}
		
	/**
	 * Only a marker input has a line. Other inputs, or a CoreException, give -1.
	 */
	protected int getLineNumber() {
		int line = -1;		
		if (fObject instanceof IMarker)
		{
			try {
				line = ((Integer)((IMarker)fObject).getAttribute("lineNumber")).intValue(); //$NON-NLS-1$
			} catch (CoreException e) {				
			}		 
		}
		
		return line;		
	}

	/**
	 * @see IEditorPart#setFocus()
	 */
	public void setFocus() {
		if (fText != null) {
			fText.setFocus();
		}
	}
	
	/**
	 * The editor displays the stack frame whose
	 * source cannot be found. If the input is not
	 * a <code>CommonSourceNotFoundEditorInput</code>, the stack
	 * frame is <code>null</code>.
	 * 
	 * @see IEditorPart#setInput(IEditorInput)
	 */
	public void setInput(IEditorInput input) {
		// fObject is replaced only for a CommonSourceNotFoundEditorInput. Any other input leaves
		// the previous fObject in place and clears fStackFrame.
		super.setInput(input);
		if (input instanceof CommonSourceNotFoundEditorInput) {
			fStackFrame = ((CommonSourceNotFoundEditorInput)input).getStackFrame();
			fObject = ((CommonSourceNotFoundEditorInput)input).getObject();
		} else {
			fStackFrame = null;
		}
		setTitle(input.getName());
		if (fText != null) {
			// The input's tooltip text serves as the error message.
			fText.setText(input.getToolTipText() + "\n"); //$NON-NLS-1$
		}
	}
	
	/**
	 * A stack frame gets one CONTENT event. Any other debug element gets one for the top frame of
	 * each thread in its target. A DebugException stops the remaining events.
	 */
	protected void fireChangeEventsOnStack() {
		if (fObject == null)
			return;
		
		if (fObject instanceof IStackFrame)
			CommonDebugPlugin.getInstance().fireChangeEvent(DebugEvent.CONTENT, (IStackFrame)fObject);
		else if (fObject instanceof IDebugElement) {
			try {
				IThread[] threads = ((IDebugElement)fObject).getDebugTarget().getThreads();
				for (int i = 0; i < threads.length; ++i)
					CommonDebugPlugin.getInstance().fireChangeEvent(DebugEvent.CONTENT, threads[i].getTopStackFrame());
			} 
			catch (DebugException e) {
			}
		}
	}
		
	/**
	 * @see IDebugEventListener#handleDebugEvents(DebugEvent[])
	 */
	public void handleDebugEvents(DebugEvent[] events) {
		
		for (int i = 0; i < events.length; i++) {
			DebugEvent event= events[i];
			Object eventSource = event.getSource();
			// Only TERMINATE is acted on. All other event kinds are ignored.
			switch (event.getKind()) {
				
				case DebugEvent.TERMINATE :
					if(checkIfEditorShouldClose(eventSource)) {
						closeEditor();
					}
					break;
			}
		}
	}
	
	/**
	 * Checks whether the sent event is applicable
	 */
	protected boolean checkIfEditorShouldClose(Object eventSource) {
		
		// Without a stack frame this page never closes on termination.
		if (fStackFrame == null) 
			return false;
		
		// The page closes when its frame's target, its thread or the frame itself ends.
		if (eventSource instanceof IDebugTarget) {
			IDebugTarget source = (IDebugTarget) eventSource;
			if(source.equals(fStackFrame.getDebugTarget())) {
				return true;
			}
		} else if (eventSource instanceof IStackFrame) {
			IStackFrame source = (IStackFrame) eventSource;
			if(source.equals(fStackFrame)) {
				return true;
			}
		} else if (eventSource instanceof IThread) {
			IThread source = (IThread) eventSource;
			if(source.equals(fStackFrame.getThread())) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Close this editor cleanly
	 */
	protected void closeEditor() {
		// The page can only be closed on the UI thread. syncExec lets callers on other threads
		// wait until it is closed.
		CommonUtils.getShell().getDisplay().syncExec(
			new Runnable() {
				public void run() {
					CommonDebugPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(CommonSourceNotFoundEditor.this, false);
				}
			});
	}
	
	/**
	 * @see org.eclipse.ui.IWorkbenchPart#dispose()
	 */
	public void dispose() {
		// The listener is removed before disposal so no events reach a disposed page.
		DebugPlugin.getDefault().removeDebugEventListener(this);
		super.dispose();
	}

	/**
	 * Loads the named class, failing with a NoClassDefFoundError if it is missing.
	 */
	static Class classForName (String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked exception is turned into an Error so callers need not handle it.
			throw new NoClassDefFoundError (e.getMessage());
		}
	}	
}
