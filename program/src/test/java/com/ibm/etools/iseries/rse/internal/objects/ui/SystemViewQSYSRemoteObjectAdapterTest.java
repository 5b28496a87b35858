package com.ibm.etools.iseries.rse.internal.objects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeNoException;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.junit.Before;
import org.junit.Test;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystemConfiguration;
import com.ibm.etools.iseries.subsystems.qsys.splf.QSYSSplfSubSystemConfiguration;

/**
 * The pop-up menu of the Remote Systems view takes the adapter's actions: a subsystem offers the password change,
 * the filter of the spooled file subsystem its spooled files, a file its fields; a library none of them.
 */
public class SystemViewQSYSRemoteObjectAdapterTest {

	private final SystemViewQSYSRemoteObjectAdapter adapter = new SystemViewQSYSRemoteObjectAdapter();

	/** The actions' icons come from an image registry, which needs a display. */
	@Before
	public void openDisplay() {
		try {
			if (Display.getCurrent() == null) new Display();
		} catch (SWTError e) {
			assumeNoException(e);
		}
	}

	private List<String> actions(Object selected) {
		MenuManager menu = new MenuManager();
		adapter.addActions(new SystemMenuManager(menu), new StructuredSelection(selected), null, "group.adapters"); //$NON-NLS-1$
		List<String> result = new ArrayList<String>();
		for (IContributionItem item : menu.getItems())
			result.add(((ActionContributionItem) item).getAction().getClass().getSimpleName());
		return result;
	}

	@Test
	public void menuOffersPasswordChangeSpooledFilesAndFields() throws Exception {
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-actions").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Actions", ibmi, "ACTSYS", "actsys", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ISubSystem objects = new QSYSObjectSubSystemConfiguration().createSubSystem(host);
		ISubSystem spooledFiles = new QSYSSplfSubSystemConfiguration().createSubSystem(host);
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DEVLIB", "Development"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("DEVLIB", "QCLSRC", 92, 37, null); //$NON-NLS-1$ //$NON-NLS-2$

		assertEquals(List.of("QSYSChangePasswordAction"), actions(objects)); //$NON-NLS-1$
		assertEquals(List.of("SplfTableViewShowAction"), //$NON-NLS-1$
				actions(spooledFiles.getFilterPoolReferenceManager().getSystemFilterReferences(spooledFiles)[0]));
		assertEquals(List.of("FldTableViewShowAction"), actions(connection.getObject("DEVLIB", "QCLSRC", "*FILE", null))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(List.of(), actions(connection.getObject("QSYS", "DEVLIB", "*LIB", null))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
