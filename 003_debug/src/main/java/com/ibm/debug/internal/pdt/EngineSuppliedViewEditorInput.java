package com.ibm.debug.internal.pdt;

import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * The input of the debugger editor for a view file whose lines the debug engine supplies. The
 * editor shows a buffer of the file's lines, from getBufferStartLine to getBufferEndLine.
 */
public class EngineSuppliedViewEditorInput extends PlatformObject implements IStorageEditorInput
{
	/** Lines loaded before and after a line that is asked for */
	public static final int LINES_TO_REQUEST_BEFORE = 199;
	public static final int LINES_TO_REQUEST_AFTER = LINES_TO_REQUEST_BEFORE + 1;

	private final EngineSuppliedView fView;

	public EngineSuppliedViewEditorInput(EngineSuppliedView view)
	{
		fView = view;
	}

	public EngineSuppliedViewEditorInput(ViewFile viewFile)
	{
		this(new EngineSuppliedView(viewFile));
	}

	public IStorage getStorage() throws CoreException
	{
		return fView;
	}

	public ViewFile getViewFile()
	{
		return fView.getViewFile();
	}

	public PICLDebugTarget getPICLDebugTarget()
	{
		return fView.getPICLDebugTarget();
	}

	/**
	 * @return true if the engine lets the view file be read from another file
	 */
	public boolean supportsFileSwitch()
	{
		return getViewFile() != null && getViewFile().canFileNameBeOverridden();
	}

	/**
	 * Asks the engine to read the view file from another file.
	 * 
	 * @return true if the engine took the new name
	 */
	public boolean switchFile(String fileName)
	{
		try
		{
			return getViewFile().overrideFileName(fileName);
		}
		catch (EngineRequestException e)
		{
			return false;
		}
	}

	/**
	 * @return the view of the view file
	 */
	public ViewInformation getViewInformation()
	{
		return getViewFile().getView().getViewInformation();
	}

	/**
	 * @return the resource that holds the breakpoint markers shown in the view: the debugger
	 *         creates them on the workspace root
	 */
	public IResource getResource()
	{
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * @return the line of the buffer for a line of the file
	 */
	public int getBufferedLineNumber(int realLineNumber)
	{
		return realLineNumber - (getBufferStartLine() - getFileStartLine());
	}

	/**
	 * @return the width of the prefix area the engine puts before each line's text (the view
	 *         file's prefix and two separating characters)
	 */
	public int getPrefixLength()
	{
		return getViewFile().getPrefixLength() + 2;
	}

	/**
	 * @return for each line of the buffer, whether the engine can stop on it
	 */
	public boolean[] getLineIsExecutable()
	{
		int count = Math.max(0, getBufferEndLine() - getBufferStartLine() + 1);
		boolean[] executable = new boolean[count];
		for (int i = 0; i < count; i++)
			executable[i] = fView.isLineExecutable(i + 1);
		return executable;
	}

	public int getFileStartLine()
	{
		return fView.getFileStartLine();
	}

	public int getFileEndLine()
	{
		return fView.getFileEndLine();
	}

	public int getBufferStartLine()
	{
		return fView.getBufferStartLine();
	}

	public int getBufferEndLine()
	{
		return fView.getBufferEndLine();
	}

	/**
	 * Makes sure the buffer holds the line: if it does not, the lines around it are loaded.
	 * 
	 * @return true if the buffer was reloaded
	 * @throws DebugException if the engine could not supply the lines
	 */
	public boolean ensureRange(int lineNumber) throws DebugException
	{
		if (lineNumber >= getBufferStartLine() && lineNumber <= getBufferEndLine() && getBufferEndLine() > 0)
			return false;
		int start = Math.max(getFileStartLine(), lineNumber - LINES_TO_REQUEST_BEFORE);
		int end = Math.min(getFileEndLine(), lineNumber + LINES_TO_REQUEST_AFTER);
		if (end >= start && fView.loadLines(start, end) == 0)
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt", DebugException.REQUEST_FAILED, //$NON-NLS-1$
					"Lines " + start + " to " + end + " of " + getName() + " could not be read", null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return end >= start;
	}

	public boolean exists()
	{
		return true;
	}

	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	public String getName()
	{
		return fView.getName();
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public String getToolTipText()
	{
		return fView.getFullPathName();
	}

	public boolean equals(Object obj)
	{
		return obj instanceof EngineSuppliedViewEditorInput && ((EngineSuppliedViewEditorInput) obj).fView.equals(fView);
	}

	public int hashCode()
	{
		return fView.hashCode();
	}
}
