/*
 * Checks which parts an object table input built over a two-string filter reports for the filter
 * string that is selected. Each test builds a new input whose filter holds the member string first
 * and the object string second. It also needs an SWT display, and the test is skipped when none
 * can be made.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeNoException;

import java.util.Arrays;

import org.eclipse.rse.core.filters.SystemFilter;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.junit.Before;
import org.junit.Test;

import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

/** The object table's input for a filter of several filter strings: the parts of the string chosen. */
public class OTVInputSystemFilterReferenceTest {

	/**
	 * Library, file and member pattern; the object string beside it has no member part.
	 */
	private static final String MEMBERS = "SRCLIB/QRPGSRC(PAY*)"; //$NON-NLS-1$
	private static final String OBJECTS = "PGMLIB/PAY*"; //$NON-NLS-1$

	@Before
	public void setUp() {
		try {
			if (Display.getCurrent() == null) new Display();
		} catch (SWTError e) {
			// Where no display can be created, this marks the test as skipped instead of failed.
			assumeNoException(e);
		}
	}

	private static OTVInputSystemFilterReference input() {
		// The member string comes first, and the first test expects it to be the one read before
		// anything is selected.
		SystemFilter filter = new SystemFilter(null, "Payroll", Arrays.asList(MEMBERS, OBJECTS), null); //$NON-NLS-1$
		return new OTVInputSystemFilterReference(new ObjectTableView(),
				new SystemFilterReference(filter, new QSYSObjectSubSystem(null, null), null));
	}

	@Test
	public void objectStringChosenAfterTheMemberStringHasNoMember() {
		OTVInputSystemFilterReference input = input();
		assertEquals("PAY*", input.getMemberName()); //$NON-NLS-1$
		input.selectFilterString(OBJECTS);
		// After the switch the member name must be null, not the PAY* read from the first string.
		assertNull(input.getMemberName());
	}

	@Test
	public void stringChosenBeforeAnyPartIsReadStaysChosen() {
		OTVInputSystemFilterReference input = input();
		// Selecting before any getter is called must still hold, so the library is PGMLIB and not
		// SRCLIB.
		input.selectFilterString(OBJECTS);
		assertEquals("PGMLIB", input.getLibraryName()); //$NON-NLS-1$
	}
}
