/*
 * Root of an imported coverage result and factory for its modules, parts, files and testcases.
 * Each create method rejects a name already present, then, when a modifier was given, passes the
 * new item to it and uses whatever it returns; a null return records a warning message and throws
 * CCModifierException. Testcases are also indexed in a local map by name plus platform ID, and
 * removeTestcase and getTestcase read and update that map alongside the base class.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateTestcaseException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CCImportResult extends CCResult implements ICCImportResult, IAPIMessageConstants {

    /**
     * The key is name, an underscore, then platform ID, so "run1" on "zos" is stored as
     * "run1_zos", and a null name becomes "null_zos".
     */
    private final Map<String, ICCImportTestcase> fTestcaseByName;
    /**
     * This is optional; when it is null, items are used exactly as created.
     */
    private ICCResultModifier fModifier;

    public CCImportResult(String name) {
        this(name, null);
    }

    public CCImportResult(String name, ICCResultModifier modifier) {
        super(name);
        fTestcaseByName = new HashMap<>();
        fModifier = modifier;
    }

    @Override
    public ICCImportTestcase createTestcase(String name, String uniqueID) throws CCImportException {
        // This overload always registers the testcase, and its second argument serves as the
        // platform ID.
        return createTestcase(name, uniqueID, true);
    }

    @Override
    public ICCImportTestcase createTestcase(String name, String platformID, boolean add) throws CCImportException {
        String uniqueName = genUniqueTestcaseName(name, platformID);

        ICCImportTestcase testcase;

        // With add false, the testcase is not checked for duplicates, not passed to the modifier
        // and not registered; only the platformID property is set.
        if (add) {
            if (fTestcaseByName.containsKey(uniqueName)) {
                throw new CCDuplicateTestcaseException(fTestcaseByName.get(uniqueName));
            }

            testcase = new CCImportTestcase(name);

            if (fModifier != null) {
                // The modifier may return a replacement, which is still stored under the key built
                // from the original name.
                ICCImportTestcase newTestcase = fModifier.modify(testcase);

                if (newTestcase == null) {
                    addMessage("ACRRDG7237W", fModifier.getId(), testcase.getName());
                    throw new CCModifierException(fModifier, "ACRRDG7237W", testcase);

                } else {
                    testcase = newTestcase;
                }
            }

            // The testcase is registered both in the local map and in the base result.
            fTestcaseByName.put(uniqueName, testcase);
            super.addTestcase(testcase);

        } else {
            testcase = new CCImportTestcase(name);
        }
        // The platform ID is kept as a property so that getTestcaseUniqueName can rebuild the map
        // key when the testcase is removed.
        testcase.setProperty("platformID", platformID);

        return testcase;
    }

    @Override
    public void setMerged() {
        // The flag is always set, but the name is rewritten only when it does not start with
        // "merged": every "ccresult" becomes "merged", so "ccresult_1" becomes "merged_1", and a
        // name without "ccresult" is left as it is.
        fMerged = true;

        if (getName().startsWith("merged")) {
            return;
        }

        String name = getName();
        setName(name.replace("ccresult", "merged"));
    }

    @Override
    public ICCImportFile createFile(String name) throws CCImportException {
        ICCImportFile file = (ICCImportFile) getFile(name);

        if (file != null) {
            // The exception carries both the existing file and a new, unregistered file of the
            // same name.
            throw new CCFileExistsException(file, new CCImportFile(name, this));
        }

        file = new CCImportFile(name, this);

        if (fModifier != null) {
            ICCImportFile newFile = fModifier.modify(file);

            if (newFile == null) {
                addMessage("ACRRDG7238W", fModifier.getId(), file.getName());
                throw new CCModifierException(fModifier, "ACRRDG7238W", file);

            } else {
                file = newFile;
            }
        }

        // The file joins the result only after any modifier has accepted it.
        addFile(file);

        return file;
    }

    @Override
    public void addElapsedTime(long elapsedTime) {
        // Each call adds to the running total instead of replacing it.
        fElapsedTime += elapsedTime;
    }

    @Override
    public void setLevel(ICCConstants.COVERAGE_LEVEL level) {
        fLevel = level;
    }

    @Override
    public ICCTestcase removeTestcase(int id) {
        ICCTestcase testcase = super.removeTestcase(id);
        // The local map entry is removed using the key rebuilt from the removed testcase; a null
        // testcase is handled by the helper without calling getProperty.
        fTestcaseByName.remove(getTestcaseUniqueName(testcase));
        return testcase;
    }

    private String getTestcaseUniqueName(ICCTestcase testcase) {
        if (testcase == null) {
            return ""; //$NON-NLS-1$
        }
        // This relies on the platformID property that createTestcase sets on every testcase it
        // returns; a missing property makes toString throw.
        return genUniqueTestcaseName(testcase.getName(), testcase.getProperty("platformID").toString());
    }

    @Override
    public ICCImportTestcase getTestcase(String name, String uniqueID) {
        return fTestcaseByName.get(genUniqueTestcaseName(name, uniqueID));
    }

    private String genUniqueTestcaseName(String name, String platformID) {
        return new StringBuilder(String.valueOf(name)).append('_').append(platformID).toString();
    }

    public void setComplete() {
        // Only the completion timestamp is stored here, in milliseconds since the epoch.
        fCompletedTime = System.currentTimeMillis();
    }

    @Override
    public void setIncomplete() {
        fComplete = false;
    }

    /**
     * Adds an import completion.
     *
     * @param importInfo
     *          information related to this import
     */
    public void addImport(ICCImportInfo importInfo) {
        // Each import record goes into either the successful list or the failed list, depending on
        // isImported.
        if (importInfo.isImported()) {
            fSuccessFulImports.add(importInfo);
        } else {
            fFailedImports.add(importInfo);
        }
    }

    @Override
    public ICCImportModule createModule(String name) throws CCImportException {
        ICCImportModule module = (ICCImportModule) getModule(name);

        if (module != null) {
            throw new CCDuplicateModuleException(module);
        }

        module = new CCImportModule(name, this);

        if (fModifier != null) {
            ICCImportModule newModule = fModifier.modify(module);

            if (newModule == null) {
                addMessage("ACRRDG7242W", fModifier.getId(), module.getName());
                throw new CCModifierException(fModifier, "ACRRDG7242W", module);

            } else {
                module = newModule;
            }
        }

        // The module is stored under the requested name, even if the modifier returned one with a
        // different name.
        fModules.put(name, module);
        return module;
    }

    @Override
    public ICCImportPart createPart(String name, ICCImportModule module) throws CCImportException {
        // The module argument is required, and the duplicate check covers only that module's
        // children, so the same part name may exist under different modules.
        ICCImportPart part = (ICCImportPart) Objects.requireNonNull(module, "arg2 must not be null") //$NON-NLS-1$
                .getChild(name);

        if (part != null) {
            throw new CCDuplicatePartException(part);
        }

        part = new CCImportPart(name, this);

        if (fModifier != null) {
            ICCImportPart newPart = fModifier.modify(part);

            if (newPart == null) {
                addMessage("ACRRDG7257W", fModifier.getId(), part.getName());
                throw new CCModifierException(fModifier, "ACRRDG7257W", part);
            }
            part = newPart;
        }

        // The part is reachable only through its module, whose addPart resets the module's
        // statistics.
        module.addPart(part);
        return part;
    }

}
