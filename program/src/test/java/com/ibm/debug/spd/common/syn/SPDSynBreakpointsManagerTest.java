/*
 * Tests lookups of the singleton SPD breakpoint manager over a container that maps pipe-separated
 * routine keys to breakpoint models. The cases cover choosing the newest routine version, copying
 * module routine breakpoints per specific name, key replacement, and rid building.
 */
package com.ibm.debug.spd.common.syn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class SPDSynBreakpointsManagerTest {

	private SPDSynBreakpointsManager manager;

	/**
	 * The manager is a singleton, so each test gets a fresh empty container to keep entries from
	 * leaking between tests.
	 */
	@Before
	public void setUp() {
		manager = SPDSynBreakpointsManager.getInstance();
		manager.setBreakpointContainer(new HashMap<String, Object>());
	}

	/**
	 * Builds a model of line breakpoints that all share the given rid.
	 */
	private static SPDSynBreakpointsModel model(String rid, String... lines) {
		List<SPDSynBreakpoint> bps = new ArrayList<SPDSynBreakpoint>();
		for (String line : lines) {
			SPDSynLineBreakpoint bp = new SPDSynLineBreakpoint(line);
			bp.setRid(rid);
			bps.add(bp);
		}
		SPDSynBreakpointsModel m = new SPDSynBreakpointsModel();
		m.setBreakpoints(bps);
		return m;
	}

	/**
	 * Collects rid@line strings into a set, so the comparison ignores order.
	 */
	private static Set<String> ridsAndLines(List<SPDSynBreakpoint> bps) {
		Set<String> s = new HashSet<String>();
		for (SPDSynBreakpoint bp : bps)
			s.add(bp.getRid() + "@" + ((SPDSynLineBreakpoint) bp).getLineNumber());
		return s;
	}

	/** A session on a database gets the breakpoints of the newest version of each routine there. */
	@Test
	public void allBreakpointsOfADatabaseComeFromTheNewestRoutineVersion() {
		// Two versions of P1 in SAMPLE differ only in the last field. The entry for OTHER must not
		// match.
		manager.getBreakpointContainer().put("host1|50000|SAMPLE|1|S|P1|100", model("1.S.P1.", "3"));
		manager.getBreakpointContainer().put("host1|50000|SAMPLE|1|S|P1|200", model("1.S.P1.", "7"));
		manager.getBreakpointContainer().put("host1|50000|OTHER|1|S|P2|300", model("1.S.P2.", "9"));

		// Host and database are matched ignoring case: HOST1 finds host1 and sample finds SAMPLE.
		List<SPDSynBreakpoint> bps = manager.getAllBreakpoints("HOST1", "50000", "sample");

		assertEquals(1, bps.size());
		assertEquals("7", ((SPDSynLineBreakpoint) bps.get(0)).getLineNumber());
	}

	/** A line breakpoint of a module routine stands for each of its specific names, as procedure and function. */
	@Test
	public void moduleRoutineBreakpointsAreRepeatedForEachSpecificName() {
		// Type -1 with the name field A#B marks a module routine with two specific names.
		manager.getBreakpointContainer().put("h|1|DB|-1|S|M|A#B|5", model("x", "4"));

		// Expected: the stored breakpoint x@4, plus copies with rids 0.S.M.n. and 1.S.M.n. for
		// each of A and B, five in all.
		Set<String> got = ridsAndLines(manager.getAllBreakpoints("h", "1", "DB"));

		Set<String> expected = new HashSet<String>();
		expected.add("x@4");
		expected.add("0.S.M.A.@4");
		expected.add("1.S.M.A.@4");
		expected.add("0.S.M.B.@4");
		expected.add("1.S.M.B.@4");
		assertEquals(expected, got);
	}

	@Test
	public void routineKeyIsReplacedByTheStoredKeyOfTheSameModuleRoutine() {
		// The stored key uses host h.
		manager.getBreakpointContainer().put("h|1|DB|-2|S|M|P1|42", new SPDSynBreakpointsModel());

		// A key differing only in host, h2, is swapped for the stored key.
		assertEquals("h|1|DB|-2|S|M|P1|42", manager.replaceRoutineKey("h2|1|DB|-2|S|M|P1|42"));
		// another routine, or another timestamp, keeps its own key
		assertEquals("h|1|DB|-2|S|M|P2|42", manager.replaceRoutineKey("h|1|DB|-2|S|M|P2|42"));
		assertEquals("h|1|DB|-2|S|M|P1|43", manager.replaceRoutineKey("h|1|DB|-2|S|M|P1|43"));
		assertTrue(manager.containsRoutinekey("h|1|DB|-2|S|M|P1|42"));
	}

	@Test
	public void ridsNameTheRoutineByItsKind() {
		// Type -2 gives prefix 0 and -3 gives prefix 1, each followed by schema, module and name.
		// Type 1 gives prefix 1 with schema and name only. A null key gives an empty string.
		assertEquals("0.S.M.P.", RoutineKeyUtility.generateRid("h|1|DB|-2|S|M|P|9"));
		assertEquals("1.S.M.F.", RoutineKeyUtility.generateRid("h|1|DB|-3|S|M|F|9"));
		assertEquals("1.S.SPEC.", RoutineKeyUtility.generateRid("h|1|DB|1|S|SPEC|9"));
		assertEquals("", RoutineKeyUtility.generateRid(null));
	}
}
