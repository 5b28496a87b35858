/*
 * Tests CLCoverageReportElementComparator.compareReports, which merges two DefaultCoverageReports
 * into a MergedCoverageReport. In the merged report the components, packages, units and methods
 * each carry an element delta with a node status. The helper report writes an analysis file with
 * package p and unit a.c holding the given method elements, under component MOD unless another
 * name is given. A method found in both reports gets status 1, one found only in the first gets 3,
 * and one found only in the second gets 4. Components with different names are both kept.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableUnit;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;
import com.ibm.rational.llc.internal.common.report.merged.MergedCoverageReport;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Comparing two coverage reports of a module: changed, removed and added functions. */
public class CLCoverageReportElementComparatorTest {

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	/**
	 * Short form for tests whose two reports share the MOD component.
	 */
	private DefaultCoverageReport report(String name, String methods) throws Exception {
		return report(name, "MOD", methods);
	}

	private DefaultCoverageReport report(String name, String component, String methods) throws Exception {
		File file = fTemp.newFile(name + ".clanalysis");
		// The file is named after the report name, and newFile fails on a repeated name, so the
		// two reports of one test need different names.
		Files.writeString(file.toPath(), "<analysis name=\"" + name + "\"><component name=\"" + component + "\"><package name=\"p\">"
				+ "<unit name=\"a.c\">" + methods + "</unit></package></component></analysis>");
		return new DefaultCoverageReport(file);
	}

	@Test
	public void compareReportsMergesComponentsWithDeltas() throws Exception {
		// The baseline hits 2 of f's 4 lines and h's only line; the changed report hits all 4 of
		// f's lines and has g with no hits, while h is missing from it.
		DefaultCoverageReport baseline = report("base", "<method name=\"f\" lines=\"1,2,3,4\" hits=\"1,2\"/>"
				+ "<method name=\"h\" lines=\"9\" hits=\"9\"/>");
		DefaultCoverageReport changed = report("new", "<method name=\"f\" lines=\"1,2,3,4\" hits=\"1,2,3,4\"/>"
				+ "<method name=\"g\" lines=\"6,7\" hits=\"\"/>");

		// The launch array is empty and the last argument is null; the baseline goes first and the
		// changed report second.
		MergedCoverageReport merged = new CLCoverageReportElementComparator().compareReports(new CoverageLaunch[0], baseline, changed, null);

		ICoverableComponent[] components = merged.getComponents(null);
		assertEquals(1, components.length);
		assertEquals("MOD", components[0].getName());
		// MOD is present in both reports, so its own status is 1.
		assertEquals(1, ((IMergedCoverableElement) components[0]).getElementDelta().getNodeStatus());

		ICoverablePackage[] packages = components[0].getPackages(null);
		assertEquals(1, packages.length);
		ICoverableUnit[] units = packages[0].getUnits(null);
		assertEquals(1, units.length);

		Map<String, Integer> status = new HashMap<String, Integer>();
		// Method names are unique within the unit, so the map keeps one status per method.
		for (ICoverableElement method : units[0].getChildren(null))
			status.put(method.getName(), ((IMergedCoverableElement) method).getElementDelta().getNodeStatus());
		assertEquals(Integer.valueOf(1), status.get("f")); // coverage changed
		assertEquals(Integer.valueOf(3), status.get("h")); // only in the baseline
		assertEquals(Integer.valueOf(4), status.get("g")); // only in the changed report
		assertEquals(3, status.size());
		// Summed over the unit, the second report has 4 hit lines and the first has 3, and the
		// component's delta for 4 is checked to be positive.
		assertTrue(((IMergedCoverableElement) components[0]).getElementDelta().getDelta(4) > 0);
	}

	@Test
	public void compareReportsKeepsTheComponentOfTheSecondReportOnly() throws Exception {
		// The two reports use different component names, so no component is matched between them.
		DefaultCoverageReport order = report("order", "ORDER", "<method name=\"f\" lines=\"1,2,3\" hits=\"1,2,3\"/>");
		DefaultCoverageReport stock = report("stock", "STOCK", "<method name=\"g\" lines=\"1,2\" hits=\"1,2\"/>");

		MergedCoverageReport merged = new CLCoverageReportElementComparator().compareReports(new CoverageLaunch[0], order, stock, null);

		ICoverableComponent[] components = merged.getComponents(null);
		// Both components appear, and the component of the second report comes second.
		assertEquals(2, components.length);
		assertEquals("STOCK", components[1].getName());
		assertEquals(4, ((IMergedCoverableElement) components[1]).getElementDelta().getNodeStatus());
		// Under the added component, the tree goes down to method g through package p and unit
		// a.c.
		assertEquals("g", components[1].getPackages(null)[0].getUnits(null)[0].getChildren(null)[0].getName());
	}

	@Test
	public void compareReportsGivesTheComparisonReportThatTheReportViewerReads() throws Exception {
		DefaultCoverageReport newer = report("new", "<method name=\"f\" lines=\"1,2,3,4\" hits=\"1,2,3,4\"/>");
		DefaultCoverageReport older = report("old", "<method name=\"f\" lines=\"1,2\" hits=\"1\"/>");

		// The report with 4 of 4 lines hit goes first, and the report with 1 of 2 goes second.
		MergedCoverageReport merged = new CLCoverageReportElementComparator().compareReports(new CoverageLaunch[0], newer, older, null);

		// The merged report and its component are the concrete CLMerged classes of the core model.
		assertTrue(merged instanceof com.ibm.debug.pdt.codecoverage.core.internal.model.CLMergedCoverageReport);
		assertEquals(2, merged.getReportType());
		ICoverableComponent component = merged.getComponents(null)[0];
		assertTrue(component instanceof com.ibm.debug.pdt.codecoverage.core.internal.model.CLMergedCoverableComponent);
		// For argument 4 the aggregate is 4, which matches the first report's four hits, and the
		// new value is 1, which matches the second report's single hit.
		assertEquals(4, component.getAggregate(4, null));
		assertEquals(1, ((IMergedCoverableElement) component).getElementDelta().getNewValue(4));
	}
}
