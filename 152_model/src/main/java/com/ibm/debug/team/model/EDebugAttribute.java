package com.ibm.debug.team.model;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>EDebug Attribute</b></em>'. <!-- end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.debug.team.model.EDebugAttribute#getKey_2 <em>Key</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugAttribute#getValue_2 <em>Value</em>}</li>
 * </ul>
 * </p>
 * 
 * 
 * @model
 * @generated
 */
public interface EDebugAttribute extends EObject
{
    /**
     * Returns the value of the '<em><b>Key</b></em>' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Key</em>' attribute.
     * @see #setKey(String)
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugAttribute_Key()
     * @model
     * @generated
     */
    String getKey_2();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugAttribute#getKey_2 <em>Key</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Key</em>' attribute.
     * @see #getKey_2()
     * @generated
     */
    void setKey(String value);

    /**
     * Returns the value of the '<em><b>Value</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Value</em>' attribute.
     * @see #setValue(String)
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugAttribute_Value()
     * @model
     * @generated
     */
    String getValue_2();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugAttribute#getValue_2 <em>Value</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Value</em>' attribute.
     * @see #getValue_2()
     * @generated
     */
    void setValue(String value);

}
