package com.ibm.debug.team.model;

import com.ibm.debug.team.model.impl.ModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains
 * accessors for the meta objects to represent <ul> <li>each class,</li> <li>each
 * feature of each class,</li> <li>each enum,</li> <li>and each data type</li> </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.debug.team.model.ModelFactory
 * @model kind="package"
 * @generated
 */
public interface ModelPackage extends EPackage {

	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "model";

	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/debug/team/model.ecore";

	/**
	 * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.debug.team.model";

	/**
	 * The singleton instance of the package. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	ModelPackage eINSTANCE = ModelPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.debug.team.model.impl.EUserImpl <em>EUser</em>}' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.debug.team.model.impl.EUserImpl
	 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getEUser()
	 * @generated
	 */
	int EUSER = 0;

	/**
	 * The feature id for the '<em><b>User Id</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EUSER__USER_ID = 0;

	/**
	 * The feature id for the '<em><b>Daemon Port</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EUSER__DAEMON_PORT = 1;

	/**
	 * The feature id for the '<em><b>Hosts</b></em>' attribute list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EUSER__HOSTS = 2;

	/**
	 * The number of structural features of the '<em>EUser</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EUSER_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.debug.team.model.impl.EDebugSessionImpl <em>EDebug Session</em>}
	 * ' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.debug.team.model.impl.EDebugSessionImpl
	 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getEDebugSession()
	 * @generated
	 */
	int EDEBUG_SESSION = 1;

	/**
	 * The feature id for the '<em><b>Application Type</b></em>' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_SESSION__APPLICATION_TYPE = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_SESSION__ID = 1;

	/**
	 * The feature id for the '<em><b>Owner</b></em>' reference. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_SESSION__OWNER = 2;

	/**
	 * The feature id for the '<em><b>Connections</b></em>' containment reference list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_SESSION__CONNECTIONS = 3;

	/**
	 * The feature id for the '<em><b>State</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_SESSION__STATE = 4;

	/**
	 * The feature id for the '<em><b>Attributes</b></em>' map. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_SESSION__ATTRIBUTES = 5;

	/**
	 * The feature id for the '<em><b>Users</b></em>' map. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_SESSION__USERS = 6;

	/**
	 * The number of structural features of the '<em>EDebug Session</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_SESSION_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the
	 * '{@link com.ibm.debug.team.model.impl.EDebugConnectionImpl <em>EDebug Connection</em>}' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.debug.team.model.impl.EDebugConnectionImpl
	 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getEDebugConnection
	 * ()
	 * @generated
	 */
	int EDEBUG_CONNECTION = 2;

	/**
	 * The feature id for the '<em><b>Connection Id</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_CONNECTION__CONNECTION_ID = 0;

	/**
	 * The feature id for the '<em><b>Connection Type</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_CONNECTION__CONNECTION_TYPE = 1;

	/**
	 * The feature id for the '<em><b>Attributes</b></em>' map. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_CONNECTION__ATTRIBUTES = 2;

	/**
	 * The feature id for the '<em><b>Debug Session Id</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_CONNECTION__DEBUG_SESSION_ID = 3;

	/**
	 * The number of structural features of the '<em>EDebug Connection</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_CONNECTION_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the
	 * '{@link com.ibm.debug.team.model.impl.StringToStringMapImpl <em>String To String Map</em>}' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.debug.team.model.impl.StringToStringMapImpl
	 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getStringToStringMap
	 * ()
	 * @generated
	 */
	int STRING_TO_STRING_MAP = 3;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_STRING_MAP__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_STRING_MAP__VALUE = 1;

	/**
	 * The number of structural features of the '<em>String To String Map</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_STRING_MAP_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.debug.team.model.impl.EDebugAttributeImpl <em>EDebug Attribute</em>}
	 * ' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.debug.team.model.impl.EDebugAttributeImpl
	 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getEDebugAttribute()
	 * @generated
	 */
	int EDEBUG_ATTRIBUTE = 4;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_ATTRIBUTE__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_ATTRIBUTE__VALUE = 1;

	/**
	 * The number of structural features of the '<em>EDebug Attribute</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EDEBUG_ATTRIBUTE_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.debug.team.model.impl.StringToUserMapImpl <em>String To User Map</em>}
	 * ' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.debug.team.model.impl.StringToUserMapImpl
	 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getStringToUserMap()
	 * @generated
	 */
	int STRING_TO_USER_MAP = 5;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_USER_MAP__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_USER_MAP__VALUE = 1;

