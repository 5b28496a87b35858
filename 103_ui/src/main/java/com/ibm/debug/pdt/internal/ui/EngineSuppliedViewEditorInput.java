package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;
import com.ibm.debug.pdt.internal.ui.util.StatusInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * The class for the input added into the
 * EngineSuppliedViewEditor editor.
 *
 */
public class EngineSuppliedViewEditorInput  extends PlatformObject implements IStorageEditorInput {
	
	public static final int MIN_LINES_BEFORE = 50;
	public static final int MIN_LINES_AFTER = MIN_LINES_BEFORE;
	
	/**
	 * Reload window of 199 lines before and 200 after, e.g. line 500 in a file of lines 1 to 10000
	 * loads 301 to 700, 400 lines.
	 */
	public static final int LINES_TO_REQUEST_BEFORE = 199;
	public static final int LINES_TO_REQUEST_AFTER = LINES_TO_REQUEST_BEFORE + 1;
	
	private AbstractEditorFile fEngineSuppliedFile;
	private ViewFile fViewFile;
	private boolean fCurrentlyDisplayed;
	private int fInitialLine = 1;
	private boolean fIsDynamic;
	/**
	 * Any value of zero or less makes ensureRange use the fixed 199/200 window.
	 */
	private int fDynamicBufferSize = -1; // Set to -1 until a setDynamicBufferSize() is called

	public int getInitialLine() {
		return fInitialLine;
	}

	public void setInitialLine(int initialLine) {
		this.fInitialLine = initialLine;
	}

	public EngineSuppliedViewEditorInput(AbstractEditorFile engineFile, ViewFile viewFile)
	{
		fViewFile = viewFile;
		// Read once here; later calls use this value.
		fIsDynamic = fViewFile.isDynamic();
		fEngineSuppliedFile = engineFile;
	}

	 /**
	  * Marks whether this input is currently displayed in the editor.
	  * @param value true if this input is currently displayed
	  */
	public void setCurrentlyDisplayed(boolean value) {
		fCurrentlyDisplayed = value;
	}

	public boolean isCurrentlyDisplayed() {
		return fCurrentlyDisplayed;
	}

	public IStorage getStorage() throws CoreException {
		return fEngineSuppliedFile;
	}

	public Object getContext()
	{
		return fViewFile.getContext();
	}
	
	private void loadLinesFromViewFile(int startLine, int endLine) throws DebugException
	{
		if (PICLDebugPlugin.fPDT)
		{
			PICLUtils.logString(this, String.format(".loadLinesFromViewFile(start: %d, end: %d)", startLine, endLine)); //$NON-NLS-1$
		}
		
		// A load returning zero or fewer lines is treated as a failure.
		if (fEngineSuppliedFile.loadLines(startLine, endLine) > 0)
		{
			// Signals aboutToChange before changed so the document provider rebuilds the editor
			// document from the new buffer.
			PICLDebugPlugin.getInstance().getDebuggerEditorDocumentProvider().elementAboutToChange(fEngineSuppliedFile);
			PICLDebugPlugin.getInstance().getDebuggerEditorDocumentProvider().elementChanged(fEngineSuppliedFile);
		}
		else
		{
			// Couldn't read, so throw exception
			StatusInfo status = new StatusInfo();
			status.setError(PICLMessages.EngineSuppliedViewEditorInput_ErrorLoadingContent);
			throw new DebugException(status);
		}
	}
	
	/**
	 * Makes sure the lines around the given line are loaded.
	 * Dynamic views are always reloaded around the line; other views are
	 * reloaded only when the buffer does not hold +/- 50 lines around it.
	 */
	public void ensureRange(int currentLine) throws DebugException
	{
		int startMinThreshold;
		int endMinThreshold;
		int startLine;
		int endLine;

		// A line outside the file falls back to the file start instead of failing.
		if (currentLine < getFileStartLine() || currentLine > getFileEndLine())
		{
			currentLine = getFileStartLine();
		}

		if (fIsDynamic)
		{
			startLine = 0;
			endLine = 0;

			if (fDynamicBufferSize > 0)
			{
				// Window of fDynamicBufferSize lines on each side, e.g. setDynamicBufferSize(50)
				// gives 150, so line 1000 loads 850 to 1150, clamped to the file.
				startLine = Math.max(currentLine - fDynamicBufferSize, getFileStartLine());
				endLine = Math.min(currentLine + fDynamicBufferSize, getFileEndLine());
			}
			else
			{
				startLine = Math.max(currentLine - LINES_TO_REQUEST_BEFORE, getFileStartLine());
				endLine = Math.min(currentLine + LINES_TO_REQUEST_AFTER, getFileEndLine());
			}
			// Dynamic views reload on every call, even when the line is already buffered.
			loadLinesFromViewFile(startLine, endLine);
		}
		else
		{
		
			startMinThreshold = Math.max(currentLine - MIN_LINES_BEFORE, getFileStartLine());
			endMinThreshold = Math.min(currentLine + MIN_LINES_AFTER, getFileEndLine());

			// Reloads only when the 50-line window around the line, clamped to the file, is not
			// fully inside the buffer; near the file edges the clamping avoids needless reloads.
			if (startMinThreshold < getBufferStartLine() || endMinThreshold > getBufferEndLine())
			{
				// The whole file is loaded only for source views with the preference on.
				if (PreferenceUI.isLoadEntireFile() && getViewFile().isSourceView())
				{
					startLine = getFileStartLine();
					endLine = getFileEndLine();
				}
				else
				{
					startLine = Math.max(currentLine - LINES_TO_REQUEST_BEFORE, getFileStartLine());
					endLine = Math.min(currentLine + LINES_TO_REQUEST_AFTER, getFileEndLine());
				}
				loadLinesFromViewFile(startLine, endLine);
			}
		}
	}

