/*
 * Reads a JSON model from a URL into maps of node properties and links, places the nodes in rows
 * by breadth-first distance from a main node, and paints them as boxes on a canvas. The Client
 * worker opens the view, calls showModel, then tells PCFViewTracker that layout is done. The
 * debugger then drives the view through the IBrowserPCFView methods, colouring or marking nodes by
 * ID, and each change queues a redraw. fBounds is rebuilt on every paint and is also what mouse
 * clicks are hit-tested against, so a node is selectable only once it has been painted. Colours
 * and icons are accepted only for nodes of the current model.
 */
package com.ibm.debug.pdt.visual.debug.internal.views;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.debug.pdt.visual.debug.IBrowserPCFView;
import com.ibm.debug.pdt.visual.debug.IBrowserPCFViewTest;
import com.ibm.debug.pdt.visual.debug.IVisualDebugConstants;
import com.ibm.debug.pdt.visual.debug.internal.actions.ToggleVisualDebugAction;
import com.ibm.debug.pdt.visual.internal.debug.PCFViewTracker;
import com.ibm.visualization.ui.workers.IVisualizationClientInterface;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.ModelStyle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The Visual Debug view: the program control flow graph of the debugged program, as the graph
 * library writes it (a JSON model whose nodes have a key, a name and other properties, and whose
 * links go from one node key to another). Each node is a box, drawn in rows by its distance from
 * the main program node; the debugger colours the nodes it reaches. Node IDs are "node-KEY".
 */
public class DebugVisualizationView extends ViewPart implements IBrowserPCFView, IBrowserPCFViewTest
{
	private static final String NODE_PREFIX = "node-"; //$NON-NLS-1$
	/**
	 * Pixel sizes of the layout. With a client width of 600, paint fits (600 - 12) / (150 + 24) =
	 * 3 boxes per row.
	 */
	private static final int BOX_WIDTH = 150, BOX_HEIGHT = 28, GAP_X = 24, GAP_Y = 36, MARGIN = 12;

	/** The node properties by node ID, in model order */
	private final Map<String, Map<String, String>> fNodes = new LinkedHashMap<String, Map<String, String>>();
	/** The links as pairs of node IDs */
	private final List<String[]> fLinks = new ArrayList<String[]>();
	/**
	 * Colour strings as the debugger passed them, by node ID. Insertion order is the order
	 * getHighlightedNodes reports, and toRGB parses them on each paint.
	 */
	private final Map<String, String> fColors = new LinkedHashMap<String, String>();
	/**
	 * Node IDs that carry an icon. Only the presence of a key changes the drawing; the stored size
	 * is returned by getNodeIcon.
	 */
	private final Map<String, String> fIcons = new HashMap<String, String>();
	/**
	 * IDs picked with the mouse, in click order.
	 */
	private final Set<String> fSelected = new LinkedHashSet<String>();
	/**
	 * Screen rectangle of each node from the last paint; nodeAt searches it.
	 */
	private final Map<String, Rectangle> fBounds = new HashMap<String, Rectangle>();
	/**
	 * The URL of the model on show, null until showModel first succeeds.
	 */
	private URL fInput;
	/**
	 * The node in the first row; chosen in showModel and null only for a model with no nodes.
	 */
	private String fMainNode;
	private Canvas fCanvas;

	/**
	 * The graph library's worker that shows a model in a view: it opens the view of the given ID
	 * and hands it the model.
	 */
	public static class Client implements IVisualizationClientInterface
	{
		@Override
		public void visualize(final URL modelUrl, ModelStyle style, FlowModelInfo modelInfo, final String viewId)
		{
			// The workbench is touched on the UI thread later, so visualize returns before the
			// view is open.
			Display.getDefault().asyncExec(() -> {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// Without an active page there is nowhere to open the view, and the request is
				// dropped without a log entry.
				if (window == null || window.getActivePage() == null)
					return;
				try
				{
					// If the view ID belongs to another kind of part, no model is loaded and the
					// tracker is not told.
					IViewPart view = window.getActivePage().showView(viewId);
					if (view instanceof DebugVisualizationView)
					{
						((DebugVisualizationView) view).showModel(modelUrl);
						// laid out: the debugger colours the nodes it reaches and marks its breakpoints
						PCFViewTracker.getInstance().layoutFinished();
					}
				}
				catch (PartInitException | IOException e)
				{
					// Failures to open the view or read the model are only logged, as the runnable
					// runs after visualize has returned.
					org.eclipse.core.runtime.Platform.getLog(DebugVisualizationView.class).error(e.getMessage(), e);
				}
			});
		}
	}

