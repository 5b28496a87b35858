package com.ibm.debug.pdt.codecoverage.internal.jacoco.importer;

import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jacoco.core.analysis.Analyzer;
import org.jacoco.core.analysis.CoverageBuilder;
import org.jacoco.core.analysis.IClassCoverage;
import org.jacoco.core.analysis.ICounter;
import org.jacoco.core.analysis.ILine;
import org.jacoco.core.analysis.IMethodCoverage;
import org.jacoco.core.analysis.ISourceNode;
import org.jacoco.core.data.SessionInfo;
import org.jacoco.core.tools.ExecFileLoader;
import org.jacoco.report.ILanguageNames;
import org.jacoco.report.JavaNames;

/**
 * Loads every JaCoCo .exec file under a directory, matches it against compiled classes, and builds
 * module, package, file, class and method entries with line coverage.
 */
public class JaCoCoImporter implements ICCImporter {
	public static final String PROPERTY_EXEC_FILE_LOCATIONS = "jacocoExecFileLocations"; //$NON-NLS-1$
	public static final String PROPERTY_CLASS_FILE_LOCATIONS = "jacocoClassFileLocations"; //$NON-NLS-1$
	public static final String PROPERTY_SOURCE_FILE_LOCATIONS = "jacocoSourceFileLocations"; //$NON-NLS-1$
	public static final String PROPERTY_SOURCE_ENCODINGS = "jacocoSourceEncoding"; //$NON-NLS-1$
	public static final String PROPERTY_SOURCE_FILE_CACHE = "jacocoSourceCache"; //$NON-NLS-1$
	public static final String JACOCO_IMPORTER_NAME = "JaCoCo"; //$NON-NLS-1$
	public static final String JACOCO_IMPORT_INPUT_NAME = "JaCoCo Input"; //$NON-NLS-1$
	public static final String JACOCO_MODULE_NAME = "Java"; // module name to use in code coverage model //$NON-NLS-1$
	public static final String JACOCO_EXEC_FILE_EXTENSION = ".exec"; //$NON-NLS-1$
	public static final String JACOCO_PLATFORM_ID = "all"; //$NON-NLS-1$
	public static final String JAVA_PACKAGE_SEPARATOR = "/"; // package separator used in jacoco class names //$NON-NLS-1$
	public static final String IGNORE_MESSAGE_PREFIX = "CRRDG7259W"; // flowpoint exception messages with this prefix are not logged //$NON-NLS-1$

	/* utility object for use by getMethodName() function which maps jacoco names to simpler names with parameters */
	protected final static ILanguageNames javaNameUtil = new JavaNames();
	private final static String JAVA_FILE_EXTENSION = ".java"; //$NON-NLS-1$
	@Override
	public String getName() {
		return JACOCO_IMPORTER_NAME;
	}

	@Override
	public FileFilter getFileFilter() {
		// Accepts no file at all; imports are driven by the directory path passed to
		// getImportInput.
		return new FileFilter() {
			@Override
			public boolean accept(File file) {
				return false;
			}
		};
	}

	@Override
	public ICCImportInput[] getImportInput(String fileName) {
		// Always exactly one input, marked valid without checking the path; importResults does
		// that check.
		return new ICCImportInput[] {new JaCoCoImportInput(JACOCO_IMPORT_INPUT_NAME, fileName, true)};
	}