	public void loadEntireFile() throws DebugException
	{
		loadLinesFromViewFile(getFileStartLine(), getFileEndLine());
	}
	
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName()
	{
		if (fEngineSuppliedFile == null)
		{
			return PICLLabels.EngineSuppliedView_labelUnknown;
		}
		return fEngineSuppliedFile.getName();
	}

	public int getBufferStartLine()
	{
		return fEngineSuppliedFile.getBufferStartLine();
	}

	public int getBufferEndLine()
	{
		return fEngineSuppliedFile.getBufferEndLine();
	}

	public int getFileStartLine()
	{
		return fEngineSuppliedFile.getFileStartLine();
	}

	public int getFileEndLine()
	{
		return fEngineSuppliedFile.getFileEndLine();
	}

	public String getToolTipText()
	{
		if (fEngineSuppliedFile == null)
		{
			return PICLLabels.EngineSuppliedView_labelUnknown;
		}
		return fEngineSuppliedFile.getFullPathName();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class adapter)
	{
		if (adapter == IProject.class)
		{
			return getResource();
		}
		else if (adapter == IResource.class)
		{
			return getResource();
		}
		else return super.getAdapter(adapter);
	}

	public boolean isLineExecutable(int bufferedLineNumber)
	{
		return fEngineSuppliedFile.isLineExecutable(bufferedLineNumber);
	}

	public IResource getResource()
	{
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	public int getPrefixLength()
	{
		if (fViewFile != null)
		{
			return fViewFile.getPrefixLength() + 2;
		}
		return 0;
	}

	public ViewFile getViewFile()
	{
		return fViewFile;
	}
	
	public ViewInformation getViewInformation()
	{
		if (fViewFile  != null)
		{
			return fViewFile.getView().getViewInformation();
		} else
		{
			return null;
		}
	}
	
	public boolean supportsFileSwitch()
	{
		boolean rc = false;
		if (fViewFile != null)
		{
			if (fViewFile.canFileNameBeOverridden())
			{
				rc = true;
			}
		}
		return rc;
	}
	
	
	public PICLDebugTarget getPICLDebugTarget()
	{
		return PICLDebugPlugin.getPICLDebugTarget(fViewFile);
	}

	/**
	 * Equality goes by storage while hashCode uses the view file, so inputs with equal storage
	 * must share a view file to hash alike.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof EngineSuppliedViewEditorInput)
		{
			try
			{
				boolean rc = getStorage().equals(((EngineSuppliedViewEditorInput) o).getStorage());
				return (rc);
			} catch (CoreException e)
			{
				return false;
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return this.fViewFile.hashCode();
	}
	
	public IPersistableElement getPersistable() {
		return null;
	}
	
	/**
	 * Returns the real line for the buffered line.
	 * @param bufferedLineNumber A 1-based line number of the view from the window buffer
	 * @return A 1-based line number from the view from the actual start of the file
	 */
	int getRealLineNumber(int bufferedLineNumber) {
		// Shifts by the buffer offset, e.g. buffer starting at 301 in a file starting at 1 maps
		// buffered line 5 to real line 305.
		return bufferedLineNumber + (getBufferStartLine() - getFileStartLine());
	}
	
	/**
	 * Returns the buffered line for the real line.
	 * This is essentially the inverse operation of getRealLineNumber()
	 * @param realLineNumber A 1-based line number for a line to convert
	 * @return Returns a line number applicable to the buffer
	 */
	int getBufferedLineNumber(int realLineNumber) {
		return realLineNumber - (getBufferStartLine() - getFileStartLine());
	}
	
	public void setDynamicBufferSize(int size)
	{
		// add 100 to guarantee enough buffer
		fDynamicBufferSize = 100 + size;
	}
}
