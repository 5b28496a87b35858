package com.ibm.debug.pdt.core;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;

/**
 * A recorder of the debug actions a user takes, contributed through the
 * com.ibm.debug.pdt.core.debugactionrecorder extension point. PDTRecorderManager passes every
 * action to all recorders.
 */
public interface IDebugActionRecorder
{
	/**
	 * A breakpoint was added.
	 */
	public void addBreakpoint(IBreakpoint breakpoint);

	/**
	 * A debug session was launched.
	 */
	public void launch(ILaunch launch);

	/**
	 * A debug action of the given type was taken on the element.
	 */
	public void record(IDebugElement debugElement, int actionType);

	/**
	 * Starts recording into the given file.
	 */
	public void startRecording(String recordingFile);

	/**
	 * Stops recording.
	 */
	public void stopRecording();

	/**
	 * Adds a line of its own to the recording.
	 */
	public void insertLine(String line);
}
