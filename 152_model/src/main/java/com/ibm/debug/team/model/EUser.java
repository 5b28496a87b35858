package com.ibm.debug.team.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object ' <em><b>EUser</b></em>'. <!--
 * end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.debug.team.model.EUser#getUserId <em>User Id</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EUser#getDaemonPort <em>Daemon Port</em>}</li>
 * <li>{@link com.ibm.debug.team.model.EUser#getHosts <em>Hosts</em>}</li>
 * </ul>
 * </p>
 * 
 * 
 * @model
 * @generated
 */
public interface EUser extends EObject
{
    /**
     * Returns the value of the '<em><b>User Id</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the value of the '<em>User Id</em>' attribute.
     * @see #setUserId(String)
     * @see com.ibm.debug.team.model.ModelPackage#getEUser_UserId()
     * @model
     * @generated
     */
    String getUserId();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EUser#getUserId <em>User Id</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>User Id</em>' attribute.
     * @see #getUserId()
     * @generated
     */
    void setUserId(String value);

    /**
     * Returns the value of the '<em><b>Daemon Port</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the value of the '<em>Daemon Port</em>' attribute.
     * @see #setDaemonPort(int)
     * @see com.ibm.debug.team.model.ModelPackage#getEUser_DaemonPort()
     * @model
     * @generated
     */
    int getDaemonPort();

    /**
     * Sets the value of the '{@link com.ibm.debug.team.model.EUser#getDaemonPort <em>Daemon Port</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Daemon Port</em>' attribute.
     * @see #getDaemonPort()
     * @generated
     */
    void setDaemonPort(int value);

    /**
     * Returns the value of the '<em><b>Hosts</b></em>' attribute list. The list contents are of type
     * {@link java.lang.String}. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Hosts</em>' attribute list.
     * @see com.ibm.debug.team.model.ModelPackage#getEUser_Hosts()
     * @model
     * @generated
     */
    EList<String> getHosts();

}
