package com.ibm.debug.pdt.ui.profile.internal.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.junit.Test;

import com.ibm.etools.zseries.util.DStoreWithSSHConnectorService;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;
import com.ibm.ftt.rse.debug.subsystems.DebugSubSystem;
import com.ibm.ftt.rse.debug.subsystems.DebugSubSystemConfiguration;

/**
 * A z/OS connection as the Debug Profiles view takes it: connecting it signs on, its debug subsystem is ready
 * and reports its host's Debug Profile Service, and its system (which the MVS batch launch uses) is connected too.
 */
public class RSEConnectionInfoTest
{
	@Test
	public void zosConnectionIsReadyToDebugOnceConnected() throws Exception
	{
		File root = Files.createTempDirectory("zoshosts").toFile(); //$NON-NLS-1$
		System.setProperty("com.ibm.ftt.zos.host.root", root.getPath()); //$NON-NLS-1$
		File system = new File(root, "ZPROF"); //$NON-NLS-1$
		system.mkdirs();
		Files.write(new File(system, "DebugProfileService.properties").toPath(), "port=9480\ncontextroot=/\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Prof", //$NON-NLS-1$
				RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ZSERIES_ID), "ZPROF", "localhost", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		DebugSubSystem debug = (DebugSubSystem) new DebugSubSystemConfiguration().createSubSystem(host);
		((Host) host).addSubSystem(debug);
		IConnectorService service = host.getConnectorServices()[0];
		RSEConnectionInfo info = new RSEConnectionInfo(service);
		assertFalse(info.isUsingDBM());

		((DStoreWithSSHConnectorService) service).setPassword("USER1", "secret", false, false); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(IStatus.OK, info.connect().getSeverity());
		assertTrue(info.isUsingDBM());
		assertEquals("9480", debug.getAPIServerInfo().port); //$NON-NLS-1$
		assertTrue(ZOSSystemImage.find("ZPROF").isConnected()); //$NON-NLS-1$
		assertEquals("USER1", ZOSSystemImage.find("ZPROF").getUserId()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
