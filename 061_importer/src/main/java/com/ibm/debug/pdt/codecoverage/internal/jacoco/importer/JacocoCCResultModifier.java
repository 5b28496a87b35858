/*
 * Carries JaCoCo exec, class and source locations, a source encoding and a directory cache into an
 * import result as properties, which JaCoCoImporter reads while importing. The caller builds it
 * with the locations, then modify copies each non-empty value onto the result before the base
 * class finishes. The cache map is created once per modifier and given to every result it
 * modifies, so directory lists the importer collects for a source location are reused rather than
 * rebuilt.
 */
package com.ibm.debug.pdt.codecoverage.internal.jacoco.importer;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class JacocoCCResultModifier extends CCAbstractResultModifier {

	/* Jacoco class and source code location */
	private String[] execFileLocations;
	private String[] classPathLocations;
	private String[] sourcePathLocations;
	private String sourceEncodings = "UTF-8"; //$NON-NLS-1$
	/**
	 * Maps each source location to the directories found under it; JaCoCoImporter fills it while
	 * matching source files.
	 */
	private HashMap<String, List<Path>> sourceCache;
		
	/**
	 * Modifier constructor for Jacoco CC Results
	 * @param exec : execution directory path
	 * @param classPath : class path directory (eg. target/classes)
	 * @param srcPath : source path directory (eg. src/main/java)
	 */
	public JacocoCCResultModifier(String exec, String classPath, String srcPath) {
		// Wraps each single path in a one-element array and uses UTF-8 as the source encoding.
		this(new String[] {exec}, new String[] {classPath}, new String[] {srcPath}, "UTF-8"); //$NON-NLS-1$
	}

	/**
	 * Arrays are copied so later changes by the caller do not alter what modify sets; a null array
	 * stays null and modify then skips it.
	 */
	public JacocoCCResultModifier(String[] execLocations, String[] classLocations, String[] srcLocation, String srcEncoding) {
		this.execFileLocations = execLocations != null? Arrays.copyOf(execLocations, execLocations.length) : null;
		this.classPathLocations = classLocations != null? Arrays.copyOf(classLocations, classLocations.length) : null;
		this.sourcePathLocations = srcLocation != null? Arrays.copyOf(srcLocation, srcLocation.length) : null;
		this.sourceEncodings = srcEncoding;
		sourceCache = new HashMap<>();
	}

	@Override
	public String getId() {
		return "jacoco-result-modifier"; //$NON-NLS-1$
	}

	@Override
	public ICCImportResult modify(ICCImportResult result) throws CCModifierException {
		if((execFileLocations != null) && (execFileLocations.length > 0)) {
			result.setProperty(JaCoCoImporter.PROPERTY_EXEC_FILE_LOCATIONS, execFileLocations);
		}
		// When this is unset, the importer falls back to an empty array and analyzes no class
		// files.
		if((classPathLocations != null) && (classPathLocations.length > 0)) {
			result.setProperty(JaCoCoImporter.PROPERTY_CLASS_FILE_LOCATIONS, classPathLocations);
		}
		if((sourcePathLocations != null) && (sourcePathLocations.length > 0)) {
			result.setProperty(JaCoCoImporter.PROPERTY_SOURCE_FILE_LOCATIONS, sourcePathLocations);
		}
		// A null or empty encoding leaves the property unset, and the importer then reads an empty
		// string as the encoding.
		if((sourceEncodings != null) && (sourceEncodings.length() > 0)) {
			result.setProperty(JaCoCoImporter.PROPERTY_SOURCE_ENCODINGS, sourceEncodings);
		}
		// Set every time, so the importer finds this modifier's map instead of a fresh empty one.
		result.setProperty(JaCoCoImporter.PROPERTY_SOURCE_FILE_CACHE, sourceCache);
		// let super finish up
	    return super.modify(result);
	}


}
