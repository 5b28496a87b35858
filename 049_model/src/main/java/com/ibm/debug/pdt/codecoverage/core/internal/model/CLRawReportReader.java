package com.ibm.debug.pdt.codecoverage.core.internal.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.rational.llc.common.report.ICoverageClass;
import com.ibm.rational.llc.common.report.ICoverageSrcFile;
import com.ibm.rational.llc.common.report.IReportGenerationConfiguration;
import com.ibm.rational.llc.common.report.RawReportReader;
import com.ibm.rational.llc.internal.common.report.LLCClass;
import com.ibm.rational.llc.internal.common.report.LLCComponent;
import com.ibm.rational.llc.internal.common.report.LLCSrcFile;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A class used to convert an LLC XML report to the internal structures used to categorize and
 * evaluate the data.
 *
 */
public class CLRawReportReader extends RawReportReader {

    /**
     * Elements with this name are handled entirely here and are never passed to the superclass.
     */
    private static final String LLC_CLASS = "lineLevelCoverageClass"; //$NON-NLS-1$

    // folder that the view file should be loaded from
    private String fViewFileFolder;
    private CLCoverageSourceLocations fSourceLocations;

    private Map<String, String> fErrors;

    private CLCoverageFileErrors fFileErrors;
    private ICCConstants.COVERAGE_LEVEL fCCLevel;
    private String fEngineKey;
    private IReportGenerationConfiguration fConfig;
    // 0 = fail on incompatible merge, 1 = keep existing, 2 = prefer latest
    private int fMergePolicy = 1;
    /**
     * Set in readRawReports before any report is parsed, because createLLCComponent reads it while
     * parsing.
     */
    private boolean fHasBaselines;

    /**
     * Creates the CLRawReportReader
     * @param config The IReportGenerationConfiguration associated with this report read
     * @param sourceLocations A data structure to hold source location information
     * @param errors A data structure to hold function errors
     * @param fileErrors a data structure to hold file errors
     */
    public CLRawReportReader(IReportGenerationConfiguration config,
                             CLCoverageSourceLocations sourceLocations,
                             Map<String, String> errors,
                             CLCoverageFileErrors fileErrors) {
        super(config);

        fSourceLocations = sourceLocations;
        fErrors = errors;
        fFileErrors = fileErrors;
        fConfig = config;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String elementName,
                             Attributes atts) throws SAXException {
        // delegate to super, but if it is a proper LLC element, extract the data into LLC structures
        // instead of the generic structures super will create.
        boolean isHandled = false;
        // The LLC element is still passed to the superclass after its attributes are read, since
        // isHandled stays false.
        if (elementName.equals("LLC")) { //$NON-NLS-1$
            fViewFileFolder = atts.getValue("viewFileFolder"); //$NON-NLS-1$
            if (fViewFileFolder != null && fViewFileFolder.length() > 0) {
                IWorkspaceRoot wsRoot= ResourcesPlugin.getWorkspace().getRoot();
                // A location inside the workspace becomes a workspace path; otherwise the report's
                // value is kept unchanged.
                IContainer folder = wsRoot.getContainerForLocation(new Path(fViewFileFolder));
                if (folder != null) {
                    fViewFileFolder = folder.getFullPath().toString();
                }
            }
            fCCLevel = CLCoverageUtils.getCodeCoverageLevelFromString(atts.getValue("cclevel"));
            fEngineKey = atts.getValue("engineKey"); //$NON-NLS-1$
        } else if (elementName.equals(LLC_CLASS)) {
            // Source locations and errors are recorded first, so they are kept even when
            // createLLCComponent later skips the class as excluded or below the load cutoff.
            extractSourceLocations(atts);
            createLLCComponent(atts);
            isHandled = true;
        }

        if (!isHandled) {
            super.startElement(namespaceURI, localName, elementName, atts);
        }
    }

    /**
     * Get the view file folder.
     * @return the workspace path of the view file folder if it lies in the workspace, otherwise the
     * location given in the report; may be <code>null</code>.
     */
    public String getViewFileFolder() {
        return fViewFileFolder;
    }

    /**
     * Get the code coverage level (statement, block, branch) associated with this engine.
     * @return COVERAGE_LEVEL code coverage level
     */
    public ICCConstants.COVERAGE_LEVEL getCodeCoverageLevel() {
        return fCCLevel;
    }

