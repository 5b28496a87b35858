// Stand-in for the visualization library's workers (outside product, not on any registry): only the members this program calls.
package com.ibm.visualization.workers;

/**
 * What a flow model is and who answers the actions of its view.
 */
public class FlowModelInfo
{
	private final String componentId;
	private final String modelName;
	private final String actionsGroupComponent;
	private final String actionsGroupName;
	private final String actionsProcessorComponentId;
	private final String actionName;

	public FlowModelInfo(String componentId, String modelName, String actionsGroupComponent, String actionsGroupName,
			String actionsProcessorComponentId, String actionName)
	{
		this.componentId = componentId;
		this.modelName = modelName;
		this.actionsGroupComponent = actionsGroupComponent;
		this.actionsGroupName = actionsGroupName;
		this.actionsProcessorComponentId = actionsProcessorComponentId;
		this.actionName = actionName;
	}

	public String getComponentId() { return componentId; }
	public String getModelName() { return modelName; }
	public String getActionsGroupComponent() { return actionsGroupComponent; }
	public String getActionsGroupName() { return actionsGroupName; }
	public String getActionsProcessorComponentId() { return actionsProcessorComponentId; }
	public String getActionName() { return actionName; }
}