	@Override
	public int importResults(ICCImportResult ccImportResult, ICCImportInput importInput, boolean logging) 
			throws CCModifierException, CCImportException {
		String locationPath = importInput.getImportPath();
		
		File execFileDir = new File(locationPath); 
		int numResults = 0;
		// A missing path, or one that is not a directory, yields 0 without error. An existing
		// directory with no .exec files throws instead.
		if(!execFileDir.exists() || !execFileDir.isDirectory()) {
			return numResults; //if importer has no results, return early
		}
		
		// The walk is recursive and must be closed, hence try-with-resources.
		try (Stream<Path> walk = Files.walk(Paths.get(locationPath))) {
			
			List<Path> stream = walk.filter(p -> Files.isRegularFile(p))
					.filter(p -> p.getFileName().toString().endsWith(JACOCO_EXEC_FILE_EXTENSION))
					.collect(Collectors.toList());
			
			// The returned count includes .exec files that later fail to load.
			numResults = stream.size(); 
			if(numResults == 0) {
				throw new CCImportException("ACRRDG7216E", locationPath);
			}
			
			for(Path execFilePath : stream) {
				//for each .exec file found, parse and add to the code model
				ExecFileLoader execFileLoader = new ExecFileLoader();
				File execFile = execFilePath.toFile();
				// A load failure is recorded, not thrown, and the file is still processed with
				// whatever data the loader holds.
				try {
					if(logging) {
						// log high level exec files that are found to loop over during debugging
						System.out.println("JaCoCoImporter loading .exec file: " + execFile); //$NON-NLS-1$
					}
					execFileLoader.load(execFile);
				} catch(IOException e) {
					ccImportResult.addEncodedMessage(e.getMessage());
					if(logging) {
						System.err.println("Exception processing jacoco .exec file: " + execFile.getAbsolutePath()); //$NON-NLS-1$
						CCCommonUtilities.log(this.getClass(), e, logging);
					}
				}
								
				List<SessionInfo> sessionInfoList = execFileLoader.getSessionInfoStore().getInfos();
				// Session ids joined with '-', e.g. sessions "a" and "b" give testcase "a-b".
				// Files with the same session set share one testcase.
				StringBuilder testName = new StringBuilder();
				for(SessionInfo sessionInfo : sessionInfoList) {
					//group session names together to build testcase name for testcases array
					if(testName.length() > 0) {
						testName.append('-');
					}
					testName.append(sessionInfo.getId());
				}
				ICCImportTestcase execTestCase = ccImportResult.getTestcase(testName.toString(), JACOCO_PLATFORM_ID);
				// The coverage level is set only when the testcase is first created.
				if(execTestCase == null) {
					execTestCase = ccImportResult.createTestcase(testName.toString(), JACOCO_PLATFORM_ID);
					execTestCase.setLevel(ICCConstants.COVERAGE_LEVEL.LINE); //set granularity
				}

				/* Add the time between start and dump of every session to the testcase elapsed time */
				for(SessionInfo sessionInfo : sessionInfoList) {
					// Time accumulates across sessions and across every file mapped to this
					// testcase. E.g. start 1000 and dump 4000 adds 3000 ms.
					execTestCase.setElapsedTime(execTestCase.getElapsedTime() + (sessionInfo.getDumpTimeStamp() - sessionInfo.getStartTimeStamp()));
				}
				
				//build coverage object with the class file location instances which do the parsing
				CoverageBuilder coverageBuilder = new CoverageBuilder();
				// A fresh builder per .exec file, so every class location is analysed again for
				// each file.
				Analyzer analyzer = new Analyzer(execFileLoader.getExecutionDataStore(), coverageBuilder);

				// With no class locations set, nothing is analysed and this file adds no coverage.
				String[] classFileLocations = (String[])ccImportResult.getProperty(PROPERTY_CLASS_FILE_LOCATIONS, new String[0]);
				for (String classFileLocationPath : classFileLocations) {
					File classFileLocation = new File(classFileLocationPath);
					try {
						int instrumentedClasses = analyzer.analyzeAll(classFileLocation);
						// A location with no analysable classes is only a warning.
						if(instrumentedClasses == 0) {
							ccImportResult.addMessage("ACRRDG7268W", new String[] {classFileLocation.getAbsolutePath()});
						}
					} catch (IOException e) {
						if(logging) {
							System.err.println("Exception during jacoco analysis of :" + classFileLocation.getAbsolutePath()); //$NON-NLS-1$
							CCCommonUtilities.log(this.getClass(), e, logging);
						}
						// Unlike a load failure, an analysis failure aborts the whole import.
						throw new CCImportException(e);
					}
				}

				//produce a user warning message if the exec file classes do not match class files
				if(coverageBuilder.getNoMatchClasses().size() > 0) {
					String message = CCMessageUtilities.getMessage("ACRRDG7266W", new String[] {execFile.getName()});
					System.out.println(message);
					ccImportResult.addMessage("ACRRDG7266W", new String[] {execFile.getName()});
				}

				Collection<IClassCoverage> coveredClasses = coverageBuilder.getClasses();
				for(IClassCoverage coveredClass : coveredClasses) {
					//for each class in the exec file, build CC objects using the jacoco parsing objects
					buildCCObjectsforJacocoClassData(coveredClass, ccImportResult, execTestCase, logging);
				}
			}

		} catch(IOException e) {
			if(logging) {
				System.err.println("Exception accessing directory: " + execFileDir); //$NON-NLS-1$
				CCCommonUtilities.log(this.getClass(), e, logging);
			}
			// Failure to walk the directory is wrapped and aborts the import.
			throw new CCImportException(e);
		}
		
		return numResults; //returns the count of exec files found
	}

