// Stand-in for the visualization library's client (outside product, not on any registry): only the members this program calls.
package com.ibm.visualization.ui.workers;

import java.net.URL;

import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.ModelStyle;

/**
 * Draws a model in a view.
 */
public interface IVisualizationClientInterface
{
	public void visualize(URL modelUrl, ModelStyle style, FlowModelInfo modelInfo, String viewId);
}
