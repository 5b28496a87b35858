/*
 * Opens the job step page of the debug session wizard on a setting stored in SettingManager and
 * checks what the page writes into the shared DebugSessionWizardFields. Before each test, the
 * Activator's static plugin is swapped by reflection for one with an empty image registry, and the
 * setting list is copied. After each test, both are restored and the shell is disposed. The page
 * helper stores the setting before building the page, because the page reads it while its control
 * is created.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import static org.junit.Assert.assertEquals;

import com.ibm.pdtools.bjfd.controller.main.Activator;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The job step page of the debug session wizard, opened on the stored setting. */
public class DebugSessionWizardPage3Test {

	private Shell shell;
	private Object plugin;
	private final List<Setting> settings = new ArrayList<Setting>();
	private final DebugSessionWizardFields fields = new DebugSessionWizardFields();

	@Before
	public void open() throws Exception {
		// The current plugin is kept so that close can put it back for other tests.
		plugin = pluginField().get(null);
		// This is a copy, because close clears the live list and refills it from here.
		settings.addAll(SettingManager.getSingleton().getSettingList());
		// the plug-in as the workbench would have started it, without its icons
		final ImageRegistry images = new ImageRegistry(Display.getDefault());
		pluginField().set(null, new Activator() {
			@Override
			public ImageRegistry getImageRegistry() {
				return images;
			}
		});
		shell = new Shell(Display.getDefault());
	}

	@After
	public void close() throws Exception {
		shell.dispose();
		SettingManager.getSingleton().getSettingList().clear();
		SettingManager.getSingleton().getSettingList().addAll(settings);
		pluginField().set(null, plugin);
	}

	private static Field pluginField() throws Exception {
		// Activator's private static plugin field is opened by reflection; get and set pass null
		// as the target because the field is static.
		Field f = Activator.class.getDeclaredField("plugin");
		f.setAccessible(true);
		return f;
	}

	private DebugSessionWizardPage3 page(String invocationMethod, String sessionType) {
		Setting setting = new Setting();
		setting.setJobCard("//USER1A JOB ,CLASS=A");
		setting.setInvocationMethod(invocationMethod);
		setting.setSessionType(sessionType);
		SettingManager.getSingleton().modifySetting(setting);
		DebugSessionWizardPage3 page = new DebugSessionWizardPage3(fields);
		page.createControl(shell);
		return page;
	}

	/**
	 * Searches depth-first for the first Tree among c and its descendants, and returns null if
	 * there is none.
	 */
	private static Tree tree(Control c) {
		if (c instanceof Tree)
			return (Tree) c;
		if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren()) {
				Tree t = tree(child);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	public void theStoredMethodAndSessionTypeAreTheOnesUsed() {
		page("E", BJFDUIMessages.TIM);
		assertEquals("E", fields.getInvMethod());
		assertEquals("TIM", fields.getSessionType());
	}

	@Test
	public void theSecondToLastStepIsPairedWithTheLastStep() {
		Tree tree = tree(page("C", BJFDUIMessages.GUI).getControl());
		for (int i = 1; i <= 3; i++) {
			// Adds three rows numbered 1 to 3, with the step name in the fifth column; row 3's
			// "STEP3" is what getStepName2 must return.
			new TreeItem(tree, SWT.NONE).setText(new String[] { "" + i, "PGM" + i, "", "", "STEP" + i, "" });
		}
		// Selects the second of three rows, which is step 2, and fires Selection by hand, since a
		// programmatic setSelection sends no event in SWT.
		tree.setSelection(tree.getItem(1));
		tree.notifyListeners(SWT.Selection, new Event());

		StepMembers steps = fields.getStepMembers().get(0);
		assertEquals(2, steps.getStepNum1());
		assertEquals(3, steps.getStepNum2());
		assertEquals("STEP3", steps.getStepName2());
	}
}