	/**
	 * Function to add a coveredClass object to the code coverage model
	 * 
	 * @param coveredClass - a class coverage object returned by the Jacoco tooling
	 * @param ccImportResult - the code coverage results to add coverage for this class
	 * @param execTestcase - the testcase associated with this coverage data
	 * @param logging - true to enable logging
	 */
	public void buildCCObjectsforJacocoClassData(IClassCoverage coveredClass, ICCImportResult ccImportResult, ICCImportTestcase execTestcase, boolean logging) {
		
		if(logging) {
			System.out.printf("methods:\t%s/%s\t\tlines:\t%s/%s\t\tclass:\t%s+%s%n", //$NON-NLS-1$
					coveredClass.getMethodCounter().getCoveredCount(),
					coveredClass.getMethodCounter().getTotalCount(),
					coveredClass.getLineCounter().getCoveredCount(),
					coveredClass.getLineCounter().getTotalCount(),
					coveredClass.getName(),
					coveredClass.getId());
		}
		
		try {
			//get or create module
			ICCImportModule module = (ICCImportModule) ccImportResult.getModule(JACOCO_MODULE_NAME);
			if (module == null) {
				module = ccImportResult.createModule(JACOCO_MODULE_NAME);
			}
			//get or create package, formerly part
			ICCImportPart part = (ICCImportPart) ccImportResult.getPart(coveredClass.getPackageName());
			if (part == null) {
				part = module.createPart(coveredClass.getPackageName());
			}
			
			//get or create file
			if(coveredClass.getSourceFileName() == null) { //avoid null Pointer Exception below
				return;
			}
			// E.g. package "a/b" and source "Foo.java" give "a/b/Foo.java". Inner classes share
			// this file.
			String fileName = coveredClass.getPackageName() + JAVA_PACKAGE_SEPARATOR + coveredClass.getSourceFileName();
			ICCImportFile file = (ICCImportFile) ccImportResult.getFile(fileName);
			if (file == null) {
				file = part.createFile(fileName);
			}
			// set qualified Name since Jacoco's source file name is the same as short name 
			if(file instanceof CCImportFile) {
				((CCImportFile)file).setQualifiedName(fileName);
				((CCImportFile)file).setBaseFileName(coveredClass.getSourceFileName().replace('/', '.'));
				((CCImportFile)file).setBaseName(fileName.replace('/', '.'));
				((CCImportFile)file).setLanguage(ICCConstants.LANG_JAVA);
				// for java, set property className
				if(fileName.toLowerCase().endsWith(JAVA_FILE_EXTENSION)) {
					// Strips the extension, e.g. "a/b/Foo.java" becomes className "a/b/Foo".
					fileName = fileName.substring(0, fileName.length() - JAVA_FILE_EXTENSION.length());
				}
				((ICCFile)file).setProperty("className", fileName); //$NON-NLS-1$
			}

			if(coveredClass.isNoMatch()) {
				file.addMessage("ACRRDG7267W", new String[] {execTestcase.getName()});
			}

			associateSourceFileWithClass(ccImportResult, file, logging);
			
			//get or create a class flow point
			String className = coveredClass.getName();
			String packageName = coveredClass.getPackageName();
			// E.g. "a/b/Foo$Inner" becomes "Foo$Inner". Each inner class is its own flow point in
			// the shared file.
			className = className.replaceFirst(packageName + '/', "");
			ICCFlowPoint flowPoint = file.getFlowPoint(className);
			if(flowPoint == null) {
				//create a class flowpoint and add to the file
				try {
					flowPoint = file.createFlowPoint(className, coveredClass.getFirstLine(), coveredClass.getLastLine(),
							ICCFlowPoint.JAVA_CLASS);
				} catch(CCDuplicateFlowPointException | CCImportFlowPointException e) {
					//swallowing the exception when IMPORT_FLOW_POINT_NO_MATCH exceptions occur, so don't print those
					if(e.getMessage() == null || !e.getMessage().startsWith(IGNORE_MESSAGE_PREFIX)) {
						if(logging) {
							System.err.println("Exception on class flowpoint:" + e.getMessage()); //$NON-NLS-1$
						}
						CCCommonUtilities.log(this.getClass(), e, logging);
					}
				}
			}

			Collection<IMethodCoverage> methods = coveredClass.getMethods();
			
			for(IMethodCoverage m : methods) {
				//for each method create a functionFlowPoint in the CC Model
				try {
					// The name includes parameter types, so overloads get distinct flow points.
					String methodName = javaNameUtil.getMethodName(coveredClass.getName(), m.getName(), m.getDesc(), m.getSignature());
					// The existing-child check keeps repeated .exec files from duplicating method
					// flow points.
					if(flowPoint != null && flowPoint.getChild(methodName) == null) {
						((ICCImportFlowPoint) flowPoint).createFlowPoint(methodName, m.getFirstLine(), m.getLastLine(), ICCFlowPoint.JAVA_METHOD);
					}
				} catch(CCDuplicateFlowPointException | CCImportFlowPointException e) {
					if(logging) {
						System.err.println("Exception on method flowpoint:"); //$NON-NLS-1$
						CCCommonUtilities.log(this.getClass(), e, logging);
					}
				}
			}
			
			// Without line information, flow points are kept but no line data is recorded.
			if((coveredClass.getFirstLine() == ISourceNode.UNKNOWN_LINE) ||
					(coveredClass.getLastLine() == ISourceNode.UNKNOWN_LINE)) {
				return;
			}
			ArrayList<Integer> executableLines = new ArrayList<Integer>();
			ArrayList<Integer> coveredLines = new ArrayList<Integer>();
			// The range is inclusive of both first and last line.
			for(int lineNumber = coveredClass.getFirstLine(); lineNumber <= coveredClass.getLastLine(); lineNumber++) {
				ILine line = coveredClass.getLine(lineNumber);
				int status = line.getStatus();
				// Lines with no code (EMPTY) are skipped. Partly covered lines count as hit.
				switch (status) {
				//left out ICounter.EMPTY
				case ICounter.NOT_COVERED:
				{
					executableLines.add(lineNumber);
					break;
				}
				case ICounter.FULLY_COVERED:
				{
					executableLines.add(lineNumber);
					coveredLines.add(lineNumber);
					break;
				}
				case ICounter.PARTLY_COVERED:
				{
					executableLines.add(lineNumber);
					coveredLines.add(lineNumber);
					break;
				}
				}
			}
			//now set the new lines in the CCImportFile
			file.addLines(executableLines.toArray(new Integer[] {}));
			// Hits are recorded per testcase, while executable lines belong to the file.
			file.addHitLines(execTestcase.getID(), coveredLines.toArray(new Integer[] {}));
		} catch (CCImportException e) {
			if(logging) {
				System.err.println("Exception building CC model:"); //$NON-NLS-1$
				CCCommonUtilities.log(this.getClass(), e, logging);
			}
		}
	}

