package com.ibm.debug.pdt.visual.debug.internal.connectors;

import com.ibm.debug.pdt.visual.debug.IBrowserPCFView;
import com.ibm.debug.pdt.visual.debug.IDebugPCFCallback;
import com.ibm.debug.pdt.visual.debug.IVisualDebugConstants;
import com.ibm.systemz.common.analysis.core.ICFNodeAdapter;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.cobol.analysis.ProgramControlFlowDriver;
import com.ibm.visualization.idz.connectors.CobolControlFlowConnector;
import com.ibm.visualization.idz.workers.ICallbackContainer;
import com.ibm.visualization.ui.workers.IVisualizationClientInterface;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.ModelStyle;

import java.net.URL;
import java.util.Iterator;

import lpg.runtime.IAst;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Program Control Flow Diagram connector for COBOL
 */
public class CobolDebugControlFlowConnector extends CobolControlFlowConnector implements IDebugPCFCallback
{
	/**
	 * Resolved once per class. isEmpty compares by reference against this exact object, so
	 * openEmptyView must pass this same instance to setJSONFileURL.
	 */
	private static URL emptyJsonFileURL = Platform.getBundle(IVisualDebugConstants.PLUGIN_ID).getEntry("templates/empty.json"); //$NON-NLS-1$
	
	/**
	 * Default constructor
	 */
	public CobolDebugControlFlowConnector() {
		super();
	}

	/**
	 * Create a PCF connector with an IEditorAdapter and IAst
	 * @param adapter IEditorAdapter object
	 * @param ast IAst object
	 */
	public CobolDebugControlFlowConnector(IEditorAdapter adapter, IAst ast)
	{
		initialize(adapter, ast);
	}

	/**
	 * View Control Flow command is being executed, open the PCF view on the file of the compilation unit
	 */
	public void openView()
	{
		try {
			URL modelUrl = getJSONFileURL();
			visualizeModel(modelUrl);
		} catch (IllegalAccessException e) {
			logError(24, "Error trying to visualize the model", e);
		} catch (InstantiationException e) {
			logError(24, "Error trying to visualize the model", e);
		}
	}

	/**
	 * Open an empty view
	 */
	public void openEmptyView()
	{
		try
		{
			// Stored before visualizing so that isEmpty() sees the empty model and the show-flow
			// callbacks do nothing on it.
			setJSONFileURL(emptyJsonFileURL);
			visualizeModel(emptyJsonFileURL);
        }
        catch (IllegalAccessException e)
        {
			logError(24, "Error trying to visualize the model", e);
        }
        catch (InstantiationException e)
        {
			logError(24, "Error trying to visualize the model", e);
        }
	}

	/**
	 * @return true if the current view is associated with the empty.json file
	 */
	private boolean isEmpty()
	{
		// Identity, not equals: a URL that is equal but is a different object does not count as
		// empty.
		if (getJSONFileURL() == emptyJsonFileURL) {
			return true;
		}
		return false;
	}
	
	/**
	 * Open a fresh or reused visual editor with Control Flow of flow from all paragraphs
	 * to the node specified by the DebugView caller.
	 * 
	 * @param nodeName - the name of the destination node
	 */
	public void openFromAllToNode(String nodeName) {
		// Flow is shown only when the graph can be computed. A name that is not found is ignored
		// silently, because the result of showFlowFromAllTo is dropped.
		if (calculateGraph()) {
			showFlowFromAllTo(nodeName);
		}
	}
	
