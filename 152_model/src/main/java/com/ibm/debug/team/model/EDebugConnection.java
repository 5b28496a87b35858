package com.ibm.debug.team.model;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object ' <em><b>EDebug Connection</b></em>'. <!--
 * end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.debug.team.model.EDebugConnection#getConnectionId <em>Connection Id</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugConnection#getConnectionType <em>Connection Type</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugConnection#getAttributes <em>Attributes</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugConnection#getDebugSessionId <em>Debug Session Id</em>}</li>
 * </ul>
 * </p>
 * 
 * 
 * @model
 * @generated
 */
public interface EDebugConnection extends EObject
{
    /**
     * Returns the value of the '<em><b>Connection Id</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the value of the '<em>Connection Id</em>' attribute.
     * @see #isSetConnectionId()
     * @see #unsetConnectionId()
     * @see #setConnectionId(int)
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugConnection_ConnectionId()
     * @model unsettable="true"
     * @generated
     */
    int getConnectionId();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugConnection#getConnectionId
     * <em>Connection Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Connection Id</em>' attribute.
     * @see #isSetConnectionId()
     * @see #unsetConnectionId()
     * @see #getConnectionId()
     * @generated
     */
    void setConnectionId(int value);

    /**
     * Unsets the value of the '{@link com.ibm.debug.team.model.EDebugConnection#getConnectionId
     * <em>Connection Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetConnectionId()
     * @see #getConnectionId()
     * @see #setConnectionId(int)
     * @generated
     */
    void unsetConnectionId();

    /**
     * Returns whether the value of the '{@link com.ibm.debug.team.model.EDebugConnection#getConnectionId
     * <em>Connection Id</em>}' attribute is set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Connection Id</em>' attribute is set.
     * @see #unsetConnectionId()
     * @see #getConnectionId()
     * @see #setConnectionId(int)
     * @generated
     */
    boolean isSetConnectionId();

    /**
     * Returns the value of the '<em><b>Connection Type</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Connection Type</em>' attribute.
     * @see #setConnectionType(String)
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugConnection_ConnectionType()
     * @model
     * @generated
     */
    String getConnectionType();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugConnection#getConnectionType
     * <em>Connection Type</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Connection Type</em>' attribute.
     * @see #getConnectionType()
     * @generated
     */
    void setConnectionType(String value);

    /**
     * Returns the value of the '<em><b>Attributes</b></em>' map. The key is of type
     * {@link java.lang.String}, and the value is of type {@link java.lang.String}, <!-- begin-user-doc
     * -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Attributes</em>' map.
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugConnection_Attributes()
     * @model mapType="com.ibm.debug.team.model.StringToStringMap<org.eclipse.emf.ecore.EString, org.eclipse.emf.ecore.EString>"
     * @generated
     */
    EMap<String, String> getAttributes();

    /**
     * Returns the value of the '<em><b>Debug Session Id</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Debug Session Id</em>' attribute.
     * @see #setDebugSessionId(String)
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugConnection_DebugSessionId()
     * @model
     * @generated
     */
    String getDebugSessionId();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugConnection#getDebugSessionId
     * <em>Debug Session Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Debug Session Id</em>' attribute.
     * @see #getDebugSessionId()
     * @generated
     */
    void setDebugSessionId(String value);

}
