package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.Keyword;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Constant Field</b></em>'. <!-- end-user-doc -->
 * 
 * 
 * @generated
 */
public interface ConstantField extends Field, IDeviceField
{
    /**
     * Copyright notice.
     * 
     */
    final String copyright = "\u00A9 Copyright IBM Corp 2003, 2009. All rights reserved.";

    /**
     * Flag indicating that a field's text should be returned in visual order (separate screen position then screen left-to-right/top-to-bottom) when using
     * getDisplayedText(). In order words, when displaying lines in the same line like they appear on the screen, separate each line using a space.
     * 
     */
    public static final boolean ORDER_VISUAL = false;

    /**
     * Flag indicating that a field's text should be returned in logical order (lines in order) when using getDisplayedText(). In order words, the data would
     * read as though it were printed within this sentence; when lines break, no separator is added.
     * 
     */
    public static final boolean ORDER_LOGICAL = true;

    /**
     * Returns the value of the '<em><b>Defining Keyword</b></em>' reference. <!-- begin-user-doc --> <!-- end-user-doc --> <!-- begin-model-doc --> The
     * parent keyword which caused this constant field to be created <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Defining Keyword</em>' reference.
     * @see #setDefiningKeyword(ConditionableKeyword)
     * @see com.ibm.etools.iseries.dds.dom.dev.dev.DevPackage#getConstantField_DefiningKeyword()
     * @model kind="reference" resolveProxies="false"
     * @generated
     */
    ConditionableKeyword getDefiningKeyword();

    /**
     * Sets the value of the '{@link com.ibm.etools.iseries.dds.dom.dev.ConstantField#getDefiningKeyword <em>Defining Keyword</em>}' reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Defining Keyword</em>' reference.
     * @see #getDefiningKeyword()
     * @generated
     */
    void setDefiningKeyword(ConditionableKeyword value);

    /**
     * Returns the value of the '<em><b>Positions</b></em>' containment reference list. The list contents are of type
     * {@link com.ibm.etools.iseries.dds.dom.dev.FieldPosition}. <!-- begin-user-doc --> <!-- end-user-doc --> <!-- begin-model-doc --> This collection of
     * relative positions specifies the physical location of each line (or row) within the field. For input-capable fields (that is, editing fields), the
     * contents of the field can be derived by concatenating the text at all of these positions together, separated by spaces. <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Positions</em>' containment reference list.
     * @see com.ibm.etools.iseries.dds.dom.dev.dev.DevPackage#getConstantField_Positions()
     * @model type="com.ibm.etools.iseries.dds.dom.dev.FieldPosition" containment="true" required="true"
     * @generated
     */
    EList<FieldPosition> getPositions();

    /**
     * Gets the whitespace-trimmed text that this field will display, in visual or logical order, optionally retaining the text of nested fields in individual
     * constant fields.
     * 
     * @param keepDeviceLines
     *            An indication of whether the text of nested fields should be retained.
     * @param logicalOrder
     *            An indication of whether the text of the field should be returned in logical or visual order.
     * @return The displayed text of the field.
     */
    String getDisplayedText(boolean keepDeviceLines, boolean logicalOrder);

    /**
     * Gets the whitespace-trimmed text that this field will display, in visual or logical order, optionally retaining the text of nested fields in individual
     * constant fields, and using the style of bracketing ASCII text around DBCS text.
     * 
     * @param keepDeviceLines
     *            An indication of whether the text of nested fields should be retained.
     * @param logicalOrder
     *            An indication of whether the text of the field should be returned in logical or visual order.
     * @param bracketingStyle
     *            An indication of whether and in what style DBCS text should be bracketed by ASCII text.
     * @return The displayed text of the field.
     */
    String getDisplayedText(boolean keepDeviceLines, boolean logicalOrder, DbcsBracketingStyle bracketingStyle);

    /**
     * Gets the text that this field will display in whole-line-wrapped form. In other words, "ONE TWO<br>
     * THREE" will return the same "ONE TWO THREE" as it appears above.
     * 
     * @return The text of the field, collapsed to a single logical line.
     */
    String getDisplayedText();

    /**
     * Returns an indication of whether a specified keyword is the one which defines this field.
     * 
     * @param keyword
     *            The keyword to test for its ability to have defined this field.
     * @return TRUE if the keyword is the one which defines this field, FALSE otherwise.
     */
    public boolean isDefiningKeyword(Keyword keyword);

    public boolean isTextConstant();

    public boolean isDateConstant();

    public boolean isMessageConstant();

    public boolean isTimeConstant();

    public void setDisplayLength(int length);

} // ConstantField
