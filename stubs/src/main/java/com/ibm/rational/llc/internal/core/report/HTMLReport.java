// Stand-in for the line-level coverage library's HTMLReport (outside product, not on any registry): only the members this program calls.
// Writes index.html into the report folder: one table of classes and their recorded coverage attributes a launch, or for
// a comparison report one table with a column group for each launch.
package com.ibm.rational.llc.internal.core.report;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.rational.llc.common.report.AbstractCoverageReportType;
import com.ibm.rational.llc.internal.ui.report.CoverageReportType;

public class HTMLReport extends AbstractCoverageReportType {

	@Override
	public CoverageReportType getReportType() {
		return CoverageReportType.HTML;
	}

	@Override
	public String getExtension() {
		return ""; //$NON-NLS-1$
	}

	@Override
	protected void write(List<LaunchData> launches, File location, IProgressMonitor monitor) throws IOException {
		if (!location.isDirectory() && !location.mkdirs())
			throw new IOException("Cannot create " + location); //$NON-NLS-1$
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>"); //$NON-NLS-1$
		html.append(isComparisonReport() ? "Coverage Comparison Report" : "Coverage Report").append("</title></head><body>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (isComparisonReport()) {
			Set<String> names = new LinkedHashSet<String>();
			for (LaunchData launch : launches)
				names.addAll(launch.classes.keySet());
			html.append("<h1>Coverage Comparison Report</h1>\n<table border=\"1\"><tr><th>Class</th>"); //$NON-NLS-1$
			for (LaunchData launch : launches)
				html.append("<th>").append(escape(launch.name)).append("</th>"); //$NON-NLS-1$ //$NON-NLS-2$
			html.append("</tr>\n"); //$NON-NLS-1$
			for (String name : names) {
				html.append("<tr><td>").append(escape(name)).append("</td>"); //$NON-NLS-1$ //$NON-NLS-2$
				for (LaunchData launch : launches) {
					Map<String, String> attributes = launch.classes.get(name);
					html.append("<td>").append(attributes == null ? "-" : escape(describe(attributes))).append("</td>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				html.append("</tr>\n"); //$NON-NLS-1$
			}
			html.append("</table>\n"); //$NON-NLS-1$
		} else {
			for (LaunchData launch : launches) {
				html.append("<h1>").append(escape(launch.name)).append("</h1>\n<p>").append(new Date(launch.timeStamp)).append("</p>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				html.append("<table border=\"1\"><tr><th>Class</th><th>Coverage data</th></tr>\n"); //$NON-NLS-1$
				for (Map.Entry<String, Map<String, String>> entry : launch.classes.entrySet())
					html.append("<tr><td>").append(escape(entry.getKey())).append("</td><td>").append(escape(describe(entry.getValue()))).append("</td></tr>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				html.append("</table>\n"); //$NON-NLS-1$
			}
		}
		html.append("</body></html>\n"); //$NON-NLS-1$
		Files.write(new File(location, "index.html").toPath(), html.toString().getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
	}

	static String describe(Map<String, String> attributes) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			if ("name".equals(attribute.getKey())) //$NON-NLS-1$
				continue;
			if (text.length() > 0)
				text.append("; "); //$NON-NLS-1$
			text.append(attribute.getKey()).append('=').append(attribute.getValue());
		}
		return text.toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}
}
