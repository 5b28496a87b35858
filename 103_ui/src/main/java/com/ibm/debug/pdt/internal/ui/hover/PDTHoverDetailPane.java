/*
 * Extends the default debug detail pane so the text in a hover information control can be
 * selected, copied, cut, pasted and edited, and adds an assign-value action tied to that control.
 * init must run before createControl, because the creation steps use the editor site for the
 * action bars, the status line and context menu registration. createControl builds the base
 * viewer, then adds document, selection, focus, dispose, mouse and key listeners and creates the
 * text actions. display refreshes the assign-value action's variable, shows the selection and then
 * makes the viewer editable. dispose undoes the status line item and the preference and font
 * registrations.
 */
package com.ibm.debug.pdt.internal.ui.hover;

import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.views.variables.details.DefaultDetailPane;
import org.eclipse.debug.internal.ui.views.variables.details.DetailMessages;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.StatusLineContributionItem;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.console.actions.TextViewerAction;
import org.eclipse.ui.texteditor.ITextEditorActionDefinitionIds;

/**
 * Custom details pane page for the hover info control.
 *
 */
@SuppressWarnings("restriction")
public class PDTHoverDetailPane extends DefaultDetailPane
{
	/**
	 * Listener interface to track the cursor in the detail pane
	 */
	interface ICursorListener extends MouseListener, KeyListener
	{
	}

    /**
     * Passed to the assign-value action when the actions are created.
     */
    private PDTInformationControl fInformationControl;
	/**
	 * Set only by init and used by the focus, dispose, status-line, menu and dispose code, so it
	 * must be set before createControl runs.
	 */
	private IEditorSite fEditorSite;
	/**
	 * Shows the caret position; it is created in createViewSpecificComponents and removed from the
	 * status line in dispose.
	 */
	private StatusLineContributionItem fStatusLineItem;
	/**
	 * Created on first use by getCursorListener, so the mouse and key registrations share one
	 * instance.
	 */
	private ICursorListener fCursorListener;
	/**
	 * True between focusGained and focusLost of the text control; the dispose listener reads it.
	 */
	private boolean fHasFocus;

	public PDTHoverDetailPane(PDTInformationControl informationControl)
	{
        fInformationControl = informationControl;
	}
	
	public void init(IWorkbenchPartSite site)
	{
		// The cast throws ClassCastException if the site is not an editor site.
		fEditorSite = (IEditorSite) site;
	}
	
	public Control createControl(Composite parent)
	{
		// The base control must exist first, because the following steps fetch the source viewer
		// and detail document from it.
		Control control = super.createControl(parent);
		createViewSpecificComponents();
		createActions();
		
        // Registers this pane for preference and font changes; dispose removes both registrations.
        DebugUIPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		JFaceResources.getFontRegistry().addListener(this);
		
		return control;
	}
	
