// Stand-in for the visualization library's COBOL control flow connector (outside product, not on any registry): only the members this program calls.
// The COBOL analysis and the graph drawing host are not rebuilt: the graph holds the nodes added to
// it, the model is written as JSON to a temporary file, and a refresh draws nothing.
package com.ibm.visualization.idz.connectors;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

import com.ibm.systemz.common.analysis.core.ICFNodeAdapter;
import com.ibm.systemz.common.analysis.jviews.IPCFCallback2;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.cobol.analysis.ProgramControlFlowDriver;

import lpg.runtime.IAst;

public class CobolControlFlowConnector extends ProgramControlFlowDriver implements IPCFCallback2
{
	private IEditorAdapter editorAdapter;
	private IAst ast;
	private URL jsonFileURL;
	/** The key of the node the flow is shown from or to; 0 for all nodes. */
	private int shownKey;
	private Object nodesStyle;
	private boolean filtered;
	private int filterRange;

	public CobolControlFlowConnector()
	{
	}

	/** Connects the driver to an editor and the parse tree of its program. */
	protected void initialize(IEditorAdapter adapter, IAst programAst)
	{
		editorAdapter = adapter;
		ast = programAst;
	}

	public IEditorAdapter getEditorAdapter()
	{
		return editorAdapter;
	}

	public URL getJSONFileURL()
	{
		return jsonFileURL;
	}

	public void setJSONFileURL(URL url)
	{
		jsonFileURL = url;
	}

	/**
	 * Builds the graph of the program, writes its model and shows it with {@link #openView()}.
	 * Does nothing when there is no program.
	 */
	public void open()
	{
		if (calculateGraph())
		{
			shownKey = 0;
			writeOutputJSONFile();
			openView();
		}
	}

	/** Shows the model written last; there is no drawing host here, subclasses hand it to one. */
	public void openView()
	{
	}

	/** @return whether there is a program to build the graph of */
	protected boolean calculateGraph()
	{
		return ast != null;
	}

	public boolean showFlowFrom(int key)
	{
		shownKey = key;
		writeOutputJSONFile();
		refreshView();
		return key == 0 || filterOnKey(key, 0, Integer.MAX_VALUE) != null;
	}

	public boolean showFlowTo(int key)
	{
		shownKey = key;
		writeOutputJSONFile();
		refreshView();
		return filterOnKey(key, Integer.MAX_VALUE, 0) != null;
	}

	public void selectAndReveal(int key)
	{
		shownKey = key;
	}

	/** Sets the style of the nodes; null for the default style. */
	protected void setNodesStyle(Object style)
	{
		nodesStyle = style;
	}

	/** Limits the graph shown to a range of levels, or (false) shows everything. */
	protected void setFilters(boolean filter, int range)
	{
		filtered = filter;
		filterRange = range;
	}

	/**
	 * Writes the nodes of the graph as a JSON model to a temporary file, which becomes the model
	 * of the view.
	 */
	protected void writeOutputJSONFile()
	{
		StringBuilder sb = new StringBuilder("{\"focus\":").append(shownKey) //$NON-NLS-1$
				.append(",\"filtered\":").append(filtered).append(",\"range\":").append(filterRange) //$NON-NLS-1$ //$NON-NLS-2$
				.append(",\"styled\":").append(nodesStyle != null).append(",\"nodes\":["); //$NON-NLS-1$ //$NON-NLS-2$
		boolean first = true;
		for (ICFNodeAdapter n : nodes)
		{
			if (!first)
				sb.append(',');
			first = false;
			sb.append("{\"key\":").append(n.getKey()).append(",\"name\":\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(String.valueOf(n.getTargetString()).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		sb.append("]}"); //$NON-NLS-1$
		try
		{
			File f = File.createTempFile("pcf", ".json"); //$NON-NLS-1$ //$NON-NLS-2$
			f.deleteOnExit();
			Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
			jsonFileURL = f.toURI().toURL();
		}
		catch (IOException e)
		{
			logError(0, "Cannot write the control flow model", e); //$NON-NLS-1$
		}
	}

	/** Redraws the view of the model; there is no drawing host here. */
	protected void refreshView()
	{
	}

	/** Logs an error with the code given. */
	protected void logError(int code, String message, Exception e)
	{
		ILog log = Platform.getLog(CobolControlFlowConnector.class);
		if (log != null)
			log.log(new Status(IStatus.ERROR, "com.ibm.visualization.idz", code, message, e)); //$NON-NLS-1$
	}
}
