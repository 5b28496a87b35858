/*
 * Gives ICCResultModifier a base whose every modify overload returns the object it received
 * unchanged, so a subclass overrides only the levels it alters. addModifier and dispose do
 * nothing. No log stream is offered. Because getId is not implemented here, each concrete subclass
 * must still supply it.
 */
package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;

import java.io.InputStream;

public abstract class CCAbstractResultModifier implements ICCResultModifier {

	@Override
	public void addModifier(ICCModifier mod) throws CCModifierException {
	}

	@Override
	public ICCImportResult modify(ICCImportResult result) throws CCModifierException {
		return result;
	}

	@Override
	public ICCImportTestcase modify(ICCImportTestcase testcase) throws CCModifierException {
		return testcase;
	}

	@Override
	public ICCImportFile modify(ICCImportFile file) throws CCModifierException {
		return file;
	}

	@Override
	public ICCImportModule modify(ICCImportModule module) throws CCModifierException {
		return module;
	}

	@Override
	public ICCImportPart modify(ICCImportPart part) throws CCModifierException {
		return part;
	}

	@Override
	public InputStream getLogInputStream() {
		// Null follows the interface rule for a modifier that has no log.
		return null;
	}

	@Override
	public void dispose() {
	}

}
