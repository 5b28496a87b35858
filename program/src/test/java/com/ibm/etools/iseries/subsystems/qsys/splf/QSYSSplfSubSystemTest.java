package com.ibm.etools.iseries.subsystems.qsys.splf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.junit.Test;

import com.ibm.etools.iseries.rse.internal.objects.ui.SystemViewQSYSAdapterFactory;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * The Remote Systems view's spooled file filter lists the host's spooled files (the log of each job that ran there),
 * each tied to the subsystem, whose Open shows it.
 */
public class QSYSSplfSubSystemTest {

	@Test
	public void filterListsTheJobLogsOfTheHost() throws Exception {
		File root = Files.createTempDirectory("ibmi-splf").toFile();
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Splf", ibmi, "SPLFSYS", "splfsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		host.setDefaultUserId("DEV"); //$NON-NLS-1$
		new QSYSHostCommands(new QSYSHostFactory(new File(root, "splfsys.example"))).run("SBMJOB CMD(CRTLIB LIB(NIGHTLIB)) JOB(NIGHTLY)", "DEV"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		QSYSSplfSubSystem subsystem = new QSYSSplfSubSystem(host, new AbstractConnectorService("IBM i spooled files", host)); //$NON-NLS-1$

		Object[] splfs = subsystem.internalResolveFilterString("USER(*ALL)", null); //$NON-NLS-1$
		assertEquals(1, splfs.length);
		QSYSRemoteSplf splf = (QSYSRemoteSplf) splfs[0];
		assertEquals("QPJOBLOG NIGHTLY DEV", splf.getFileName() + " " + splf.getJobName() + " " + splf.getJobUser()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertSame(subsystem, splf.getRemoteSplfContext().getSplfSubsystem());
	}

	/** The Remote Systems view takes each spooled file of the filter to its view adapter as an IAdaptable, as the explorer's adapters take their elements. */
	@Test
	public void viewAdapterTakesEachSpooledFile() throws Exception {
		File root = Files.createTempDirectory("ibmi-splf-view").toFile();
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("SplfView", RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID), "SPLFVIEW", "splfview.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		QSYSHostCommands commands = new QSYSHostCommands(new QSYSHostFactory(new File(root, "splfview.example"))); //$NON-NLS-1$
		for (String job : new String[] { "NIGHTLY", "WEEKLY" }) //$NON-NLS-1$ //$NON-NLS-2$
			commands.run("SBMJOB CMD(CRTLIB LIB(" + job + ")) JOB(" + job + ")", "DEV"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		QSYSSplfSubSystem subsystem = new QSYSSplfSubSystem(host, new AbstractConnectorService("IBM i spooled files", host)); //$NON-NLS-1$

		List<String> listed = new ArrayList<String>();
		for (Object splf : subsystem.internalResolveFilterString("USER(*ALL)", null)) { //$NON-NLS-1$
			ISystemViewElementAdapter adapter = new SystemViewQSYSAdapterFactory().getAdapter(splf, ISystemViewElementAdapter.class);
			assertFalse(adapter.hasChildren((IAdaptable) splf));
			listed.add(adapter.getText(splf) + " " + ((QSYSRemoteSplf) splf).getJobName()); //$NON-NLS-1$
		}
		assertEquals(List.of("QPJOBLOG NIGHTLY", "QPJOBLOG WEEKLY"), listed); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
