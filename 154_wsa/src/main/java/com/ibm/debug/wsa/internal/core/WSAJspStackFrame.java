/*
 * Presents a Java frame of a JSP-generated class as a JSP frame, reporting JSP file, URI and line
 * in place of Java ones. initialize resolves a JspLocation through the class manager, and each
 * getter prefers it and falls back to the Java frame or the constructor's URI. Snapshots also
 * record the source name, so isEqual compares frames by it as well as by the base fields.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.ISuspendResume;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaReferenceType;

public class WSAJspStackFrame extends WSAJavaBaseStackFrame implements IWSAJspStackFrame {

	protected static final String GENERAL_PREFIX = "wsa_general";

	protected static final String PREFIX = "wsa_jsp_stack_frame";

	protected static final String JSP_SOURCE_VAR = "_jspx_debug_jspSourceLocation";

	/**
	 * Given at construction and returned by getURIName only while no JSP location is resolved.
	 */
	protected String fURIName;
	
	/* cached info */
	protected WSAJspClass.JspLocation fJspLocation;

	/**
	 * Set when a step into reached this frame again as the frame the step started in; such a
	 * frame is stepped out of and not shown.
	 */
	protected boolean fSkipped = false;

	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";
	
	public WSAJspStackFrame(IDebugTarget target, WSAJavaThread thread, String uriName)
	{
		super(target, thread);
		
		fURIName = uriName;
	}

	public void initialize(IStackFrame stackFrame)
	{
		super.initialize(stackFrame);
		// Cleared first so a re-initialized wrapper cannot keep an old location; if the class
		// lookup or line read fails, it stays null and Java values are used.
		fJspLocation = null;
		WSAJspClass jspClass = getJspClass();
		try
		{
			if (jspClass != null)
			{
				// The owning thread is told of the change only when a JSP class was found.
				fJspLocation = jspClass.getJspLocation(fSubStackFrame.getLineNumber());
				((WSAJavaThread) fThread).stackFrameChanged(this);
			}
		}
		catch (DebugException ex)
		{
			WSAUtils.logError(ex);
		}
	}

	public boolean isSkipped()
	{
		return fSkipped;
	}

	public void setSkipped(boolean skipped)
	{
		fSkipped = skipped;
	}

	/**
	 * The type the frame's method is declared in (the class generated for the JSP).
	 */
	public IJavaReferenceType getReferenceType() throws DebugException
	{
		return fJavaStackFrame.getReferenceType();
	}

	public WSAJspClass getJspClass()
	{
		try
		{
			// Goes through the manager each time, which creates and queues a JSP class the first
			// time it meets a declaring type.
			return getWSAJavaDebugTarget().getJspClassManager().getJspClass(getDeclaringType());
		}
		catch (DebugException ex)
		{
			WSAUtils.logError(ex);
		}
		return null;
	}

	public IJavaClassType getJavaClass()
	{
		try
		{
			return getDeclaringType();
		}
		catch (DebugException ex)
		{
			WSAUtils.logError(ex);
		}
		return null;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getLabel()
	 */
	public String getLabel()
	{
		String name = getSourceName();
		if (name == null)
		{
			name = "";
		}

		// -1 marks an unknown line, from an exception or a frame that isn't suspended; the label
		// then shows the not-available text.
		int lineNumber = -1;
		try
		{
			lineNumber = getLineNumber();
		}
		catch (DebugException ex)
		{
			WSAUtils.logError(ex);
		}

		String[] args = new String[2];
		args[0] = name;
		if (lineNumber == -1)
		{
			args[1] = WSAUtils.getResourceString(GENERAL_PREFIX + ".not_available");
		}
		else
		{
			args[1] = Integer.toString(lineNumber);
		}

		return WSAUtils.getFormattedString(PREFIX + ".label", args);
	}

	public int getLineNumber() throws DebugException
	{
		/*
		 * retrieve jsp line number
		 */
		if (!((ISuspendResume) fSubStackFrame).isSuspended())
		{
			// A running sub-frame has no stable position, so no line is reported.
			return -1;
		}
		if (fJspLocation != null)
		{
			return fJspLocation.getLineNumber();
		}
		else
		{
			return fSubStackFrame.getLineNumber(); 
		}
	}

	public String getSourceName()
	{
		/*
		 * retrieve jsp file name
		 */
		if (fJspLocation != null)
		{
			return fJspLocation.getFileName();
		}
		else
		{
			try
			{
				return fJavaStackFrame.getSourceName().trim();
			}
			catch (DebugException ex)
			{
				WSAUtils.logError(ex);
			}
		}
		return null;
	}

	public String getURIName()
	{
		if (fJspLocation != null)
		{
			return fJspLocation.getURIName();
		}
		return fURIName;
	}
	
	/**
	 * True whenever no JSP location was resolved, so line and source come from the Java frame.
	 */
	public boolean isV4Jsp()
	{
		return fJspLocation == null;
	}
	
	/*
	 * @see WSAJavaBaseStackFrame#getStackFrameSnapshot()
	 */
	public StackFrameSnapshot getStackFrameSnapshot()
	{
		try
		{
			// Any DebugException while gathering fields yields a null snapshot.
			return new JspStackFrameSnapshot(getDeclaringTypeName(),
											 getMethodName(),
											 getSignature(),
											 getSourceName(),
											 getLineNumber(),
											 isFiltered());
		}
		catch (DebugException ex)
		{
			WSAUtils.logError(ex);
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.wsa.internal.core.WSAJavaBaseStackFrame#isEqual(com.ibm.debug.wsa.internal.core.WSAStackFrame.StackFrameSnapshot)
	 */
	public boolean isEqual(StackFrameSnapshot snapshot)
	{
		// Snapshots of another kind never match; base fields are compared next, then source names
		// null-safely, so two null names count as equal.
		if (snapshot instanceof JspStackFrameSnapshot == false)
		{
			return false;
		}

		if (super.isEqual(snapshot) == false)
		{
			return false;
		}
		
		JspStackFrameSnapshot jspSnapshot = (JspStackFrameSnapshot)snapshot;
		String snapshotSourceName = jspSnapshot.getSourceName();
		if (snapshotSourceName == null ? getSourceName() == null : snapshotSourceName.equals(getSourceName()))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * An inner class, so each instance is tied to the frame that made it.
	 */
	public class JspStackFrameSnapshot extends JavaBaseStackFrameSnapshot
	{
		String fSourceName;

		public JspStackFrameSnapshot(String className, String methodName, String methodSignature, String sourceName, int lineNumber, boolean isFiltered)
		{
			super(className, methodName, methodSignature, lineNumber, isFiltered);
			
			fSourceName = sourceName;
		}
		
		public String getSourceName()
		{
			return fSourceName;
		}
	}

}
