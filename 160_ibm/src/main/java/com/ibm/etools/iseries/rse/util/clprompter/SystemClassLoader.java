package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * The class loader to find the prompter's resources when its classes report none: the system
 * class loader's.
 */
class SystemClassLoader extends ClassLoader
{
	SystemClassLoader()
	{
		super(ClassLoader.getSystemClassLoader());
	}
}
