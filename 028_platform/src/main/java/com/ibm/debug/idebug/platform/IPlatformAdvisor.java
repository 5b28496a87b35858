package com.ibm.debug.idebug.platform;

/**
 * Platform advisor modification
 */
public interface IPlatformAdvisor {

	/**
	 * This method will be called before the workbench advisor starts up
	 */
	public void preStartup();

	/**
	 * This method will be called after the workbench advisor is started up
	 */
	public void postStartup();

	/**
	 * This method will be called before the workbench advisor is shut down
	 */
	public void preShutdown();

	/**
	 * This method will be called after the workbench advisor is shut down
	 */
	public void postShutdown();

}