	private void createViewSpecificComponents()
	{
		// add document listener to update actions
	    getDetailDocument().addDocumentListener(new IDocumentListener() 
	    {
            public void documentAboutToBeChanged(DocumentEvent event)
            {	
            }
            public void documentChanged(DocumentEvent event)
            {
                // Recomputes enablement of the actions registered as selection dependent in
                // createActions whenever the text changes.
                updateSelectionDependentActions();
            }
        });
	    
	    SourceViewer sourceViewer = getSourceViewer();
	    
	    // add selection listener to update actions
        ISelectionChangedListener listener = new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                updateSelectionDependentActions();
            }
        };
        sourceViewer.getSelectionProvider().addSelectionChangedListener(listener);  
        
        // add focus listener to update global action handlers
        sourceViewer.getControl().addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
            	// While the detail text has focus, the workbench's global Select All, Cut, Copy
            	// and Paste run this pane's text actions; updateActionBars pushes the change to
            	// menus and key bindings.
            	setGlobalAction(IDebugView.SELECT_ALL_ACTION, getAction(DETAIL_SELECT_ALL_ACTION));
                setGlobalAction(IDebugView.CUT_ACTION, getAction(DETAIL_CUT_ACTION));
                setGlobalAction(IDebugView.COPY_ACTION, getAction(DETAIL_COPY_ACTION));
                setGlobalAction(IDebugView.PASTE_ACTION, getAction(DETAIL_PASTE_ACTION));
                fEditorSite.getActionBars().updateActionBars();
                fHasFocus = true;
            }
            public void focusLost(FocusEvent e) {
                // Clearing the handlers on focus loss stops the global commands from acting on the
                // hover text once focus moves elsewhere.
                setGlobalAction(IDebugView.SELECT_ALL_ACTION, null);
                setGlobalAction(IDebugView.CUT_ACTION, null);
                setGlobalAction(IDebugView.COPY_ACTION, null);
                setGlobalAction(IDebugView.PASTE_ACTION, null);
                fEditorSite.getActionBars().updateActionBars();
                fHasFocus = false;
            }
        });
        
        // add dispose listener to clear global actions
        sourceViewer.getControl().addDisposeListener(new DisposeListener() {
			
			public void widgetDisposed(DisposeEvent e) {
				// Handlers are cleared here only if focus was still held, that is, the control was
				// disposed without a focus-lost event clearing them first.
				if (fHasFocus) {
		            setGlobalAction(IDebugView.SELECT_ALL_ACTION, null);
		            setGlobalAction(IDebugView.CUT_ACTION, null);
		            setGlobalAction(IDebugView.COPY_ACTION, null);
		            setGlobalAction(IDebugView.PASTE_ACTION, null);					
				}
			}
		});
        
	    // status line item for cursor position coordinates	    
	    fStatusLineItem = new StatusLineContributionItem("ModeContributionItem"); //$NON-NLS-1$
	    // The item goes on the editor site's status line, which outlives this pane, so dispose
	    // must remove it.
	    IStatusLineManager slManager = fEditorSite.getActionBars().getStatusLineManager();
	    slManager.add(fStatusLineItem);
	    
	    // The same listener object is registered for mouse and key events and rewrites the status
	    // text on mouse up and key press.
	    sourceViewer.getTextWidget().addMouseListener(getCursorListener());
	    sourceViewer.getTextWidget().addKeyListener(getCursorListener());
	    
	    createDetailContextMenu(sourceViewer.getTextWidget());
	}
	
    /**
     * Registers the given global action with the part site's action bars.
     * 
     * @param key one of the <code>IWorkbenchActionConstants</code> global action constants
     * @param handler action handling global action, or <code>null</code>
     * @see org.eclipse.ui.IActionBars
     * @see org.eclipse.ui.IWorkbenchActionConstants
     */
    protected void setGlobalAction(String key, IAction handler) 
    {
        // Passing null removes any handler registered for the key.
        fEditorSite.getActionBars().setGlobalActionHandler(key, handler);
    }
	
	protected void createDetailContextMenu(Control menuControl)
	{
		// create context menu manager
		MenuManager menuMgr = new MenuManager();
		// Remove-all-when-shown empties the menu before each showing and lets
		// fillDetailContextMenu rebuild it, so the entries always come from the current actions.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				fillDetailContextMenu(mgr);
			}
		});
		
		// create menu
		Menu menu = menuMgr.createContextMenu(menuControl);
		menuControl.setMenu(menu);
		
		// The viewer's selection provider is given to the site so contributions registered under
		// the menu id can respond to the selected text.
		SourceViewer sourceViewer = getSourceViewer();
		
		// register menu for extension
		fEditorSite.registerContextMenu("com.ibm.debug.pdt.ui.hover.detail", //$NON-NLS-1$
										menuMgr, 
										sourceViewer.getSelectionProvider());
	}
	
	protected void fillDetailContextMenu(IMenuManager menu)
	{
		// The named group lets registered contributions place items next to the assign-value
		// entry.
		menu.add(new Separator("variableGroup")); //$NON-NLS-1$
		menu.add(getAction("AssignValue")); //$NON-NLS-1$
		menu.add(new Separator());
		menu.add(getAction(DETAIL_CUT_ACTION));
		menu.add(getAction(DETAIL_COPY_ACTION));
		menu.add(getAction(DETAIL_PASTE_ACTION));
		menu.add(getAction(DETAIL_SELECT_ALL_ACTION));
	}
	
	public void display(IStructuredSelection selection) 
	{
		// The assign-value action receives the new selection before the base class displays it, so
		// its current variable matches the text shown.
		IAction action = getAction("AssignValue"); //$NON-NLS-1$
		if (action instanceof PDTHoverDetailPaneAssignValueAction)
		{
			((PDTHoverDetailPaneAssignValueAction)action).updateCurrentVariable(selection);
		}
		
		super.display(selection);
		
		// set text viewer to editable
		SourceViewer sourceViewer = getSourceViewer();
		if (sourceViewer != null)
		{
			// Set after super.display has filled the viewer; the null check skips this when no
			// viewer adapter is available.
			sourceViewer.setEditable(true);
		}
	}
	
	public void dispose() 
	{
		// remove controls
		IStatusLineManager slManager = fEditorSite.getActionBars().getStatusLineManager();
		// Removes the item added in createViewSpecificComponents from the shared status line.
		slManager.remove(fStatusLineItem);
		
		DebugUIPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		JFaceResources.getFontRegistry().removeListener(this);
		
		// Base disposal runs last, after this pane's own registrations are undone.
		super.dispose();
	}	
	
	protected void configureDetailsViewer() 
	{
		super.configureDetailsViewer();
		
		// Refreshes the assign-value action once the base class has configured the viewer.
		updateAction("AssignValue"); //$NON-NLS-1$
	}
	
	/**
	 * Returns a cursor listener that can be used to add this as mouse and key listener 
	 * to the underlying text widget.
	 * 
	 * @return a cursor listener
	 */
	private ICursorListener getCursorListener()
	{
		// Created on the first call only; later calls return the same object.
		if (fCursorListener == null)
		{
			fCursorListener = new ICursorListener() {
				
				public void mouseDown(MouseEvent event) 
				{
				}
				
				public void mouseUp(MouseEvent e) 
				{
					// Reads the caret position after the mouse button is released and shows it in
					// the status item.
					fStatusLineItem.setText(getCursorPosition());
				}
				
				public void mouseDoubleClick(MouseEvent event) 
				{
				}
				
				public void keyReleased(KeyEvent event) 
				{
				}
				
				public void keyPressed(KeyEvent e) 
				{	
					// Updates the status item on each key press.
					fStatusLineItem.setText(getCursorPosition());
				}
			};
		}
		return fCursorListener;
	}
	
	/**
	 * Returns the source viewer used by this detail pane.
	 * 
	 * @return SourceViewer used by this detail page
	 */
	protected SourceViewer getSourceViewer()
	{
		// The cast assumes the ITextViewer adapter is a SourceViewer; a null adapter passes
		// through the cast as null.
		return (SourceViewer) getAdapter(ITextViewer.class);
	}

	/**
	 * Create actions for this page
	 */
	private void createActions()
	{
		SourceViewer sourceViewer = getSourceViewer();
		// Without a viewer, none of the text actions or the assign-value action is created.
		if (sourceViewer != null)
		{
			TextViewerAction action;

			action = new TextViewerAction(sourceViewer, ITextOperationTarget.SELECT_ALL);
			// The label reuses the platform detail pane message; the two empty strings leave
			// tooltip and description blank.
			action.configureAction(DetailMessages.DefaultDetailPane_Select__All_5, "", "");  //$NON-NLS-1$//$NON-NLS-2$
			// The definition id ties the action to the standard Select All command and its key
			// binding.
			action.setActionDefinitionId(ITextEditorActionDefinitionIds.SELECT_ALL);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(action, "org.eclipse.debug.ui.detail_pane_select_all_action_context"); //$NON-NLS-1$
			setAction(DETAIL_SELECT_ALL_ACTION, action);

			action = new TextViewerAction(sourceViewer, ITextOperationTarget.COPY);
			action.configureAction(DetailMessages.DefaultDetailPane__Copy_8, "", "");  //$NON-NLS-1$//$NON-NLS-2$
			action.setActionDefinitionId(ITextEditorActionDefinitionIds.COPY);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(action, "org.eclipse.debug.ui.detail_pane_copy_action_context"); //$NON-NLS-1$
			setAction(DETAIL_COPY_ACTION, action);

			action = new TextViewerAction(sourceViewer, ITextOperationTarget.CUT);
			action.configureAction(DetailMessages.DefaultDetailPane_Cu_t_11, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
			action.setActionDefinitionId(ITextEditorActionDefinitionIds.CUT);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(action, "org.eclipse.debug.ui.detail_pane_cut_action_context"); //$NON-NLS-1$
			setAction(DETAIL_CUT_ACTION, action);

			action = new TextViewerAction(sourceViewer, ITextOperationTarget.PASTE);
			action.configureAction(DetailMessages.DefaultDetailPane__Paste_14, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
			action.setActionDefinitionId(ITextEditorActionDefinitionIds.PASTE);  
			PlatformUI.getWorkbench().getHelpSystem().setHelp(action, "org.eclipse.debug.ui.detail_pane_paste_action_context"); //$NON-NLS-1$
			setAction(ActionFactory.PASTE.getId(), action);

			// Copy, cut and paste follow the current selection; the immediate update sets their
			// initial state before any selection or document event fires.
			setSelectionDependantAction(DETAIL_COPY_ACTION);
			setSelectionDependantAction(DETAIL_CUT_ACTION);
			setSelectionDependantAction(DETAIL_PASTE_ACTION);
			updateSelectionDependentActions();

			// The assign-value action gets both the information control and the viewer; display,
			// configureDetailsViewer and the context menu look it up by the same "AssignValue"
			// key.
			IAction assignValueAction = new PDTHoverDetailPaneAssignValueAction(fInformationControl, sourceViewer);
			setAction("AssignValue", assignValueAction); //$NON-NLS-1$
		}
	}
}
