package com.ibm.debug.pdt.codecoverage.internal.collector;

/**
 * Factory to find a debug engine launcher
 */
public class DebugEngineLauncherFactory
{
	/**
	 * Loaded by name at run time, so the launcher class need not be present.
	 */
	private static final String LAUNCHER_CLASS = "com.ibm.debug.pdt.codecoverage.internal.collector.DebugEngineLauncher"; //$NON-NLS-1$

	/**
	 * Gets the launcher
	 * @return AbstractDebugEngineLauncher the launcher, or <b>null</b> if not found
	 */
	public static AbstractDebugEngineLauncher getLauncher()
	{
		Class<?> clazz;
		try {
			// A missing class, a failed instantiation or an object of another type all give null.
			clazz = Class.forName(LAUNCHER_CLASS);
			Object launcher = clazz.newInstance();
			if (launcher instanceof AbstractDebugEngineLauncher)
			{
				return (AbstractDebugEngineLauncher)launcher;
			}
		}
		catch(Exception e)
		{
			// no class found
			return null;
		}

		return null;
	}
}
