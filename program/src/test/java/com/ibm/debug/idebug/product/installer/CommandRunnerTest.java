package com.ibm.debug.idebug.product.installer;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;

import org.junit.Test;

public class CommandRunnerTest
{
	/** A command that prints more than a pipe holds ends, and all its output can be read. */
	@Test
	public void commandWithLargeOutputEnds() throws Exception
	{
		CommandRunner runner = CommandRunner.exec("head -c 100000 /dev/zero", 5000); //$NON-NLS-1$
		assertEquals(0, runner.returnCode());
		InputStream out = runner.getStdOut();
		int count = 0;
		while (out.read() != -1)
			count++;
		assertEquals(100000, count);
	}
}
