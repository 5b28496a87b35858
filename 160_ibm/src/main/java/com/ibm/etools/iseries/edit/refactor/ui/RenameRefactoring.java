/*
 * Wraps a refactoring processor in an Eclipse processor-based refactoring, keeping its own
 * reference so callers can get the processor back.
 */
package com.ibm.etools.iseries.edit.refactor.ui;

import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;

/* The rename refactoring, driven by a refactoring processor */
public class RenameRefactoring extends ProcessorBasedRefactoring {

	private RefactoringProcessor processor;

	public RenameRefactoring(RefactoringProcessor processor) {
		super(processor);
		this.processor = processor;
	}

	/**
	 * Returns the processor given to the constructor, the same one handed to the superclass.
	 */
	public RefactoringProcessor getProcessor() {
		return processor;
	}
}
