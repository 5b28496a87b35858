package com.ibm.debug.pdt.visual.internal.debug;

import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.visual.debug.IBrowserPCFView;
import com.ibm.debug.pdt.visual.debug.IDebugPCFCallback;
import com.ibm.debug.pdt.visual.debug.IPCFViewListener;
import com.ibm.debug.pdt.visual.debug.IVisualDebugConstants;
import com.ibm.debug.pdt.visual.debug.internal.connectors.CobolDebugControlFlowConnector;
import com.ibm.debug.pdt.visual.debug.internal.connectors.PL1DebugControlFlowConnector;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolSourceProgram;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolSourceProgramList;
import com.ibm.systemz.cobol.editor.core.symbolTable.SymbolTableFactory;
import com.ibm.systemz.common.analysis.jviews.IPCFCallback2;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.parse.IParseController;
import com.ibm.systemz.pl1.editor.core.parser.Ast.Pl1SourceProgram;
import com.ibm.systemz.pl1.editor.core.parser.Ast.Pl1SourceProgramList;
import com.ibm.systemz.pl1.editor.core.symbolTable.SymbolTableUtil;
import com.ibm.visualization.idz.actions.ModelActionParms;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import lpg.runtime.IAst;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The PCFViewTracker class handles the control flow diagram view interaction
 * for the debug features. It manages getting/setting view preferences,
 * handles node selection, and callstack path highlighting.
 */
@SuppressWarnings("restriction")
public class PCFViewTracker implements IPCFViewListener, IPropertyChangeListener, IVisualDebugConstants {
	public static final int PCF_VIEW_TYPE_NO_CONTENT = 0;
	public static final int PCF_VIEW_TYPE_PROGRAM = 1;
	public static final int PCF_VIEW_TYPE_PARAGRAPH = 2;
	public static final String DEFAULT_CALLSTACK_HIGHLIGHTING_COLOR_STRING = "rgb(214,253,204)"; //$NON-NLS-1$
	public static final String DEFAULT_FILL_COLOR = "rgb(255,255,255)"; //$NON-NLS-1$
	private static final String DEFAULT_SELECTION_COLOR = "rgb(255, 255, 102)"; //$NON-NLS-1$

	private static final String BREAKPOINT_ICON_URL = "/visualization/debug/static/icons/breakpoint.gif";

	/**
	 * This is an eager singleton. Its constructor registers it as a listener on the visual debug
	 * preference store.
	 */
	private static PCFViewTracker fInstance = new PCFViewTracker();

	private IBrowserPCFView fPCFView;
	private IDebugPCFCallback fCallbackDriver;

	private DebugViewTracker fDebugViewTracker = null;
	private VisualDebugBreakpointListener fBreakpointListener = null;
	private boolean fIsTrackingBreakpointEvents = false;

	private IPreferenceStore fPreferenceStore;
	private IEditorAdapter fCurrentEditorAdapter;
	private IAst fCurrentAst;
	private String fCurrentProgramName;
	private int fCurrentLanguage = 0;

	private int fPCFViewType;
	private String fCallStackHighlightingColor;
	private ArrayList<String> fLastSelections;
	private ArrayList<String> fCustomSelections;
	private String fMainProgramNodeName = null;
	private boolean fShowCurrentExecutionPath;
	private boolean fIsDirty;

	/* Used to track if we have a current "Show Flow To ..." action pending, i.e. waiting for
	 * the Open PCF view to be loaded, before performing the "show flow to ... " action.
	 */
	private boolean fHasPendingShowFlowToAction = false;

	private PCFViewTracker() {
		fBreakpointListener = new VisualDebugBreakpointListener();
		fPreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.debug.pdt.visual.debug"); //$NON-NLS-1$
		fPreferenceStore.addPropertyChangeListener(this);
		fPCFViewType = PCF_VIEW_TYPE_NO_CONTENT;
		// The value is read once here. setShowCurrentExecutionPath keeps the field and the store
		// in step afterwards.
		fShowCurrentExecutionPath = fPreferenceStore.getBoolean("show_current_execution_path"); //$NON-NLS-1$
		fLastSelections = new ArrayList<String>();
		fCustomSelections = new ArrayList<String>();
	}

	/**
	 *
	 * @return PCFViewTracker
	 */
	public static PCFViewTracker getInstance() {
		return fInstance;
	}

	/**
	 *
	 * @return IBrowserPCFView
	 */
	public IBrowserPCFView getPCFView() {
		return fPCFView;
	}

	/**
	 *
	 * @param viewType
	 */
	public void setPCFViewType(int viewType) {
		fPCFViewType = viewType;
	}
	
