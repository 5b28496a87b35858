// Stand-in for the visualization library's workers (outside product, not on any registry): only the members this program calls.
package com.ibm.visualization.workers;

/**
 * The style a model is drawn with: a named style of a component.
 */
public class ModelStyle
{
	private final String componentId;
	private final String styleName;

	public ModelStyle(String componentId, String styleName)
	{
		this.componentId = componentId;
		this.styleName = styleName;
	}

	public String getComponentId() { return componentId; }
	public String getStyleName() { return styleName; }
}
