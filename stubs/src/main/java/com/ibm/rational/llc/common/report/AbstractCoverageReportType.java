// Stand-in for the line-level coverage library's AbstractCoverageReportType (outside product, not on any registry): only the members this program calls.
// A report generator: it reads the coverage data of launches (XML files of lineLevelCoverageClass elements) and writes
// a report at a location; a comparison report sets the launches' classes side by side.
package com.ibm.rational.llc.common.report;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.ui.report.CoverageReportType;

public abstract class AbstractCoverageReportType {

	private boolean fComparison;

	public void setComparisonReport(boolean comparison) {
		fComparison = comparison;
	}

	public boolean isComparisonReport() {
		return fComparison;
	}

	/** The kind of report, which tells how it is shown. */
	public abstract CoverageReportType getReportType();

	/** The extension of the report's file ("" for a report written to a folder). */
	public String getExtension() {
		return getReportType().getExtension();
	}

	/**
	 * Writes the report of the launches at a location and answers the location's URI.
	 *
	 * @param projects the projects whose classes are reported; all classes when null or empty
	 */
	public Object generateReport(CoverageLaunch[] launches, URI location, IProgressMonitor monitor, IJavaProject[] projects, boolean folder) throws CoreException {
		List<LaunchData> data = new ArrayList<LaunchData>();
		for (CoverageLaunch launch : launches)
			data.add(read(launch, projects));
		try {
			write(data, new File(location), monitor);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.llc.core", e.getMessage(), e)); //$NON-NLS-1$
		}
		return location;
	}

	/** Writes the report of the data read from the launches. */
	protected abstract void write(List<LaunchData> launches, File location, IProgressMonitor monitor) throws IOException;

	/** The classes of one launch, by name, with their attributes. */
	protected static final class LaunchData {
		public final String name;
		public final long timeStamp;
		public final Map<String, Map<String, String>> classes = new LinkedHashMap<String, Map<String, String>>();

		LaunchData(String name, long timeStamp) {
			this.name = name;
			this.timeStamp = timeStamp;
		}
	}

	private static LaunchData read(CoverageLaunch launch, IJavaProject[] projects) throws CoreException {
		LaunchData data = new LaunchData(launch.getDisplayedName(), launch.getTimeStamp());
		File store = new File(launch.getBackingStore());
		List<File> files = new ArrayList<File>();
		if (store.isDirectory()) {
			File[] children = store.listFiles(f -> f.isFile() && !f.getName().endsWith(".metadata")); //$NON-NLS-1$
			if (children != null)
				for (File child : children)
					files.add(child);
		} else
			files.add(store);
		List<String> projectNames = new ArrayList<String>();
		if (projects != null)
			for (IJavaProject project : projects)
				projectNames.add(project.getElementName());
		for (File file : files) {
			Document document;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
				factory.setExpandEntityReferences(false);
				document = factory.newDocumentBuilder().parse(file);
			} catch (Exception e) {
				if (store.isDirectory())
					continue; // not a data file
				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.llc.core", "Cannot read coverage data " + file, e)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			NodeList nodes = document.getElementsByTagName("lineLevelCoverageClass"); //$NON-NLS-1$
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				String project = element.getAttribute("project"); //$NON-NLS-1$
				if (!projectNames.isEmpty() && !project.isEmpty() && !projectNames.contains(project))
					continue;
				Map<String, String> attributes = new LinkedHashMap<String, String>();
				NamedNodeMap map = element.getAttributes();
				for (int a = 0; a < map.getLength(); a++)
					attributes.put(map.item(a).getNodeName(), map.item(a).getNodeValue());
				String name = element.hasAttribute("name") ? element.getAttribute("name") : "class" + (data.classes.size() + 1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				data.classes.put(name, attributes);
			}
		}
		return data;
	}
}