	/**
	*
	* @return fPCFViewType 
	*/
	public int getPCFViewType() {
		return fPCFViewType;
	}
	
	/**
	*
	* @return fCallbackDriver 
	*/
	public IPCFCallback2 getCallbackDriver() {
		return fCallbackDriver;
	}
	
	/**
	*
	* @return fDebugViewTracker 
	*/
	public synchronized DebugViewTracker getDebugViewTracker() {
		// Synchronized so that concurrent callers share a single DebugViewTracker.
		if (fDebugViewTracker == null) {
			fDebugViewTracker = new DebugViewTracker();
		}
		return fDebugViewTracker;
	}

	/**
	 *
	 * @return VisualDebugBreakpointListener
	 */
	public VisualDebugBreakpointListener getBreakpointListener() {
		return fBreakpointListener;
	}

	/**
	 *
	 * @return fIsDirty
	 */
	public boolean isDirty() {
		return fIsDirty;
	}

	/**
	 *
	 * @param flag
	 */
	public void setDirty(boolean flag) {
		fIsDirty = flag;
	}

	/**
	 * Check if the visual debug preference is enabled.
	 *
	 * @return boolean
	 */
	public boolean isVisualDebugEnabled() {
		return fPreferenceStore.getBoolean("enable_visual_debug"); //$NON-NLS-1$
	}

