package com.ibm.etools.iseries.remotebuild.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/** The variables of a compile command, as they are filled in for a member of a remote build project. */
public class CompileCommandUtilTest {

	@Test
	public void memberWithoutDescriptionGivesAnEmptyQuotedText() throws Exception {
		File root = Files.createTempDirectory("ccutil").toFile(); //$NON-NLS-1$
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Compile", ibmi, "cc" + root.getName(), "cc" + root.getName(), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		RBMember member = new RBMember("TOTAL.RPGLE", 0, 0); //$NON-NLS-1$

		assertEquals("''", CompileCommandUtil.getSubstitutor(host).getSubstitutionValue("&X", member)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
