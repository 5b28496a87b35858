/*
 * Round-trips Memento objects through an in-memory PreferenceStore by slot number. It checks that
 * a remote entry keeps its profile and connection, and that a local entry written to the same slot
 * leaves no remote data behind.
 */
package com.ibm.debug.memorymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;

/**
 * The recently selected mapping files are kept in the preferences, one Memento per slot.
 */
public class MemoryMapRenderingFileMementoTest
{
	@Test
	public void remoteMappingFileIsRememberedWithItsConnection()
	{
		PreferenceStore store = new PreferenceStore();
		MemoryMapRenderingFile.Memento saved = new MemoryMapRenderingFile.Memento("prof", "conn", true, "/u/maps/a.xml");
		// Slot 3 is written, then read back by a new Memento built from the same store and slot.
		saved.persist(store, 3);

		MemoryMapRenderingFile.Memento read = new MemoryMapRenderingFile.Memento(store, 3);
		assertTrue(read.isRemote());
		assertEquals("prof", read.getProfile());
		assertEquals("conn", read.getConnection());
		assertEquals("/u/maps/a.xml", read.getFileName());
		assertTrue(saved.equals(read));
	}

	@Test
	public void localFileWrittenOverRemoteSlotReadsBackLocal()
	{
		PreferenceStore store = new PreferenceStore();
		MemoryMapRenderingFile.Memento remote = new MemoryMapRenderingFile.Memento("prof", "conn", true, "a.xml");
		remote.persist(store, 0);
		// The local memento overwrites slot 0 with a null profile and connection, and the read
		// must not pick up the earlier remote values.
		new MemoryMapRenderingFile.Memento(null, null, false, "a.xml").persist(store, 0);

		MemoryMapRenderingFile.Memento read = new MemoryMapRenderingFile.Memento(store, 0);
		assertFalse(read.isRemote());
		assertNull(read.getProfile());
		assertNull(read.getConnection());
		// same file name, but a local file is not the remote one
		assertFalse(read.equals(remote));
		assertTrue(read.equals(new MemoryMapRenderingFile.Memento(null, null, false, "a.xml")));
	}
}
