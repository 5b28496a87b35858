package com.ibm.etools.iseries.edit.language.model;

/**
 * Interface to be implemented by classes wishing to receive 
 * notification when a language model has been updated.
 */
public interface ILanguageModelListener
{
	/**
	 * Interface fields are implicitly public static final, so every implementing class inherits
	 * this constant.
	 */
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2003  All Rights Reserved.";

	/**
	 * Indicates that the number of children of the given element has been increased.
	 */
	public void elementAdded(LanguageModelElement element);

	/**
	 * Indicates that the number of children of the given element has been decreased.
	 */
	public void elementRemoved(LanguageModelElement element);

	/**
	 * Indicates that the details of the given element have been updated.
	 */
	public void elementChanged(LanguageModelElement element);
	
	/**
	 * Indicates that the parse of the associated model is terminating
	 */
	public void modelTerminating();
	
	/**
	 * Indicates that the parse of the associated model is restarting
	 */
	public void modelRestarting();
}
