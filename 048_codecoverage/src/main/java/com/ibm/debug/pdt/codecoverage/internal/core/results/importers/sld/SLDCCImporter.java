package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.sld;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateTestcaseException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCInputItem;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCSLDResultFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SLDCCImporter implements ICCImporter{
	
	private final static String SLDCC = ".sldcc";
	
	private final static String ENDLINE = "ENDLINE";
	private final static String HIT = "HIT";
	private final static String IGNORE = "*IGNORE";
	private final static String ENGINE_KEY = "msy";
	private final static String TESTID2 = "TESTID";
	private final static String START = "START";
	private final static String CCLEVEL = "CCLEVEL";
	private final static String COLON = ":";
	private final static String CCTYPE = "CCTYPE";
	private final static String END = "END";
	private final static String SUFFIX = "-";
	private final static String CC = "/*CC:";
	private final static String PLX = ".plx";
	private final static String PARTLIST = "PARTLIST";
	private final static String OFFSET = "OFFSET";
	
	/**
	 * Indexes into the colon-split fields of a data line. MODULE_IDX and PART_IDX apply to the
	 * three-field form; handleDefinition adds one to them.
	 */
	private final static int ID_IDX = 0;
	private final static int MODULE_IDX = 0; // DoublePart split
	private final static int PART_IDX = 1; // DoublePart split
	private final static int NAME_IDX = 3;
	private final static int FP_IDX = 4;
	private final static int START_IDX = 5;
	private final static int END_IDX = 6;
	private final static int OFFSET_IDX = 7;
	private final static int MSG_IDX = 8;
	
	/**
	 * Static, so setCharSet changes the encoding for every instance; null means the platform
	 * default.
	 */
	private static String fCharSet = null;
		
	private final Set<String> fModulePartSet = new HashSet<String>();
	private final Map<String,ICCImportFlowPoint> fFlowPointMap = new HashMap<String, ICCImportFlowPoint>(); // flow point map
	private final Map<String,ICCImportFile> fFilePointMap = new HashMap<String, ICCImportFile>(); // file map
	
	/**
	 * -1 means no testcase has been created yet; the first data line creates it.
	 */
	private int fTestId = -1;
	
	@Override
	public String getName() {
		return "SLD Code Coverage result importer";
	}
	
	/**
	 * Creates an input item that the importer will expect to be used for import.
	 * The input item must have the input files set. It represents the
	 * code coverage results that will be imported.
	 * 
	 * @param importPath the path to the results directory or file.
	 * @return the input item
	 */
	@Override
	public ICCImportInput getImportInput(String importPath){
		File inputFile = new File(importPath);
		if (validateInputFile(inputFile)) {
			CCSLDResultFiles input = new CCSLDResultFiles(importPath);
			input.setDataFile(inputFile);
			CCImportInput importInput = new CCImportInput("SLD", importPath, true);
			importInput.add(input);
			return importInput;
		}

		return null;
	}

	private boolean validateInputFile(File inputFile) {
		// A name ending in .sldcc, in any case, is accepted without reading the file.
		if (inputFile.getName().toLowerCase().endsWith(SLDCC))
			return true;
		
		if (inputFile.isDirectory())
			return false;
		
		BufferedReader reader = null;

		try {
			// An unknown charset name raises an IOException subclass, so the file is rejected
			// rather than failing.
			String charset = (fCharSet != null) ? fCharSet : Charset.defaultCharset().toString();
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), charset));
			
			// just check the first few lines for a /*CC: statement
			for (int i=0; i < 10 && reader.ready(); i++) {
				String line = reader.readLine();
				if (line != null && line.startsWith(CC)) 
					return true;
			}
		} catch (IOException e) {
			// ignore
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
			
		return false;
	}

	/**
	 * Imports the results identified by importInput. Analyzes the input and populates
	 * the result object with testcases and code coverage information
	 * 
	 * @param result the return object to populate
	 * @param importInput the result information to import
	 * @param logging true if logging errors is necessary
	 * @return true
	 */
	@Override
	public boolean importResults(ICCImportResult result, ICCInputItem importInput, boolean logging) {
		Long startTime = System.currentTimeMillis();
			
		// Construct the default result name.
		result.setName("Merged " + DateFormat.getInstance().format(new Date(startTime.longValue())));


		// The cast requires a CCSLDResultFiles input. Failures are recorded as "CODE,detail"
		// messages on the result, and the method still returns true.
		if (((CCSLDResultFiles)importInput).isInputStreamsAvailable()) {
			try {
				importTestcase(importInput, result);
			} catch (Exception e) {
				if (logging) {
					e.printStackTrace();
				}
				result.addMessage((new StringBuilder("ACRRDG7211E,")).append(e.getMessage()).toString());
			} finally {
				// The input is disposed whether or not the import succeeds.
				importInput.dispose();
			}
		} else {
			result.addMessage("ACRRDG7204E");
		}

		// Calculate the elapsed time.
		result.addElapsedTime(System.currentTimeMillis() - startTime.longValue());

		// Return the result.
		return true;
	}
	
	private void importTestcase(ICCInputItem importInput, ICCImportResult result) throws CCImportException {
		BufferedReader reader = null;
		try {
			String charset = (fCharSet != null) ? fCharSet : Charset.defaultCharset().toString();
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(importInput.getImportPath()), charset));
			
			long startMillis = 0;
			long endMillis = 0;
			String testId = null;
			StringBuilder prevStatement = new StringBuilder();
			String line = null;
			int offset = -1;
			
			// read each line
			while (reader.ready() || prevStatement.length() > 0) {
				boolean ready = reader.ready();
				if (ready)
					line = reader.readLine();
				else {
					// was in middle of continuation and we have reached the end of file so process it
					// runs through once at end to handle last continuation
					line = CC + prevStatement.toString();
					prevStatement = new StringBuilder();
				}
				if (line == null)
					continue;
								
				// Checked until a line containing READY is found. That column is then cut from
				// every later line, and lines no longer than it are kept whole.
				if (offset == -1) { // first time through only
					// skip up to start of READY
					offset = line.indexOf("READY");
				}
				if (ready && offset > 0 && line.length() > offset) {
					line = line.substring(offset);
				}

				boolean isCCLine = line.startsWith(CC);	
				if (isCCLine) {
					if (line.endsWith(SUFFIX)) { // here we add lines which end with - together
						prevStatement.append(line.substring(5));
						prevStatement.deleteCharAt(prevStatement.length()-1);
						continue;
					} else if (prevStatement.length() > 0) {
						prevStatement.append(line.substring(5));
						line = prevStatement.toString();
						prevStatement = new StringBuilder();
					} else {
						line = line.substring(5);
					}
			
					// Lines with fewer than two fields, including ones without a colon, are
					// ignored.
					String[] lineData = line.split(COLON); // line data fields
					if (lineData.length > 1) { // may have a trailing comment on the line so filter it out with this
						String type = lineData[0];
						if (type.equals(CCLEVEL) || type.equals(CCTYPE)) {
							setLevel(result, lineData[1]);
						} else if (type.equals(START)) {
							startMillis = parseTimeStamp(lineData[1]);
						} else if (type.equals(END)) {
							endMillis = parseTimeStamp(lineData[1]);
						} else if (type.equals(TESTID2)) {
							testId = lineData[1].trim();
						} else {
							// Data lines are ignored until a START stamp parses to a value above
							// zero, so START must come before them. testId is the last TESTID seen
							// so far.
							if (startMillis > 0)
								processLine(lineData, testId, new File(importInput.getImportPath()), result);
						}
					}
				}
			}

			// above loop has processed all lines under the test case and is now ending
			updateTimeStamp(startMillis, endMillis, result);
			addParts(result);
			
		} catch (IOException e) {
			throw new CCImportException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}	

	private void addTestcase(String testId, File file, ICCImportResult result) {
		// Only the first call creates a testcase. On a duplicate-testcase exception fTestId stays
		// -1, so the next data line tries again.
		if (fTestId < 0 && result != null) {
			ICCImportTestcase testcase = null;
			boolean testcaseIDError = false;
			if (testId == null || testId.trim().isEmpty()) {		// if there is no test ID, use the file name
				testId = file.getName();
				// Without a test ID, the file name minus its last extension is used, e.g.
				// "run.sldcc" gives "run".
				testId = testId.substring(0, testId.lastIndexOf('.') > -1 ? testId.lastIndexOf('.') : testId.length()).trim();
				testcaseIDError = true;
				result.addMessage((new StringBuilder("ACRRDG7202W,")).append(testId).toString());
			} else {
				testId = testId.trim(); // remove padding
			}
			try {
				testcase = result.createTestcase(testId, ENGINE_KEY);
				testcase.setEngineKey(ENGINE_KEY);
				if (file != null)
					testcase.setProperty("resultPath", file.getAbsolutePath());
				testcase.setLevel(result.getLevel());
				if (testcaseIDError)
					testcase.addMessage((new StringBuilder("ACRRDG7202W,")).append(testId).toString());
				fTestId = testcase.getID();
			} catch (CCDuplicateTestcaseException ex) {
				// ignore
			} catch (CCImportException ex) {
				result.addMessage((new StringBuilder("ACRRDG7201E,")).append(testId).toString());
			}
		}
	}

	private void updateTimeStamp(long startMillis, long endMillis, ICCImportResult result) {
		// update start and stop time on current testcase, if present	
		if (fTestId > 0) {
			ICCTestcase test = result.getTestcase(fTestId);
			if (test instanceof ICCImportTestcase) {
				
				// Handle no variation in elapsed time
				if (endMillis < startMillis) {
					// An END stamp earlier than START is clamped, giving an elapsed time of 0.
					endMillis = startMillis;
				}

				((ICCImportTestcase)test).setElapsedTime(endMillis - startMillis);
				((ICCImportTestcase)test).setStartTime(startMillis);
			}
		}
	}

	/**
	 * Stores the parts as "module/part" entries joined by commas, in HashSet order; no parts gives
	 * an empty string.
	 */
	private void addParts(ICCImportResult result) {
		
		StringBuilder partList = new StringBuilder();
		for (String part : fModulePartSet) {
			partList.append(part);
			partList.append(',');
		}
		if (partList.length() > 0)
			partList.deleteCharAt(partList.length()-1);
		result.setProperty(PARTLIST, partList.toString());
		
	}

	private void processLine(String[] lineData, String testId, File file, ICCImportResult result) throws CCImportException {
		if (fTestId < 0)
			addTestcase(testId, file, result);
		
		// Two fields mean "id:HIT" or "module:*IGNORE", three mean "id:HIT:count" or
		// "module:part:x", and more mean a full definition.
		switch (lineData.length) {
		case 2 :
			if (lineData[1].trim().equals(HIT)) {
				handleHit(lineData[ID_IDX], result, -1); // no line count specified
			} else if (lineData[1].trim().equals(IGNORE)) {
				handleIgnoredModule(lineData[MODULE_IDX], result);
			}
			break;
		case 3 :
			if (lineData[1].trim().equals(HIT)) {	// to cater the PL/X count of call
				// handle hit count for PL/X call
				handleHit(lineData[ID_IDX].trim(), result, Integer.parseInt(lineData[2].trim()));
			} else {
				// else part and line definition with no debug
				handleDefinitionNoDebug(lineData, result);
			}
			break;
		default :
			handleDefinition(lineData, result);
			break;
		}
	}
	
	private void handleIgnoredModule(String string, ICCImportResult result) {
		
	}

	private void handleDefinitionNoDebug(String[] lineData, ICCImportResult result) {
		
		StringBuilder newPart = new StringBuilder();
		newPart.append(lineData[MODULE_IDX]);
		newPart.append('/');
		newPart.append(lineData[PART_IDX]);
		fModulePartSet.add(newPart.toString());
		
	}

	private void handleDefinition(String[] lineData, ICCImportResult result) throws CCImportException {

		// In a full definition field 0 is the ID, so module and part are at fields 1 and 2.
		handleDefinitionNoDebug(new String[] {lineData[MODULE_IDX+1], lineData[PART_IDX+1], lineData[NAME_IDX]}, result);
		
		String fileName = lineData[NAME_IDX];
		// A name without a dot gets ".plx" and language 17, the same ID ImporterUtil gives to
		// "plx".
		if (fileName.indexOf('.') == -1) {
			fileName += PLX; // assume PL/X module
		}
		
		// create line and file and flow point objects
		ICCImportFile file = result.createFile(fileName);
		file.setLanguage(ICCConstants.LANG_PLX); // assumed PL/X file
		
		Integer[] start = new Integer[1];
		// Only the start line is registered as a line; the end line and offset are stored as raw
		// strings. A non-numeric start throws.
		start[0] = Integer.parseInt(lineData[START_IDX]);
		file.addLines(start);
		file.setQualifiedName(fileName);

		// Both maps use the ID in field 0 so a later HIT line can find the file and flow point; a
		// repeated ID replaces the earlier entry.
		fFilePointMap.put(lineData[ID_IDX], file);

		
		ICCImportFlowPoint flowPoint = file.createFlowPoint(lineData[FP_IDX]); // may need to concatenate file name + FP name
		fFlowPointMap.put(lineData[ID_IDX], flowPoint);
		
		flowPoint.setLines(start);
		
		flowPoint.setProperty(ENDLINE, lineData[END_IDX]);
		flowPoint.setProperty(OFFSET, lineData[OFFSET_IDX]);

		// add error messages to the flow point
		if (lineData.length > MSG_IDX) {
			// Every field from index 8 onward is a separate message, so a message that contains
			// colons is split into several.
			for (int i=MSG_IDX; i<lineData.length ; i++) {
				flowPoint.addMessage(lineData[i]);
			}
			
		}
	}

	/**
	 * A HIT for an unknown ID is ignored. A count of -1 means none was given, and hit lines go to
	 * the current testcase fTestId.
	 */
	private void handleHit(String id, ICCImportResult result, int counts) {
		ICCImportFlowPoint flowPoint = fFlowPointMap.get(id);
		if (flowPoint != null) {
			flowPoint.setHit();
			if (counts > -1)
				flowPoint.setProperty("fnCount", counts);
			// Add flow point to testcase hit list
			ICCImportFile file = fFilePointMap.get(id);
			if (file != null)
				file.addHitLines(fTestId, new Integer[] {flowPoint.getLine()});
		}
	}

	/**
	 * Expects a two-digit year plus day of year, optionally followed by "_" and seconds; "_3600"
	 * adds 3,600,000 ms. Any parse failure returns 0, which makes later data lines be skipped.
	 */
	public static long parseTimeStamp(String stamp) {
		try {
			int idx = stamp.indexOf('_');
			long seconds = 0;
			if (idx > -1) {
				seconds = Integer.parseInt(stamp.substring(idx+1).trim()) * 1000;
			}
			SimpleDateFormat format = new SimpleDateFormat("yyDDD");
			return format.parse(stamp.substring(0, idx > -1 ? idx : stamp.length())).getTime() + seconds;
		} catch(Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}
	
	private void setLevel(ICCImportResult result, String level) {
		// Anything other than FUNCTION (compared ignoring case) becomes LINE.
		if (level.equalsIgnoreCase(ICCConstants.COVERAGE_LEVEL.FUNCTION.toString()))
			result.setLevel(ICCConstants.COVERAGE_LEVEL.FUNCTION);
		else
			result.setLevel(ICCConstants.COVERAGE_LEVEL.LINE); // default to line
	}
		
	/**
	 * Free the resources used by this Importer.
	 */
	@Override
	public void dispose() {
		// Without this reset, fTestId stays set and a later import would add hits to the old
		// testcase ID.
		fTestId  = -1;
		fFilePointMap.clear();
		fFlowPointMap.clear();
		fModulePartSet.clear();
	}
	
	/**
	 * Set the preference for Character Set Encoding when a non-US code page is being used
	 * 
	 * @param encoding
	 */
	public static void setCharSet(String encoding) {
		fCharSet = encoding;
	}

}
