// Stand-in for the z/OS analysis tools' program control flow driver (outside product, not on any registry): only the members this program calls.
// The language analysis is not rebuilt: the graph holds the nodes that are added to it.
package com.ibm.systemz.cobol.analysis;

import java.util.ArrayList;
import java.util.List;

import com.ibm.systemz.common.analysis.core.ICFNodeAdapter;

/**
 * The control flow graph of a program and what part of it is in focus.
 */
public class ProgramControlFlowDriver
{
	/** The nodes of the graph, in the order they were added. */
	protected List<ICFNodeAdapter> nodes = new ArrayList<ICFNodeAdapter>();

	/** The focus shown now, and the one before it. */
	protected FocusHistory focusState;
	protected FocusHistory focusState2;

	/**
	 * A focus of the graph: a node and how many levels of callers and callees are shown.
	 */
	public static class FocusHistory
	{
		private final ProgramControlFlowDriver driver;
		private final String target;
		private final int levelsUp;
		private final int levelsDown;

		public FocusHistory(ProgramControlFlowDriver driver, String target, int levelsUp, int levelsDown)
		{
			this.driver = driver;
			this.target = target;
			this.levelsUp = levelsUp;
			this.levelsDown = levelsDown;
		}

		public ProgramControlFlowDriver getDriver() { return driver; }
		public String getTarget() { return target; }
		public int getLevelsUp() { return levelsUp; }
		public int getLevelsDown() { return levelsDown; }
	}

	/** Adds a node to the graph. */
	public void addNode(ICFNodeAdapter node)
	{
		nodes.add(node);
	}

	/**
	 * @return the node of the key, or null; the levels say how much of the graph around it is
	 *         kept in the view
	 */
	protected ICFNodeAdapter filterOnKey(int key, int levelsUp, int levelsDown)
	{
		for (ICFNodeAdapter n : nodes)
		{
			if (n.getKey() == key)
				return n;
		}
		return null;
	}
}