	/**
	 * Looks up two workers. The first is a callback container that receives this connector, so
	 * actions from the view call back into it. The second is the client that renders the model. If
	 * either worker is missing or has the wrong type, its step is skipped without error.
	 */
	protected void visualizeModel(URL modelUrl) throws IllegalAccessException, InstantiationException
	{
		VisualizationController controller = VisualizationController.getInstance();
		// Register this object as the callback driver for the view's actions.
		String callbackDriverComponentId = IVisualDebugConstants.PLUGIN_ID;
		String callbackDriverActionId = "getCallback"; //$NON-NLS-1$
        boolean singleInstance = true;
        Object worker =
        	controller.locateWorkerForAction(callbackDriverComponentId,
        			callbackDriverActionId, singleInstance);
        if (worker != null && worker instanceof ICallbackContainer)
        {
            ICallbackContainer callbackContainer = (ICallbackContainer) worker;
            callbackContainer.storeCallback(this);
        }

        //  Now call the visualization view with the chart as its input.  
	    String componentId = "com.ibm.visualization.workers"; //$NON-NLS-1$
		String actionId = "visualizeFlow"; //$NON-NLS-1$
        worker =
        	controller.locateWorkerForAction(componentId, actionId, singleInstance);
		if (worker != null && worker instanceof IVisualizationClientInterface)
		{
            IVisualizationClientInterface client =
                (IVisualizationClientInterface) worker;
	    	String modelPathName = modelUrl.getPath(); 
	        IPath modelPath = new Path(modelPathName);
	        // The model name is the last path segment, e.g. ".../templates/empty.json" gives
	        // "empty.json".
	        String modelName = modelPath.lastSegment();
	        String styleComponendId = IVisualDebugConstants.PLUGIN_ID;
	        String styleName = "debugControlFlow"; //$NON-NLS-1$
	        ModelStyle style = new ModelStyle(styleComponendId, styleName);
	        String actionsProcessorComponentId = IVisualDebugConstants.PLUGIN_ID;
	        String actionName = "processAction"; //$NON-NLS-1$
	        String actionsGroupComponent = actionsProcessorComponentId ;
	        String actionsGroupName = IVisualDebugConstants.COBOL_ACTION_GROUP_NAME;
	        FlowModelInfo modelInfo = new FlowModelInfo(componentId, modelName,
	        		actionsGroupComponent, actionsGroupName,
	        		actionsProcessorComponentId, actionName);
            
	        client.visualize(modelUrl, style, modelInfo, IBrowserPCFView.ID);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.systemz.common.analysis.jviews.IPCFCallback#showFlowFrom(int)
	 */
	public boolean showFlowFrom(int nodeKey) {
		// The empty model has no nodes to show. Reporting success keeps callers from treating this
		// as a failure.
		if (!isEmpty()) {
			return super.showFlowFrom(nodeKey);
		} else {
			return true;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.systemz.common.analysis.jviews.IPCFCallback#showFlowTo(int)
	 */
	public boolean showFlowTo(int nodeKey) {
		if (!isEmpty()) {
			return super.showFlowTo(nodeKey);
		} else {
			return true;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.visual.debug.IDebugPCFCallback#showFlowFromAllTo(java.lang.String)
	 */
	public boolean showFlowFromAllTo(String nodeName) {
		
		// Same as showFlowFrom: on the empty model this does nothing and reports success.
		if (isEmpty()) {
			return true;
		}
		setNodesStyle(null);

		// Set the window range to "everything"
		setFilters(false, 0);

		int key = findNodeKeyByName(nodeName);
		
		// findNodeKeyByName returns -1 on a miss, so false means the name was not found. A key of
		// 0 is also treated as not found.
		if (key > 0)
		{
			// Build the tree, expanding the full hierarchy of paragraphs and sections.
			ICFNodeAdapter node = filterOnKey(key, 1, Integer.MAX_VALUE);
			// If no node matches, focusState is cleared rather than left pointing at the previous
			// focus.
			if (node != null)
				focusState = new ProgramControlFlowDriver.FocusHistory(this, node.getTargetString(), 1, Integer.MAX_VALUE);
			else
				focusState = null;
			// The JSON is written before refreshView so that the refresh shows the new model.
			writeOutputJSONFile();
			/* we're still using the previous focus state as we are not changing the focus */
			focusState2 = null;
			refreshView();
			return true;
		}
		else
			return false;
	}

	/**
	 * @param nodeName the name of the requested node
	 * @return the requested node key, or -1 if not found
	 */
	private int findNodeKeyByName(String nodeName) {
		Iterator iterator = nodes.iterator();
		while (iterator.hasNext()) {
			ICFNodeAdapter node = (ICFNodeAdapter)iterator.next();
			// Names are compared ignoring case, and the first match wins. nodeName must not be
			// null because it is the receiver of the comparison.
			if (nodeName.equalsIgnoreCase(node.getTargetString()))
				return node.getKey();
		}
		return -1;
	}
}
