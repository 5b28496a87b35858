/*
 * Checks that a socket timeout typed into the communication fields after Restore Defaults is saved
 * on OK. It starts an OSGi framework that stores its data in a temporary folder and has no
 * instance area, then starts the preferences Activator and InternalPlatform on that framework. A
 * FieldEditorPreferencePage whose only field editor is CommunicationPrefFields is then laid out in
 * a shell. The finally block stops the platform pieces in reverse order.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.internal.preferences.Activator;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/** The communication group of the debug preference page. */
public class CommunicationPrefFieldsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void editAfterRestoreDefaultsIsSaved() throws Exception
	{
		// The trace settings go through the platform's preference service; with no instance area
		// they are kept in memory only.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, tmp.newFolder("osgi").getPath(), "osgi.instance.area", "@none")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		framework.start();
		BundleContext context = framework.getBundleContext();
		Activator preferences = new Activator();
		preferences.start(context);
		// The preference service and the platform start on the framework's bundle context, after
		// the framework itself.
		InternalPlatform.getDefault().start(context);
		PreferenceStore store = new PreferenceStore();
		store.setDefault("socket_timeout", true); //$NON-NLS-1$
		// The default timeout of 30 differs from the 45 typed later, so the final assert passes
		// only if the edit is stored.
		store.setDefault("socket_timeout_sec", 30); //$NON-NLS-1$
		// A one-slot array lets the anonymous page hand the field editor it creates back to the
		// test.
		final CommunicationPrefFields[] fields = new CommunicationPrefFields[1];
		FieldEditorPreferencePage page = new FieldEditorPreferencePage(FieldEditorPreferencePage.GRID)
		{
			protected void createFieldEditors()
			{
				fields[0] = new CommunicationPrefFields(getFieldEditorParent());
				addField(fields[0]);
			}
		};
		page.setPreferenceStore(store);
		Shell shell = new Shell(Display.getDefault());
		try
		{
			// createControl runs createFieldEditors, which fills fields[0]; before this call the
			// slot is null.
			page.createControl(shell);
			fields[0].loadDefault(); // Restore Defaults
			fields[0].fSocketTimeoutText.setText("45"); //$NON-NLS-1$
			page.performOk();
			assertEquals(45, store.getInt("socket_timeout_sec")); //$NON-NLS-1$
		}
		finally
		{
			shell.dispose();
			InternalPlatform.getDefault().stop(context);
			preferences.stop(context);
			framework.stop();
			// Waits at most 10000 milliseconds for the framework to stop.
			framework.waitForStop(10000);
		}
	}
}