	/**
	 * The number of structural features of the '<em>String To User Map</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_USER_MAP_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.debug.team.model.EDebugSessionState <em>EDebug Session State</em>}
	 * ' enum. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.debug.team.model.EDebugSessionState
	 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getEDebugSessionState()
	 * @generated
	 */
	int EDEBUG_SESSION_STATE = 6;

	/**
	 * Returns the meta object for class '{@link com.ibm.debug.team.model.EUser <em>EUser</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for class '<em>EUser</em>'.
	 * @see com.ibm.debug.team.model.EUser
	 * @generated
	 */
	EClass getEUser();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.debug.team.model.EUser#getUserId <em>User Id</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>User Id</em>'.
	 * @see com.ibm.debug.team.model.EUser#getUserId()
	 * @see #getEUser()
	 * @generated
	 */
	EAttribute getEUser_UserId();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.debug.team.model.EUser#getDaemonPort <em>Daemon Port</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Daemon Port</em>'.
	 * @see com.ibm.debug.team.model.EUser#getDaemonPort()
	 * @see #getEUser()
	 * @generated
	 */
	EAttribute getEUser_DaemonPort();

	/**
	 * Returns the meta object for the attribute list '
	 * {@link com.ibm.debug.team.model.EUser#getHosts <em>Hosts</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute list '<em>Hosts</em>'.
	 * @see com.ibm.debug.team.model.EUser#getHosts()
	 * @see #getEUser()
	 * @generated
	 */
	EAttribute getEUser_Hosts();

	/**
	 * Returns the meta object for class '
	 * {@link com.ibm.debug.team.model.EDebugSession <em>EDebug Session</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for class '<em>EDebug Session</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession
	 * @generated
	 */
	EClass getEDebugSession();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.debug.team.model.EDebugSession#getApplicationType <em>Application
	 * Type</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Application Type</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getApplicationType()
	 * @see #getEDebugSession()
	 * @generated
	 */
	EAttribute getEDebugSession_ApplicationType();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.debug.team.model.EDebugSession#getId <em>Id</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getId()
	 * @see #getEDebugSession()
	 * @generated
	 */
	EAttribute getEDebugSession_Id();

	/**
	 * Returns the meta object for the reference '
	 * {@link com.ibm.debug.team.model.EDebugSession#getOwner <em>Owner</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Owner</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getOwner()
	 * @see #getEDebugSession()
	 * @generated
	 */
	EReference getEDebugSession_Owner();

	/**
	 * Returns the meta object for the containment reference list '
	 * {@link com.ibm.debug.team.model.EDebugSession#getConnections <em>Connections</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '
	 *         <em>Connections</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getConnections()
	 * @see #getEDebugSession()
	 * @generated
	 */
	EReference getEDebugSession_Connections();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.debug.team.model.EDebugSession#getState <em>State</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>State</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getState()
	 * @see #getEDebugSession()
	 * @generated
	 */
	EAttribute getEDebugSession_State();

	/**
	 * Returns the meta object for the map '
	 * {@link com.ibm.debug.team.model.EDebugSession#getAttributes <em>Attributes</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Attributes</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getAttributes()
	 * @see #getEDebugSession()
	 * @generated
	 */
	EReference getEDebugSession_Attributes();

	/**
	 * Returns the meta object for the map '
	 * {@link com.ibm.debug.team.model.EDebugSession#getUsers <em>Users</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Users</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getUsers()
	 * @see #getEDebugSession()
	 * @generated
	 */
	EReference getEDebugSession_Users();

	/**
	 * Returns the meta object for class '
	 * {@link com.ibm.debug.team.model.EDebugConnection <em>EDebug Connection</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for class '<em>EDebug Connection</em>'.
	 * @see com.ibm.debug.team.model.EDebugConnection
	 * @generated
	 */
	EClass getEDebugConnection();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.debug.team.model.EDebugConnection#getConnectionId <em>Connection
	 * Id</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Connection Id</em>'.
	 * @see com.ibm.debug.team.model.EDebugConnection#getConnectionId()
	 * @see #getEDebugConnection()
	 * @generated
	 */
	EAttribute getEDebugConnection_ConnectionId();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.debug.team.model.EDebugConnection#getConnectionType <em>Connection
	 * Type</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Connection Type</em>'.
	 * @see com.ibm.debug.team.model.EDebugConnection#getConnectionType()
	 * @see #getEDebugConnection()
	 * @generated
	 */
	EAttribute getEDebugConnection_ConnectionType();

