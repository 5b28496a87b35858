/*
 * Builds fake members with a small helper and passes them, with command templates, to the user
 * action subsystem's substitution method, comparing the expanded command text.
 */
package com.ibm.etools.iseries.rse.ui.uda;

import static org.junit.Assert.assertEquals;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import java.util.Date;

import org.junit.Test;

/** A user option's command gets the PDM variables of the object it runs on. */
public class NFSUDActionSubsystemTest {

	/**
	 * Returns a fixed member whose library, file, name and type come from the arguments. The
	 * absolute name is LIB/FILE(NAME), and the other getters give empty text or null.
	 */
	private static IQSYSMember member(final String lib, final String file, final String name, final String type) {
		return new IQSYSMember() {
			public String getName() { return name; }
			public String getLibrary() { return lib; }
			public String getType() { return type; }
			public String getSubType() { return ""; }
			public String getDescription() { return ""; }
			public String getAbsoluteName() { return lib + "/" + file + "(" + name + ")"; }
			public String getFullName() { return getAbsoluteName(); }
			public IQSYSResource getParent() { return null; }
			public String getFile() { return file; }
			public Date getDateModified() { return null; }
		};
	}

	@Test
	public void substitutesLibraryFileNameAndType() {
		NFSUDActionSubsystem uda = new NFSUDActionSubsystem(null, null, null);
		// Traced: &L and &l both become MYLIB, &F becomes QRPGLESRC, &N becomes PAY and &T becomes
		// RPGLE.
		assertEquals("CRTBNDRPG PGM(MYLIB/PAY) SRCFILE(MYLIB/QRPGLESRC) SRCMBR(PAY) /* RPGLE */",
				uda.doCommandSubstitutions("CRTBNDRPG PGM(&L/&N) SRCFILE(&l/&F) SRCMBR(&N) /* &T */", member("MYLIB", "QRPGLESRC", "PAY", "RPGLE")));
	}

	@Test
	public void leavesUnknownVariablesAndOtherObjectsAlone() {
		NFSUDActionSubsystem uda = new NFSUDActionSubsystem(null, null, null);
		// &X is no known variable and the lone & has no letter after it, so both stay. The next
		// call passes a String instead of a QSYS resource, so its &L is left unchanged.
		assertEquals("DSPMSG &X &", uda.doCommandSubstitutions("DSPMSG &X &", member("L", "F", "M", "T")));
		assertEquals("DSPLIB &L", uda.doCommandSubstitutions("DSPLIB &L", "not a resource"));
	}
}
