package com.ibm.debug.team.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>EDebug Session</b></em>'. <!-- end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * <ul>
 * <li>
 * {@link com.ibm.debug.team.model.EDebugSession#getApplicationType <em>Application Type</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugSession#getId <em>Id</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugSession#getOwner <em>Owner</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugSession#getConnections <em>Connections</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugSession#getState <em>State</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugSession#getAttributes <em>Attributes</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EDebugSession#getUsers <em>Users</em>}</li>
 * </ul>
 * </p>
 * 
 * 
 * @model
 * @generated
 */
public interface EDebugSession extends EObject
{
    /**
     * Returns the value of the '<em><b>Application Type</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Application Type</em>' attribute.
     * @see #isSetApplicationType()
     * @see #unsetApplicationType()
     * @see #setApplicationType(String)
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugSession_ApplicationType()
     * @model unsettable="true"
     * @generated
     */
    String getApplicationType();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugSession#getApplicationType
     * <em>Application Type</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Application Type</em>' attribute.
     * @see #isSetApplicationType()
     * @see #unsetApplicationType()
     * @see #getApplicationType()
     * @generated
     */
    void setApplicationType(String value);

    /**
     * Unsets the value of the '{@link com.ibm.debug.team.model.EDebugSession#getApplicationType
     * <em>Application Type</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetApplicationType()
     * @see #getApplicationType()
     * @see #setApplicationType(String)
     * @generated
     */
    void unsetApplicationType();

    /**
     * Returns whether the value of the '{@link com.ibm.debug.team.model.EDebugSession#getApplicationType
     * <em>Application Type</em>}' attribute is set. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return whether the value of the '<em>Application Type</em>' attribute is set.
     * @see #unsetApplicationType()
     * @see #getApplicationType()
     * @see #setApplicationType(String)
     * @generated
     */
    boolean isSetApplicationType();

    /**
     * Returns the value of the '<em><b>Id</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Id</em>' attribute.
     * @see #isSetId()
     * @see #unsetId()
     * @see #setId(String)
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugSession_Id()
     * @model unsettable="true"
     * @generated
     */
    String getId();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugSession#getId <em>Id</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Id</em>' attribute.
     * @see #isSetId()
     * @see #unsetId()
     * @see #getId()
     * @generated
     */
    void setId(String value);

    /**
     * Unsets the value of the '{@link com.ibm.debug.team.model.EDebugSession#getId <em>Id</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetId()
     * @see #getId()
     * @see #setId(String)
     * @generated
     */
    void unsetId();

    /**
     * Returns whether the value of the '{@link com.ibm.debug.team.model.EDebugSession#getId
     * <em>Id</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Id</em>' attribute is set.
     * @see #unsetId()
     * @see #getId()
     * @see #setId(String)
     * @generated
     */
    boolean isSetId();

    /**
     * Returns the value of the '<em><b>Owner</b></em>' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Owner</em>' reference.
     * @see #setOwner(EUser)
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugSession_Owner()
     * @model
     * @generated
     */
    EUser getOwner();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugSession#getOwner <em>Owner</em>}'
     * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Owner</em>' reference.
     * @see #getOwner()
     * @generated
     */
    void setOwner(EUser value);

    /**
     * Returns the value of the '<em><b>Connections</b></em>' containment reference list. The list
     * contents are of type {@link com.ibm.debug.team.model.EDebugConnection}. <!-- begin-user-doc
     * -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Connections</em>' containment reference list.
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugSession_Connections()
     * @model containment="true"
     * @generated
     */
    EList<EDebugConnection> getConnections();

    /**
     * Returns the value of the '<em><b>State</b></em>' attribute. The literals are from the enumeration
     * {@link com.ibm.debug.team.model.EDebugSessionState}. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>State</em>' attribute.
     * @see com.ibm.debug.team.model.EDebugSessionState
     * @see #setState(EDebugSessionState)
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugSession_State()
     * @model
     * @generated
     */
    EDebugSessionState getState();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EDebugSession#getState <em>State</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>State</em>' attribute.
     * @see com.ibm.debug.team.model.EDebugSessionState
     * @see #getState()
     * @generated
     */
    void setState(EDebugSessionState value);

    /**
     * Returns the value of the '<em><b>Attributes</b></em>' map. The key is of type
     * {@link java.lang.String}, and the value is of type {@link java.lang.String}, <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Attributes</em>' map.
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugSession_Attributes()
     * @model mapType="com.ibm.debug.team.model.StringToStringMap<org.eclipse.emf.ecore.EString, org.eclipse.emf.ecore.EString>"
     * @generated
     */
    EMap<String, String> getAttributes();

    /**
     * Returns the value of the '<em><b>Users</b></em>' map. The key is of type
     * {@link java.lang.String}, and the value is of type {@link com.ibm.debug.team.model.EUser}, <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Users</em>' map.
     * @see com.ibm.debug.team.model.ModelPackage#getEDebugSession_Users()
     * @model mapType="com.ibm.debug.team.model.StringToUserMap<org.eclipse.emf.ecore.EString, com.ibm.debug.team.model.EUser>"
     * @generated
     */
    EMap<String, EUser> getUsers();

}
