package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EViewData;
import com.ibm.debug.pdt.internal.epdc.EViewFile;

/**
 * One view (source, disassembly, listing, ...) of a part, with the files the view is made of.
 */
public class View extends DebugModelObject
{
	private final Part fPart;

	/** The view number (1 based) */
	private final short fViewNumber;

	private EViewData fEpdcViewData;

	private ViewFile[] fViewFiles;

	View(Part part, short viewNumber, EViewData viewData, DebugEngine engine)
	{
		super(engine, part);
		fPart = part;
		fViewNumber = viewNumber;
		change(viewData);
	}

	void change(EViewData viewData)
	{
		fEpdcViewData = viewData;
		EViewFile[] files = viewData.getViewFiles();
		ViewFile[] viewFiles = new ViewFile[files.length];
		for (int i = 0; i < files.length; i++)
		{
			if (fViewFiles != null && i < fViewFiles.length && fViewFiles[i] != null)
			{
				viewFiles[i] = fViewFiles[i];
				viewFiles[i].change(files[i]);
			}
			else
			{
				// source file indexes are 1 based
				viewFiles[i] = new ViewFile(this, files[i], (short) (i + 1), getDebugEngine());
			}
		}
		fViewFiles = viewFiles;
	}

	public Part getPart()
	{
		return fPart;
	}

	public short getId()
	{
		return fViewNumber;
	}

	public ViewInformation getViewInformation()
	{
		ViewInformation[] views = getDebugEngine().getSupportedViews();
		if (views == null || fViewNumber < 1 || fViewNumber > views.length)
		{
			return null;
		}
		return views[fViewNumber - 1];
	}

	/**
	 * @return true if line breakpoints can be set in this view
	 */
	public boolean isLineBreakpointCapable()
	{
		ViewInformation info = getViewInformation();
		return info != null && info.isLineBreakpointCapable();
	}

	/**
	 * @return true if this is a source view
	 */
	public boolean isSourceView()
	{
		ViewInformation info = getViewInformation();
		return info != null && info.isSourceView();
	}

	/**
	 * @return true if this is a listing view
	 */
	public boolean isListingView()
	{
		ViewInformation info = getViewInformation();
		return info != null && info.isListingView();
	}

	public boolean isVerified()
	{
		return fEpdcViewData.isValidated();
	}

	public int getPrefixLength()
	{
		return fEpdcViewData.getPrefixLength();
	}

	public ViewFile[] getViewFiles()
	{
		return fViewFiles.clone();
	}

	/**
	 * @return the view file with the given source file index (1 based), or null
	 */
	public ViewFile getViewFile(int fileIndex)
	{
		if (fileIndex < 1 || fileIndex > fViewFiles.length)
		{
			return null;
		}
		return fViewFiles[fileIndex - 1];
	}

	@Override
	public String getLabel()
	{
		ViewInformation info = getViewInformation();
		return info == null ? fPart.getName() : fPart.getName() + " (" + info.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected void doCleanupDetails()
	{
		for (ViewFile viewFile : fViewFiles)
		{
			viewFile.doCleanup();
		}
	}
}
