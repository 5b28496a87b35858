package com.ibm.debug.pdt.idz.launches.ims.isolation.utils;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.junit.Test;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * The IMS isolation tab's Connect keeps its host connection per system: a z/OS connection made after a Connect under
 * the same name (a new system image) gets a connection of its own, not the one of the system that had no connection.
 */
public class IMSHostFactoryTest
{
	@Test
	public void connectionMadeAnewIsNotTheOneCachedBeforeIt()
	{
		ZOSSystemImage before = new ZOSSystemImage("IMSSYS", "localhost", "user1", new File("IMSSYS"));
		IIMSHostConnection first = IMSHostFactory.getOrCreateIMSHostConnection(before, 28100, "cp037");
		assertSame(first, IMSHostFactory.getOrCreateIMSHostConnection(before, 28100, "cp037"));

		ZOSSystemImage connected = new ZOSSystemImage("IMSSYS", "localhost", "user1", new File("IMSSYS"));
		assertNotSame(first, IMSHostFactory.getOrCreateIMSHostConnection(connected, 28100, "cp037"));
	}
}
