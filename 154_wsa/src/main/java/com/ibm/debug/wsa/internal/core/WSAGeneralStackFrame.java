package com.ibm.debug.wsa.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Frame wrapping a frame that is not a Java frame (for example one of a general thread). Its
 * location is known only by name and line number.
 */
public class WSAGeneralStackFrame extends WSAStackFrame
{
	public WSAGeneralStackFrame(IDebugTarget target, WSAThread thread)
	{
		super(target, thread);
	}

	/**
	 * Null when the name or line of the sub frame cannot be read; isEqual treats that as unequal.
	 */
	public StackFrameSnapshot getStackFrameSnapshot()
	{
		try
		{
			return new GeneralStackFrameSnapshot(getName(), getLineNumber(), fIsFiltered);
		}
		catch (DebugException e)
		{
			WSAUtils.logError(e);
		}
		return null;
	}

	public boolean isEqual(StackFrameSnapshot snapshot)
	{
		if (!(snapshot instanceof GeneralStackFrameSnapshot))
			return false;
		GeneralStackFrameSnapshot generalSnapshot = (GeneralStackFrameSnapshot) snapshot;
		try
		{
			String name = getName();
			return generalSnapshot.fLineNumber == getLineNumber()
				&& (name == null ? generalSnapshot.fName == null : name.equals(generalSnapshot.fName));
		}
		catch (DebugException e)
		{
			WSAUtils.logError(e);
		}
		return false;
	}

	/**
	 * StackFrameSnapshot for general stack frames.
	 */
	public class GeneralStackFrameSnapshot extends StackFrameSnapshot
	{
		protected String fName;
		protected int fLineNumber;

		public GeneralStackFrameSnapshot(String name, int lineNumber, boolean isFiltered)
		{
			super(isFiltered);
			fName = name;
			fLineNumber = lineNumber;
		}
	}
}
