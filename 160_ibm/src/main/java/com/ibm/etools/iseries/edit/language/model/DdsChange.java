package com.ibm.etools.iseries.edit.language.model;

/**
 * A change to the source of a DDS editor, given to
 * IDdsLanguageModel.incrementallyUpdateModel() so that the model
 * can be updated without a full parse.
 */
public class DdsChange
{
}