	/**
	 * Sets the source file from the first matching directory and always applies the configured
	 * encoding.
	 */
	private void associateSourceFileWithClass(ICCImportResult ccImportResult, ICCFile file, boolean logging) {
		//Try and match up the source file with the coverage model
		String[] sourceLocations = (String[])ccImportResult.getProperty(PROPERTY_SOURCE_FILE_LOCATIONS, new String[0]);
		@SuppressWarnings("unchecked")
		HashMap<String, List<Path>> sourceLocationDirectoryPathCache = (HashMap<String, List<Path>>)ccImportResult.getProperty(PROPERTY_SOURCE_FILE_CACHE, new HashMap<>());
		locations:
		for(String sourceLocation : sourceLocations) {
			//recursively select directories and build list of system specific directory names
			List<Path> directories;
			// A location that does not exist makes the walk throw; it is logged and the next
			// location is tried.
			try (Stream<Path> walk = Files.walk(Paths.get(sourceLocation))) {
				if(sourceLocationDirectoryPathCache.containsKey(sourceLocation)) {
					//get cached data and use that
					directories = sourceLocationDirectoryPathCache.get(sourceLocation);
				} else {
					// The list includes the location root itself, since the walk starts there.
					directories = walk.filter(p -> Files.isDirectory(p)).collect(Collectors.toList());
					sourceLocationDirectoryPathCache.put(sourceLocation, directories);
				}
				
				// the first matching source file wins, later source locations are not searched
				for(Path filePath : directories) {
					File srcFile = new File(filePath.toString(), file.getFileName());
					// Only a regular file counts; a directory with the same name is skipped.
					if(srcFile.exists() && srcFile.isFile()) {
						((ICCImportFile)file).setFile(srcFile, true);//reuse the object creation
						break locations;
					}
				}
			} catch(IOException e) {
				if(logging) {
					System.err.println("Exception accessing directory:" + sourceLocation); //$NON-NLS-1$
					CCCommonUtilities.log(this.getClass(), e);
				}
			}
		}
		
		// The encoding is applied even when no source file was found; it is empty when unset.
		String sourceEncodings = (String) ccImportResult.getProperty(PROPERTY_SOURCE_ENCODINGS, ""); // $NON-NLS-1$ 
		((ICCImportFile) file).setEncoding(sourceEncodings); 
	}
	
	@Override
	public void dispose() {

	}

}