	/**
	 * Returns the meta object for the map '
	 * {@link com.ibm.debug.team.model.EDebugConnection#getAttributes <em>Attributes</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Attributes</em>'.
	 * @see com.ibm.debug.team.model.EDebugConnection#getAttributes()
	 * @see #getEDebugConnection()
	 * @generated
	 */
	EReference getEDebugConnection_Attributes();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.debug.team.model.EDebugConnection#getDebugSessionId <em>Debug Session
	 * Id</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Debug Session Id</em>'.
	 * @see com.ibm.debug.team.model.EDebugConnection#getDebugSessionId()
	 * @see #getEDebugConnection()
	 * @generated
	 */
	EAttribute getEDebugConnection_DebugSessionId();

	/**
	 * Returns the meta object for class '{@link java.util.Map.Entry <em>String To String Map</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To String Map</em>'.
	 * @see java.util.Map.Entry
	 * @model keyDataType="org.eclipse.emf.ecore.EString"
	 *        valueDataType="org.eclipse.emf.ecore.EString"
	 * @generated
	 */
	EClass getStringToStringMap();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Key</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToStringMap()
	 * @generated
	 */
	EAttribute getStringToStringMap_Key();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Value</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToStringMap()
	 * @generated
	 */
	EAttribute getStringToStringMap_Value();

	/**
	 * Returns the meta object for class '
	 * {@link com.ibm.debug.team.model.EDebugAttribute <em>EDebug Attribute</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for class '<em>EDebug Attribute</em>'.
	 * @see com.ibm.debug.team.model.EDebugAttribute
	 * @generated
	 */
	EClass getEDebugAttribute();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.debug.team.model.EDebugAttribute#getKey <em>Key</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.ibm.debug.team.model.EDebugAttribute#getKey()
	 * @see #getEDebugAttribute()
	 * @generated
	 */
	EAttribute getEDebugAttribute_Key();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.debug.team.model.EDebugAttribute#getValue <em>Value</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ibm.debug.team.model.EDebugAttribute#getValue()
	 * @see #getEDebugAttribute()
	 * @generated
	 */
	EAttribute getEDebugAttribute_Value();

	/**
	 * Returns the meta object for class '{@link java.util.Map.Entry <em>String To User Map</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To User Map</em>'.
	 * @see java.util.Map.Entry
	 * @model keyDataType="org.eclipse.emf.ecore.EString"
	 *        valueType="com.ibm.debug.team.model.EUser"
	 * @generated
	 */
	EClass getStringToUserMap();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Key</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToUserMap()
	 * @generated
	 */
	EAttribute getStringToUserMap_Key();

	/**
	 * Returns the meta object for the reference '{@link java.util.Map.Entry <em>Value</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Value</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToUserMap()
	 * @generated
	 */
	EReference getStringToUserMap_Value();

	/**
	 * Returns the meta object for enum '{@link com.ibm.debug.team.model.EDebugSessionState <em>EDebug Session
	 * State</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for enum '<em>EDebug Session State</em>'.
	 * @see com.ibm.debug.team.model.EDebugSessionState
	 * @generated
	 */
	EEnum getEDebugSessionState();

	/**
	 * Returns the factory that creates the instances of the model. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	ModelFactory getModelFactory();

	/**
	 * <!-- begin-user-doc --> Defines literals for the meta objects that
	 * represent <ul> <li>each class,</li> <li>each feature of each class,</li>
	 * <li>each enum,</li> <li>and each data type</li> </ul> <!-- end-user-doc
	 * -->
	 * @generated
	 */
	interface Literals {

		/**
		 * The meta object literal for the '{@link com.ibm.debug.team.model.impl.EUserImpl <em>EUser</em>}' class.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.ibm.debug.team.model.impl.EUserImpl
		 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getEUser()
		 * @generated
		 */
		EClass EUSER = eINSTANCE.getEUser();

		/**
		 * The meta object literal for the '<em><b>User Id</b></em>' attribute feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EUSER__USER_ID = eINSTANCE.getEUser_UserId();

		/**
		 * The meta object literal for the '<em><b>Daemon Port</b></em>' attribute feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EUSER__DAEMON_PORT = eINSTANCE.getEUser_DaemonPort();

		/**
		 * The meta object literal for the '<em><b>Hosts</b></em>' attribute list feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EUSER__HOSTS = eINSTANCE.getEUser_Hosts();

		/**
		 * The meta object literal for the '
		 * {@link com.ibm.debug.team.model.impl.EDebugSessionImpl <em>EDebug Session</em>}' class.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.ibm.debug.team.model.impl.EDebugSessionImpl
		 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getEDebugSession()
		 * @generated
		 */
		EClass EDEBUG_SESSION = eINSTANCE.getEDebugSession();

