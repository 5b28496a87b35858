package com.ibm.debug.team.model;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>EDebug Attribute</b></em>'. <!-- end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.debug.team.model.EDebugAttribute#getKey <em>Key</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugAttribute#getValue <em>Value</em>}</li>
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
    String getKey();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugAttribute#getKey <em>Key</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Key</em>' attribute.
     * @see #getKey()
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
    String getValue();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugAttribute#getValue <em>Value</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Value</em>' attribute.
     * @see #getValue()
     * @generated
     */
    void setValue(String value);

}