	/**
	 * Set the dynamic enablement for Visual Debug program artifacts display.
	 * 
	 * @param isEnabled
	 */
	public void setVisualDebugEnablement(boolean isEnabled) {
		DebugViewTracker debugTracker = getDebugViewTracker();
		fPreferenceStore.setValue("enable_visual_debug", isEnabled); //$NON-NLS-1$
		if (isEnabled == true) {
			// Part and perspective events are tracked only when a supported PDT debug target
			// exists.
			debugTracker.startTrackingDebugEvents();
			if (debugTracker.hasSupportedPDTDebugTarget()) {
				debugTracker.startTrackingPartEvents();
				debugTracker.startTrackingPerspectiveEvents();
			}

			// If the Debug View Image is already open, re-register it.
			IBrowserPCFView pcfView = findOpenedPCFView();
			// An already open view is re-attached, breakpoint tracking resumes, and the view is
			// marked dirty.
			if (pcfView != null) {
				registerPCFView(pcfView);
				startTrackingBreakpointEvents();
				setDirty(true);
			}

			int result = debugTracker.checkCurrentDebugTargetSupport();
			// Result 1 opens the view. Result 6 reports an unsupported debug engine.
			if (result == 1) {
				debugTracker.openPCFView();
			} else if (result == 6) {
				MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
										Labels.Unsupported_Debug_Engine_label,
										Messages.Unsupported_Debug_Engine);
			}
		} else {
			// Disabling stops breakpoint and debug tracking before detaching the view.
			stopTrackingBreakpointEvents();
			debugTracker.stopTrackingAllEvents();
			stopTrackingPCFView();
		}
	}

	/**
	 *
	 */
	public void startTrackingBreakpointEvents() {
		// The flag keeps the listener from being added to the breakpoint manager twice.
		if (!fIsTrackingBreakpointEvents) {
			DebugPlugin.getDefault().getBreakpointManager().addBreakpointListener(fBreakpointListener);
			fIsTrackingBreakpointEvents = true;
		}
	}
	public void stopTrackingBreakpointEvents() {
		if (fIsTrackingBreakpointEvents) {
			DebugPlugin.getDefault().getBreakpointManager().removeBreakpointListener(fBreakpointListener);
			fIsTrackingBreakpointEvents = false;
		}
	}
	public void highlightCallPathNodes(final List<String> nodeNames) {

		// With an empty list, no UI call is posted.
		if (nodeNames.size() == 0) {
			return;
		}

		final String highlightColor = this.getCallStackHighlightingColor();

		// Node names are joined with commas, so ["A","B","C"] becomes "A,B,C".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nodeNames.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(nodeNames.get(i));
		}
		final String nodeNamesToken = sb.toString();

		IWorkbench workbench = PlatformUI.getWorkbench();
		// asyncExec returns before the color is applied. fPCFView is re-checked inside the
		// runnable because the view may be detached by then.
		workbench.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (fPCFView != null) {
					fPCFView.setNodeListBackgroundColorByNames(nodeNamesToken, null, highlightColor);
				}
			}
		});
	}

	/**
	 * Set the background color of the nodes whose names are passed in.
	 * @param nodeNames
	 * @param rgbColor
	 */
	protected void setNodeListBackgroundColor(final List<String> nodeNames, final String rgbColor) {

		IWorkbench workbench = PlatformUI.getWorkbench();
		// syncExec blocks the caller until every node has been colored.
		workbench.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				if (fPCFView != null) {
					for (String nodeName : nodeNames) {
						String nodeID = fPCFView.getNodeIDFromName(nodeName, null);
						if (nodeID != null) {
							fPCFView.setNodeBackgroundColor(nodeID, rgbColor);
						}
					}
				}
			}
		});
	}

	/**
	 * Highlights the main program node using the callstack highlighting color. 
	 */
	public void highlightMainProgramNode() {
		annotateMainProgramNode(getCallStackHighlightingColor());
	}

	/**
	 * Unhighlights the main program node using the color constant
	 * DEFAULT_FILL_COLOR.
	 * 
	 */
	public void unhighlightMainProgramNode() {
		annotateMainProgramNode(DEFAULT_FILL_COLOR);
	}

	/**
	 * Sets, via syncExec(...), the background of the main program node to the rgbColor passed in.
	 * 
	 * @param rgbColor - RGB color string
	 */
	public void annotateMainProgramNode(final String rgbColor) {

		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				// The main program node name is resolved once and then cached. layoutFinished
				// resets it, so it is looked up again after each layout.
				String nodeID = fPCFView != null ? fPCFView.getMainProgramNodeID() : null;
				if (nodeID != null && fMainProgramNodeName == null) {
					fMainProgramNodeName = fPCFView.getNodeNameFromID(nodeID);
				}
				if (fPCFView != null && nodeID != null) {
					fPCFView.setNodeBackgroundColor(nodeID, rgbColor);
				}
			}
		});
	}
	private void highlightNodeByName(final String nodeName, final String nodeType) {

		setNodeBackgroundColor(nodeName, nodeType, this.getCallStackHighlightingColor());
	}

	protected void setNodeBackgroundColor(final String nodeName, final String nodeType, final String rgbColor) {

		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (fPCFView != null && nodeName != null) {
					String nodeID = fPCFView.getNodeIDFromName(nodeName, nodeType);
					if ( nodeID != null ) {
						fPCFView.setNodeBackgroundColor(nodeID, rgbColor);
					}
				}
			}
		});
	}
	protected void unhighlightNodeList(final List<String> nodeNames) {

		setNodeListBackgroundColor(nodeNames, DEFAULT_FILL_COLOR);
	}

	/**
	 *
	 * @return callstack colour highlighting
	 */
	public String getCallStackHighlightingColor() {
		// The color is cached until the preference changes. A stored value such as "214,253,204"
		// becomes "rgb(214,253,204)", and a blank value falls back to the default.
		if (fCallStackHighlightingColor == null) {
			String colorPrefString = fPreferenceStore.getString("callstack_highlighting_color"); //$NON-NLS-1$
			if (colorPrefString.trim().length() > 0) {
				fCallStackHighlightingColor = new StringBuilder("rgb(").append(colorPrefString).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				fCallStackHighlightingColor = DEFAULT_CALLSTACK_HIGHLIGHTING_COLOR_STRING;
			}
		}

		return fCallStackHighlightingColor;
	}

	/**
	 * The mouse node selection color - currently we support only a hard
	 * coded yellow color which can't be changed in UI preferences.
	 */
	public String getNodeSelectionColor() {
		return DEFAULT_SELECTION_COLOR;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {

		if ("callstack_highlighting_color".equals(event.getProperty())) { //$NON-NLS-1$

			// Reset the color cache
			fCallStackHighlightingColor = null;

			// Get the color and re-highlight the call stack:
			// We update the callstack regardless of what type of
			// image is currently open - this should be harmless.
			fCallStackHighlightingColor = getCallStackHighlightingColor();
			getDebugViewTracker().highlightCallStack();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.visual.debug.IPCFViewListener#layoutFinished()
	 */
	@Override
	public void layoutFinished() {

		if (fPCFView != null) {
			// Force search for main progra name again after view lays out
			fMainProgramNodeName = null;
			getDebugViewTracker().layoutFinished(fPCFView);
		}
	}

	/**
	 * This method sets the fill color of the specified node.
	 *
	 * @param nodeName
	 */
	private void nodeSelectedInternal(String nodeName) {

		setNodeBackgroundColor(nodeName, null, DEFAULT_SELECTION_COLOR);
	}

	/**
	 * Handles a single node selection in the view.
	 *
	 * @param parms
	 */
	public void nodeSelected(ModelActionParms parms) {

		String selectedNode = parms.getParameterValue("selectedNode"); //$NON-NLS-1$

		if (selectedNode != null) {

			// Unselect last selection:
			if (fLastSelections.size() == 1) {

				String lastSelectedNode = fLastSelections.get(0);
				// Clicking the same node again, ignoring case, leaves it selected instead of
				// deselecting it and then selecting it again.
				if (selectedNode.equalsIgnoreCase(lastSelectedNode) == false) {
					nodeDeselected(lastSelectedNode, true);
				}

			} else if (fLastSelections.size() > 1) {

				if (fLastSelections.contains(selectedNode)) {

					// Clone so that removing the reselected node does not change fLastSelections
					// itself; every previously selected node except the one just clicked loses its
					// selection color.
					ArrayList<?> copy = (ArrayList<?>)fLastSelections.clone();
					copy.remove(selectedNode);
					nodeListDeselected(copy, true);
				} else {

					nodeListDeselected(fLastSelections, true);
				}
			}

			// We need to check if we got some multi selections made before.
			if (fCustomSelections.size() > 0) {

				// Custom selections are left over from a stack pattern or from multi selection.
				// The clicked node is skipped because it is about to be selected, and nodes also
				// in fLastSelections are skipped because the block above already deselected them.
				ArrayList<String> copy = (ArrayList<String>)fCustomSelections.clone();
				if (copy.contains(selectedNode)) {
					copy.remove(selectedNode);
				}

				for (String entry : fCustomSelections) {
					if (fLastSelections.contains(entry)) {
						copy.remove(entry);
					}
				}

				if (copy.size() == 1) {
					nodeDeselected(copy.get(0), true);
				} else if (copy.size() > 1) {
					nodeListDeselected(copy, true);
				}

				fCustomSelections.clear();
			}

			fLastSelections.clear();
			fLastSelections.add(selectedNode);

			nodeSelectedInternal(selectedNode);
		}
	}
	private void nodeDeselected(String nodeName, boolean restoreBackgroundColor) {

		String programName = getCurrentProgramName();
		// In debug tool compatibility mode with language 2 (PL/I), the stack lookup is done
		// without a program name.
		if (getDebugViewTracker().isDebugToolCompatibilityMode() && getInstance().getCurrentLanguage() == 2) {
			programName = null;
		}

		// Deselected nodes that are on the call stack, or that are the main program node, go back
		// to the call stack color instead of white. This keeps deselection from erasing the call
		// path highlighting.
		if (getDebugViewTracker().isNodeOnStack(nodeName, programName) || nodeName.equals(fMainProgramNodeName)) {
			highlightNodeByName(nodeName,null);
		} else if (restoreBackgroundColor) {
			setNodeBackgroundColor(nodeName, null, DEFAULT_FILL_COLOR);
		}
	}
	private void nodeListDeselected(List<?> nodeNames, boolean restoreBackgroundColor) {

		String programName = getCurrentProgramName();
		if (getDebugViewTracker().isDebugToolCompatibilityMode() && getInstance().getCurrentLanguage() == 2) {
			programName = null;
		}

		List<String> nodesToHighlight = new ArrayList<String>(); // stack nodes
		// This list is created only when a node needs restoring, so it stays null when
		// restoreBackgroundColor is false or every node is on the stack.
		List<String> nodesToRestore = null;	// other nodes
		for (Object entry : nodeNames) {
			String nodeName = (String)entry; 
			if (getDebugViewTracker().isNodeOnStack(nodeName, programName) || nodeName.equals(fMainProgramNodeName)) {
				nodesToHighlight.add(nodeName);
			} else if (restoreBackgroundColor) {
				if (nodesToRestore == null) {
					nodesToRestore = new ArrayList<String>();
				}
				nodesToRestore.add(nodeName);
			}
		}

		// Highlight the nodes on the stack:
		if (nodesToHighlight.size() == 1) {
			highlightNodeByName(nodesToHighlight.get(0), null);
		} else if (nodesToHighlight.size() > 1) {
			highlightCallPathNodes(nodesToHighlight);
		}

		// Restore all other nodes to default color:
		if (nodesToRestore != null && nodesToRestore.size() > 0) {
			setNodeListBackgroundColor(nodesToRestore, DEFAULT_FILL_COLOR);
		}
	}

	/**
	 * Handles a multi selection change of a node in the view.
	 *
	 * @param parms
	 */
	public void nodeMultiSelected(ModelActionParms parms) {

		String selectedNode = parms.getParameterValue("selectedNode"); //$NON-NLS-1$
		String selectionState = parms.getParameterValue("selectionState"); //$NON-NLS-1$

		if (selectedNode != null && selectionState != null) {

			// We have a multi selection action:
			if (fCustomSelections.size() > 0) {
				// Check the custom selection list again
				ArrayList<String> copy = (ArrayList<String>)fCustomSelections.clone();
				if (copy.contains(selectedNode)) {
					copy.remove(selectedNode);
				}

				if (copy.size() == 1) {
					nodeDeselected(copy.get(0), true);
				} else if (copy.size() > 1) {
					nodeListDeselected(copy, true);
				}

				fCustomSelections.clear();
			}

			if (selectionState.equalsIgnoreCase("Selected")) { //$NON-NLS-1$

				// The contains check keeps a node from being added twice when the view reports the
				// same selection again.
				if (fLastSelections.contains(selectedNode) == false) {
					fLastSelections.add(selectedNode);
					nodeSelectedInternal(selectedNode);
				}
			} else if (selectionState.equalsIgnoreCase("Deselected")) { //$NON-NLS-1$
				if (fLastSelections.contains(selectedNode)) {
					fLastSelections.remove(selectedNode);
				}

				// Color is restored even when the node was not in fLastSelections.
				nodeDeselected(selectedNode, true);
			}
		}
	}

	/**
	 * Highlight the stack pattern path, unhighlight previous ones
	 * 
	 */
	public void showStackPatternPath(String nodeName, String stackPattern) {

		// Stack pattern paths apply only to diagrams that are not the program diagram.
		if (fPCFViewType == PCF_VIEW_TYPE_PROGRAM) {
			return;
		}

		ArrayList<String> nodesToHighlight = new ArrayList<String>();
		nodesToHighlight.add(nodeName);
		// Stack patterns are dot-separated and "*" entries are skipped. For example, nodeName "P3"
		// with pattern "P1.*.P2" highlights P3, P1 and P2.
		StringTokenizer tokenizer = new StringTokenizer(stackPattern, "."); //$NON-NLS-1$
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (!token.equals("*")) { //$NON-NLS-1$
				nodesToHighlight.add(token);
			}
		}

		// We have a multi selection action, remove potential old selections
		// that are not part of this stack pattern:
		if (fCustomSelections.size() > 0) {

			nodeListDeselected(fCustomSelections, true);
			fCustomSelections.clear();
		}

		// If we already have a single selection active, remove that:
		if (fLastSelections.size() > 0) {

			// The earlier selections lose their color, but fLastSelections still holds them.
			nodeListDeselected(fLastSelections, true);
		}

		for (String node : nodesToHighlight) {
			setNodeBackgroundColor(node, null, DEFAULT_SELECTION_COLOR);
		}
		// The pattern nodes become the custom selections, so hideStackPatternPath or the next
		// click can undo them.
		fCustomSelections.addAll(nodesToHighlight);
	}

	public void hideStackPatternPath() {

		// Hiding acts only on the paragraph diagram. On any other view type the custom selections
		// are kept.
		if (fPCFViewType == PCF_VIEW_TYPE_PARAGRAPH  &&  fCustomSelections.size() > 0) {

			nodeListDeselected(fCustomSelections, true);
			fCustomSelections.clear();
		}
	}

	/**
	 * Connect the IPCFView instance to the Tracker instance.
	 */
	public void registerPCFView(IBrowserPCFView pcfView) {
		fPCFView = pcfView;
	}

	/**
	 * Disconnect the IPCFView instance from the Tracker instance so we can change it.
	 */
	public void stopTrackingPCFView() {

		if (fPCFView != null) {
			fPCFView = null;
		}
	}
	protected void newPCFViewCreated(IBrowserPCFView pcfView) {

		fPCFView = pcfView;
	}

	/**
	 * Finds the visual debug view in the active workbench page, if it is open.
	 *
	 * @return IBrowserPCFView or null
	 */
	public IBrowserPCFView findOpenedPCFView() {


		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {

			IWorkbenchPage page = window.getActivePage();
			if (page != null) {
				IViewPart view = page.findView("com.ibm.debug.pdt.visual.debug.views.DebugVisualizationView"); //$NON-NLS-1$
				if (view instanceof IBrowserPCFView) {
					return (IBrowserPCFView) view;
				}
			}
		}
		return null;
	}

	/**
	 * Note: this is implementation is Eclipse spectfic.
	 * 
	 * @param editorPart
	 * @return language id
	 */
	private int getEditorLanguage(IEditorPart editorPart) {

		// Language IDs are 1 for COBOL, 2 for PL/I and 0 for unknown. The editor ID is checked
		// first, then the file extension ignoring case, so "PROG.CBL" yields 1.
		String partId = editorPart.getSite().getId();
		if (partId.equals("com.ibm.debug.pdt.editors.CobolEditor")) { //$NON-NLS-1$
			return 1;
		} else if (partId.equals("com.ibm.debug.pdt.editors.PL1Editor")) { //$NON-NLS-1$
			return 2;
		} else {
			IFile file = PCFDebugUtils.getEditorFile(editorPart);
			if (file != null) {
				String filename = file.getName().toLowerCase();
				if (filename.endsWith(".cob") || filename.endsWith(".cbl")) { //$NON-NLS-1$ //$NON-NLS-2$
					return 1;
				} else if (filename.endsWith(".pli") || filename.endsWith(".pl1")) { //$NON-NLS-1$ //$NON-NLS-2$
					return 2;
				}
			}
		}

		return 0;
	}

	/**
	 * 
	 * @return current language id
	 */
	public int getCurrentLanguage() {
		return fCurrentLanguage;
	}

	/**
	 * Set the flag to show current execution path or not
	 * 
	 * @param flag
	 */
	public void setShowCurrentExecutionPath(boolean flag) {
		fShowCurrentExecutionPath = flag;
		fPreferenceStore.setValue("show_current_execution_path", flag); //$NON-NLS-1$
	}

	public boolean isShowCurrentExecutionPath() {
		return fShowCurrentExecutionPath;
	}
	
	/**
	 *
	 * @return fHasPendingShowFlowToAction
	 */
	protected boolean hasPendingShowFlowToAction() {
		return fHasPendingShowFlowToAction;
	}
	
	/**
	 *
	 * @param flag
	 */
	protected void setHasPendingShowFlowToAction(boolean flag) {
		fHasPendingShowFlowToAction = flag;
	}

	/**
	 * 
	 * @param editorPart
	 * @throws CoreException
	 */
	protected void openPCFViewIfNeeded(IEditorPart editorPart) throws CoreException {

		openPCFViewIfNeeded(editorPart, false, false);
	}

	/**
	 * Shows the flow to node specified
	 *
	 * @param nodeName
	 */
	protected void showFlowTo(final String nodeName) {

		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (fPCFView != null && fCallbackDriver != null) {
					String nodeID = fPCFView.getNodeIDFromName(nodeName, null);
					if (nodeID != null) {
						// Node keys must be integers. A non-numeric key is logged and no show-flow
						// action becomes pending.
						String nodeKey = (String)fPCFView.getNodePropertyFromID(nodeID, "key"); //$NON-NLS-1$
						if (nodeKey != null) {
							try {
								Integer keyAsInt = Integer.parseInt(nodeKey);
								// The pending flag is set before the call so that the action can
								// be finished once the opened view has loaded.
								fHasPendingShowFlowToAction = true;
								fCallbackDriver.showFlowTo(keyAsInt);
							} catch (NumberFormatException ex) {
								PICLUtils.logError(ex);
							}
						}
					}
				}
			}
		});
	}
	protected void showFlowFromAllTo(final String nodeName) {
		if (fPCFView != null && fCallbackDriver != null) {
			fCallbackDriver.showFlowFromAllTo(nodeName);
		}
	}
	public void showAllNodes() {
		if (fPCFView != null && fCallbackDriver != null) {
			fCallbackDriver.showFlowFrom(0);	// arg of 0 means all nodes
		}
	}

	/**
	 * Builds the program view for COBOL editors and, unless the program view is
	 * currently shown, opens the paragraph diagram for the given editor.
	 * 
	 * @param editorPart
	 * @param forceOpen
	 * @param addStartupWait
	 * @throws CoreException
	 */
	protected void openPCFViewIfNeeded(IEditorPart editorPart, boolean forceOpen, boolean addStartupWait) throws CoreException {

		if (editorPart == null) {
			return;
		}

		// The dirty flag is cleared even when the method returns early below.
		fIsDirty = false;

		IEditorAdapter editorAdapter = editorPart.getAdapter(IEditorAdapter.class);
		IParseController parseCtl = getParseController(editorPart);
		// The language is recorded before the adapter check, so fCurrentLanguage changes even when
		// nothing is opened.
		fCurrentLanguage = getEditorLanguage(editorPart);
		if (parseCtl == null || editorAdapter == null) {
			// defensive programming when adapters are undefined
			return;
		}

		IAst ast = getCurrentAST(parseCtl, addStartupWait);
		if (ast == null) {
			// defensive programming when e.g., the AST isn't build yet
			return;
		}
		setCurrentAST(ast);
		fCurrentEditorAdapter = editorAdapter;
		// Only COBOL builds the program view.
		if (fCurrentLanguage == 1) {
			buildCobolProgramView(editorPart, ast, forceOpen);
		}

		// The paragraph diagram is not opened while the program diagram is shown.
		if (fPCFViewType != PCF_VIEW_TYPE_PROGRAM) {
			openParagraphDiagram(editorAdapter, ast, fCurrentLanguage);
		}
	}

	/**
	 * Initialize or create control flow diagrams on the current program list framework.
	 *
	 * @param editorPart
	 * @param ast
	 * @param forceOpen - set to force diagram to be opened
	 * @return true = success
	 */
	private boolean buildCobolProgramView(final IEditorPart editorPart, final IAst ast, boolean forceOpen) {

		final IEditorAdapter editorAdapter = editorPart.getAdapter(IEditorAdapter.class);

		// The current debug target is used as the key to the debug session's program manager.
		IDebugTarget debugTarget = getDebugViewTracker().getCurrentDebugTarget();
		if (debugTarget == null) {
			return false;
		}

		IFile editorFile = PCFDebugUtils.getEditorFile(editorPart);
		final IPath filePath = (editorFile != null) ? editorFile.getLocation() : null;
		if (filePath == null) {
			return false;
		}

		final PCFDebugSessionProgramManager programManager = getDebugViewTracker().getProgramManager(debugTarget);
		// Each file is visited once per debug session program manager. The visitor runs in a
		// background job, and the file is marked parsed only after the whole AST has been visited.
		if (programManager.isParedFile(editorFile) == false) {

			programManager.setEditorAdapter(editorAdapter);

			Job job = new Job("Cobol Program Visitor") { //$NON-NLS-1$
				@Override
				protected IStatus run(IProgressMonitor monitor) {

					// The view type is read when the job runs, not when it is scheduled.
					boolean openView = (fPCFViewType == PCF_VIEW_TYPE_PROGRAM);
					CobolProgramVisitor visitor = new CobolProgramVisitor(programManager, filePath, openView);
					ast.accept(visitor);
					programManager.setFileParsed(editorFile, Boolean.TRUE);

					return Status.OK_STATUS;
				}
			};
			job.schedule();
		} else if (forceOpen && fPCFViewType == PCF_VIEW_TYPE_PROGRAM) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			workbench.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					openProgramDiagram();
				}
			});
		}

		return true;
	}

	/**
	 * Opens the paragraph diagram for the current editor.
	 */
	public void openParagraphDiagram() {

		openParagraphDiagram(fCurrentEditorAdapter, fCurrentAst, this.fCurrentLanguage);
	}

	/**
	 *
	 * @param editorAdapter
	 * @param ast
	 * @param langId
	 */
	private void openParagraphDiagram(final IEditorAdapter editorAdapter, final IAst ast, final int langId) {

		if (editorAdapter == null || ast == null) {
			return;
		}

		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				// Only language IDs 1 and 2 switch to the paragraph view and replace
				// fCallbackDriver. Any other ID leaves both unchanged.
				if (langId == 2 || langId == 1) {
					fPCFViewType = PCF_VIEW_TYPE_PARAGRAPH;
				}
				if (langId == 2) {
					PL1DebugControlFlowConnector driver = new PL1DebugControlFlowConnector(editorAdapter, ast);
					driver.open();
					fCallbackDriver = driver;
				} else if (langId == 1) {
					CobolDebugControlFlowConnector driver = new CobolDebugControlFlowConnector(editorAdapter, ast);
					// When the execution path is shown, the flow to the top stack frame is opened
					// if there is one, otherwise to the program node, otherwise the full diagram.
					if (isShowCurrentExecutionPath()) {
						String topFrameName = getDebugViewTracker().getTopStackFrameFunctionNameForProgram(fCurrentProgramName);
						if (topFrameName != null) {
							driver.openFromAllToNode(topFrameName);
						} else if (fCurrentProgramName != null) {
							driver.openFromAllToNode(fCurrentProgramName);
						} else {
							driver.open();
						}
					} else {
						driver.open();
					}
					fCallbackDriver = driver;
				}
			}
		});
	}

	/**
	 * Opens the program diagram for the current debug target.
	 */
	public void openProgramDiagram() {

		IDebugTarget debugTarget = getDebugViewTracker().getCurrentDebugTarget();
		if (debugTarget != null) {
			PCFDebugSessionProgramManager programManager = getDebugViewTracker().getProgramManager(debugTarget);
			if (programManager != null) {
				programManager.open();
				fPCFViewType = PCF_VIEW_TYPE_PROGRAM;
			}
		}
	}

	/**
	 * Singular convenience method to open an empty (cleared) PCF VIEW.
	 */
	public void openEmptyView() {

		if ( fCallbackDriver != null ) {
			fCallbackDriver.openEmptyView();
		}
	}

	/**
	 * wait until parse controller is finished initializing if it hasn't finished yet.
	 *
	 * If not initialized/engaged after 5 secs, abort and return null.
	 *
	 * @param editorPart
	 * @return parse controller
	 */
	private IParseController getParseController(IEditorPart editorPart) {

		// loop for a maximum of 5000 ms
		for (int time = 0; time < 5000; time += 100) {
			IParseController parseCtl = editorPart.getAdapter(IParseController.class);
			if ( parseCtl != null ) {
				return parseCtl;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}

		return null;
	}

	private void setCurrentAST(IAst ast) {
		fCurrentAst = ast;
		// The name comes from the first program only. An empty list or a blank name keeps the
		// previous name, while an AST that is not COBOL clears it.
		if (ast instanceof CobolSourceProgramList) {
			CobolSourceProgramList programList = (CobolSourceProgramList)ast;
			if (programList.size() > 0) {
				CobolSourceProgram astProgram = programList.getCobolSourceProgramAt(0);
				String programName = astProgram.getIdentificationDivision().getProgramIdCobolSourceProgram().getProgramName().toString();
				if (programName != null && programName.trim().length() > 0) {
					fCurrentProgramName = PCFDebugUtils.trimProgramName(programName);
				}
			}
		}  else {
			fCurrentProgramName = null;
		}
	}

	/**
	 *
	 * @param parseCtl
	 * @return IAst - ast
	 */
	private IAst getCurrentAST(IParseController parseCtl, boolean addStartupWait) {

		// ensure ast exists and is initialized; if the parse controller has only been instantiated,
		// but the parser hasn't returned the initial ast yet, the ast reference is initialized by
		// the parser, but doesn't have any product set yet; the symbol table would also be null in
		// this case
		//
		// we loop a maximum of 10 secs
		for (int time = 0; time < 10000; time += 100) {
			IAst ast = (IAst)parseCtl.getCurrentAst();
			if (ast != null) {
				if (ast instanceof CobolSourceProgramList) {
					CobolSourceProgramList pgmList = (CobolSourceProgramList)ast;
					if (pgmList.size() > 0) {
						CobolSourceProgram cblProgram = pgmList.getCobolSourceProgramAt(0);
						if (SymbolTableFactory.getEnclosingSymbolTable(cblProgram) != null) {
							// addStartupWait adds one extra 500 ms pause after the AST is ready.
							if (addStartupWait) {
								try {
									Thread.sleep(500);
								} catch (InterruptedException ex) {
								}
							}
							return ast;
						}
					}
				} else if (ast instanceof Pl1SourceProgramList) {
					Pl1SourceProgramList pgmList = (Pl1SourceProgramList)ast;
					if (pgmList.size() > 0) {
						Pl1SourceProgram pl1Program = pgmList.getPl1SourceProgramAt(0);
						if (SymbolTableUtil.getEnclosingSymbolTable(pl1Program) != null) {
							if (addStartupWait) {
								try {
									Thread.sleep(500);
								} catch (InterruptedException ex) {
								}
							}
							return ast;
						}
					}
				} else {
					return ast;
				}
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}

		return null;
	}

	/**
	 *
	 * @return program name
	 */
	public String getCurrentProgramName() {
		// When no program name is known from the AST, the main program node name is used instead.
		return (fCurrentProgramName != null) ? fCurrentProgramName : fMainProgramNodeName;
	}

	/**
	 * 
	 * @param nodeName
	 * @param programName
	 * @param enable
	 */
	public void annotateBreakpointIcon(String nodeName, String programName, boolean enable) {

		if (fPCFView != null) {

			// Need the correct program name for PL/I and name matching
			String currentProgramName = getCurrentProgramName();
			// For PL/I, only the text inside the outer parentheses is used, so "ABC(MAIN)" becomes
			// "MAIN". At least one character must come before "(".
			if (getInstance().getCurrentLanguage() == 2 && currentProgramName != null) {
				int leftParenIndex = currentProgramName.indexOf('(');
				int rightParenIndex = currentProgramName.lastIndexOf(')');
				if (leftParenIndex > 0 && rightParenIndex > leftParenIndex) {
					currentProgramName = currentProgramName.substring(leftParenIndex+1, rightParenIndex);
				}
			}

			// The icon changes only when the breakpoint has no program, names the node itself, or
			// matches the current program, ignoring case.
			if (programName == null || programName.isEmpty() ||
					nodeName.equalsIgnoreCase(programName) ||
					programName.equalsIgnoreCase(currentProgramName)) {

				String iconURL = null;
				if ( enable ) {
					iconURL = BREAKPOINT_ICON_URL;
					fPCFView.setNodeIcon(nodeName, null, iconURL);

				} else {
					fPCFView.restoreNodeIcon(nodeName, null);
				}
			}
		}
	}
}