	@Override
	public void createPartControl(Composite parent)
	{
		// Double buffering keeps the many redraws from flicker while the debugger recolours nodes.
		fCanvas = new Canvas(parent, SWT.DOUBLE_BUFFERED | SWT.H_SCROLL | SWT.V_SCROLL);
		fCanvas.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		fCanvas.addPaintListener(e -> paint(e.gc));
		// Without MOD1 a click replaces the selection, and a click on empty space clears it; with
		// MOD1 the node is added to it.
		fCanvas.addListener(SWT.MouseDown, e -> {
			String id = nodeAt(e.x, e.y);
			if ((e.stateMask & SWT.MOD1) == 0)
				fSelected.clear();
			if (id != null)
				fSelected.add(id);
			fCanvas.redraw();
		});
		// The tracker calls back into this view from now on; dispose ends the tracking.
		PCFViewTracker.getInstance().registerPCFView(this);
		// The one shared toggle action, so its checked state is the same in every toolbar.
		getViewSite().getActionBars().getToolBarManager().add(ToggleVisualDebugAction.getAction());
	}

	@Override
	public void dispose()
	{
		PCFViewTracker.getInstance().stopTrackingPCFView();
		super.dispose();
	}

	@Override
	public void setFocus()
	{
		if (fCanvas != null)
			fCanvas.setFocus();
	}

	/**
	 * Reads the model at the URL and shows it; the colours and icons of an earlier model are
	 * dropped.
	 */
	public void showModel(URL modelUrl) throws IOException
	{
		// The stream is fully read and parsed before any field is cleared, so a model that cannot
		// be read or parsed leaves the previous one on show.
		JsonObject model;
		try (InputStream in = modelUrl.openStream())
		{
			model = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		fNodes.clear();
		fLinks.clear();
		fColors.clear();
		fIcons.clear();
		fSelected.clear();
		fMainNode = null;
		fInput = modelUrl;
		JsonArray nodes = model.has("nodes") ? model.getAsJsonArray("nodes") : new JsonArray(); //$NON-NLS-1$ //$NON-NLS-2$
		for (JsonElement n : nodes)
		{
			Map<String, String> properties = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> p : n.getAsJsonObject().entrySet())
				properties.put(p.getKey(), p.getValue().isJsonPrimitive() ? p.getValue().getAsString() : p.getValue().toString());
			// A later node with the same key replaces the earlier properties but keeps the earlier
			// position in the map.
			String id = NODE_PREFIX + properties.get(IVisualDebugConstants.PROPERTY_KEY);
			fNodes.put(id, properties);
			// The first node of the COBOL program type becomes the main node.
			if (fMainNode == null && IVisualDebugConstants.NODE_TYPE_NAME_COBOL_PROGRAM.equals(properties.get(IVisualDebugConstants.PROPERTY_TYPE)))
				fMainNode = id;
		}
		// Links are kept even when an end is not a node; paint skips them since such ends have no
		// bounds.
		if (model.has("links")) //$NON-NLS-1$
			for (JsonElement l : model.getAsJsonArray("links")) //$NON-NLS-1$
				fLinks.add(new String[] { NODE_PREFIX + l.getAsJsonObject().get("from").getAsString(), //$NON-NLS-1$
						NODE_PREFIX + l.getAsJsonObject().get("to").getAsString() }); //$NON-NLS-1$
		// A focus entry replaces the main node, but only when it names a node of this model.
		if (model.has("focus") && fNodes.containsKey(NODE_PREFIX + model.get("focus").getAsString())) //$NON-NLS-1$ //$NON-NLS-2$
			fMainNode = NODE_PREFIX + model.get("focus").getAsString(); //$NON-NLS-1$
		// Fallback is the first node in model order; a model with no nodes leaves the main node
		// null.
		if (fMainNode == null && !fNodes.isEmpty())
			fMainNode = fNodes.keySet().iterator().next();
		// showModel can run before createPartControl, when there is no canvas yet.
		if (fCanvas != null && !fCanvas.isDisposed())
			fCanvas.redraw();
	}

