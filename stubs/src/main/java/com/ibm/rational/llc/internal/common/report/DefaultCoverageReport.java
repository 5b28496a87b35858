// Stand-in for the line-level coverage library's DefaultCoverageReport (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableRegion;
import com.ibm.rational.llc.common.report.ICoverableType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Element;

/**
 * A report read from an analysis file written by {@link CoverageAnalysisGenerator}. The file is
 * read on first use into a node table; elements are handles into that table.
 */
public class DefaultCoverageReport extends CoverageReport {

	private static final String[] TAGS = { "package", "type", "method", "unit", "analysis", "component" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/** One element of the analysis: its type, name, children and aggregates. */
	static final class Node {
		final int type;
		final String name;
		final List<Integer> children = new ArrayList<Integer>();
		final int[] aggregates = new int[16];
		final TreeMap<Integer, Boolean> lines = new TreeMap<Integer, Boolean>();

		Node(int type, String name) {
			this.type = type;
			this.name = name;
		}

		int getAggregate(int index) {
			return index >= 0 && index < aggregates.length ? aggregates[index] : 0;
		}

		ICoverableRegion[] getRegions() {
			List<ICoverableRegion> regions = new ArrayList<ICoverableRegion>();
			lines.forEach((line, covered) -> regions.add(new ICoverableRegion() {
				public int getLine() {
					return line;
				}

				public boolean isCovered() {
					return covered;
				}
			}));
			return regions.toArray(new ICoverableRegion[0]);
		}

		void setRegions(ICoverableRegion[] regions) {
			lines.clear();
			for (ICoverableRegion region : regions)
				lines.put(region.getLine(), region.isCovered());
		}
	}

	private final File fBackingFile;
	private List<Node> fNodes;
	private String fName;
	private long fTimeStamp;
	private int fFlags;
	private CoverageLaunch[] fLaunches = new CoverageLaunch[0];
	private int fConnections;

	public DefaultCoverageReport(File backingFile) {
		fBackingFile = backingFile;
	}

	public File getBackingFile() {
		return fBackingFile;
	}

	/** Reads the analysis file if it is not read yet. */
	public synchronized void connect(IProgressMonitor monitor) throws CoverageReportException {
		fConnections++;
		load();
	}

	public synchronized void disconnect() {
		if (fConnections > 0)
			fConnections--;
	}

	private synchronized void load() throws CoverageReportException {
		if (fNodes != null)
			return;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			Element root = factory.newDocumentBuilder().parse(fBackingFile).getDocumentElement();
			List<Node> nodes = new ArrayList<Node>();
			fName = root.getAttribute("name"); //$NON-NLS-1$
			String stamp = root.getAttribute("timestamp"); //$NON-NLS-1$
			fTimeStamp = stamp.isEmpty() ? fBackingFile.lastModified() : Long.parseLong(stamp);
			String flags = root.getAttribute("flags"); //$NON-NLS-1$
			fFlags = flags.isEmpty() ? 0 : Integer.parseInt(flags);
			read(root, nodes);
			fNodes = nodes;
		} catch (Exception e) {
			throw new CoverageReportException("Cannot read coverage analysis " + fBackingFile, e); //$NON-NLS-1$
		}
	}

