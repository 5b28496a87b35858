// Stand-in for the visualization library's COBOL control flow connector (outside product, not on any registry): only the members this program calls.
// The COBOL analysis is a plain one: the graph's nodes are the programs of the parse tree and the
// programs they call, its links the calls; the model is written as JSON to a temporary file, and a
// refresh shows it again.
package com.ibm.visualization.idz.connectors;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

import com.ibm.systemz.common.analysis.core.ICFNodeAdapter;
import com.ibm.systemz.common.analysis.jviews.IPCFCallback2;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.cobol.analysis.ProgramControlFlowDriver;
import com.ibm.systemz.cobol.editor.core.parser.Ast.AbstractVisitor;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CallStatement;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolSourceProgram;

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
	/** The calls of the graph, as pairs of node keys (caller, called) */
	private final List<int[]> links = new ArrayList<int[]>();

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

	/** Builds the graph of the parse tree's programs and calls; @return whether there is a program */
	protected boolean calculateGraph()
	{
		if (ast == null)
			return false;
		nodes.clear();
		links.clear();
		final Deque<Integer> programs = new ArrayDeque<Integer>();
		ast.accept(new AbstractVisitor() {
			@Override
			public boolean visit(CobolSourceProgram n)
			{
				programs.push(node(n.getIdentificationDivision().getProgramIdCobolSourceProgram().getProgramName().toString()));
				return true;
			}

			@Override
			public void endVisit(CobolSourceProgram n)
			{
				programs.pop();
			}

			@Override
			public boolean visit(CallStatement n)
			{
				links.add(new int[] { programs.peek(), node(n.getTarget()) });
				return false;
			}
		});
		return !nodes.isEmpty();
	}

	/** @return the key of the node of the name (quotes and case aside), added if it is new */
	private int node(String name)
	{
		final String target = name.replaceAll("^['\"]|['\"]$", ""); //$NON-NLS-1$ //$NON-NLS-2$
		for (ICFNodeAdapter n : nodes)
		{
			if (n.getTargetString().equalsIgnoreCase(target))
				return n.getKey();
		}
		final int key = nodes.size() + 1;
		nodes.add(new ICFNodeAdapter() {
			public int getKey() { return key; }
			public String getTargetString() { return target; }
		});
		return key;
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
		sb.append("],\"links\":["); //$NON-NLS-1$
		for (int i = 0; i < links.size(); i++)
			sb.append(i > 0 ? "," : "").append("{\"from\":").append(links.get(i)[0]).append(",\"to\":").append(links.get(i)[1]).append('}'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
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

	/** Shows the model written last again. */
	protected void refreshView()
	{
		openView();
	}

	/** Logs an error with the code given. */
	protected void logError(int code, String message, Exception e)
	{
		ILog log = Platform.getLog(CobolControlFlowConnector.class);
		if (log != null)
			log.log(new Status(IStatus.ERROR, "com.ibm.visualization.idz", code, message, e)); //$NON-NLS-1$
	}
}
