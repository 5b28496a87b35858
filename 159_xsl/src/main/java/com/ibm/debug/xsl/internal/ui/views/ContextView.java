/*
 * Shows the XSLT context node-set of the selected stack frame as a four-column tree, with a
 * read-only detail pane below it in a vertical sash. Debug context changes go through
 * updateViewContents, which either shows a message page or passes the frame to
 * updateViewWithNewInput. That method chooses between setting a new input, refreshing the whole
 * tree, or relabelling only the old and new current-position rows, using fLastContext as the
 * reference point. Tree expansion is saved once into fSavedExpansions and restored on the next
 * input only when the context matches. Debug events are screened on the calling thread and then
 * handled on the UI thread through asyncExec.
 */
package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xdi.client.XDIContext;
import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLDebugElement;
import com.ibm.debug.xsl.internal.core.XSLDebugTarget;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.debug.xsl.internal.ui.actions.ContextViewGotoFileAction;
import com.ibm.debug.xsl.internal.ui.actions.ContextViewShowQualifiedAction;
import com.ibm.debug.xsl.internal.ui.actions.ContextViewToggleBreakpointAction;
import com.ibm.debug.xsl.internal.ui.actions.CopyTableViewToClipboardAction;
import com.ibm.debug.xsl.internal.ui.actions.PrintTableViewAction;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.contexts.IDebugContextManager;
import org.eclipse.debug.ui.contexts.IDebugContextService;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * The main context view for the XSLT Debugger.
 */

