/*
 * Builds fake objects and members and applies a subset, either through the subset action's static
 * applySubset or by setting filter fields directly. It then lists the rows the filter's select
 * accepts. The shown helper resets the filter before each pass and keeps accepted rows in input
 * order, so each expected list follows the order of the rows passed in.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSubsetAction;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The subset of the object table: which rows stay shown for a name, type, attribute and text. */
public class ObjectTableSubsetTest {

	/**
	 * Every object reports library LIB; the attr and text arguments are what getSubType and
	 * getDescription return.
	 */
	private static IQSYSObject object(final String name, final String type, final String attr, final String text) {
		return new IQSYSObject() {
			public String getName() { return name; }
			public String getLibrary() { return "LIB"; }
			public String getType() { return type; }
			public String getSubType() { return attr; }
			public String getDescription() { return text; }
			public String getAbsoluteName() { return "LIB/" + name; }
			public String getFullName() { return getAbsoluteName() + "." + type; }
			public IQSYSResource getParent() { return null; }
		};
	}

	private static IQSYSMember member(final String name, final String type, final String text) {
		return new IQSYSMember() {
			public String getName() { return name; }
			public String getLibrary() { return "LIB"; }
			public String getType() { return type; }
			public String getSubType() { return ""; }
			public String getDescription() { return text; }
			public String getAbsoluteName() { return "LIB/QSRC(" + name + ")"; }
			public String getFullName() { return getAbsoluteName(); }
			public IQSYSResource getParent() { return null; }
			public String getFile() { return "QSRC"; }
			public Date getDateModified() { return null; }
		};
	}

	/**
	 * Calls setFilterRequiredMaster before selecting, then collects the name of each row that
	 * select accepts, in input order. Viewer and parent are passed as null, and each row must be a
	 * QSYS resource for the cast.
	 */
	private static List<String> shown(ISeriesAbstractTableViewFilter filter, Object... rows) {
		filter.setFilterRequiredMaster();
		List<String> names = new ArrayList<String>();
		for (Object row : rows)
			if (filter.select(null, null, row))
				names.add(((IQSYSResource) row).getName());
		return names;
	}

	private final Object[] objects = {
		object("PAYROLL", "*PGM", "RPGLE", "Monthly payroll"),
		object("PAYCALC", "*PGM", "CLLE", "Pay calculation"),
		object("PAYDTA", "*FILE", "PF-DTA", "Payroll data"),
		object("QRPGLESRC", "*FILE", "PF-SRC", ""),
		object("INVOICE", "*PGM", "RPGLE", "Invoices") };

	@Test
	public void subsetByGenericNameAndType() {
		ISeriesObjectTableViewFilter filter = new ISeriesObjectTableViewFilter();
		// PAY* with *pgm keeps PAYROLL and PAYCALC but drops PAYDTA, a *FILE, so the lower-case
		// type still matches. The empty text sets no limit.
		assertTrue(ISeriesTableViewSubsetAction.applySubset(filter, "PAY*", "*pgm", ""));
		assertEquals(List.of("PAYROLL", "PAYCALC"), shown(filter, objects));
		// *CALC keeps names ending in CALC, and a text of one space limits nothing, since PAYCALC
		// stays shown.
		assertTrue(ISeriesTableViewSubsetAction.applySubset(filter, "*CALC", "", " "));
		assertEquals(List.of("PAYCALC"), shown(filter, objects));
		// With the asterisk in the middle, names must start with P and end with L, so only PAYROLL
		// stays.
		assertTrue(ISeriesTableViewSubsetAction.applySubset(filter, "P*L", "", ""));
		assertEquals(List.of("PAYROLL"), shown(filter, objects));
	}

	@Test
	public void subsetByTextIgnoresCase() {
		ISeriesObjectTableViewFilter filter = new ISeriesObjectTableViewFilter();
		// The lower-case text is found in the descriptions Monthly payroll and Payroll data, but
		// not in Pay calculation.
		assertTrue(ISeriesTableViewSubsetAction.applySubset(filter, "*", "*", "payroll"));
		assertEquals(List.of("PAYROLL", "PAYDTA"), shown(filter, objects));
	}

	@Test
	public void specialAttributesOfDatabaseFiles() {
		ISeriesObjectTableViewFilter filter = new ISeriesObjectTableViewFilter();
		// Setting the fields directly bypasses applySubset. The *SRC list keeps only QRPGLESRC,
		// whose attribute is PF-SRC, and *BLANK keeps nothing because every object here has an
		// attribute.
		filter.bFilterOnAttribute = true;
		filter.sLocalObjAttribFilter = "*SRC (PF-SRC PF38-SRC)";
		assertEquals(List.of("QRPGLESRC"), shown(filter, objects));
		filter.sLocalObjAttribFilter = "*BLANK";
		assertEquals(List.of(), shown(filter, objects));
	}

	@Test
	public void invalidGenericNameLeavesTheSubsetAsItWas() {
		ISeriesObjectTableViewFilter filter = new ISeriesObjectTableViewFilter();
		// Two asterisks make the name invalid: applySubset returns false, the filter stays
		// unfiltered, and all five rows remain.
		assertFalse(ISeriesTableViewSubsetAction.applySubset(filter, "A*B*C", "", ""));
		assertFalse(filter.tableViewIsFiltered());
		assertEquals(5, shown(filter, objects).size());
	}

	@Test
	public void quotedLoneWildcardSubsetsWithoutFailing() {
		ISeriesObjectTableViewFilter filter = new ISeriesObjectTableViewFilter();
		// A quoted lone asterisk keeps only quoted names, so PAYROLL is dropped and "Pay data" is
		// kept.
		assertTrue(ISeriesTableViewSubsetAction.applySubset(filter, "\"*\"", "", ""));
		assertEquals(List.of("\"Pay data\""), shown(filter, objects[0], object("\"Pay data\"", "*FILE", "PF-DTA", "")));
	}

	@Test
	public void showAllEndsTheSubset() {
		ISeriesObjectTableViewFilter filter = new ISeriesObjectTableViewFilter();
		ISeriesTableViewSubsetAction.applySubset(filter, "INV*", "", "");
		assertEquals(1, shown(filter, objects).size());
		// After showAll, select accepts every row again, checked here without the shown helper.
		filter.showAll();
		for (Object row : objects)
			assertTrue(filter.select(null, null, row));
	}

	@Test
	public void memberSubsetByGenericTypeAndBlankType() {
		Object[] members = { member("PAY01", "RPGLE", "a"), member("PAY02", "SQLRPGLE", "b"), member("NOTES", "", "c") };
		ISeriesMbrTableViewFilter filter = new ISeriesMbrTableViewFilter();
		// *RPGLE keeps types ending in RPGLE, both RPGLE and SQLRPGLE, and the empty name sets no
		// limit.
		assertTrue(ISeriesTableViewSubsetAction.applySubset(filter, "", "*RPGLE", ""));
		assertEquals(List.of("PAY01", "PAY02"), shown(filter, members));
		// *BLANK as the type keeps only the member whose type is empty.
		filter.sLocalTypeFilter = "*BLANK";
		assertEquals(List.of("NOTES"), shown(filter, members));
	}
}
