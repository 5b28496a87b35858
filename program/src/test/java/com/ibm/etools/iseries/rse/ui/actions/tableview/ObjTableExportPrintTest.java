/*
 * Calls the static line builders of the export and print actions directly, with no table or
 * viewer, and compares their text exactly.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The export writes comma separated lines; the print lines up the columns. */
public class ObjTableExportPrintTest {

	@Test
	public void exportQuotesValuesThatNeedIt() {
		assertEquals("PAYROLL,*PGM,RPGLE,Monthly payroll\r\n",
				ObjTableExportAction.toCsvLine(new String[] { "PAYROLL", "*PGM", "RPGLE", "Monthly payroll" }));
		// A value holding a comma or quote is wrapped in quotes with each inner quote doubled, and
		// the null third value becomes an empty field before the CR LF.
		assertEquals("A,\"Pay, \"\"net\"\"\",\r\n", ObjTableExportAction.toCsvLine(new String[] { "A", "Pay, \"net\"", null }));
	}

	@Test
	public void printPadsEachColumnToItsWidestValue() {
		List<String> lines = ObjTablePrintAction.formatRows(Arrays.asList(
				new String[] { "Name", "Type", "Text" },
				new String[] { "PAYROLL", "*PGM", "Monthly" },
				new String[] { "A", "*FILE", "" }));
		// Each column is as wide as its widest value plus two spaces: Name is 7 wide from PAYROLL,
		// so 9, and Type is 5 from *FILE, so 7. The empty last Text leaves no trailing blanks.
		assertEquals(Arrays.asList("Name     Type   Text", "PAYROLL  *PGM   Monthly", "A        *FILE"), lines);
	}
}
