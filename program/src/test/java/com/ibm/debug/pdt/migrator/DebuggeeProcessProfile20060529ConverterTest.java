/*
 * Writes a program profile in the old format into the old plug-in's folder. It then checks that
 * the converter, given today's path under com.ibm.debug.pdt.ui, finds and restores it.
 */
package com.ibm.debug.pdt.migrator;

import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.core.model.ModelObjectOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Migrating a program profile saved in the 20060529 format by the old plug-in. */
public class DebuggeeProcessProfile20060529ConverterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsAndRestoresAnOldProgramProfileWithoutBreakpoints() throws Exception
	{
		File oldFolder = tmp.newFolder("com.ibm.debug.pdt");
		ModelObjectOutputStream out = new ModelObjectOutputStream(new FileOutputStream(new File(oldFolder, "prog.prf")),
				DebuggeeProcessProfile20060529Converter.VERSION);
		// The stream is tagged with the converter's VERSION, and the values follow in the order
		// the converter reads them.
		out.writeObject(new TreeMap<Integer, Object>());
		out.writeObject(new TreeMap<Integer, Object>());
		out.writeObject(null);
		out.writeObject(new HashMap<Integer, Object>());
		out.writeBoolean(true);
		out.close();

		// breakpoints, languages, monitored expressions and exceptions: all empty in this profile
		int parts = 0x20000000 | 0x2000000 | 0x10000000 | 0x1000000;
		// The folder in this path differs from the one written to, and the converter maps it to
		// the old folder.
		assertTrue(new DebuggeeProcessProfile20060529Converter().restoreFromOldProfile(null,
				new File(tmp.getRoot(), "com.ibm.debug.pdt.ui/prog.prf").getPath(), parts));
	}
}
