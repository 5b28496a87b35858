/*
 * Import-side part that lets an importer set its language, mark it debuggable or hit, and attach
 * files. createFile asks the owning import result to create and register the file, then addFile
 * links the two both ways: the file records this part and the part takes the file as a child.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCPart;

public class CCImportPart extends CCPart implements ICCImportPart {

    public CCImportPart(String name, ICCResult result) {
        super(name, result);
    }

    @Override
    public void setLanguage(int langID) {
        fLanguage = langID;
    }

    @Override
    public void setDebuggable() {
        fIsDebuggable = true;
    }

    @Override
    public void setHit() {
        fIsHit = true;
    }

    @Override
    public ICCImportFile createFile(String name) throws CCImportException {
        // The result throws if a file of this name already exists there, so a file that already
        // exists can only be attached through addFile.
        ICCImportFile file = ((ICCImportResult) getResult()).createFile(name);

        addFile(file);

        return file;
    }

    @Override
    public boolean addFile(ICCImportFile file) {
        // Statistics are reset, then the file records this part, and only then is it added as a
        // child.
        resetStats();
        file.addPart(this);
        return addChild(file);
    }

}
