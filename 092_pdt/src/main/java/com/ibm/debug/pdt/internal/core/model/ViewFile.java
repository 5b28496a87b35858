package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.epdc.ERepPartOpen;
import com.ibm.debug.pdt.internal.epdc.EReqPartOpen;
import com.ibm.debug.pdt.internal.epdc.EViewFile;

import org.eclipse.core.runtime.QualifiedName;

/**
 * One file of a view of a part: a source file, an include file, a listing or the disassembly.
 */
public class ViewFile extends DebugModelObject
{
	/** Session property of a workspace file holding the view file it was created for */
	public static final QualifiedName VIEWFILE_KEY = new QualifiedName(PDTCorePlugin.PLUGINID, "viewfile"); //$NON-NLS-1$

	/** Session property of a workspace file marking it as a copy of lines the engine supplied */
	public static final QualifiedName VIEWFILE_ENGINESUPPLIED_KEY = new QualifiedName(PDTCorePlugin.PLUGINID, "viewfile_enginesupplied"); //$NON-NLS-1$

	private final View fView;

	/** The source file index (1 based) of this file within its view */
	private final short fFileIndex;

	private EViewFile fEpdcViewFile;

	private AbstractEditorFile fEditorFile;

	/** A file name the user chose in place of the name the engine gave */
	private String fLookupOverride;

	ViewFile(View view, EViewFile epdcViewFile, short fileIndex, DebugEngine engine)
	{
		super(engine, view);
		fView = view;
		fFileIndex = fileIndex;
		fEpdcViewFile = epdcViewFile;
	}

	void change(EViewFile epdcViewFile)
	{
		fEpdcViewFile = epdcViewFile;
	}

	public View getView()
	{
		return fView;
	}

	public Part getPart()
	{
		return fView.getPart();
	}

	public short getId()
	{
		return fFileIndex;
	}

	public String getName()
	{
		return getBaseFileName();
	}

	/**
	 * @return the file name as the engine knows it (it may include a path)
	 */
	public String getFileName()
	{
		return fEpdcViewFile.getFileName();
	}

	/**
	 * @return the file name without its path
	 */
	public String getBaseFileName()
	{
		return fEpdcViewFile.getBaseFileName();
	}

	public int getFirstLineNumber()
	{
		return fEpdcViewFile.getFirstLineNumber();
	}

	public int getLastLineNumber()
	{
		return fEpdcViewFile.getLastLineNumber();
	}

	public int getNumberOfLines()
	{
		return getLastLineNumber() - getFirstLineNumber() + 1;
	}

	public int getPrefixLength()
	{
		return fView.getPrefixLength();
	}

	/**
	 * @return true if the engine has verified (found and read) this file
	 */
	public boolean isEngineVerified()
	{
		return fEpdcViewFile.isVerified();
	}

	public boolean isVerified()
	{
		return isEngineVerified();
	}

	/**
	 * @return true if this is not the main file of its view
	 */
	public boolean isIncludeFile()
	{
		return fFileIndex > 1;
	}

	/**
	 * Ask the engine to open (verify) the part of this file, so that the engine knows the lines of
	 * this file.
	 * 
	 * @return true if the file is verified afterwards
	 */
	public boolean verify() throws EngineRequestException
	{
		if (isEngineVerified())
		{
			return true;
		}
		EReqPartOpen request = new EReqPartOpen(getPart().getId(), fView.getId(), fFileIndex, getEngineSession());
		ERepPartOpen reply = (ERepPartOpen) getDebugEngine().processRequest(request);
		// The part change packet of the reply updates this file
		return reply != null && isEngineVerified();
	}

	public AbstractEditorFile getEditorFile()
	{
		return fEditorFile;
	}

	public void setEditorFile(AbstractEditorFile editorFile)
	{
		fEditorFile = editorFile;
	}

	public void clearEditorFile()
	{
		fEditorFile = null;
	}

	public boolean isLookupOverride()
	{
		return fLookupOverride != null;
	}

	public String getLookupOverride()
	{
		return fLookupOverride;
	}

	public void setLookupOverride(String fileName)
	{
		fLookupOverride = fileName;
	}

	/**
	 * @return true if the lines of this file must come from a source file (rather than from the
	 *         engine)
	 */
	public boolean isSourceRequired()
	{
		ViewInformation info = fView.getViewInformation();
		return info != null && info.isSourceView();
	}

	@Override
	public String getLabel()
	{
		return getBaseFileName();
	}

	@Override
	public String toString()
	{
		return getFileName();
	}

	@Override
	protected void doCleanupDetails()
	{
		fEditorFile = null;
	}
}
