package com.ibm.debug.pdt.tatt.internal.ui.mergeviewer;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of the test analysis viewer: a coverage result, merged or not. Its tool tip is the
 * result's file, by which the results view finds the viewer of a result.
 */
public class TattMergeViewerInput implements IEditorInput
{
	private final ICCResult fResult;

	public TattMergeViewerInput(ICCResult result)
	{
		fResult = result;
	}

	public ICCResult getResult()
	{
		return fResult;
	}

	public boolean exists()
	{
		return false;
	}

	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	public String getName()
	{
		return fResult.getName() != null ? fResult.getName() : ""; //$NON-NLS-1$
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public String getToolTipText()
	{
		String path = (String)fResult.getProperty("resultPath"); //$NON-NLS-1$
		return path != null ? path : getName();
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		return null;
	}

	@Override
	public boolean equals(Object obj)
	{
		// the viewer of a result that is open already is shown again
		return obj instanceof TattMergeViewerInput && ((TattMergeViewerInput)obj).fResult == fResult;
	}

	@Override
	public int hashCode()
	{
		return fResult.hashCode();
	}
}
