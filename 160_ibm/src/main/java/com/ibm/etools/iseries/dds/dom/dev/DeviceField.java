package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.annotation.SampleData;
import com.ibm.etools.iseries.dds.dom.fldformat.IFormattableFieldDefinition;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Device Field</b></em>'. <!-- end-user-doc -->
 * 
 * 
 * @generated
 */
public interface DeviceField extends NamedField, IDeviceField
{
    /**
     * Copyright notice.
     * 
     */
    final String copyright = "\u00A9 Copyright IBM Corp 2003, 2009. All rights reserved.";

    /**
     * @see com.ibm.etools.iseries.dds.dom.Field#getDisplayLength()
     */
    int getDisplayLength();

    /**
     * Returns the value of the '<em><b>Positions</b></em>' containment reference list. The list contents are of type {@link com.ibm.etools.iseries.dds.dom.dev.FieldPosition}. <!-- begin-user-doc --> <!-- end-user-doc --> <!-- begin-model-doc --> This collection of relative positions specifies the physical location of each line (or row) within the field. For input-capable fields (that is, editing fields), the contents of the field can be derived by concatenating the text at all of these positions together, separated by spaces. <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Positions</em>' containment reference list.
     * @see com.ibm.etools.iseries.dds.dom.dev.dev.DevPackage#getDeviceField_Positions()
     * @model type="com.ibm.etools.iseries.dds.dom.dev.FieldPosition" containment="true" required="true"
     * @generated
     */
    EList<FieldPosition> getPositions();

    /**
     * Returns the value of the '<em><b>Sample Text</b></em>' containment reference list. The list contents are of type {@link com.ibm.etools.iseries.dds.dom.annotation.SampleData}. <!-- begin-user-doc --> <!-- end-user-doc --> <!-- begin-model-doc --> An optional list of lines intended to be some sample text representative of the field. <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Sample Text</em>' containment reference list.
     * @see com.ibm.etools.iseries.dds.dom.dev.dev.DevPackage#getDeviceField_SampleText()
     * @model type="com.ibm.etools.iseries.dds.dom.annotation.SampleData" containment="true"
     * @generated
     */
    EList<SampleData> getSampleText();

    /**
     * Accept user input data and format it according to <code>this</code> field's current definition.
     * 
     * @return Displayable <code>String</code> representation of the field after formatting.
     * @param inputData
     *            User input data to format according to <code>this</code> field's current definition.
     */
    String formatData(String inputData);

    String formatData(String data, boolean parseEdit);

    /**
     * Accept user input data and format it according to the format of a different field's current definition.
     * 
     * @return Displayable <code>String</code> representation of the field after formatting.
     * @param data
     *            User input data to format according to the format of the field represented by <em>targetField</em>.
     * @param targetField
     *            A different field whose current format is used to format the <em>data</em>.
     */
    String formatData(String data, IFormattableFieldDefinition targetField, boolean parseEdit);

    /**
     * Accept formatted data and return the un-formatted data according to <code>this</code> field's current definition.
     * 
     * @return Un-formatted <code>String</code> representation of the <em>formattedData</em> according to <code>this</code> field's current definition.
     * @param formattedData
     *            Formatted data to un-format according to <code>this</code> field's current definition.
     */
    String unformatData(String formattedData);

    /**
     * Create and return default data for this field in its current format.
     * 
     * @return Default data for this field according to its current format attributes.
     */
    String createDefaultData();

    /**
     * Indicate whether the field is input only, based on defined keywords.
     * 
     * @return TRUE if the field defines an input only data type. FALSE otherwise.
     */
    boolean isInputOnly();

    /**
     * Indicate whether the field is output only, based on defined keywords.
     * 
     * @return TRUE if the field defines an output only data type. FALSE otherwise.
     */
    boolean isOutputOnly();

    /**
     * Get the display length of the field in display characters.
     * 
     * @return Converted display length.
     */
    int getDisplayLengthInChars();

    /**
     * Get the display length of the field when the specified edit code is applied.
     * 
     * @return Converted display length.
     */
    int getDisplayLengthWithEdtcde(char chEdtcdeValue);

    /**
     * Set the display length of the field.
     * 
     * @param length
     *            The new display length.
     */
    void setDisplayLength(int length);

    /**
     * Converts the length of a field stored in binary byte-length bytes when it has a specified display length.
     * 
     * @param displayLength
     *            The display length of the field.
     * @return The number of binary bytes to store the target field.
     * @see #getDisplayLength()
     */
    int convertDisplayLengthToDataLength(int displayLength);

    /**
     * Converts the length of a field stored in binary byte-length bytes when it has a specified data length.
     * 
     * @param dataLength
     *            The data length of the field.
     * @return The number of display bytes to store the target field.
     * @see #getDisplayLength()
     */
    int convertDataLengthToDisplayLength(int dataLength);


    /**
     * Rename the field.
     */
    void setName(String name);

} // DeviceField
