package com.ibm.etools.iseries.edit.verifiers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.junit.Test;

public class IBMiSourceMemberVerifyHelperTest
{
	/** A local DDS source file. */
	private static IFile ddsFile()
	{
		return (IFile)Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(proxy, method, args) -> method.getName().equals("getContents") ? new ByteArrayInputStream("     A          R REC1\n".getBytes("UTF-8")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: method.getName().equals("getCharset") ? "UTF-8" : null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The verify job of the project navigator picks a DDS verifier by the member's type, in any case. */
	@Test
	public void ddsTypesGetTheDdsVerifier()
	{
		assertTrue(IBMiSourceMemberVerifyHelper.isVerifiableSourceType("dspf")); //$NON-NLS-1$
		assertTrue(IBMiSourceMemberVerifyHelper.getVerifierForSourceTypeStatic("PRTF", ddsFile()) instanceof VerifierDDS); //$NON-NLS-1$
	}

	@Test
	public void otherTypesAreNotVerified()
	{
		assertFalse(IBMiSourceMemberVerifyHelper.isVerifiableSourceType("TXT")); //$NON-NLS-1$
		assertNull(IBMiSourceMemberVerifyHelper.getVerifierForSourceTypeStatic("TXT", (IFile)null)); //$NON-NLS-1$
		// no file to verify: nothing is run
		assertNull(IBMiSourceMemberVerifyHelper.verify((com.ibm.lpex.core.LpexView)null, (IFile)null, false));
	}
}
