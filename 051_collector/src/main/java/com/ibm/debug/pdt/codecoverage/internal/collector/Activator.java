/*
 * On bundle stop, removes the temporary workspace when CodeCoverageCollector flags it for
 * deletion, and deregisters the product token if one is held; start does nothing.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector;

import java.io.File;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator
{
	public void start(BundleContext context) throws Exception
	{
		
	}

	public void stop(BundleContext context) throws Exception 
	{
		// Delete the temporary workspace
		if (CodeCoverageCollector.fDeleteWorkspace)
		{
			File wrkSpcFile = new File(CodeCoverageCollector.fWorkspace.getURL().toURI());
			deleteDirectory(wrkSpcFile);
		}
		
		//Make sure the CC product is deregistered
		if (CodeCoverageCollector.fProdToken != null)
		{
			CCProductRegistration.deregister(CodeCoverageCollector.fProdToken);
		}
	}
	
	/**
	 * Delete a whole directory tree
	 * 
	 * @param directory
	 */
	private static void deleteDirectory(File directory)
	{
		File[] files = directory.listFiles();
		// listFiles gives null when the path is not a readable directory, so nothing is deleted
		// then.
		if (files == null)
		{
			return;
		}
		
		for (File file : files)
		{
			if (file.isDirectory())
			{
				deleteDirectory(file);
			}
			else if (!file.delete())
			{
				System.out.println("Error deleting file " + file.getAbsolutePath());
			}
		}
		
		// Runs after the loop because a directory can only be removed once it is empty; failures
		// are printed and never thrown.
		if (directory.delete() == false)
		{
			System.out.println("Error deleting directory " + directory.getAbsolutePath());
		}
	}
}
