// Stand-in for the line-level coverage library's CoverageAnalysisGenerator (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.IComponent;
import com.ibm.rational.llc.common.report.ICoverageClass;
import com.ibm.rational.llc.common.report.ICoverageSrcFile;
import com.ibm.rational.llc.common.report.model.IReportInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes the analysis file a {@link DefaultCoverageReport} is read from: components, packages,
 * units, types and methods with their lines and hit lines. Packages are grouped into components
 * by a component map (component elements with includePackage children); unmapped packages go
 * into one component named after the run.
 */
public class CoverageAnalysisGenerator {

	private String fOutfile;
	private IReportInfo fInfo;
	private File fComponentMap;
	private int fFlags;

	public void setOutfile(String outfile) {
		fOutfile = outfile;
	}

	public void setReportElementInfo(IReportInfo info) {
		fInfo = info;
	}

	/** No summary is written by this stand-in; null (the only value callers pass) means none. */
	public void setSummaryFile(String summaryFile) {
	}

	public void setFlags(int flags) {
		fFlags = flags;
	}

	public void setComponentMap(File componentMap) {
		fComponentMap = componentMap;
	}

	public void process() {
		Map<String, String> packageToComponent = readComponentMap();
		Map<String, List<IComponent>> components = new LinkedHashMap<String, List<IComponent>>();
		String defaultName = fInfo.getName().isEmpty() ? "default" : fInfo.getName(); //$NON-NLS-1$
		for (IComponent pkg : fInfo.getRootComponent().getComponents()) {
			String component = packageToComponent.get(pkg.getName());
			if (component == null)
				component = defaultName;
			components.computeIfAbsent(component, k -> new ArrayList<IComponent>()).add(pkg);
		}
		try (Writer out = new OutputStreamWriter(new FileOutputStream(fOutfile), StandardCharsets.UTF_8)) {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<analysis name=\"" + esc(fInfo.getName()) //$NON-NLS-1$
					+ "\" timestamp=\"" + fInfo.getReportGenerationDate() + "\" flags=\"" + fFlags + "\">\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (Map.Entry<String, List<IComponent>> component : components.entrySet()) {
				out.write(" <component name=\"" + esc(component.getKey()) + "\">\n"); //$NON-NLS-1$ //$NON-NLS-2$
				for (IComponent pkg : component.getValue()) {
					out.write("  <package name=\"" + esc(pkg.getName()) + "\">\n"); //$NON-NLS-1$ //$NON-NLS-2$
					for (ICoverageSrcFile unit : pkg.getCoverageUnits()) {
						out.write("   <unit name=\"" + esc(unit.getName()) + "\">\n"); //$NON-NLS-1$ //$NON-NLS-2$
						for (ICoverageClass type : unit.getClasses()) {
							out.write("    <type name=\"" + esc(type.getClassName()) + "\">\n"); //$NON-NLS-1$ //$NON-NLS-2$
							String[] methods = type.getMethodNames();
							for (int m = 0; m < methods.length; m++) {
								StringBuilder lines = new StringBuilder();
								StringBuilder hits = new StringBuilder();
								for (int line : type.getMethodLines(m)) {
									lines.append(lines.length() > 0 ? "," : "").append(line); //$NON-NLS-1$ //$NON-NLS-2$
									if (type.isLineHit(line))
										hits.append(hits.length() > 0 ? "," : "").append(line); //$NON-NLS-1$ //$NON-NLS-2$
								}
								out.write("     <method name=\"" + esc(methods[m]) + "\" lines=\"" + lines + "\" hits=\"" + hits //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
										+ "\"/>\n"); //$NON-NLS-1$
							}
							out.write("    </type>\n"); //$NON-NLS-1$
						}
						out.write("   </unit>\n"); //$NON-NLS-1$
					}
					out.write("  </package>\n"); //$NON-NLS-1$
				}
				out.write(" </component>\n"); //$NON-NLS-1$
			}
			out.write("</analysis>\n"); //$NON-NLS-1$
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private Map<String, String> readComponentMap() {
		Map<String, String> result = new LinkedHashMap<String, String>();
		if (fComponentMap == null || !fComponentMap.exists())
			return result;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			NodeList components = factory.newDocumentBuilder().parse(fComponentMap).getElementsByTagName("component"); //$NON-NLS-1$
			for (int i = 0; i < components.getLength(); i++) {
				Element component = (Element) components.item(i);
				NodeList packages = component.getElementsByTagName("includePackage"); //$NON-NLS-1$
				for (int j = 0; j < packages.getLength(); j++)
					result.put(((Element) packages.item(j)).getAttribute("name"), component.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (Exception e) {
			// an unreadable map groups nothing
		}
		return result;
	}

	private static String esc(String text) {
		if (text == null)
			return ""; //$NON-NLS-1$
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}
}
