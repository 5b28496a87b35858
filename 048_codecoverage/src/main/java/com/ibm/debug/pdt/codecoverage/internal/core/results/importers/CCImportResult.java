/*
 * Builds a coverage result while data is imported: it creates testcases, files, modules and parts,
 * and rejects any name that is already present. Each added object goes through an optional
 * ICCResultModifier. The modifier may return a replacement, or return null to veto the object,
 * which records a warning message and throws CCModifierException. Testcases are also tracked in a
 * map keyed by name plus platform ID, and removeTestcase keeps that map in step with the
 * superclass list. Setters update inherited state for merging, coverage level, times and
 * completion, and addImport sorts import info into successful or failed lists.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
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

/**
 * A CCResult that is also an ICCImportResult, so results built by the
 * importers can be used wherever a CCResult is expected.
 */

public final class CCImportResult extends CCResult implements ICCImportResult, IAPIMessageConstants
{
    /**
     * Keyed by genUniqueTestcaseName, so name "t1" on platform "p" is stored as "t1_p". Only
     * testcases created with add set to true are entered here.
     */
    private final Map<String, ICCImportTestcase> fTestcaseByName = new HashMap<>();
    /**
     * Null means objects are added unmodified. Only the constructor sets it.
     */
    private ICCResultModifier                    fModifier;


    /**
     * Constructor using a default name.
     */
    public CCImportResult() 
    {
        super("undefined"); //$NON-NLS-1$ 
    }
    
    /**
     * @param name 
     */
    public CCImportResult(String name)
    {
        this(name, null);
    }

    /**
     * @param name
     * @param modifier 
     */
    public CCImportResult(String name, ICCResultModifier modifier)
    {
        super(name);
        fModifier = modifier;
    }

    /**
     * Create a modifiable testcase
     * 
     * @param name
     * @param platformID 
     * 
     */
    public ICCImportTestcase createTestcase(String name, String platformID) throws CCImportException
    {
        return createTestcase(name, platformID, true);
    }

    /**
     * When add is false, the testcase is built detached: there is no duplicate check, no modifier
     * call, and it is not registered in the map or the superclass.
     */
    public ICCImportTestcase createTestcase(String name, String platformID, boolean add) throws CCImportException
    {
        String medium = genUniqueTestcaseName(name, platformID);

        ICCImportTestcase testcase;
        if (add)
        {
            // The duplicate check and the map key both use the requested name and platform, even
            // if the modifier later returns a testcase with another name.
            if (fTestcaseByName.containsKey(medium))
            {
                throw new CCDuplicateTestcaseException(fTestcaseByName.get(medium));
            }
            testcase = new CCImportTestcase(name);

            if (fModifier != null)
            {
                ICCImportTestcase newTestcase = fModifier.modify(testcase);
                if (newTestcase == null)
                {
                    // On a veto, the warning is recorded before the throw, and the testcase is
                    // neither mapped nor added.
                    addMessage("ACRRDG7237W", fModifier.getId(), testcase.getName());
                    throw new CCModifierException(fModifier,"ACRRDG7237W",testcase);
                }
                testcase = newTestcase;
            }

            fTestcaseByName.put(medium, testcase);
            super.addTestcase(testcase);
        }
        else
        {
            testcase = new CCImportTestcase(name);
        }
        // Set after the modifier step, so the property lands on the object actually returned;
        // getTestcaseUniqueName reads it back to rebuild the key.
        testcase.setProperty("platformID", platformID);
        return testcase;
    }

    /**
     * Raises the merged flag, then renames the result. For example, "ccresult_1" becomes
     * "merged_1", while a name starting with "merged" is left alone. String.replace changes every
     * occurrence of "ccresult", not only the first.
     */
    public void setMerged()
    {
        fMerged = true;
        /*
         * Replace "ccresult" in the name with "merged", unless the name
         * already starts with "merged".
         */
        if (getName().startsWith("merged"))
        {
            return;
        }
        String name = getName();
        setName(name.replace("ccresult","merged"));
    }

    @Override
    public ICCImportFile createFile(String name) throws CCImportException
    {
        // If a file of this name exists, the exception carries both the existing file and a new,
        // unregistered CCImportFile of the same name.
        ICCImportFile existingFile = (ICCImportFile) getFile(name);
        if (existingFile != null)
        {
            throw new CCFileExistsException(existingFile, new CCImportFile(name, this));
        }

        ICCImportFile newFile = new CCImportFile(name, this);
        // Same veto protocol as testcases, with its own message ID.
        if (fModifier != null)
        {
            ICCImportFile tempFile = fModifier.modify(newFile);
            if (tempFile == null)
            {
                addMessage("ACRRDG7238W", fModifier.getId(), newFile.getName());
                throw new CCModifierException(fModifier, "ACRRDG7238W", newFile);
            }
            newFile = tempFile;
        }
        addFile(newFile);
        return newFile;

    }