    private void extractSourceLocations(Attributes atts) {
        String lines = atts.getValue("lines"); //$NON-NLS-1$
        String signatures = atts.getValue("signatures"); //$NON-NLS-1$
        // Signatures and lines are filtered together so that the nth signature still pairs with
        // the nth line entry.
        String[] updated = CCImportUtilities.filterCoverageSignatures(signatures, lines);
        signatures = updated[0];
        lines = updated[1];

        String className = atts.getValue("className"); //$NON-NLS-1$
        String sourceFile = atts.getValue("sourceFile"); //$NON-NLS-1$
        String fileErrorMessage = atts.getValue("errorMessage"); //$NON-NLS-1$
        String errorMessages = atts.getValue("fnErrorMessages"); //$NON-NLS-1$
        // className must not be null here, because getPartName calls lastIndexOf on it.
        String partName = getPartName(className);

        StringTokenizer linesTokenizer = lines == null ? new StringTokenizer("") //$NON-NLS-1$
                                                        : new StringTokenizer(lines, ","); //$NON-NLS-1$
        StringTokenizer signaturesTokenizer = signatures == null ?
                                                new StringTokenizer("") //$NON-NLS-1$
                                                : new StringTokenizer(signatures, "+"); //$NON-NLS-1$

        // split drops trailing empty entries, so this list can be shorter than the number of
        // functions.
        String[] errorMessageList = errorMessages == null ? new String[0] : errorMessages.split(";"); //$NON-NLS-1$

        // The file error is recorded before the empty-signature return, so a file error is kept
        // even for a class with no functions.
        if (fileErrorMessage != null && !fileErrorMessage.isEmpty()) {
            fFileErrors.setError(partName, sourceFile, fileErrorMessage);
        }
        if (signatures == null || signatures.length() == 0)
            return;

        int idx = 0;
        // Pairing stops at the shorter of the two lists, and any surplus signatures or line
        // entries are ignored.
        while (signaturesTokenizer.hasMoreTokens() && linesTokenizer.hasMoreTokens()) {
            String functionSignature = signaturesTokenizer.nextToken();
            String functionLines = linesTokenizer.nextToken();

            int startLine = extractStartLine(functionLines);
            fSourceLocations.setFunctionStartLine(partName, sourceFile, functionSignature, startLine);

            // The nth function takes the nth message; an empty entry between semicolons means that
            // function has no error.
            if (idx < errorMessageList.length) {
                String errorMessage = errorMessageList[idx];
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    setFunctionError(partName, sourceFile, functionSignature, errorMessage, fErrors);
                }
                idx++;
            }
        }
    }

    private String getPartName(String className) {
        // Example: "a/b/C" gives "a/b". No slash, or a slash only at index 0, gives "".
        int slashIndex = className.lastIndexOf('/');
        if (slashIndex > 0) {
            return className.substring(0, slashIndex);
        } else {
            return ""; //$NON-NLS-1$
        }
    }

    private int extractStartLine(String lines) {

        // lines must be non-empty, or charAt throws. StringTokenizer never returns empty tokens.
        if (lines.charAt(0) == '#') {
            lines = lines.substring(1);
            // Example: "#12+3#15" becomes "12+3#15", which splits into 12, 3 and 15, so this
            // returns 12.
            String tokens[] = lines.split("[#+]"); //$NON-NLS-1$
            try {
                if (tokens.length > 0) {
                    return Integer.parseInt(tokens[0]);
                }
            }
            catch (NumberFormatException nfe) {
                // A non-numeric first token, such as the empty one from "#", is logged and the
                // method returns -1.
                CCUtilities.log(nfe);
            }
        }

        // -1 means no start line could be found, including when the data does not start with '#'.
        return -1;
    }

    /**
     * Get the engine key value associated with this LLC node
     * @return String key value
     */
    public String getEngineKey() {
        return fEngineKey;
    }

    /**
     * Associate a function error message with this CLRawReportReader
     * @param partName The name of the part
     * @param sourceFile The source file containing the function
     * @param functionName The name of the function with the error
     * @param errorMessage The function error message
     * @param functionErrorMap A map of the function errors
     */
    public void setFunctionError(String partName, String sourceFile, String functionName,
                                 String errorMessage,
                                 Map<String, String> functionErrorMap) {

        // Strip off any parameters
        int idx = functionName.indexOf('(');
        // Example: "foo(int a)" becomes "foo", so overloads of one function share the same key.
        if (idx > -1)
            functionName = functionName.substring(0, idx).trim();

        // The key is partName/sourceFile/function, and a null partName becomes "null". A later
        // message for the same key replaces the earlier one.
        String functionQName = new StringBuilder(String.valueOf(partName)).append('/')
                                                          .append(sourceFile)
                                                          .append('/')
                                                          .append(functionName)
                                                          .toString();
        if (errorMessage != null && !errorMessage.isEmpty())
            functionErrorMap.put(functionQName, errorMessage);
    }

    private void createLLCComponent(Attributes atts) throws SAXException {

        // Determine the workbench identifier
        String project = atts.getValue("project"); //$NON-NLS-1$
        String srcFolder = atts.getValue("srcfolder"); //$NON-NLS-1$

        // Example: project "P" and srcfolder "src" give "P|src|". With neither attribute it is "".
        String wbIdentifier = (project == null ? "" : project + "|") + //$NON-NLS-1$ //$NON-NLS-2$
                              (srcFolder == null ? "" : srcFolder + "|"); //$NON-NLS-1$ //$NON-NLS-2$

        // create a class item from this element
        String hits = atts.getValue("hits"); //$NON-NLS-1$

        // ignore excluded classes
        if (hits.startsWith("X")) //$NON-NLS-1$
            return;

        // ignore not loaded classes that are below the configured threshold (unless they are BASELINE classes)
        if (!hits.equals("BASELINE"))
        {
            String time = atts.getValue("loadTime");
            // A missing or empty loadTime never filters the class; a non-numeric value makes
            // parseLong throw.
            if (!(time == null || "".equals(time)))
            {
                long l = Long.parseLong(time);
                // Classes loaded at or before the configured cutoff time are dropped.
                if (l <= fConfig.getClassLoadCutoffTime())
                    return;
            }
        }

        // the class comes from a baseline if it is read from a metadata file
        boolean isCurrentRawReportBaseline = getCurrentRawReportFileName() != null
                && getCurrentRawReportFileName().endsWith(".metadata"); //$NON-NLS-1$

        // Filter the signature and line data
        String[] correctedAtts = CCImportUtilities.filterCoverageSignatures(atts.getValue("signatures"),
                                                                            atts.getValue("lines"));
        // The filtered signature and line pair is used again here, so the class sees the same
        // pairing as the source locations.
        LLCClass llcClass = new LLCClass(atts.getValue("mode"), //$NON-NLS-1$
                                         atts.getValue("className"), //$NON-NLS-1$
                                         atts.getValue("sourceFile"), correctedAtts[0], correctedAtts[1], //$NON-NLS-1$
                                         atts.getValue("blocks"), //$NON-NLS-1$
                                         hits, fConfig, isCurrentRawReportBaseline);

        if (atts.getValue("issue") != null) {
            llcClass.setIssue(atts.getValue("issue"));
        }

        // get the package name
        String className = llcClass.getClassName();
        String packageName = "(default package)"; //$NON-NLS-1$
        // Example: "com/x/Foo" gives "com/x"; with no slash, "a.b.Foo" gives "a.b".
        int idx = className.lastIndexOf("/"); //$NON-NLS-1$
        if (idx == -1)
            idx = className.lastIndexOf("."); //$NON-NLS-1$
        if (idx != -1)
            packageName = className.substring(0, idx);

        // see if the package exists in our list of packages, if so, add this class to it
        String srcFile = llcClass.getSourceFile();
        // Example: "P|src|com/x/Foo.java". Classes and source files are keyed with the workbench
        // identifier as a prefix.
        String uniqueSrcFileName = wbIdentifier + packageName + "/" + srcFile; //$NON-NLS-1$
        className = wbIdentifier + className;
        Object existingObject;
        Object existingUnitObject;

        String existingWbIdentifier = ""; //$NON-NLS-1$
        // Another pass is made only after a matching package with a workbench identifier is found;
        // both keys are then prefixed with it and looked up again.
        while (true) {

            existingObject = llcClassesForName.get(className);
            existingUnitObject = llcUnitsForName.get(uniqueSrcFileName);

            // if the class already exists in our list, merge the new data into it
            if (existingObject != null) {
                LLCClass existingLLCClass = (LLCClass) existingObject;

                existingLLCClass.merge(llcClass);
                if (existingLLCClass.isMergeIncompatibility()) {
                    // Policy 0 aborts parsing; policy 2 replaces the merged class with the new
                    // one.
                    if (fMergePolicy == 0) {
                        throw new SAXException("Error merging: " //$NON-NLS-1$
                                               + existingLLCClass.getClassName());
                    } else if (fMergePolicy == 2) {
                        llcClasses.remove(existingLLCClass);
                        llcClassesForName.remove(existingLLCClass.getClassName());
                        llcClasses.add(llcClass);
                        llcClassesForName.put(className, llcClass);
                    }
                }
                break;
            } else if (existingUnitObject != null  && !"".equals(existingWbIdentifier)) {
                llcClasses.add(llcClass);
                llcClassesForName.put(className, llcClass);
                break;
            } else if ((wbIdentifier != null) && !wbIdentifier.equals("")) {
                // If the raw report has a wbIdentifier, don't compare to an existing class from a different report or project
                llcClasses.add(llcClass);
                llcClassesForName.put(className, llcClass);
                break;
            } else {
                // look for packages with the same name that contain this source file
                ArrayList<LLCComponent> existing = findExistingPackage(packageName, srcFile);
                if (existing.size() == 0) {

                    if ("".equals(wbIdentifier)) {
                        // Skip the class if not in a baseline and not-in-baseline-filtering is enabled
                        if (fHasBaselines && !isCurrentRawReportBaseline && fConfig.ignoreEntriesNotInBaseline())
                        {
                            // The skipped class is not added to any source file or package.
                            return;
                        }

                        llcClasses.add(llcClass);
                        llcClassesForName.put(className, llcClass);
                    }
                    break;
                } else if (existing.size() < 1) {
                    continue;
                } else {
                    LLCComponent matchingComponent = existing.get(0);
                    existingWbIdentifier = matchingComponent.getWorkbenchIdentifier();
                    // the matching component has no workbench identifier, so add the class directly
                    if (existingWbIdentifier == null) {
                        llcClasses.add(llcClass);
                        llcClassesForName.put(className, llcClass);
                        break;
                    }

                    // The found identifier is prefixed with "|" so it separates from the existing
                    // key.
                    className = existingWbIdentifier + "|" + className; //$NON-NLS-1$
                    uniqueSrcFileName = existingWbIdentifier + "|" + uniqueSrcFileName; //$NON-NLS-1$
                }
            }
        }

        LLCSrcFile existingLLCCUnit;
        if (existingUnitObject != null) {
            existingLLCCUnit = (LLCSrcFile) existingUnitObject;
        } else {
            existingLLCCUnit = new LLCSrcFile(srcFile);
            llcUnits.add(existingLLCCUnit);
            llcUnitsForName.put(uniqueSrcFileName, existingLLCCUnit);
        }

        // A class merged into an existing one is already attached to its source file, so it is not
        // added again.
        if (existingObject == null) {
            existingLLCCUnit.addClass(llcClass);
            llcClass.setParent(existingLLCCUnit);
        }
        // Consolidate the LLCSrcFile
        existingLLCCUnit.consolidate();

        // Packages are keyed by workbench identifier plus package name, e.g. "P|src|com/x".
        String uniqueId = wbIdentifier + packageName;

        Object existingPackage = llcPackagesForName.get(uniqueId);
        // If that fails, the lookup falls back to the identifier of the package matched in the
        // loop.
        if ((existingPackage == null) && !(existingWbIdentifier.equals(""))) {
            //Try prepending the uniqueId with the existing workbench identifier
            existingPackage = llcPackagesForName.get(existingWbIdentifier + "|" + uniqueId);
        }
        if (existingPackage != null) {
            LLCComponent component = (LLCComponent) existingPackage;
            // Only a newly created source file is added to the package, so an existing one is
            // never added twice.
            if (existingUnitObject == null) {
                component.addLLCClass(existingLLCCUnit);
                existingLLCCUnit.setParent(component);
            }
            // Consolidate the source files
            component.consolidate();
        } else {
            // A new package is created under the root and registered under uniqueId.
            LLCComponent component = new LLCComponent(rootComponent, uniqueId, null, null);
            component.addLLCClass(existingLLCCUnit);
            existingLLCCUnit.setParent(component);
            llcPackagesForName.put(uniqueId, component);
            // Consolidate the source files
            component.consolidate();

            // Add the package to the root component.
            rootComponent.addChild(component);
        }
    }

    /*
     * Records whether any baselines are present before reading the raw reports.
     */
    @Override
    public void readRawReports(DataFilesWrapper files) throws InvocationTargetException {
        // This must run before super.readRawReports, because parsing consults fHasBaselines.
        fHasBaselines = files.getNumBaselines() > 0;
        super.readRawReports(files);
    }

    /*
     * Return all packages that match a specified package name and that contain a specified source file.
     */
    @SuppressWarnings("nls")
    private ArrayList<LLCComponent> findExistingPackage(String packagename, String srcFile) {

        ArrayList<LLCComponent> matchingComponents = new ArrayList<>();

        Object[] components = llcPackagesForName.values().toArray();
        for (int i = 0; i < components.length; i++) {
            LLCComponent currentComponent = (LLCComponent) components[i];
            // Only components whose name equals the bare package name match here, so packages
            // keyed with a workbench identifier prefix do not match.
            if (currentComponent.getName() != null && currentComponent.getName().equals(packagename)) {
                ICoverageSrcFile[] srcFiles = currentComponent.getCoverageUnits();
                for (int j = 0; j < srcFiles.length; j++) {
                    ICoverageClass[] classes = srcFiles[j].getClasses();
                    for (int k = 0; k < classes.length; k++) {
                        if (classes[k].getSourceFile() != null && classes[k].getSourceFile().equals(srcFile)) {
                            // A component is added once per matching class, so it can appear more
                            // than once; the caller uses only the first.
                            matchingComponents.add(currentComponent);
                        }
                    }
                }
            }
        }

        return matchingComponents;
    }
}
