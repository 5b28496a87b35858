/*
 * Imports compiled-code coverage results from a results directory, a .zip or .cczip archive, or a
 * single .clcoveragedata file, and builds modules, parts, files and flow points in an
 * ICCImportResult. getImportInput finds the needed files through ImporterUtil.findResultFiles, and
 * importResults hands them to the inherited importTestcase. The overrides below supply the
 * compiled-specific steps to that inherited logic. postTestcaseRetrieval reads the componentMap
 * XML into modules and their parts, and processSignatures turns each file's signature, line,
 * message and count lists into flow points, unless a COBOL parser can build them instead. Modules
 * and parts that already exist are reused, and duplicate flow points are reported rather than
 * failing the import.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportUtils;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCInvalidResultDirectory;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ParserEntryPointUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Importer for CCC results.
 */
public class CompiledCCImporter extends BaseCCImporter {

    /**
     * These suffixes feed isValidExtension, which compares them without regard to case.
     */
    public static final String ZIP_SUFFIX = "zip";
    public static final String ZIP_EXTENSION = "." + ZIP_SUFFIX;

    public static final String CCZIP_SUFFIX = "cczip";
    public static final String CCZIP_EXTENSION = "." + CCZIP_SUFFIX;

    /**
     * Directories are always accepted so that browsing can descend into them, while files pass
     * only when their names end in .zip or .cczip, in any case.
     */
    private FileFilter fFileFilter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            if (pathname.isDirectory()) {
                return true;
            }
            return ImporterUtil.isCompiledZipFile(pathname.getName());
        }
    };

    @Override
    public FileFilter getFileFilter() {
        return fFileFilter;
    }

    @Override
    public ICCImportInput[] getImportInput(String importPath) {
        // Returns EMPTYIMPORTS when the path does not exist or holds none of the required files.
        // It also does so when findResultFiles throws CCInvalidResultDirectory, such as for a
        // .clcoveragedata file whose companion files are missing.
        File importFile = new File(importPath);
        if (importFile.exists()) {
            try {
                CompiledResultFiles resultFiles = ImporterUtil.findResultFiles(importPath);
                if (resultFiles == null) {
                    return EMPTYIMPORTS;
                } else {
                    return new ICCImportInput[] {resultFiles};
                }
            } catch (CCInvalidResultDirectory directory) {
                // Not a valid result location
            }
        }
        return EMPTYIMPORTS;
    }

    @Override
    public int importResults(ICCImportResult result, ICCImportInput importInput, boolean logging) throws CCImportException {

        try {
            importTestcase(importInput, result, true);
            // A return value of 1 means one testcase was imported.
            return 1;

        } catch (CCFileMismatchException fme) {
            // The source listed in the coverage data doesn't match those in
            // the directory. Delete the testcase and rethrow.
            result.removeTestcase(fme.getTestID());
            // The testcase named by the exception is removed before rethrowing, so a mismatched
            // import leaves no partial testcase in the result.
            throw fme;
        } catch (CCImportException e) {

            // No point in logging the exception again.
            throw e;
        } catch (Exception e) {

            // XML, I/O and runtime failures are logged according to the logging flag and then
            // wrapped, so callers only ever see a CCImportException.
            CCCommonUtilities.log(this.getClass(), e, logging);
            throw new CCImportException(e);
        }
    }

    /**
     * Reads the componentMap document from a plain file or from a zip entry, and requires its root
     * to be "components", otherwise failing with ACRRDG7235W. DOM getAttribute returns "" for a
     * missing attribute, so the isEmpty check covers both an absent and an empty errorMessage.
     */
    private void importModules(ICCImportResult result, ICCImportInput input, ICCImportTestcase testcase)
            throws CCImportException, SAXException, IOException, ParserConfigurationException {

        CompiledResultFiles importInput = (CompiledResultFiles) input;

        Document coverageDataDoc = ImporterUtil.parseFile(importInput.getComponentMapFile(), importInput.getComponentMapZipEntry());
        Element componentsElement = (Element) coverageDataDoc.getFirstChild();

        if (!componentsElement.getNodeName().equals("components")) {
            throw new CCImportException("ACRRDG7235W");
        }

        String errorMessage = componentsElement.getAttribute("errorMessage");

        if (!errorMessage.isEmpty()) {

            testcase.addMessage("ACRRDG7299I", errorMessage);
        }

        // getElementsByTagName searches the whole document in document order, so component
        // elements are found at any depth.
        NodeList modules = coverageDataDoc.getElementsByTagName("component");

        for (int i = 0; i < modules.getLength(); i++) {

            Element element = (Element) modules.item(i);
            importModule(element, result);
        }
    }

    /**
     * On a duplicate, the existing module is reused and readUUID is skipped, because the exception
     * jumps past it. The hit and debuggable flags are only ever set, never cleared, so they
     * accumulate across imports, and "yes" is compared case-sensitively.
     */
    private void importModule(Element moduleElement, ICCImportResult result) throws CCDuplicateException, CCImportException {

        String moduleName = moduleElement.getAttribute("name");
        String hit = moduleElement.getAttribute("hit");
        String debugInfo = moduleElement.getAttribute("debugInfo");

        ICCImportModule module = null;

        try {

            module = result.createModule(moduleName);

            CCImportUtils.readUUID(moduleElement, module);

        } catch (CCDuplicateModuleException e) {

            module = e.getExistingModule();
        }

        if (hit.equals("yes")) {

            module.setHit();
        }

        if (debugInfo.equals("yes")) {

            module.setDebuggable();
        }

        // Called on an element, getElementsByTagName returns every descendant includePackage
        // element, not only the direct children.
        NodeList parts = moduleElement.getElementsByTagName("includePackage");

        for (int i = 0; i < parts.getLength(); i++) {

            Element partElement = (Element) parts.item(i);
            importPart(partElement, module, result);
        }
    }

    /**
     * A duplicate part is reused, but its language is overwritten every time. A missing or
     * non-numeric pgmLang makes Integer.parseInt throw NumberFormatException, which reaches
     * postTestcaseRetrieval and is recorded there as ACRRDG7235W.
     */
    private void importPart(Element partElement, ICCImportModule module, ICCImportResult result) throws CCDuplicateException, CCImportException {

        String partName = partElement.getAttribute("name");
        String debugInfo = partElement.getAttribute("debugInfo");
        String pgmLang = partElement.getAttribute("pgmLang");

        ICCImportPart part;

        try {

            part = result.createPart(partName, module);

            CCImportUtils.readUUID(partElement, part);

        } catch (CCDuplicatePartException e) {

            part = e.getExistingPart();
        }

        if (debugInfo.equals("yes")) {

            part.setDebuggable();
        }

        part.setLanguage(Integer.parseInt(pgmLang));
    }

    @Override
    protected String getPlatformID(Document doc) {

        return CCImportUtilities.getEngineKey(doc);
    }

    @Override
    protected ICCConstants.COVERAGE_LEVEL getLevel(Document doc) {

        return CCImportUtilities.getLevel(doc);
    }

    @Override
    protected void setFileAttributes(Element element, ICCImportFile importFile, ICCResult result, int testcaseID) {

        // The qualified name and the base file name are both the raw name. The base name is then
        // derived from the testcase's engine key, with error logging enabled, so a null key adds
        // ACRRDG7209W to the file.
        importFile.setQualifiedName(importFile.getName());
        importFile.setBaseFileName(importFile.getName());
        ICCTestcase tc = result.getTestcase(testcaseID);

        String engineKey = tc.getEngineKey();

        importFile.setBaseName(ImporterUtil.convertToBaseName(importFile, engineKey, true));

        String parsed = element.getAttribute("parsed");

        // The "parsed" property set here is what isParsingRequired later checks to skip parsing.
        if (parsed.equalsIgnoreCase("yes")) {

            importFile.setProperty("parsed", Boolean.TRUE);
        }
    }

    @Override
    String getContainer(String classNameAttr) {
        // For example, "PKG/SUB/FILE" gives "PKG/SUB", and a name without a slash gives "". The
        // result is never null.
        int posn = classNameAttr.lastIndexOf('/');
        if (posn > -1) {
            return classNameAttr.substring(0, posn);
        }
        return "";
    }

    @Override
    String getDefaultEncoding() {

        return "UTF-8";
    }

    @Override
    protected void processLines(ICCImportFile file, int testID, String lines, String hits, boolean lineCheck) throws CCImportException {
        // The caller's lineCheck argument is ignored, and false is always passed on.
        super.processLines(file, testID, lines, hits, false);
    }

    @Override
    boolean isParsingRequired(ICCImportFile importFile) {

        // Only COBOL files are parsed
        if (importFile.getLanguage() != ICCConstants.LANG_COBOL) {

            return false;
        }

        // The property is stored as Boolean.TRUE, so String.valueOf yields "true", and the default
        // of "false" applies when it is unset.
        if (Boolean.parseBoolean(String.valueOf(importFile.getProperty("parsed", "false")))) {

            return false;
        }

        if (importFile.isSourceAvailable()) {

            // Parsing is required only for COBOL files that are not already parsed, whose source
            // is available, and for which a parser exists.
            return ParserEntryPointUtils.isParserAvailable(importFile);
        }

        return false;
    }

    @Override
    String processFlowPointName(String name, int language) {

        // COBOL: drop the trailing period and any qualifier
        if (language == ICCConstants.LANG_COBOL) {

            // For example, "PROG.PARA-1." loses its trailing period to become "PROG.PARA-1", and
            // then keeps only the text after the last dot, "PARA-1".
            if (name.endsWith(".")) {

                name = name.substring(0, name.length() - 1);
            }

            int posn = name.lastIndexOf('.');

            if (posn > -1) {

                name = name.substring(posn + 1);
            }
        }

        return name;
    }

    @Override
    void postTestcaseRetrieval(ICCImportInput input, ICCImportResult result, ICCImportTestcase testcase) {

        try {

            // CCModifierException is dropped silently, and any other failure is recorded as the
            // result message ACRRDG7235W instead of aborting. The testcase therefore keeps the
            // data already imported.
            importModules(result, input, testcase);

        } catch (CCModifierException e) {

            // Modifier exceptions are ignored
        } catch (Exception e) {

            result.addMessage("ACRRDG7235W");
        }
    }

    @Override
    ICCImportPart processPart(Element element, ICCImportResult result, ICCImportFile importFile) {

        ICCImportPart owningPart = null;

        // getContainer never returns null, so a className of "MOD/file.cbl" looks up part "MOD",
        // and one without a slash looks up "". When no such part exists, null is returned and the
        // file stays unattached.
        String partName = getContainer(element.getAttribute("className"));

        if (partName != null) {
            owningPart = (ICCImportPart) result.getPart(partName);
            if (owningPart != null && importFile != null) {
                // The link is made in both directions, from the part to the file and from the file
                // to the part.
                owningPart.addChild(importFile);
                importFile.addPart(owningPart);
            }
        }
        return owningPart;
    }

    @Override
    protected void processBlocks(ICCImportFlowPoint flowPoint, String blocks, String lines) throws CCImportException {
    }

    @Override
    public String getName() {

        return "Compiled result";
    }

    @Override
    void processSignatures(ICCImportFile importFile, String signatures, String lineAttribute, String blocks, String errorMessages, String counts,
            String platformID, String classNameAttr) throws CCImportException {

        // The property keeps the first signatures string seen for this file. Seeing the same
        // string again returns early, so the same data is not turned into flow points twice, while
        // a different string carries on and adds more.
        final String propertyKey = "T_signatureAttr";

        String baseSignatureAttr = (String) importFile.getProperty(propertyKey);

        if (baseSignatureAttr == null) {

            // 1. file has not been set up yet
            importFile.setProperty(propertyKey, signatures);

        } else if (baseSignatureAttr.equals(signatures)) {

            // 2. the coverage data belongs to the same file
            return;
        }

        // When the parser builds the flow points completely, the signature tokens are not used. An
        // incomplete parse falls back to them.
        if (isParsingRequired(importFile)) {

            boolean complete = ParserEntryPointUtils.parseFlowPoints(importFile, classNameAttr);

            if (complete) {

                return;
            }
        }

        // Tokens are matched by index. For example, signatures "a+b+c" with lines "L1,,L3" process
        // a and c and skip b, whose line token is empty. With lines "L1" alone, b has no line
        // token, so the loop breaks and c is never reached. Because split drops trailing empty
        // strings, shorter message or count lists give null for later entries.
        String[] signatureTokens = signatures.split("\\+");
        String[] lineTokens = lineAttribute.split(",");
        String[] messageTokens = errorMessages.split(";");
        String[] countTokens = counts.split(",");

        // Holds the last executable line of the previous signature for getLinesInfo, and is reset
        // to 0 after a signature with no lines.
        int segmentLastLine = 0;

        for (int i = 0; i < signatureTokens.length; i++) {

            String signature = signatureTokens[i];
            String encodedMessage = (i < messageTokens.length) ? messageTokens[i] : null;
            String functionLines = (i < lineTokens.length) ? lineTokens[i] : null;
            String count = (i < countTokens.length) ? countTokens[i] : null;

            if (signature == null || signature.isEmpty() || functionLines == null) {
                break;
            }

            if (functionLines.isEmpty()) {
                continue;
            }

            String flowPointName = CCFunctionUtils.decodeSignature(signature, importFile.getName(), importFile.getLanguage(), platformID);
            flowPointName = processFlowPointName(flowPointName, importFile.getLanguage());

            Integer[] executableLines = null;
            CCImportException getLineException = null;

            try {

                executableLines = CCImportUtilities.getLinesInfo(functionLines, segmentLastLine).getBaseLines();

                if (executableLines.length == 0) {

                    segmentLastLine = 0;

                } else {

                    segmentLastLine = executableLines[executableLines.length - 1];
                }

            } catch (CCImportException ime) {

                // A line-parsing failure is not fatal. executableLines stays null for
                // getFirstLastLine, and the exception is attached to the flow point once it is
                // created.
                getLineException = ime;
            }

            int[] returnValue = CCImportUtilities.getFirstLastLine(executableLines);

            int fpFirstLine = returnValue[0];
            int fpLastLine = returnValue[1];

            // When no existing parent covers the line range, the flow point is created directly
            // under the file.
            ICCImportFlowPointParent parent = CCImportUtilities.findParent(importFile, fpFirstLine, fpLastLine);

            ICCImportFlowPoint flowPoint = null;

            if (parent == null) {
                parent = importFile;
            }

            try {

                flowPoint = parent.createFlowPoint(flowPointName, fpFirstLine, fpLastLine);

            } catch (CCDuplicateFlowPointException dfe) {

                // In compiled results we can get duplicate signatures.
                importFile.addMessage("ACRRDG7252W", importFile.getName(), flowPointName);
                // Duplicate signatures only warn on the file, and other creation errors add their
                // encoded message there. In both cases the signature is skipped.
                continue;

            } catch (CCImportFlowPointException e) {

                importFile.addEncodedMessage(e.getEncodedMessage());
                continue;
            }

            if (getLineException != null) {

                flowPoint.addMessage(getLineException);
            }

            if (encodedMessage != null && !encodedMessage.isEmpty()) {

                flowPoint.addMessage(encodedMessage);
            }

            // The count can be null when the counts list is shorter than the signatures.
            flowPoint.setProperty("fnCount", count);
        }
    }

    public static boolean isValidExtension(String nameOrExtension) {
        if (nameOrExtension == null) {
            return false;
        } else {
            // A null input gives false, and matching ignores case, so "DATA.CCZIP" passes. A bare
            // extension must include its dot: ".zip" matches, but "zip" does not.
            return nameOrExtension.toLowerCase().endsWith(ZIP_EXTENSION) || nameOrExtension.toLowerCase().endsWith(CCZIP_EXTENSION);
        }
    }
}
