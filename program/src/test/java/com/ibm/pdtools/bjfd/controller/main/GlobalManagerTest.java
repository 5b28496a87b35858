/*
 * Round-trips a Setting through GlobalManager. The setting is stored in SettingManager, saveAll
 * writes the settings file, the in-memory setting is replaced by a blank one, and initBeforeUI
 * must then restore each stored field from the file. user.dir is redirected to a temporary folder
 * so the file lands there, and it is restored afterwards.
 */
package com.ibm.pdtools.bjfd.controller.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The settings the setting editors save are written to the workspace and read back at start. */
public class GlobalManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedSettingIsLoadedBack() throws Exception {
		String userDir = System.getProperty("user.dir");
		try {
			System.setProperty("user.dir", tmp.getRoot().getPath());
			Setting setting = new Setting();
			setting.setJobCard("//USER1A JOB ,CLASS=A");
			setting.setCommandDSStr("USER1.DTCMD");
			setting.setJoblog(true);
			setting.setIncluded(true);
			SettingManager.getSingleton().modifySetting(setting);
			GlobalManager.getSingleton().saveAll();
			assertTrue(GlobalManager.getSingleton().getSettingsFile().isFile());

			// Blanking the setting first means the later assertions can pass only if the values
			// were read back from the file.
			SettingManager.getSingleton().updateSetting(new Setting());
			GlobalManager.getSingleton().initBeforeUI();
			Setting loaded = SettingManager.getSingleton().getSetting();
			assertEquals("//USER1A JOB ,CLASS=A", loaded.getJobCard());
			assertEquals("USER1.DTCMD", loaded.getCommandDSStr());
			assertTrue(loaded.getJoblog() && loaded.isIncluded());
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}
}
