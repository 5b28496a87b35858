package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeNoException;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

/** The object table's input typed as a filter string: the library and file it names. */
public class OTVInputStringTest {

	@Test
	public void memberFilterStringNamesItsLibrary() {
		try {
			if (Display.getCurrent() == null) new Display();
		} catch (SWTError e) {
			assumeNoException(e);
		}
		OTVInputString input = new OTVInputString(new ObjectTableView(), "MYLIB/QRPGSRC(*)", null); //$NON-NLS-1$
		assertEquals("MYLIB", input.getLibraryName()); //$NON-NLS-1$
		assertEquals("QRPGSRC", input.getFileName()); //$NON-NLS-1$
	}
}
