/*
 * Builds the coverage item for one program part from a debug engine part. The constructor reads
 * the part's language and view, creates a file item for each view file through the data's item
 * factory, and stores each one by id. Unless automatic entry breakpoints are on, it then sets an
 * entry breakpoint on each function. Those requests go to the debug engine one at a time, or in
 * batches when the session supports multiple-breakpoint requests. The file map is shared by the
 * constructor, breakpoint setup and the getters, and getElement writes the part as an
 * includePackage XML element.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointMultiple;

import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PartCCItem extends AbstractCCItem
{

	/**
	 * File items keyed by their id; a file whose id is already present replaces the earlier entry.
	 */
	protected HashMap<Integer, FileCCItem> fFileItemsById = new HashMap<Integer, FileCCItem>();
	/**
	 * Language id written as pgmLang; stays 0 when the part reports no language.
	 */
	protected int fLanguage = 0;

	/**
	 * Name-only constructor: no engine part is read, so the item starts with no files and sets no
	 * breakpoints.
	 */
	public PartCCItem(String name, AbstractCCItem parentItem, CCData data)
	{
		super(name, parentItem, data);
	}

	public PartCCItem(Part part, ModuleCCItem parentItem, CCData data) throws EngineConnectionException
	{
		super(part.getId(), part.getName(), parentItem, data);
		if (CCUtilities.fLogging)
			CCUtilities.log("Part :" + getId() + " >" + getName());
		// Debug info starts false and turns true once any view file is verified. A part that is
		// not debuggable returns here with no files.
		fDebugInfo = false;
		if (!part.isDebuggable())
		{
			return;
		}
		if (part.getLanguage() != null)
			fLanguage =part.getLanguage().getId();
		// The view is chosen from the data's view info and made current on the part before its
		// files are read.
		View view = part.getView(fData.getViewInfo());
		if (view != null)
		{
			part.setCurrentView(view);
			ViewFile[] files = view.getViewFiles();
			for (ViewFile viewFile : files)
			{
				viewFile.setIncludeInternalEntryPoints(false);
				try
				{
					add(viewFile, data);
					if (viewFile.isVerified())
						fDebugInfo = true;
				}
				// catch(EngineConnectionException) comes before Exception so it is rethrown, not handled generically
				catch (EngineConnectionException ece)
				{
					throw ece;
				}
				catch (Exception e)
				{
					setError(ICCResultConstants.MSGLEVEL.WARNING, NLS.bind(Messages.CRRDG7123, viewFile.getFileName()), false, null);
					CCUtilities.log(IStatus.ERROR, String.format("File %s not processed due to error : %s" //$NON-NLS-1$
							, viewFile.getFileName(), e.getMessage()), e);
				}
			}
		}
		else
		{
			// With no view the part keeps no files and returns before breakpoint setup, so
			// getFiles yields the placeholder.
			setError(ICCResultConstants.MSGLEVEL.WARNING, NLS.bind(Messages.CRRDG7131, getListingName(fData.getCoverageView())), false, null);
			return;
		}
		if (fData.isAutoEntryBreakpointEnabled())
		{
			if (CCUtilities.fLogging)
				CCUtilities.log(IStatus.INFO, "Auto entry enabled, no entry breakpoints set");
		}
		else
			addEntryBreakpoints(part.getDebugEngine());
	}

	protected String getListingName(ICCConstants.COVERAGE_VIEW coverageView)
	{
		return coverageView.toString();
	}

	/**
	 * Exceptions from the factory propagate, so the constructor can rethrow a lost connection.
	 */
	protected FileCCItem add(ViewFile viewFile, CCData data) throws EngineConnectionException
	{
		FileCCItem fileItem = data.getItemFactory().createFile(viewFile, this, data);
		fFileItemsById.put(fileItem.getId(), fileItem);
		return fileItem;
	}

	/**
	 * Walks every function of every file. With previous results, a function that is already fully
	 * hit is marked hit and skipped. A function with no location request gets line breakpoints
	 * instead. A lost connection ends the method at once, and any batched requests are never sent.
	 */
	protected void addEntryBreakpoints(DebugEngine debugEngine)
	{
		if (CCUtilities.fLogging)
			CCUtilities.log(String.format("Setting entry breakpoints for part :(%d) %s", getId(), getName())); //$NON-NLS-1$

		EReqBreakpointMultiple multipleBreakpointRequests = null;
		boolean useMultipleBP = fData.supportsMultipleBreakpointRequests();
		if (useMultipleBP)
		{
			multipleBreakpointRequests = new EReqBreakpointMultiple(fData.getEngineSession());
		}
		for (FileCCItem fileItem : fFileItemsById.values())
		{
			for (FunctionCCItem f : fileItem.getFunctions())
			{
				if (fData.isPreviousResults())
				{
					if (f.isAllHit())
					{
						if (CCUtilities.fLogging)
							CCUtilities.log(String.format("Function %s covered, not adding entry breakpoint", f.getName())); //$NON-NLS-1$
						f.setHit();
						continue;
					}
				}
				if (CCUtilities.fLogging)
					CCUtilities.log(String.format("Function breakpoint %s", f.getName())); //$NON-NLS-1$
				EReqBreakpointLocation breakpointRequestLocation = null;
				try
				{
					breakpointRequestLocation = f.createBreakpointRequest();
					if (breakpointRequestLocation == null)
					{
						f.addLineBreakpoints();
					}
					else if (useMultipleBP)
					{
						multipleBreakpointRequests.addRequest(breakpointRequestLocation);
						// The batch is flushed each time it reaches 1024 requests; for example,
						// 2500 requests go out as 1024, 1024, and then the remaining 452 after the
						// loop.
						if (multipleBreakpointRequests.getNumRequests() == 1024)
						{
							debugEngine.processRequest(multipleBreakpointRequests);
							multipleBreakpointRequests.clearRequests();
						}
					}
					else
					{
						debugEngine.processRequest(breakpointRequestLocation);
					}
				}
				catch (EngineConnectionException ece)
				{
					// communication pipe is broken, stop proceeding further
					return;
				}
				catch (EngineRequestException ere)
				{
					// A non-null location means the request was created, so the failure came from
					// queueing or sending it.
					if (useMultipleBP && breakpointRequestLocation != null)
					{
						// The pending batch is cleared only if sending it threw.
						multipleBreakpointRequests.clearRequests();
					}

					// Overridable handling; the base version only logs, and the loop continues
					// with the next function.
					handleFunctionBreakpointException(breakpointRequestLocation, ere, f);
					
				}
			}
		}
		// Sends any requests left over below the 1024 threshold.
		if (useMultipleBP && !multipleBreakpointRequests.isEmpty())
		{
			try
			{
				debugEngine.processRequest(multipleBreakpointRequests);
			}
			catch (EngineConnectionException ece)
			{
				// communication pipe is broken, break the operation
			}
			catch (EngineRequestException e)
			{
				CCUtilities.log(IStatus.ERROR, "Problem setting entry breakpoints", e);
			}
		}
	}

	protected void handleFunctionBreakpointException(EReqBreakpointLocation breakpointRequest, 
			EngineRequestException ere, FunctionCCItem f) 
	{
		CCUtilities.log(IStatus.ERROR, "Problem setting entry breakpoints", ere);
	}

	public FileCCItem[] getFiles()
	{
		// Never returns an empty array: a part with no files yields a single placeholder file.
		if (fFileItemsById.isEmpty())
		{
			return new FileCCItem[] { (FileCCItem)getPlaceHolder() };
		}
		else
		{
			// Order follows HashMap iteration, not file order.
			return fFileItemsById.values().toArray(new FileCCItem[fFileItemsById.size()]);
		}
	}

	public FileCCItem getFileItem(int id)
	{
		// Returns null for an unknown id.
		return fFileItemsById.get(id);
	}

	@Override
	public String getName()
	{
		// The root form of the stored name is used; a mismatch is logged only when logging is on.
		String name = CCUtilities.rootName(super.getName());
		if (CCUtilities.fLogging)
		{
			if (!super.getName().equals(name))
				CCUtilities.log(IStatus.WARNING, String.format("Part name %s != root name %s", super.getName(), name)); //$NON-NLS-1$
		}
		return name;
	}

	@Override
	public Element getElement(Document doc, AbstractCCItem parent, boolean baseLine)
	{
		Element ele = doc.createElement("includePackage"); //$NON-NLS-1$
		ele.setAttribute("name", getName()); //$NON-NLS-1$
		ele.setAttribute("debugInfo", isDebuggable() ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$
		ele.setAttribute("pgmLang", String.valueOf(fLanguage)); //$NON-NLS-1$
		setErrorAttribute(ele);
		return ele;
	}

	@Override
	AbstractCCItem createPlaceHolder(String name, CCData data)
	{
		// Placeholders for this part's files are FileCCPlaceHolder items.
		return new FileCCPlaceHolder(name, this, data);
	}

}