    public void addElapsedTime(long time)
    {
        fElapsedTime += time;
    }

    public void setLevel(ICCConstants.COVERAGE_LEVEL level)
    {
        fLevel = level;
    }

    public void setCreatedTime(long time)
    {
        // without a created time, use the time this result object was made
        if (time == 0) {
            fCreateTime = fResultCreateTime;
        } else {
          fCreateTime = time;
        }
    }

    @Override
    public ICCTestcase removeTestcase(int id)
    {
        ICCTestcase removedTestcase= super.removeTestcase(id);
        // The key is rebuilt from the removed testcase's name and platformID property. If nothing
        // was removed, the key is "", which never matches because every real key contains "_".
        fTestcaseByName.remove(getTestcaseUniqueName(removedTestcase));
        return removedTestcase;
    }

    private String getTestcaseUniqueName(ICCTestcase testcase)
    {
        if (testcase == null)
        {
            return "";       
        }       
        return genUniqueTestcaseName(testcase.getName(),testcase.getProperty("platformID").toString());
    }

    public ICCImportTestcase getTestcase(String name, String platformID)
    {
        // Returns null when no testcase was registered under that name and platform.
        return fTestcaseByName.get(genUniqueTestcaseName(name, platformID));
    }

    /**
     * Generate a unique testcase name.
     * 
     * @param name
     * @param platformID
     * @return the name and platform ID joined by an underscore
     */
    private String genUniqueTestcaseName(String name, String platformID)
    {
        return name + "_" + platformID;
    }

    /**
     * Only this method stamps the completion time; setIncomplete clears the flag but leaves the
     * earlier time in place.
     */
    public void setComplete()
    {
        fCompletedTime = System.currentTimeMillis();
        fComplete = true;
    }

    public void setIncomplete()
    {
        fComplete = false;
    }

    
    /**
     * Add an imported file's info to this CCImportResult.
     * 
     * @param ccImportInfo
     */
    public void addImport(ICCImportInfo ccImportInfo)
    {
        // The import info goes to exactly one of the two lists, chosen by isImported.
        if (ccImportInfo.isImported())
        {
            fSuccessFulImports.add(ccImportInfo);
        }
        else 
        {
            fFailedImports.add(ccImportInfo);
        }
    }
    
    /**
     * Create a Modifiable Import Module
     * @param name
     */
    public ICCImportModule createModule(String name) throws CCImportException
    {
        // A module of this name that already exists, as returned by the inherited lookup, makes
        // creation fail before the modifier is consulted.
        ICCImportModule module = (ICCImportModule) getModule(name);
        if (module != null)
        {
            throw new CCDuplicateModuleException(module);
        }
        module = new CCImportModule(name, this);
        
        if (fModifier != null)
        {
            ICCImportModule newModule = fModifier.modify(module);
            if (newModule == null)
            {
                addMessage("ACRRDG7242W", fModifier.getId(), module.getName());
                throw new CCModifierException(fModifier, "ACRRDG7242W", module);
            }
            module = newModule;
        }

        // Stored under the requested name, not under the name of any replacement the modifier
        // returned.
        fModules.put(name, module);
        return module;
    }
    
    /**
     * Create a Modifiable Part
     * @param name
     * @param module
     */
    public ICCImportPart createPart(String name, ICCImportModule module) throws CCImportException
    {
        // The module is required because duplicate detection and attachment both go through it.
        Objects.requireNonNull(module, "arg2 must not be null");
        // Duplicates are checked only among this module's children, so the same part name may
        // exist under a different module.
        ICCImportPart part = (ICCImportPart) module.getChild(name);
        if (part != null)
        {
            throw new CCDuplicatePartException(part);
        }
        part = new CCImportPart(name, this);
       
        if (fModifier != null)
        {
            ICCImportPart newPart = fModifier.modify(part);
            if (newPart == null)
            {
                addMessage("ACRRDG7257W", fModifier.getId(), part.getName());
                throw new CCModifierException(fModifier,"ACRRDG7257W",part);
            }
            part = newPart;
        }
        // The part is attached to the given module rather than stored directly in this result.
        module.addPart(part);
        return part;
    }

    @Override public String getUniqueID()
    {
        // This result supplies null for its unique ID.
        return null;
    }

    /**
     * Stores the item under its uuid.
     * @param item
     * @param uuid 
     */
    @Override
    public void addItem(ICCTreeItem item, String uuid) {
       // Registers the item under the supplied uuid in the inherited lookup table.
       fItemsByUUID.put(uuid, item);
    }
}