		/**
		 * The meta object literal for the '<em><b>Application Type</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EDEBUG_SESSION__APPLICATION_TYPE = eINSTANCE
				.getEDebugSession_ApplicationType();

		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EDEBUG_SESSION__ID = eINSTANCE.getEDebugSession_Id();

		/**
		 * The meta object literal for the '<em><b>Owner</b></em>' reference
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EReference EDEBUG_SESSION__OWNER = eINSTANCE.getEDebugSession_Owner();

		/**
		 * The meta object literal for the '<em><b>Connections</b></em>'
		 * containment reference list feature. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * @generated
		 */
		EReference EDEBUG_SESSION__CONNECTIONS = eINSTANCE.getEDebugSession_Connections();

		/**
		 * The meta object literal for the '<em><b>State</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EDEBUG_SESSION__STATE = eINSTANCE.getEDebugSession_State();

		/**
		 * The meta object literal for the '<em><b>Attributes</b></em>' map
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EReference EDEBUG_SESSION__ATTRIBUTES = eINSTANCE.getEDebugSession_Attributes();

		/**
		 * The meta object literal for the '<em><b>Users</b></em>' map feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EReference EDEBUG_SESSION__USERS = eINSTANCE.getEDebugSession_Users();

		/**
		 * The meta object literal for the '
		 * {@link com.ibm.debug.team.model.impl.EDebugConnectionImpl <em>EDebug Connection</em>}' class.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.ibm.debug.team.model.impl.EDebugConnectionImpl
		 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getEDebugConnection
		 * ()
		 * @generated
		 */
		EClass EDEBUG_CONNECTION = eINSTANCE.getEDebugConnection();

		/**
		 * The meta object literal for the '<em><b>Connection Id</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EDEBUG_CONNECTION__CONNECTION_ID = eINSTANCE.getEDebugConnection_ConnectionId();

		/**
		 * The meta object literal for the '
		 * <em><b>Connection Type</b></em>' attribute feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EDEBUG_CONNECTION__CONNECTION_TYPE = eINSTANCE
				.getEDebugConnection_ConnectionType();

		/**
		 * The meta object literal for the '<em><b>Attributes</b></em>' map
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EReference EDEBUG_CONNECTION__ATTRIBUTES = eINSTANCE.getEDebugConnection_Attributes();

		/**
		 * The meta object literal for the '
		 * <em><b>Debug Session Id</b></em>' attribute feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EDEBUG_CONNECTION__DEBUG_SESSION_ID = eINSTANCE
				.getEDebugConnection_DebugSessionId();

		/**
		 * The meta object literal for the '
		 * {@link com.ibm.debug.team.model.impl.StringToStringMapImpl <em>String To String Map</em>}' class.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.ibm.debug.team.model.impl.StringToStringMapImpl
		 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getStringToStringMap
		 * ()
		 * @generated
		 */
		EClass STRING_TO_STRING_MAP = eINSTANCE.getStringToStringMap();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_STRING_MAP__KEY = eINSTANCE.getStringToStringMap_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_STRING_MAP__VALUE = eINSTANCE.getStringToStringMap_Value();

		/**
		 * The meta object literal for the '
		 * {@link com.ibm.debug.team.model.impl.EDebugAttributeImpl <em>EDebug Attribute</em>}' class.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.ibm.debug.team.model.impl.EDebugAttributeImpl
		 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getEDebugAttribute()
		 * @generated
		 */
		EClass EDEBUG_ATTRIBUTE = eINSTANCE.getEDebugAttribute();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EDEBUG_ATTRIBUTE__KEY = eINSTANCE.getEDebugAttribute_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EDEBUG_ATTRIBUTE__VALUE = eINSTANCE.getEDebugAttribute_Value();

		/**
		 * The meta object literal for the '
		 * {@link com.ibm.debug.team.model.impl.StringToUserMapImpl <em>String To User Map</em>}' class.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.ibm.debug.team.model.impl.StringToUserMapImpl
		 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getStringToUserMap()
		 * @generated
		 */
		EClass STRING_TO_USER_MAP = eINSTANCE.getStringToUserMap();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_USER_MAP__KEY = eINSTANCE.getStringToUserMap_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' reference
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EReference STRING_TO_USER_MAP__VALUE = eINSTANCE.getStringToUserMap_Value();

		/**
		 * The meta object literal for the '{@link com.ibm.debug.team.model.EDebugSessionState
		 * <em>EDebug Session State</em>}' enum. <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.debug.team.model.EDebugSessionState
		 * @see com.ibm.debug.team.model.impl.ModelPackageImpl#getEDebugSessionState()
		 * @generated
		 */
		EEnum EDEBUG_SESSION_STATE = eINSTANCE.getEDebugSessionState();

	}

} // ModelPackage
