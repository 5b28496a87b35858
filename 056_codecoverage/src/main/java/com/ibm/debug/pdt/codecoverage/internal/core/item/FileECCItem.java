/*
 * Builds a coverage file item from a debug engine view file. It names the item and warns when the
 * view file fails to verify. When source saving is on, it downloads the file's contents from the
 * engine into the source directory by sending a get-file request again and again, moving its start
 * position on from each reply until a reply marks end of file. Compressed chunks are inflated
 * before they are written. Executable lines, hit lines and functions are filled in afterwards by
 * separate calls, from line strings and flow points, so the inherited entry point and content
 * loaders do nothing here.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.ERepGetFile;
import com.ibm.debug.pdt.internal.epdc.EReqGetFile;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPoint;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

public class FileECCItem extends FileCCItem {
	/**
	 * Creates the file item for the given engine view file.
	 * @param viewFile - current file information from the engine
	 * @param part - the owning part item
	 * @param data - the coverage data
	 * @throws EngineConnectionException
	 */
	public FileECCItem(ViewFile viewFile, PartCCItem part, CCData data) throws EngineConnectionException {
		super(viewFile, part, data);
	}

	@Override
	public void initFile(ViewFile viewfile) throws EngineConnectionException {
		// Temp Name
		fName = viewfile.getBaseFileName();

		// A failed verify only adds a warning; naming and the source download below still go
		// ahead.
		if (!viewfile.verify()) {
			String msg = NLS.bind(Messages.CRRDG7117, fName);
			setError(ICCResultConstants.MSGLEVEL.WARNING, msg, false, null);
		}

		// Set the default Path
		if (fName != null) {
			// The bare base name is the default path and stays so when saving is off or the source
			// path cannot be read.
			fFilePath = new Path(fName);
		}

		if (fData.isSaveSource() == false) {
			return;
		}

		IPath filePath = null;
		try {
			filePath = fData.getSourcePath();
		} catch (CoreException e) {
			CCUtilities.log(e);
			return;
		}

		// Save the file
		fFilePath = filePath.append(fName);
		// Must run once fFilePath holds the full path, because it reads and may extend that path's
		// extension before the file is opened.
		setFileExtension(viewfile);
		File file = fFilePath.toFile();

		// Open the File
		BufferedOutputStream bfos = null;
		try {
			bfos = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e1) {
			CCUtilities.log(e1);
			return;
		}

		DebugEngine engine = getDebugTarget().getDebugEngine();
		ICCConstants.COVERAGE_VIEW covview = fData.getCoverageView();
		// Listing coverage asks for view type 2; any other coverage view asks for 1.
		int viewType = (covview == ICCConstants.COVERAGE_VIEW.LISTING) ? 2 : 1;
		// A start position of 0 asks for the file from its beginning; the loop moves it forward
		// after each reply.
		EReqGetFile req = new EReqGetFile(viewfile.getPart().getId(), viewType, viewfile.getId(), 0, fData.getEngineSession());

		try {
			ERepGetFile file_reply;
			do {
				file_reply = (ERepGetFile) engine.processRequest(req);
				// Each reply carries one chunk, either deflated or raw, and both kinds go to the
				// same output stream.
				if (file_reply.isCompressed()) {
					InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(file_reply.getContent()));
					int b;
					while (iis.available() == 1 && (b = iis.read()) != -1) {
						bfos.write(b);
					}
					iis.close();
				} else {
					bfos.write(file_reply.getContent());
				}
				// The next request resumes where this reply stopped, so the chunks are appended in
				// order into one file.
				req.setStartPosn(file_reply.getCurrentPosn());
			} while (!file_reply.isEOF());

			bfos.close();
			// Set only when every chunk has been written without an exception.
			fSourceFound = true;
		} catch (EngineRequestErrorException e) {
			int returnCode = e.getReply().getReturnCode();
			// A return code of 7 gets the same warning as a failed verify; other engine errors are
			// only logged.
			if (returnCode == 7) {
				String msg = NLS.bind(Messages.CRRDG7117, fName);
				setError(ICCResultConstants.MSGLEVEL.WARNING, msg, false, null);
			} else {
				CCUtilities.log(e);
			}
		} catch (EngineRequestException | IOException e) {
			CCUtilities.log(e);
		} finally {
			// Closing here also covers the exception exits, so the output file is closed on every
			// path once it was opened.
			try {
				bfos.close();
			} catch (IOException e) {
				CCUtilities.log(e);
			}
		}
	}

	@Override
	void loadEntryPoints(ViewFile viewFile, PartCCItem part, CCData data) throws EngineConnectionException {
		// Nothing to do; functions are created from the flow points
	}

	@Override
	void getFileContent(ViewFile viewfile, CCData data) {
		// Nothing to do; the source is saved in initFile
	}

	@Override
	public void loadLines(String stmtlines) {
		try {
			// Each listed line becomes a key with no value, which marks it executable before any
			// hits are known.
			Integer[] lines = CCImportUtilities.getLines(stmtlines, 0);
			for (Integer line : lines) {
				fExecutableLines.put(line, null);
			}
		} catch (CCImportException e) {
			CCUtilities.log(e);
		}
	}

	public void loadHitLines(String hits) {
		try {
			// Reads the same line list format as loadLines and records one hit for each listed
			// line.
			Integer[] lines = CCImportUtilities.getLines(hits, 0);
			for (Integer line : lines) {
				addHit(line);
			}
		} catch (CCImportException e) {
			CCUtilities.log(e);
		}
	}

	public void loadFlowPoints(EStdFlowPoint[] flowPoints) {
		for (EStdFlowPoint flowPoint : flowPoints) {
			// Each flow point becomes a parser entry point with its signature, line range and
			// mapped kind, and then a function item.
			CCLanguageEntryPoint ep = new CCLanguageEntryPoint(flowPoint.getSignature(), flowPoint.getFirstLine(), flowPoint.getLastLine(), getLangEntryPointType(flowPoint.getType()));
			FunctionCCItem functionItem = fData.getItemFactory().createFunction(flowPoint.getId(), ep, this, fData);
			// The function is registered in the shared data by its id and in this file under its
			// entry line.
			fData.add(functionItem.getId(), functionItem);
			fFunctions.put(ep.getLine(), functionItem);
		}
	}

	// Maps the engine flow point type to the entry point kind of the parser
	private static byte getLangEntryPointType(EStdFlowPoint.TYPE epType) {
		// ENTRY maps to 3, PARAGRAPH to 1 and every other type to 0.
		switch (epType) {
			case ENTRY :
				return 3;
			case PARAGRAPH :
				return 1;
			default :
				return 0;
		}
	}

	/**
	 * Based on Language Type set file extension.
	 */
	private void setFileExtension(ViewFile viewfile) {

		if (fName != null) {
			int langID = viewfile.getPart().getLanguage().getId();
			String extension = fFilePath.getFileExtension();
			// The current extension is kept when, lowercased, it maps to the part's language id.
			if (extension != null && !extension.isEmpty() && Language.getLangID(extension.toLowerCase()) == langID) {
				return;
			}

			// If old file extension does not exist or is different get the 1st in the list
			// for the language
			String[] validTypes = Language.getExtensions(langID);
			if (validTypes.length > 0) {
				// The first extension listed for the language is used when the language has any.
				extension = validTypes[0];
			}
			if (extension == null || extension.isEmpty()) {
				return;
			}
			// Remove the '.'. Eclipse will add it
			if (extension.charAt(0) == '.') {
				extension = extension.substring(1);
			}
			// addFileExtension appends to the path, so for example "prog" with a first listed
			// extension ".cbl" becomes "prog.cbl".
			fFilePath = fFilePath.addFileExtension(extension);
		}
	}
}
