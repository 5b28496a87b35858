package com.ibm.debug.wsa.internal.core;

import java.util.List;

/**
 * Contributed through the logicalStackframeProviders extension point. A provider turns the raw
 * frames of a WSA thread into logical frames (for example one frame for a whole runtime call).
 * Providers run in order of weight, each one on the result of the one before.
 */
public interface ILogicalStackframeProvider
{
	/**
	 * Returns the logical frames for the given raw frames of the thread, or the raw frames when
	 * the provider has nothing to change.
	 */
	public List<IWSAStackFrame> getLogicalStackFrames(WSAThread thread, List<IWSAStackFrame> rawStackFrames);

	/**
	 * Forgets what the provider kept for a thread that has ended.
	 */
	public void removeThread(WSAThread thread);

	/**
	 * The weight orders the providers: lower runs first, negative means unweighted (last).
	 */
	public int getWeight();

	public void setWeight(int weight);

	/**
	 * The server version the provider is meant for.
	 */
	public String getWASVersion();

	public void setWASVersion(String wasVersion);
}
