/*
 * Import-side module that lets an importer mark it debuggable or hit and attach parts. Part
 * creation goes through the owning import result, which checks for a duplicate name under this
 * module, applies any modifier, and then calls addPart back on this module.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCModule;

public class CCImportModule extends CCModule implements ICCImportModule {

    public CCImportModule(String name, ICCResult result) {
        super(name, result);
    }

    @Override
    public void setDebuggable() {
        fDebuggable = true;
    }

    @Override
    public void setHit() {
        fHit = true;
    }

    @Override
    public ICCImportPart createPart(String name) throws CCImportException {
        // The owning result must be an ICCImportResult, or the cast fails.
        return ((ICCImportResult) getResult()).createPart(name, this);
    }

    @Override
    public boolean addPart(ICCImportPart part) {
        // Statistics are reset before the child is added, and the return value is that of
        // addChild.
        resetStats();
        return addChild(part);
    }

}
