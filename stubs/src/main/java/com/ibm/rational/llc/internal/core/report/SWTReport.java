// Stand-in for the line-level coverage library's SWTReport (outside product, not on any registry): only the members this program calls.
// Writes the workbench report file: one line a class, "<launch>\t<class>\t<coverage data>", that the workbench opens in an editor.
package com.ibm.rational.llc.internal.core.report;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.rational.llc.common.report.AbstractCoverageReportType;
import com.ibm.rational.llc.internal.ui.report.CoverageReportType;

public class SWTReport extends AbstractCoverageReportType {

	@Override
	public CoverageReportType getReportType() {
		return CoverageReportType.WORKBENCH;
	}

	@Override
	protected void write(List<LaunchData> launches, File location, IProgressMonitor monitor) throws IOException {
		StringBuilder text = new StringBuilder();
		for (LaunchData launch : launches)
			for (Map.Entry<String, Map<String, String>> entry : launch.classes.entrySet())
				text.append(launch.name).append('\t').append(entry.getKey()).append('\t').append(HTMLReport.describe(entry.getValue())).append('\n');
		Files.write(location.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}
}