public class ContextView extends AbstractDebugView implements
		IDebugContextListener, IDoubleClickListener, IDebugEventSetListener {
	
	/**
	 * Key passed to DebugUITools.getImageDescriptor for the whitespace filter action's icon.
	 */
	private static final String FILTER_ICON_KEY = "IMG_ELCL_FILTER_CONFIGS";

	/**
	 * Column property names, in the same order as the four tree columns created at indices 0 to 3
	 * in createViewer.
	 */
	private static final String[] COLUMN_PROPERTIES = {
		"name", "index",
		"type", "location" };

	/**
	 * Message shown on the message page whenever there is no stack frame with a context to
	 * display.
	 */
	private static final String CONTEXT_NOT_AVAILABLE = XSLMessages.context_view_context_not_available;
	
	/**
	 * Created in createViewer and disposed in dispose.
	 */
	private ContextViewContentProvider fContentProvider;
	private ContextViewGotoFileAction fGotoFileAction;
    private ContextViewToggleBreakpointAction fToggleBreakpointAction;
	private ContextViewShowQualifiedAction fShowQualifiedAction;
    private CopyTableViewToClipboardAction fCopyTableViewToClipboardAction;
    private PrintTableViewAction fPrintTableViewAction;
    
	/**
	 * Holds the tree above and fDetailText below; it is also the control returned by
	 * getDefaultControl.
	 */
	private SashForm fSashForm;
	private TextViewer fDetailText;

	/**
	 * Context of the frame last shown. Its equality with the frame's current context decides
	 * between a refresh and a two-row update, and its current position picks the row that is
	 * revealed and reported in the status line.
	 */
	private XDIContext fLastContext;

	/**
	 * Element from the latest context change or setInput call; it may be a debug target rather
	 * than a frame. handleDebugEvents compares event sources against its debug target.
	 */
	private XSLDebugElement fCurrentInput = null;

	/**
	 * Expanded paths captured by the first saveExpansion call and cleared by restoreExpansion, so
	 * only the first snapshot taken before a new input is used.
	 */
	private TreePath[] fSavedExpansions;
	

	private ToggleDetailPaneAction fShowDetailPaneAction;
    private Action fCollapseAllAction;
    private Action fToggleFilterAction;

    /** Standard Eclipse callback to the creator of this view. */
	public void createPartControl(Composite parent) {
		// Listeners are added only after the superclass has built the viewer and actions, because
		// their callbacks use the tree viewer and the actions.
		super.createPartControl(parent);
		addListeners();
	}
    
    /**
     * The sash, which holds both the tree and the detail pane, is the control that stands for the
     * viewer page.
     */
    protected Control getDefaultControl() {
        return fSashForm;
    }
    
	/** Create the view. */
	protected Viewer createViewer(Composite parent) {
		// Actions are created in the middle of viewer construction, so createActions is left
		// empty.
		fContentProvider = new ContextViewContentProvider();
	
		fSashForm = new SashForm(parent, SWT.VERTICAL);
		TreeViewer viewer = new TreeViewer(fSashForm, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		viewer.setContentProvider(fContentProvider);
		viewer.setLabelProvider(new ContextViewLabelProvider(false));
		
		// Must run before the isChecked test below, which reads fShowDetailPaneAction created
		// here.
		initializeActions(viewer);
		
		Tree tree = viewer.getTree();
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);
        
        TreeColumn nodeColumn = new TreeColumn(tree, SWT.LEFT, 0);
        nodeColumn.setText(XSLMessages.context_view_node_column);
        TreeColumn indexCol = new TreeColumn(tree, SWT.LEFT,
                1);
        indexCol.setText(XSLMessages.context_view_index_column);
        TreeColumn typeColumn = new TreeColumn(tree, SWT.LEFT, 2);
        typeColumn.setText(XSLMessages.context_view_type_column);
        TreeColumn locColumn = new TreeColumn(tree, SWT.LEFT,
                3);
        locColumn.setText(XSLMessages.context_view_location_column);

        // set up the initial column sizes
        TableLayout layout = new TableLayout();
        // Weights are relative to their sum of 145: node gets 55/145 (about 38%), location 60/145
        // (about 41%), and index and type 15/145 (about 10%) each.
        ColumnLayoutData nodeColumnData = new ColumnWeightData(55);
        ColumnLayoutData indexColumnData = new ColumnWeightData(15);
        ColumnLayoutData locationColumnData = new ColumnWeightData(60);
        ColumnLayoutData typeColumnData = new ColumnWeightData(15);

        // Column data is matched by the order in which it is added, so it follows column order:
        // node, index, type (15), location (60), not the order of the declarations above.
        layout.addColumnData(nodeColumnData);
        layout.addColumnData(indexColumnData);
        layout.addColumnData(typeColumnData);
        layout.addColumnData(locationColumnData);

        // Users may resize and reorder all four columns.
        for (TreeColumn column : tree.getColumns()) {
            column.setResizable(true);
            column.setMoveable(true);
        }
        
        tree.setLayout(layout);

        // Labels columns with the names in COLUMN_PROPERTIES, by index.
        viewer.setColumnProperties(COLUMN_PROPERTIES);

        // Selection updates the selection-dependent actions and the detail pane; a double click
        // runs the go-to-file action.
        viewer.addSelectionChangedListener(getSelectionChangedListener());
		viewer.addDoubleClickListener(this);
		
		//detail pane
		fDetailText = new TextViewer(fSashForm, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// The detail pane is display-only; updateDetailPane replaces its whole document.
		fDetailText.setEditable(false);
		fDetailText.setDocument(new Document());
		fDetailText.getControl().setLayoutData(
				new GridData(GridData.FILL, GridData.FILL, true, true));

		// Tree gets three quarters of the height and the detail pane one quarter, unless the tree
		// is maximized.
		fSashForm.setWeights(new int[] {75, 25});
		fSashForm.layout(true);
		
		// With the detail pane toggle unchecked, the tree fills the sash and the detail pane is
		// hidden until setSashFormMaximized(false).
		if (!fShowDetailPaneAction.isChecked()) {
			fSashForm.setMaximizedControl(tree);
		}
		
		return viewer;
	}

	/**
	 * Empty because initializeActions, called from createViewer, has already created every action
	 * the toolbar and menu use.
	 */
	protected void createActions() {
		//we do our custom action creation in the createViewer(Composite) function
	}
	
	/**
	 * @see AbstractDebugView#configureToolBar(IToolBarManager)
	 */
	protected void configureToolBar(IToolBarManager tbm) {
		// The toolbar has no breakpoint or filter action; those appear only in the context menu.
		tbm.add(fGotoFileAction);
        tbm.add(fShowQualifiedAction);
        tbm.add(new Separator(getClass().getName()));
        tbm.add(fCopyTableViewToClipboardAction);
    	tbm.add(fPrintTableViewAction);
    	tbm.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
        tbm.add(fCollapseAllAction);    	
		tbm.add(fShowDetailPaneAction);
	}

	protected String getHelpContextId() {
		return HelpResourceIDs.ContextView;
	}

	/**
	 * The MB_ADDITIONS separator is added last so that contributed items go at the end of the
	 * menu.
	 */
	protected void fillContextMenu(IMenuManager menu) {
		menu.add(fGotoFileAction);
		menu.add(fToggleBreakpointAction);
		menu.add(new Separator(getClass().getName()));
		menu.add(fShowQualifiedAction);
		menu.add(fToggleFilterAction);
		menu.add(new Separator(getClass().getName()));
		menu.add(fCopyTableViewToClipboardAction);
		menu.add(fPrintTableViewAction);
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * Go-to-file, breakpoint and show-qualified actions are bound to the tree viewer. Copy, print,
	 * filter and detail-pane actions are bound to the view itself.
	 */
	private void initializeActions(TreeViewer viewer) {
		fGotoFileAction = new ContextViewGotoFileAction(viewer);
		fGotoFileAction
				.setDisabledImageDescriptor(XSLUtils
						.getImageDescriptor("XSL_ICON_DLCL_GOTO_FILE"));
		fGotoFileAction.setImageDescriptor(XSLUtils
				.getImageDescriptor("XSL_ICON_ELCL_GOTO_FILE"));

        fToggleBreakpointAction = new ContextViewToggleBreakpointAction(viewer);
        fToggleBreakpointAction.setDisabledImageDescriptor(DebugUITools
                .getImageDescriptor(IDebugUIConstants.IMG_OBJS_BREAKPOINT));
        fToggleBreakpointAction.setImageDescriptor(DebugUITools
                .getImageDescriptor(IDebugUIConstants.IMG_OBJS_BREAKPOINT));

		fShowQualifiedAction = new ContextViewShowQualifiedAction(viewer);
		fShowQualifiedAction
				.setDisabledImageDescriptor(XSLUtils
						.getImageDescriptor("XSL_ICON_DLCL_SHOW_FULL_PATHS"));
		fShowQualifiedAction.setImageDescriptor(XSLUtils
				.getImageDescriptor("XSL_ICON_ELCL_SHOW_FULL_PATHS"));
		fShowQualifiedAction.setChecked(false);

        fCopyTableViewToClipboardAction = new CopyTableViewToClipboardAction(
                this);
        fCopyTableViewToClipboardAction
                .setDisabledImageDescriptor(XSLUtils
                        .getImageDescriptor("XSL_ICON_DLCL_COPY_VIEW_TO_CLIPBOARD"));
        fCopyTableViewToClipboardAction
                .setImageDescriptor(XSLUtils
                        .getImageDescriptor("XSL_ICON_ELCL_COPY_VIEW_TO_CLIPBOARD"));

        fPrintTableViewAction = new PrintTableViewAction(this);
        fPrintTableViewAction
                .setDisabledImageDescriptor(XSLUtils
                        .getImageDescriptor("XSL_ICON_DLCL_PRINT_VIEW"));
        fPrintTableViewAction.setImageDescriptor(XSLUtils
                .getImageDescriptor("XSL_ICON_ELCL_PRINT_VIEW"));
		
        // Collapsing does nothing while the view has no current input.
        fCollapseAllAction = new Action(XSLMessages.CollapseAll) {
            public void run() {
                if (fCurrentInput != null) {
                    getTreeViewer().collapseAll();
                }
            }
        };
        
        fToggleFilterAction = new FilterWhitespaceNodeAction(this);
        fToggleFilterAction.setImageDescriptor(DebugUITools.getImageDescriptor(FILTER_ICON_KEY));
        
        fCollapseAllAction.setImageDescriptor(XSLUtils
                .getImageDescriptor("XSL_ICON_ELCL_COLLAPSE_ALL"));
        fCollapseAllAction.setToolTipText(XSLMessages.CollapseAll);
        
		fShowDetailPaneAction = new ToggleDetailPaneAction(this);
		fShowDetailPaneAction.setImageDescriptor(DebugUITools.getImageDescriptor("IMG_LCL_DETAIL_PANE_UNDER"));

		//set the default value for the show detail page action to true (checked)
		String key = generatePreferenceKey(fShowDetailPaneAction);
		// Only defaults are registered under each action's generated key (detail pane shown,
		// qualified names off); any stored value still overrides them.
		getPreferenceStore().setDefault(key, true);
		
		//set the default value for the show qualified action to false (unchecked)
		key = generatePreferenceKey(fShowQualifiedAction);
		getPreferenceStore().setDefault(key, false);
		
		// Filter state starts from the plugin's empty-node setting rather than from this view's
		// preference store.
		fToggleFilterAction.setChecked(XSLDebugPlugin.shouldFilterEmptyNodes());
	}
	
	/**
	 * true hides the detail pane by maximizing the tree; false shows both again using the sash
	 * weights.
	 */
	public void setSashFormMaximized(boolean maximized) {
		if (maximized) {
			fSashForm.setMaximizedControl(getTreeViewer().getControl());
		} else {
			fSashForm.setMaximizedControl(null);
		}
	}
	
	/**
	 * Reads the active debug context of the active window. If the window, manager or service is
	 * missing, the view is left unchanged.
	 */
	private void setInitialContent() {
		IWorkbenchWindow window = XSLUtils.getActiveWorkbenchWindow();
		if (window != null) {
			IDebugContextManager mgr = DebugUITools.getDebugContextManager();
			if (mgr != null) {
				IDebugContextService contextService = mgr.getContextService(window);
				if (contextService != null) {
					updateViewContents(contextService.getActiveContext());
				}
			}
		}
	}
	
    /**
     * While becoming visible, update the input for this view.
     * 
     */
    public void becomesVisible() {
    	// updateViewContents ignores changes while the view is hidden, so the current context is
    	// pulled again here.
    	setInitialContent();
    }

    /**
     * Returns the selection change listener for this view.
     */
    protected final ISelectionChangedListener getSelectionChangedListener() {
        // The detail pane shows a node only for a single selection; zero or several selected rows
        // clear it, and a selection that is not structured leaves it as it is.
        return new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                updateSelectionDependentActions();
		        if (event.getSelection() instanceof StructuredSelection) { 
	                StructuredSelection selection = (StructuredSelection)event.getSelection();
		        	if (selection.size() == 1) {
			        	updateDetailPane(selection.getFirstElement());
		        	} else {
		        		updateDetailPane(null);
		        	}
		        }
		    }
        };
    }

    /**
     * Update selection dependent actions.
     */
    protected void updateSelectionDependentActions() {
		// Only these two actions depend on the tree selection; the null checks skip actions that
		// have not been created yet.
		if (fGotoFileAction != null) {
			updateAction(fGotoFileAction);
		}

        if (fToggleBreakpointAction != null) {
            updateAction(fToggleBreakpointAction);
        }
    }

    /**
     * Method updateAction.
     * 
     * @param action
     */
    protected void updateAction(IAction action) {
        // No-op while the view is unavailable; actions that do not implement IUpdate are left
        // untouched.
        if (!isAvailable()) {
		    return;
		}
        
        if (action instanceof IUpdate) {
            ((IUpdate) action).update();
        }
    }

    /**
     * The debug context has changed. Update the view.
     * 
     * @see org.eclipse.debug.ui.contexts.IDebugContextListener#debugContextChanged(org.eclipse.debug.ui.contexts.DebugContextEvent)
     */
    public synchronized void debugContextChanged(DebugContextEvent event) {
        // Only activation events with a non-empty selection change the contents; other flags and
        // empty selections are ignored.
        ISelection selection = event.getContext();
        if (selection != null && !selection.isEmpty()
                && (event.getFlags() & DebugContextEvent.ACTIVATED) > 0) {
            updateViewContents(selection);
        }
    }

    /**
     * Method updateViewContents.
     * 
     * @param selection
     */
    private void updateViewContents(ISelection selection) {
        // Returning here leaves fCurrentInput unchanged, so handleDebugEvents keeps filtering
        // against the previous input.
        if (!isAvailable() || !isVisible()) {
        	return;
        }
        // Resolves the element: an IDebugElement is adapted to XSLDebugElement; an ILaunch uses
        // its debug target adapted to XSLDebugTarget; anything else leaves null. The selection is
        // cast to IStructuredSelection without a check.
        XSLDebugElement debugElement = null;
        if (selection != null) {
            IStructuredSelection structuredSelection = (IStructuredSelection) selection;
            if (structuredSelection.getFirstElement() instanceof IDebugElement) {
                IDebugElement element = (IDebugElement) structuredSelection
                        .getFirstElement();
                debugElement = element
                        .getAdapter(XSLDebugElement.class);
            } else if (structuredSelection.getFirstElement() instanceof ILaunch) {
                ILaunch launch = (ILaunch) structuredSelection
                        .getFirstElement();
                IDebugTarget debugTarget = launch.getDebugTarget();
                if (debugTarget != null) {
                    debugElement = (XSLDebugElement) debugTarget
                            .getAdapter(XSLDebugTarget.class);
                }
            }
        }
        // Stored even when null, so that later debug events are skipped.
        fCurrentInput = debugElement;

        if (debugElement == null) {
            clearViewContents();
            return;
        }

        // Only a frame with a context fills the tree, and a frame without one clears it. Any other
        // element saves the expansion and shows the message, keeping the old tree input behind the
        // message page.
        if (fCurrentInput instanceof XSLStackFrame) {
            XSLStackFrame frame = (XSLStackFrame)fCurrentInput;
            if (frame.getContext() == null) {
                clearViewContents();
                return;
            }
            updateViewWithNewInput(frame);
        } else {
        	saveExpansion(getTreeViewer());
            showMessage(CONTEXT_NOT_AVAILABLE);
            setContentDescription(""); //$NON-NLS-1$
        }
    }

    /**
     * Method updateViewWithNewInput.
     * Refreshes the viewer only when the input or context has changed; otherwise only
     * the items at the previous and current position are updated.
     * 
     * @param stackFrame
     */
    private void updateViewWithNewInput(XSLStackFrame stackFrame) {
        // Switches back from the message page before the tree is touched.
        showViewer();
        Object oldInput = getTreeViewer().getInput();
        // The position is treated as one-based; subtracting 1 gives the top-level row index. For
        // example, position 3 maps to row 2, and position 0 gives -1, which every range check
        // below rejects.
        int currentPosition = stackFrame.getContext().getCurrentPosition(
				false) - 1;
        // A new frame (or the first one) gets a full setInput. That call runs before fLastContext
        // is reassigned, so restoreExpansion compares the new context with the previously shown
        // one. fLastContext must be set before revealCurrentContextLine, which reads it.
        if (oldInput == null || !oldInput.equals(stackFrame)) {
            setInput(stackFrame); 
            fLastContext = stackFrame.getContext();
			revealCurrentContextLine();
        } else {	
            //test if the context has changed
            if (!stackFrame.getContext().equals(fLastContext)) {
				// Same frame but a different context: all rows may have changed, so the whole tree
				// is refreshed.
				fLastContext = stackFrame.getContext();
				getTreeViewer().refresh();
				revealCurrentContextLine();
            } else {
				//we're still in the same node-set, just update the current position and it's previous position
				int oldPosition = fLastContext.getCurrentPosition(false) - 1;
	            Tree tree = getTreeViewer().getTree();
	            int itemCount = tree.getItemCount();
				// Equal positions mean the same row; only the status line is rewritten, and only
				// when the row is in range and backed by a ContextViewBaseElement.
				if (oldPosition == currentPosition) {
					//check to see if we've resynched on the same element (if we have, just update the status line)
					if (currentPosition >= 0 && itemCount > currentPosition) {		            	
						Object data = tree.getItem(currentPosition).getData();
						if (data instanceof ContextViewBaseElement) {
							ContextViewBaseElement element = (ContextViewBaseElement)data;
							// element type 2 is a group
							updateStatusLine(currentPosition, (element.getContextElementType() == 2));
						}
					}
				} else {
					//we're synching on a new element
		            if (currentPosition >= 0 && oldPosition >= 0 && currentPosition < itemCount && oldPosition < itemCount) {
						// Both indices must be from 0 to below the item count before getItem is
						// called; if either is out of range, no rows are relabelled, but the
						// position below is still recorded.
						TreeItem oldContextItem = tree.getItem(oldPosition);		
						// Gathers the two rows for one batched update: the old row is marked not
						// current and the new row current. For example, moving from position 2 to
						// 3 relabels rows 1 and 2.
						ArrayList<Object> elementsToUpdate = new ArrayList<Object>();						
						//update the old position
						getElementsToUpdate(oldContextItem, elementsToUpdate, false);
						//update the new context position
						TreeItem newContextItem = tree.getItem(currentPosition);
						getElementsToUpdate(newContextItem, elementsToUpdate, true);
						// Passing null properties makes the viewer relabel the listed elements
						// completely.
						getTreeViewer().update(elementsToUpdate.toArray(), null);
		            }
					// Recorded even when the rows were out of range, so the next comparison starts
					// from this context.
					fLastContext = stackFrame.getContext();
					revealCurrentContextLine();
				}
            }
        }
    }
    
    /**
     * Sets the current-position flag on the element behind the item and adds it to the list. Items
     * whose data is not a ContextViewBaseElement are neither flagged nor added.
     */
    private void getElementsToUpdate(TreeItem item, ArrayList<Object> list, boolean isCurrent) {
		Object itemData = item.getData();
		if (itemData instanceof ContextViewBaseElement) {
			ContextViewBaseElement element = (ContextViewBaseElement)itemData;
			element.setIsCurrentPosition(isCurrent);
			list.add(itemData);
		}    	
    }
    
	/**
	 * Runs the action directly, without checking whether it is enabled.
	 */
	public void doubleClick(DoubleClickEvent event) {
		fGotoFileAction.run();
	}

    /* (non-Javadoc)
     * @see org.eclipse.debug.core.IDebugEventSetListener#handleDebugEvents(org.eclipse.debug.core.DebugEvent[])
     */
    public void handleDebugEvents(final DebugEvent[] events) {        
    	// May be called off the UI thread; the field is read once so that all checks below use the
    	// same value.
    	XSLDebugElement currentInput = fCurrentInput;
    	if (isMessagePageShowing() || (currentInput == null) || !isVisible()) { 
    		return;
    	}
    	
        boolean shouldHandle = false;
        // Scanning stops at the first event whose source adapts to an XSL element of the input's
        // debug target. The whole array is then passed on, and doHandleDebugEvents checks it again
        // because the input may change before it runs.
        for (int i = 0; i < events.length; i++) {
            DebugEvent event = events[i];
            Object adapter = null;
            if (event.getSource() instanceof IAdaptable) {
	            adapter = ((IAdaptable) event.getSource())
	                    		.getAdapter(XSLDebugElement.class);
				if (adapter != null) {
				    XSLDebugElement xslSource = (XSLDebugElement)adapter;
				    if (xslSource.getDebugTarget() == currentInput.getDebugTarget()) {
				        shouldHandle = true;
				        break;
				    }
				}
            }
        }
        if (shouldHandle) {
            // Viewer changes must happen on the UI thread, so the work is queued there.
            XSLUtils.getDisplay().asyncExec(new Runnable() {
                public void run() {
                    doHandleDebugEvents(events);
                }
            });
        }
    }

    /**
     * Handle an array of debug events.
     * Must be called from the UI.
     * The view is cleared when the debug target of the input terminates;
     * the input is cleared on a resume that is neither a step nor an evaluation.
     * 
     * @param events the events to handle
     */
    protected synchronized void doHandleDebugEvents(DebugEvent[] events) {
    	// Returns at the first adaptable XSL event when there is no input or its target differs,
    	// so later events in the array are not examined. Event kinds other than the two below are
    	// ignored.
    	if (!isAvailable()) {
    	    return;
    	}

    	for (int i = 0; i < events.length; i++) {
            DebugEvent event = events[i];
            Object adapter = null;
            if (event.getSource() instanceof IAdaptable) {
	            adapter = ((IAdaptable) event.getSource())
	                		.getAdapter(XSLDebugElement.class);
				if (adapter != null) {
				    XSLDebugElement xslSource = (XSLDebugElement)adapter;
				    if (fCurrentInput == null) {
				    	return;			    	
				    }
				    if (xslSource.getDebugTarget() != fCurrentInput.getDebugTarget()) {
				    	return;
				    }
				    switch (event.getKind()) {
					case DebugEvent.TERMINATE:
					    // Termination of a source that is not an IDebugTarget, such as a thread,
					    // leaves the view as it is.
					    Object source = event.getSource();
						
						// If the debug target that dies is the current context
						// item's debug target, then
						// clear the context view.
						if (source instanceof IDebugTarget) {
							clearViewContents();
							return;
						}
					    break;
					case DebugEvent.RESUME:
						// Step and evaluation resumes keep the tree; any other resume empties it
						// without showing the message page.
						if (!event.isStepStart() && !event.isEvaluation()) {
							setInput(null);
							return;
						}
						break;
				    }
    	        }
            }
        }
    }
	
	/**
	 * Saves expansion when clearing, or when nothing is saved yet; otherwise an earlier snapshot
	 * is kept. Saved paths are reapplied only for a non-null input.
	 */
	private void setInput(XSLDebugElement input) {
		fCurrentInput = input;
		TreeViewer treeViewer = getTreeViewer();
		if (input == null || fSavedExpansions == null) {
            saveExpansion(treeViewer);
        }
		treeViewer.setInput(input);
		
		if (input != null) {
	        restoreExpansion();
		}
	}

    /**
     * Restore the expansion state of the contents viewer to that which was
     * present before the new input was set.
     */
    protected void restoreExpansion() {
        // Each saved path is expanded one level with redraw off. The snapshot is discarded after
        // any non-null input, even when the contexts differ and nothing is expanded.
        TreeViewer treeViewer = getTreeViewer();
        Object input = treeViewer.getInput();
        if ((input != null) && fSavedExpansions != null) {
            if (input instanceof XSLStackFrame) {
            	XSLStackFrame stackFrame = (XSLStackFrame) input;        	
            	if (stackFrame.getContext().equals(fLastContext)) {
	                treeViewer.getTree().setRedraw(false);
	                //expand the tree paths one level (that is, don't autoexpand the children).
	                for (TreePath tp : fSavedExpansions) {
	                	treeViewer.expandToLevel(tp, 1);
	                }	                
	                treeViewer.getTree().setRedraw(true);
            	}
            }
            fSavedExpansions = null;
        }
    }

    /**
     * Saves the expansion state of the contents viewer to use it when the new
     * input will be set.
     */
    public void saveExpansion(TreeViewer treeViewer) {
    	//save the expansion for the next input only
		if (fSavedExpansions == null) {
			// Only the first call after a restore captures paths; later calls keep the older
			// snapshot.
			fSavedExpansions = treeViewer.getExpandedTreePaths();
		}				
    }

	/**
	 * Empties the tree (saving its expansion), then shows the message page with an empty
	 * description.
	 */
	private void clearViewContents() {
		setInput(null);
		showMessage(CONTEXT_NOT_AVAILABLE);
		setContentDescription("");
	}
	
	/**
	 * Scrolls the current row to the top, expands it when it is a group, and updates the status
	 * line. For example, position 5 shows row 4 at the top and reports 5. A ContextViewGroup whose
	 * type is not 2 gets no status update.
	 */
	public void revealCurrentContextLine() {
	        if (fLastContext == null) {
		        return;
		    }
	        
	        int currentIndex = fLastContext.getCurrentPosition(false)-1;
	        TreeViewer treeViewer = getTreeViewer();
	        if (treeViewer != null) {
			    Tree tree = treeViewer.getTree();
			    if (tree != null) {
			        if (tree.getItemCount() > currentIndex && currentIndex >= 0) {
						final TreeItem item = tree.getItem(currentIndex);
						tree.setTopItem(item);
		
						Object data = item.getData();
						if (data instanceof ContextViewGroup) {
						    ContextViewGroup currentGroup = (ContextViewGroup)data;
						    // element type 2 is a group
						    if (currentGroup.getContextElementType() == 2) {
		
							    treeViewer.setExpandedState(data, true);
	                            updateStatusLine(currentIndex, true);
						    }
						} else {
						    updateStatusLine(currentIndex, false);
						}
			        }
			    }
	        }
		}
	
	/**
	 * Converts back to one-based numbering, so row 4 is reported as 5. Groups and single nodes use
	 * different message templates.
	 */
	private void updateStatusLine(int currentIndex, boolean isGroup) {
		if (isGroup) {
			setContentDescription(XSLMessages.bind(XSLMessages.context_view_group_status_line, 
					Integer.valueOf(currentIndex + 1)));
		} else {
			String string = XSLMessages.bind(XSLMessages.context_view_detail_string, 
							Integer.valueOf(currentIndex + 1));
			setContentDescription(string);
		}
	}
	
	/**
	 * Shows the element's node name; any other value, including null, empties the pane.
	 */
	public void updateDetailPane(Object data) {
	    if (data instanceof ContextViewBaseElement) {
	        ContextViewBaseElement item = (ContextViewBaseElement)data;
	        fDetailText.getDocument().set(item.getNodeName()); 
	    } else {
	        fDetailText.getDocument().set(""); //$NON-NLS-1$
	    }
	}

	/**
	 * @see IWorkbenchPart#dispose
	 */
	public synchronized void dispose() {
	    
	    // Clean-up errors are swallowed so that super.dispose always runs.
	    try {
            removeListeners();
            
            TreeViewer viewer = getTreeViewer();
            if (viewer != null) {
                viewer.removeDoubleClickListener(this);
            }
            
            fSavedExpansions = null;
            fCurrentInput = null;
            fLastContext = null;
            if (fContentProvider != null) {
                fContentProvider.dispose();
            }
	    } catch (Exception e) {}
	    
		super.dispose();
	}

    /**
     * @return the tree viewer of this view
     */
    protected TreeViewer getTreeViewer() {
        // The cast holds because createViewer returns a TreeViewer.
        return (TreeViewer)getViewer();
    }

    /**
     * Registers for both context changes and debug events; removeListeners undoes both.
     */
    private void addListeners() {
	    DebugUITools.getDebugContextManager().addDebugContextListener(this);
	    DebugPlugin.getDefault().addDebugEventListener(this);
	}
	
	/**
	 * Called from dispose so that callbacks stop reaching a disposed view.
	 */
	private void removeListeners() {
        DebugUITools.getDebugContextManager().removeDebugContextListener(this);
	    DebugPlugin.getDefault().removeDebugEventListener(this);
	}

	/**
	 * Gives focus to the message page when it is showing, otherwise to the view.
	 */
	public void setFocus() {
		// When the message page is showing, the viewer is hidden, so focus goes to the message
		// control.
		if (isMessagePageShowing()) {
			getMessagePage().getControl().setFocus();
		} else {
			super.setFocus();
		}
	}
	
	/**
	 * True only when both pages exist and the current page is the message page.
	 */
	protected boolean isMessagePageShowing() {
		IPage currentPage = getCurrentPage();
        MessagePage messagePage = getMessagePage();
		if (messagePage != null && currentPage != null && currentPage.equals(messagePage)) {
			return true;
		}
		return false;
	}
	
}
