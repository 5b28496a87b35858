/*
 * Writes a one-file stored result with CCResultTestData, loads it through CCResultsFactory and
 * exports it with CCCoberturaExporter, then parses the XML at the destination the exporter
 * reports. The checks cover the root totals, the class's filename under src, the hit count of each
 * line, and the source file copied beside the report.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.exporter.cobertura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Exporting a result as a Cobertura coverage report. */
public class CCCoberturaExporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reportListsEachLineWithItsHitsAndTheTotals() throws Exception {
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D."))
				.write(tmp.getRoot().toPath(), "run.cczip");
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { path });
		File outDir = tmp.newFolder("out");

		ICCExporterInfo info = new CCCoberturaExporter().exportResult(result, null, outDir.getPath(), false);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Keeps the parser from fetching any external DTD the report names, so parsing needs no
		// network access.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = factory.newDocumentBuilder().parse(new File(info.getDestination()));
		Element root = doc.getDocumentElement();
		assertEquals("2", root.getAttribute("lines-covered"));
		assertEquals("4", root.getAttribute("lines-valid"));
		Element cls = (Element) doc.getElementsByTagName("class").item(0);
		assertEquals("src/HELLO.cbl", cls.getAttribute("filename"));
		NodeList lines = cls.getElementsByTagName("line");
		StringBuilder hits = new StringBuilder();
		for (int i = 0; i < lines.getLength(); i++) {
			Element line = (Element) lines.item(i);
			hits.append(line.getAttribute("number")).append('=').append(line.getAttribute("hits")).append(' ');
		}
		assertEquals("3=1 5=1 7=0 9=0 ", hits.toString());
		assertTrue(new File(outDir, "src/HELLO.cbl").isFile());
	}
}