	/** Rows by distance from the main node along the links; unreached nodes go in a last row. */
	private List<List<String>> layoutRows()
	{
		// Breadth-first: with links A->B, A->C and B->D from main node A the rows are [A], [B, C],
		// [D]. Nodes already placed or already queued are skipped, so each node sits in one row,
		// the one of its shortest distance, and cycles end.
		List<List<String>> rows = new ArrayList<List<String>>();
		Set<String> placed = new LinkedHashSet<String>();
		List<String> row = new ArrayList<String>();
		if (fMainNode != null)
			row.add(fMainNode);
		while (!row.isEmpty())
		{
			placed.addAll(row);
			rows.add(row);
			List<String> next = new ArrayList<String>();
			for (String from : row)
				for (String[] link : fLinks)
					if (link[0].equals(from) && fNodes.containsKey(link[1]) && !placed.contains(link[1]) && !next.contains(link[1]))
						next.add(link[1]);
			row = next;
		}
		// Nodes the links do not reach, or every node when there is no main node, form a last row
		// in model order.
		List<String> rest = new ArrayList<String>();
		for (String id : fNodes.keySet())
			if (!placed.contains(id))
				rest.add(id);
		if (!rest.isEmpty())
			rows.add(rest);
		return rows;
	}

	private void paint(GC gc)
	{
		fBounds.clear();
		Display display = fCanvas.getDisplay();
		// The width is at least one box plus margins, so perRow is at least 1 in a narrow view.
		int width = Math.max(fCanvas.getClientArea().width, BOX_WIDTH + 2 * MARGIN);
		int perRow = Math.max(1, (width - MARGIN) / (BOX_WIDTH + GAP_X));
		int y = MARGIN;
		for (List<String> row : layoutRows())
		{
			for (int i = 0; i < row.size(); i++)
			{
				// A row wider than perRow wraps: with perRow 3, the box at i = 3 starts a new line
				// one row step lower.
				if (i > 0 && i % perRow == 0)
					y += BOX_HEIGHT + GAP_Y;
				fBounds.put(row.get(i), new Rectangle(MARGIN + (i % perRow) * (BOX_WIDTH + GAP_X), y, BOX_WIDTH, BOX_HEIGHT));
			}
			y += BOX_HEIGHT + GAP_Y;
		}
		gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
		// Links are drawn first so the boxes cover the line ends; the small rectangle at the
		// target marks the arrow head.
		for (String[] link : fLinks)
		{
			Rectangle from = fBounds.get(link[0]), to = fBounds.get(link[1]);
			if (from != null && to != null)
			{
				// From the bottom centre of the source to the top centre of the target, also for
				// links that point upward.
				int x1 = from.x + from.width / 2, y1 = from.y + from.height, x2 = to.x + to.width / 2, y2 = to.y;
				gc.drawLine(x1, y1, x2, y2);
				gc.fillRectangle(x2 - 2, y2 - 4, 5, 4);
			}
		}
		for (Map.Entry<String, Rectangle> e : fBounds.entrySet())
		{
			Rectangle r = e.getValue();
			// A colour is made per box and disposed after the box is drawn; an unknown colour
			// string keeps the default fill.
			Color fill = null;
			String color = fColors.get(e.getKey());
			if (color != null)
			{
				RGB rgb = toRGB(color);
				if (rgb != null)
					fill = new Color(display, rgb);
			}
			gc.setBackground(fill != null ? fill : display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
			gc.fillRoundRectangle(r.x, r.y, r.width, r.height, 8, 8);
			gc.setForeground(display.getSystemColor(fSelected.contains(e.getKey()) ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_BLACK));
			// The main node and selected nodes get a 2-pixel border; it is reset so later boxes
			// start at 1.
			gc.setLineWidth(fSelected.contains(e.getKey()) || e.getKey().equals(fMainNode) ? 2 : 1);
			gc.drawRoundRectangle(r.x, r.y, r.width, r.height, 8, 8);
			gc.setLineWidth(1);
			gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
			// An icon shows as a triangle before the name. The text is centred, but starts at
			// least 4 pixels in when it is wider than the box.
			String label = (fIcons.containsKey(e.getKey()) ? "\u25b6 " : "") + getNodeNameFromID(e.getKey()); //$NON-NLS-1$ //$NON-NLS-2$
			Point extent = gc.textExtent(label);
			gc.drawText(label, r.x + Math.max(4, (r.width - extent.x) / 2), r.y + (r.height - extent.y) / 2, true);
			if (fill != null)
				fill.dispose();
		}
	}

	private String nodeAt(int x, int y)
	{
		// Boxes of the layout do not overlap, so at most one rectangle holds the point.
		for (Map.Entry<String, Rectangle> e : fBounds.entrySet())
			if (e.getValue().contains(x, y))
				return e.getKey();
		return null;
	}

	/** @return the colour of "#rrggbb" or of a colour name SWT knows, else null */
	private static RGB toRGB(String color)
	{
		// Hex form, for example "#ff8000" gives 0xff8000, which splits into RGB(255, 128, 0).
		if (color.startsWith("#") && color.length() == 7) //$NON-NLS-1$
		{
			int value = Integer.parseInt(color.substring(1), 16);
			return new RGB(value >> 16 & 0xff, value >> 8 & 0xff, value & 0xff);
		}
		// the debugger's colours: rgb(R,G,B)
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)").matcher(color.trim()); //$NON-NLS-1$
		// The debugger's form, for example "rgb(0, 192, 0)", with spaces allowed around the
		// numbers.
		if (m.matches())
			return new RGB(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		// Known colour names match without regard to case; any other string gives null and the
		// default fill.
		switch (color.toLowerCase())
		{
			case "gray": case "grey": return new RGB(0x88, 0x88, 0x88); //$NON-NLS-1$ //$NON-NLS-2$
			case "green": return new RGB(0x00, 0xc0, 0x00); //$NON-NLS-1$
			case "yellow": return new RGB(0xff, 0xff, 0x00); //$NON-NLS-1$
			case "red": return new RGB(0xff, 0x40, 0x40); //$NON-NLS-1$
			case "blue": return new RGB(0x60, 0x90, 0xff); //$NON-NLS-1$
			default: return null;
		}
	}

	/**
	 * Queued so callers off the UI thread can use it; the canvas is checked again because it may
	 * be disposed before the runnable runs.
	 */
	private void redraw()
	{
		if (fCanvas != null && !fCanvas.isDisposed())
			fCanvas.getDisplay().asyncExec(() -> {
				if (!fCanvas.isDisposed())
					fCanvas.redraw();
			});
	}

	@Override
	public String getNodeNameFromID(String p_nodeID)
	{
		// Null for an unknown ID or for a node without a name property.
		Map<String, String> node = fNodes.get(p_nodeID);
		return node == null ? null : node.get(IVisualDebugConstants.PROPERTY_NAME);
	}

	@Override
	public String getNodeIDFromName(String p_nodeName, String p_internalString)
	{
		// The first node in model order whose name matches ignoring case; a non-null type string
		// must also equal the node type exactly.
		for (Map.Entry<String, Map<String, String>> e : fNodes.entrySet())
			if (e.getValue().get(IVisualDebugConstants.PROPERTY_NAME) != null
					&& e.getValue().get(IVisualDebugConstants.PROPERTY_NAME).equalsIgnoreCase(p_nodeName)
					&& (p_internalString == null || p_internalString.equals(e.getValue().get(IVisualDebugConstants.PROPERTY_TYPE))))
				return e.getKey();
		return null;
	}

	@Override
	public Object getNodePropertyFromID(String p_nodeID, String p_propertyName)
	{
		Map<String, String> node = fNodes.get(p_nodeID);
		return node == null ? null : node.get(p_propertyName);
	}

	@Override
	public Object getNodePropertyFromKey(String p_nodeKey, String p_propertyName)
	{
		// A key becomes an ID by the prefix, for example "7" gives "node-7".
		return getNodePropertyFromID(NODE_PREFIX + p_nodeKey, p_propertyName);
	}

	@Override
	public int setNodeBackgroundColor(String p_nodeID, String p_color)
	{
		// Returns how many nodes changed: 0 for an unknown ID, else 1. A null colour removes the
		// highlight.
		if (!fNodes.containsKey(p_nodeID))
			return 0;
		if (p_color == null)
			fColors.remove(p_nodeID);
		else
			fColors.put(p_nodeID, p_color);
		redraw();
		return 1;
	}

	@Override
	public int setNodeListBackgroundColorByNames(String p_nodeNames, String p_linebreak, String p_backgroundColor)
	{
		int count = 0;
		// The separator is matched literally, newline by default, and names are trimmed, so "A |
		// B" with "|" colours A and B and returns 2.
		for (String name : p_nodeNames.split(p_linebreak == null ? "\n" : java.util.regex.Pattern.quote(p_linebreak))) //$NON-NLS-1$
		{
			String id = getNodeIDFromName(name.trim(), null);
			if (id != null)
				count += setNodeBackgroundColor(id, p_backgroundColor);
		}
		return count;
	}

	@Override
	public String getMainProgramNodeID()
	{
		return fMainNode;
	}

	@Override
	public void setNodeIcon(String p_nodeID, String p_width, String p_height)
	{
		// Takes a node ID or, failing that, a node name.
		String id = fNodes.containsKey(p_nodeID) ? p_nodeID : getNodeIDFromName(p_nodeID, null);
		if (id != null)
		{
			// The height is kept, or the width when the height is null.
			fIcons.put(id, p_height != null ? p_height : p_width);
			redraw();
		}
	}

	@Override
	public void restoreNodeIcon(String p_nodeID, String p_nodeType)
	{
		String id = fNodes.containsKey(p_nodeID) ? p_nodeID : getNodeIDFromName(p_nodeID, null);
		// Redraws only when an icon was actually removed.
		if (id != null && fIcons.remove(id) != null)
			redraw();
	}

	@Override
	public boolean isSourceTargetRelation(String p_fromNode, String p_toNode)
	{
		// True only when exactly one link joins the two nodes and it runs from p_fromNode to
		// p_toNode. With A->B alone, (A, B) is true and (B, A) false; with both A->B and B->A,
		// both are false.
		int between = 0;
		boolean forward = false;
		for (String[] link : fLinks)
		{
			if ((link[0].equals(p_fromNode) && link[1].equals(p_toNode)) || (link[0].equals(p_toNode) && link[1].equals(p_fromNode)))
			{
				between++;
				forward = link[0].equals(p_fromNode);
			}
		}
		return between == 1 && forward;
	}

	@Override
	public Object[] getConnectedPath(String[] p_nodeNames)
	{
		// Names resolve in order and unknown names are skipped. The path ends at the first name
		// with no direct link from the one before, so A, B, X without B->X gives [A, B].
		List<String> path = new ArrayList<String>();
		for (String name : p_nodeNames)
		{
			String id = getNodeIDFromName(name, null);
			if (id == null)
				continue;
			if (!path.isEmpty() && !isLinked(path.get(path.size() - 1), id))
				break;
			path.add(id);
		}
		return path.toArray();
	}

	private boolean isLinked(String from, String to)
	{
		for (String[] link : fLinks)
			if (link[0].equals(from) && link[1].equals(to))
				return true;
		return false;
	}

	@Override
	public String getInputURL()
	{
		return fInput == null ? null : fInput.toString();
	}

	@Override
	public String getJsonInputPath()
	{
		try
		{
			// A file URL gives a file system path; other URLs make toURI or File fail, and the raw
			// URL path is returned.
			return fInput == null ? null : new File(fInput.toURI()).getPath();
		}
		catch (URISyntaxException | IllegalArgumentException e)
		{
			return fInput.getPath();
		}
	}

	@Override
	public String getNodeBackgroundColor(String p_nodeID)
	{
		return fColors.get(p_nodeID);
	}

	@Override
	public String getHighlightedNodes()
	{
		StringBuilder names = new StringBuilder();
		// Names of the coloured nodes, one per line, in the order they were first coloured.
		for (String id : fColors.keySet())
			names.append(names.length() == 0 ? "" : "\n").append(getNodeNameFromID(id)); //$NON-NLS-1$ //$NON-NLS-2$
		return names.toString();
	}

	@Override
	public String getHighlightedNodesSorted()
	{
		// Sorted by name; equal names count once.
		TreeSet<String> sorted = new TreeSet<String>();
		for (String id : fColors.keySet())
			sorted.add(getNodeNameFromID(id));
		return String.join("\n", sorted); //$NON-NLS-1$
	}

	@Override
	public String getNodeIcon(String p_nodeID, String p_nodeType)
	{
		return fIcons.get(p_nodeID);
	}

	@Override
	public String getSelectedNodes()
	{
		// Selected IDs joined by commas in click order.
		return String.join(",", fSelected); //$NON-NLS-1$
	}
}