	/** Adds the node for the element and its subtree; returns its offset. */
	private int read(Element element, List<Node> nodes) {
		int type = java.util.Arrays.asList(TAGS).indexOf(element.getTagName());
		Node node = new Node(type, element.getAttribute("name")); //$NON-NLS-1$
		int offset = nodes.size();
		nodes.add(node);
		for (org.w3c.dom.Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && java.util.Arrays.asList(TAGS).contains(((Element) child).getTagName())) {
				int childOffset = read((Element) child, nodes);
				node.children.add(childOffset);
				Node c = nodes.get(childOffset);
				c.lines.forEach((line, covered) -> node.lines.merge(line, covered, Boolean::logicalOr));
				for (int i = 0; i < 8; i++)
					node.aggregates[i] += c.aggregates[i];
			}
		}
		if (type == 2) {
			String hits = "," + element.getAttribute("hits") + ","; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (String line : element.getAttribute("lines").split(",")) //$NON-NLS-1$ //$NON-NLS-2$
				if (!line.isEmpty())
					node.lines.put(Integer.valueOf(line), hits.contains("," + line + ",")); //$NON-NLS-1$ //$NON-NLS-2$
			node.aggregates[0] = node.lines.size();
			node.aggregates[4] = (int) node.lines.values().stream().filter(Boolean::booleanValue).count();
			node.aggregates[1] = 1;
			node.aggregates[5] = node.aggregates[4] > 0 ? 1 : 0;
		} else if (type == 1 || type == 3) {
			int index = type == 1 ? 2 : 3;
			node.aggregates[index] = 1;
			node.aggregates[index + 4] = node.aggregates[4] > 0 ? 1 : 0;
		}
		node.aggregates[8] = node.aggregates[0] == 0 ? -1 : (int) Math.round(100.0 * node.aggregates[4] / node.aggregates[0]);
		node.aggregates[9] = node.aggregates[8];
		node.aggregates[10] = node.aggregates[1] == 0 ? -1 : (int) Math.round(100.0 * node.aggregates[5] / node.aggregates[1]);
		return offset;
	}

	Node getNode(int offset) throws CoverageReportException {
		load();
		return fNodes.get(offset);
	}

	ICoverableElement[] getChildElements(ICoverableElement parent, Node node) throws CoverageReportException {
		List<ICoverableElement> result = new ArrayList<ICoverableElement>();
		for (int offset : node.children) {
			Node child = getNode(offset);
			switch (child.type) {
			case 5:
				result.add(new DefaultCoverableComponent(this, child.name, offset));
				break;
			case 0:
				result.add(new DefaultCoverablePackage(parent, child.name, offset));
				break;
			case 3:
				result.add(new DefaultCoverableUnit(parent, child.name, offset));
				break;
			case 1:
				result.add(new DefaultCoverableType(parent, child.name, offset));
				break;
			default:
				result.add(new DefaultCoverableMethod(parent, child.name, offset));
			}
		}
		return result.toArray(new ICoverableElement[0]);
	}

	private <T> List<T> collect(ICoverableElement[] elements, int type, Class<T> kind, List<T> into) throws CoverageReportException {
		for (ICoverableElement element : elements) {
			if (element.getElementType() == type)
				into.add(kind.cast(element));
			else
				collect(element.getChildren(null), type, kind, into);
		}
		return into;
	}

	public void setCoverageLaunches(CoverageLaunch[] launches) {
		fLaunches = launches == null ? new CoverageLaunch[0] : launches.clone();
	}

	@Override
	public CoverageLaunch[] getCoverageLaunches() {
		return fLaunches.clone();
	}

	@Override
	public boolean exists(IProgressMonitor monitor) {
		return fBackingFile.exists();
	}

	public int getAggregate(int aggregate, IProgressMonitor monitor) throws CoverageReportException {
		return getNode(0).getAggregate(aggregate);
	}

	public ICoverableElement[] getChildren(IProgressMonitor monitor) throws CoverageReportException {
		return getChildElements(this, getNode(0));
	}

	@Override
	public ICoverableComponent[] getComponents(IProgressMonitor monitor) throws CoverageReportException {
		return collect(getChildren(monitor), 5, ICoverableComponent.class, new ArrayList<ICoverableComponent>()).toArray(new ICoverableComponent[0]);
	}

	@Override
	public ICoverablePackage[] getPackages(IProgressMonitor monitor) throws CoverageReportException {
		return collect(getChildren(monitor), 0, ICoverablePackage.class, new ArrayList<ICoverablePackage>()).toArray(new ICoverablePackage[0]);
	}

	@Override
	public ICoverableType[] getTypes(IProgressMonitor monitor) throws CoverageReportException {
		return collect(getChildren(monitor), 1, ICoverableType.class, new ArrayList<ICoverableType>()).toArray(new ICoverableType[0]);
	}

	@Override
	public int getFlags(IProgressMonitor monitor) throws CoverageReportException {
		load();
		return fFlags;
	}

	@Override
	public String[] getProjects(IProgressMonitor monitor) {
		return new String[0];
	}

	@Override
	public int getReportType() {
		return 0;
	}

	@Override
	public long getTimeStamp(IProgressMonitor monitor) throws CoverageReportException {
		load();
		return fTimeStamp;
	}

	public ICoverableElement getAncestor(int ancestorType) {
		return ancestorType == 4 ? this : null;
	}

	public int getElementType() {
		return 4;
	}

	public String getName() {
		try {
			load();
		} catch (CoverageReportException e) {
			return fBackingFile.getName();
		}
		return fName.isEmpty() ? fBackingFile.getName() : fName;
	}

	public String getFormattedName() {
		return getName();
	}

	public String getId() {
		return fBackingFile.getAbsolutePath();
	}

	public ICoverableElement getParent() {
		return null;
	}

	public CoverageReport getReport() {
		return this;
	}

	public boolean isEntryEqual(ICoverableElement element) {
		return element != null && element.getElementType() == 4;
	}

	public int compareTo(CoverageReport other) {
		try {
			return Long.compare(getTimeStamp(null), other.getTimeStamp(null));
		} catch (CoverageReportException e) {
			return 0;
		}
	}
}
