/*
 * Exports a one-file result with CCSonarQubeExporter and reads back what it wrote: the generic
 * coverage XML report, a sonar-project.properties file, and a copy of the source under src. The
 * XML is parsed with the JDK DOM parser. Each lineToCover element is flattened to
 * lineNumber=covered so the whole file can be checked in one assertion.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Exporting a result as a SonarQube generic coverage report. */
public class CCSonarQubeExporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reportMarksCoveredLinesAndNamesItselfInTheProjectProperties() throws Exception {
		// The same source text is compared later with the copy under src, trimmed on both sides.
		String source = CCResultTestData.source("           MOVE C TO D.");
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "K", source).write(tmp.getRoot().toPath(), "run.cczip");
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { path });
		File outDir = tmp.newFolder("out");

		ICCExporterInfo info = new CCSonarQubeExporter().exportResult(result, null, outDir.getPath(), false);

		File report = new File(info.getDestination());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(report);
		Element file = (Element) doc.getElementsByTagName("file").item(0);
		// File paths in the report point into the src folder that sonar.sources names.
		assertEquals("src/HELLO.cbl", file.getAttribute("path"));
		NodeList lines = file.getElementsByTagName("lineToCover");
		StringBuilder covered = new StringBuilder();
		for (int i = 0; i < lines.getLength(); i++) {
			Element line = (Element) lines.item(i);
			covered.append(line.getAttribute("lineNumber")).append('=').append(line.getAttribute("covered")).append(' ');
		}
		assertEquals("3=true 5=false 7=true 9=false ", covered.toString());
		String properties = Files.readString(new File(outDir, "sonar-project.properties").toPath());
		// The properties point to the report by its bare file name and to src as the sources
		// folder.
		assertTrue(properties, properties.contains("sonar.coverageReportPaths=" + report.getName()));
		assertTrue(properties, properties.contains("sonar.sources=src"));
		assertEquals(source.trim(), Files.readString(new File(outDir, "src/HELLO.cbl").toPath()).trim());
	}
}
