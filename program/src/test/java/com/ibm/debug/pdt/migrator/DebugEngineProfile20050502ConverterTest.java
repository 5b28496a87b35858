package com.ibm.debug.pdt.migrator;

import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.core.model.ModelObjectInputStream;
import com.ibm.debug.pdt.internal.core.model.ModelObjectOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Migrating an engine's global profile saved in the 20050502 format by the old plug-in. */
public class DebugEngineProfile20050502ConverterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes a global profile of the given version in the old plug-in's folder; returns today's path for it. */
	private String writeOldProfile(int version) throws IOException
	{
		File oldFolder = tmp.newFolder("com.ibm.debug.pdt");
		ModelObjectOutputStream out = new ModelObjectOutputStream(new FileOutputStream(new File(oldFolder, "global.prf")), version);
		out.writeObject(new com.ibm.debug.internal.pdt.model.DebuggeeException[0]);
		out.writeBoolean(true);
		out.writeBoolean(false);
		out.writeBoolean(true);
		out.writeInt(3);
		out.close();
		return new File(tmp.getRoot(), "com.ibm.debug.pdt.core/global.prf").getPath();
	}

	@Test
	public void readsTheProfileFromTheOldPluginFolder() throws Exception
	{
		String profile = writeOldProfile(DebugEngineProfile20050502Converter.VERSION);
		// no parts selected: the profile only has to be read
		assertTrue(new DebugEngineProfile20050502Converter().restoreFromOldProfile(null, profile, 0));
	}

	@Test(expected = ModelObjectInputStream.VersionException.class)
	public void refusesAProfileOfAnotherVersion() throws Exception
	{
		String profile = writeOldProfile(20060529);
		new DebugEngineProfile20050502Converter().restoreFromOldProfile(null, profile, 0);
	}
}
