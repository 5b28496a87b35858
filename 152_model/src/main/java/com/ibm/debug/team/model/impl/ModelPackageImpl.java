package com.ibm.debug.team.model.impl;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EDebugSessionState;
import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.debug.team.model.ModelPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Package</b>. <!--
 * end-user-doc -->
 * 
 * @generated
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage {

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>
	 * Note: the correct way to create the package is via the static factory method {@link
	 * #init init()}, which also performs initialization of the package, or returns the
	 * registered package, if one already exists. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 * @generated
	 */
	private ModelPackageImpl() {
		super("http:///com/ibm/debug/team/model.ecore", ModelFactory.eINSTANCE);
	}

	/**
	 * <!-- begin-user-doc --> Set once {@link #init()} has run.<!-- end-user-doc -->
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * <!-- begin-user-doc --> Creates, initializes and freezes the package, or returns the
	 * registered package if this has already been done.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static ModelPackage init() {
		if (isInited) return (ModelPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/debug/team/model.ecore");

		// Obtain or create and register package
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/debug/team/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/debug/team/model.ecore") : new ModelPackageImpl());

		isInited = true;

		// Create package meta-data objects
		theModelPackage.createPackageContents();

		// Initialize created meta-data
		theModelPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theModelPackage.freeze();

		// Return the package
		return theModelPackage;
	}
		/**
	 * @generated
	 */
	private EClass eUserEClass = null;

	/**
	 * @generated
	 */
	private EClass eDebugSessionEClass = null;

	/**
	 * @generated
	 */
	private EClass eDebugConnectionEClass = null;

	/**
	 * @generated
	 */
	private EClass stringToStringMapEClass = null;

	/**
	 * @generated
	 */
	private EClass eDebugAttributeEClass = null;

	/**
	 * @generated
	 */
	private EClass stringToUserMapEClass = null;

	/**
	 * @generated
	 */
	private EEnum eDebugSessionStateEEnum = null;



	/**
	 * <!-- begin-user-doc --> Returns the meta object for class '{@link com.ibm.debug.team.model.EUser <em>EUser</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>EUser</em>'.
	 * @see com.ibm.debug.team.model.EUser
	 * @generated
	 */
	@Override
	public EClass getEUser() {
		return eUserEClass;
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link com.ibm.debug.team.model.EUser#getUserId <em>User Id</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>User Id</em>'.
	 * @see com.ibm.debug.team.model.EUser#getUserId()
	 * @see #getEUser()
	 * @generated
	 */
	@Override
	public EAttribute getEUser_UserId() {
		return (EAttribute)eUserEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link com.ibm.debug.team.model.EUser#getDaemonPort <em>Daemon Port</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Daemon Port</em>'.
	 * @see com.ibm.debug.team.model.EUser#getDaemonPort()
	 * @see #getEUser()
	 * @generated
	 */
	@Override
	public EAttribute getEUser_DaemonPort() {
		return (EAttribute)eUserEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute list '{@link com.ibm.debug.team.model.EUser#getHosts <em>Hosts</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute list '<em>Hosts</em>'.
	 * @see com.ibm.debug.team.model.EUser#getHosts()
	 * @see #getEUser()
	 * @generated
	 */
	@Override
	public EAttribute getEUser_Hosts() {
		return (EAttribute)eUserEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for class '{@link com.ibm.debug.team.model.EDebugSession <em>EDebug Session</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>EDebug Session</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession
	 * @generated
	 */
	@Override
	public EClass getEDebugSession() {
		return eDebugSessionEClass;
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link com.ibm.debug.team.model.EDebugSession#getApplicationType <em>Application Type</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Application Type</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getApplicationType()
	 * @see #getEDebugSession()
	 * @generated
	 */
	@Override
	public EAttribute getEDebugSession_ApplicationType() {
		return (EAttribute)eDebugSessionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link com.ibm.debug.team.model.EDebugSession#getId <em>Id</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getId()
	 * @see #getEDebugSession()
	 * @generated
	 */
	@Override
	public EAttribute getEDebugSession_Id() {
		return (EAttribute)eDebugSessionEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the reference '{@link com.ibm.debug.team.model.EDebugSession#getOwner <em>Owner</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Owner</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getOwner()
	 * @see #getEDebugSession()
	 * @generated
	 */
	@Override
	public EReference getEDebugSession_Owner() {
		return (EReference)eDebugSessionEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the reference list '{@link com.ibm.debug.team.model.EDebugSession#getConnections <em>Connections</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Connections</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getConnections()
	 * @see #getEDebugSession()
	 * @generated
	 */
	@Override
	public EReference getEDebugSession_Connections() {
		return (EReference)eDebugSessionEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link com.ibm.debug.team.model.EDebugSession#getState <em>State</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>State</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getState()
	 * @see #getEDebugSession()
	 * @generated
	 */
	@Override
	public EAttribute getEDebugSession_State() {
		return (EAttribute)eDebugSessionEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the containment reference list '{@link com.ibm.debug.team.model.EDebugSession#getAttributes <em>Attributes</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Attributes</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getAttributes()
	 * @see #getEDebugSession()
	 * @generated
	 */
	@Override
	public EReference getEDebugSession_Attributes() {
		return (EReference)eDebugSessionEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the containment reference list '{@link com.ibm.debug.team.model.EDebugSession#getUsers <em>Users</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Users</em>'.
	 * @see com.ibm.debug.team.model.EDebugSession#getUsers()
	 * @see #getEDebugSession()
	 * @generated
	 */
	@Override
	public EReference getEDebugSession_Users() {
		return (EReference)eDebugSessionEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for class '{@link com.ibm.debug.team.model.EDebugConnection <em>EDebug Connection</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>EDebug Connection</em>'.
	 * @see com.ibm.debug.team.model.EDebugConnection
	 * @generated
	 */
	@Override
	public EClass getEDebugConnection() {
		return eDebugConnectionEClass;
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link com.ibm.debug.team.model.EDebugConnection#getConnectionId <em>Connection Id</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Connection Id</em>'.
	 * @see com.ibm.debug.team.model.EDebugConnection#getConnectionId()
	 * @see #getEDebugConnection()
	 * @generated
	 */
	@Override
	public EAttribute getEDebugConnection_ConnectionId() {
		return (EAttribute)eDebugConnectionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link com.ibm.debug.team.model.EDebugConnection#getConnectionType <em>Connection Type</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Connection Type</em>'.
	 * @see com.ibm.debug.team.model.EDebugConnection#getConnectionType()
	 * @see #getEDebugConnection()
	 * @generated
	 */
	@Override
	public EAttribute getEDebugConnection_ConnectionType() {
		return (EAttribute)eDebugConnectionEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the containment reference list '{@link com.ibm.debug.team.model.EDebugConnection#getAttributes <em>Attributes</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Attributes</em>'.
	 * @see com.ibm.debug.team.model.EDebugConnection#getAttributes()
	 * @see #getEDebugConnection()
	 * @generated
	 */
	@Override
	public EReference getEDebugConnection_Attributes() {
		return (EReference)eDebugConnectionEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link com.ibm.debug.team.model.EDebugConnection#getDebugSessionId <em>Debug Session Id</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Debug Session Id</em>'.
	 * @see com.ibm.debug.team.model.EDebugConnection#getDebugSessionId()
	 * @see #getEDebugConnection()
	 * @generated
	 */
	@Override
	public EAttribute getEDebugConnection_DebugSessionId() {
		return (EAttribute)eDebugConnectionEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for class '{@link java.util.Map.Entry <em>String To String Map</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To String Map</em>'.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	@Override
	public EClass getStringToStringMap() {
		return stringToStringMapEClass;
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Key</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see java.util.Map.Entry#getKey()
	 * @see #getStringToStringMap()
	 * @generated
	 */
	@Override
	public EAttribute getStringToStringMap_Key() {
		return (EAttribute)stringToStringMapEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Value</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see java.util.Map.Entry#getValue()
	 * @see #getStringToStringMap()
	 * @generated
	 */
	@Override
	public EAttribute getStringToStringMap_Value() {
		return (EAttribute)stringToStringMapEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for class '{@link com.ibm.debug.team.model.EDebugAttribute <em>EDebug Attribute</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>EDebug Attribute</em>'.
	 * @see com.ibm.debug.team.model.EDebugAttribute
	 * @generated
	 */
	@Override
	public EClass getEDebugAttribute() {
		return eDebugAttributeEClass;
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link com.ibm.debug.team.model.EDebugAttribute#getKey <em>Key</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.ibm.debug.team.model.EDebugAttribute#getKey()
	 * @see #getEDebugAttribute()
	 * @generated
	 */
	@Override
	public EAttribute getEDebugAttribute_Key() {
		return (EAttribute)eDebugAttributeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link com.ibm.debug.team.model.EDebugAttribute#getValue <em>Value</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ibm.debug.team.model.EDebugAttribute#getValue()
	 * @see #getEDebugAttribute()
	 * @generated
	 */
	@Override
	public EAttribute getEDebugAttribute_Value() {
		return (EAttribute)eDebugAttributeEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for class '{@link java.util.Map.Entry <em>String To User Map</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To User Map</em>'.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	@Override
	public EClass getStringToUserMap() {
		return stringToUserMapEClass;
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Key</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see java.util.Map.Entry#getKey()
	 * @see #getStringToUserMap()
	 * @generated
	 */
	@Override
	public EAttribute getStringToUserMap_Key() {
		return (EAttribute)stringToUserMapEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for the reference '{@link java.util.Map.Entry <em>Value</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Value</em>'.
	 * @see java.util.Map.Entry#getValue()
	 * @see #getStringToUserMap()
	 * @generated
	 */
	@Override
	public EReference getStringToUserMap_Value() {
		return (EReference)stringToUserMapEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc --> Returns the meta object for enum '{@link com.ibm.debug.team.model.EDebugSessionState <em>EDebug Session State</em>}'.
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>EDebug Session State</em>'.
	 * @see com.ibm.debug.team.model.EDebugSessionState
	 * @generated
	 */
	@Override
	public EEnum getEDebugSessionState() {
		return eDebugSessionStateEEnum;
	}

	/**
	 * <!-- begin-user-doc --> Returns the factory that this package uses.
	 * <!-- end-user-doc --> 
	 * @return the factory of the package.
	 * @generated
	 */
	@Override
	public ModelFactory getModelFactory() {
		return (ModelFactory)getEFactoryInstance();
	}

	/**
	 * <!-- begin-user-doc --> This flag is set when createPackageContents has completed, in order
	 * that it doesn't get executed again.<!-- end-user-doc -->
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is guarded to have no affect on
	 * any invocation but its first. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() 
	{
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		eUserEClass = createEClass(0);
		createEAttribute(eUserEClass, 0);
		createEAttribute(eUserEClass, 1);
		createEAttribute(eUserEClass, 2);

		eDebugSessionEClass = createEClass(1);
		createEAttribute(eDebugSessionEClass, 0);
		createEAttribute(eDebugSessionEClass, 1);
		createEReference(eDebugSessionEClass, 2);
		createEReference(eDebugSessionEClass, 3);
		createEAttribute(eDebugSessionEClass, 4);
		createEReference(eDebugSessionEClass, 5);
		createEReference(eDebugSessionEClass, 6);

		eDebugConnectionEClass = createEClass(2);
		createEAttribute(eDebugConnectionEClass, 0);
		createEAttribute(eDebugConnectionEClass, 1);
		createEReference(eDebugConnectionEClass, 2);
		createEAttribute(eDebugConnectionEClass, 3);

		stringToStringMapEClass = createEClass(3);
		createEAttribute(stringToStringMapEClass, 0);
		createEAttribute(stringToStringMapEClass, 1);

		eDebugAttributeEClass = createEClass(4);
		createEAttribute(eDebugAttributeEClass, 0);
		createEAttribute(eDebugAttributeEClass, 1);

		stringToUserMapEClass = createEClass(5);
		createEAttribute(stringToUserMapEClass, 0);
		createEReference(stringToUserMapEClass, 1);

		// Create enums
		eDebugSessionStateEEnum = createEEnum(6);
	}

	/**
	 * <!-- begin-user-doc --> This flag is set when initializePackageContents has completed, in
	 * order that it doesn't get executed again.<!-- end-user-doc -->
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model. This method is guarded to have
	 * no affect on any invocation but its first. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() 
	{
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("model");
		setNsPrefix("com.ibm.debug.team.model");
		setNsURI("http:///com/ibm/debug/team/model.ecore");

		// Initialize classes, features, and operations; add parameters
		initEClass(eUserEClass, EUser.class, "EUser", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEUser_UserId(), ecorePackage.getEString(), "userId", null, 0, 1, EUser.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEUser_DaemonPort(), ecorePackage.getEInt(), "daemonPort", null, 1, 1, EUser.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEUser_Hosts(), ecorePackage.getEString(), "hosts", null, 1, -1, EUser.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eDebugSessionEClass, EDebugSession.class, "EDebugSession", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEDebugSession_ApplicationType(), ecorePackage.getEString(), "applicationType", null, 1, 1, EDebugSession.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEDebugSession_Id(), ecorePackage.getEString(), "id", "0", 1, 1, EDebugSession.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEDebugSession_Owner(), this.getEUser(), null, "owner", null, 1, 1, EDebugSession.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEDebugSession_Connections(), this.getEDebugConnection(), null, "connections", null, 0, -1, EDebugSession.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEDebugSession_State(), this.getEDebugSessionState(), "state", null, 0, 1, EDebugSession.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEDebugSession_Attributes(), this.getStringToStringMap(), null, "attributes", null, 0, -1, EDebugSession.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEDebugSession_Users(), this.getStringToUserMap(), null, "users", null, 0, -1, EDebugSession.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eDebugConnectionEClass, EDebugConnection.class, "EDebugConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEDebugConnection_ConnectionId(), ecorePackage.getEInt(), "connectionId", "1", 1, 1, EDebugConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEDebugConnection_ConnectionType(), ecorePackage.getEString(), "connectionType", null, 1, 1, EDebugConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEDebugConnection_Attributes(), this.getStringToStringMap(), null, "attributes", null, 0, -1, EDebugConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEDebugConnection_DebugSessionId(), ecorePackage.getEString(), "debugSessionId", null, 1, 1, EDebugConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stringToStringMapEClass, Map.Entry.class, "StringToStringMap", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStringToStringMap_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStringToStringMap_Value(), ecorePackage.getEString(), "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eDebugAttributeEClass, EDebugAttribute.class, "EDebugAttribute", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEDebugAttribute_Key(), ecorePackage.getEString(), "key", null, 0, 1, EDebugAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEDebugAttribute_Value(), ecorePackage.getEString(), "value", null, 0, 1, EDebugAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stringToUserMapEClass, Map.Entry.class, "StringToUserMap", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStringToUserMap_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getStringToUserMap_Value(), this.getEUser(), null, "value", null, 1, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(eDebugSessionStateEEnum, EDebugSessionState.class, "EDebugSessionState");
		addEEnumLiteral(eDebugSessionStateEEnum, EDebugSessionState.STOPPED);
		addEEnumLiteral(eDebugSessionStateEEnum, EDebugSessionState.STARTED);
		addEEnumLiteral(eDebugSessionStateEEnum, EDebugSessionState.DEBUGGED);
		addEEnumLiteral(eDebugSessionStateEEnum, EDebugSessionState.TRANSFER_INITIATED);
		addEEnumLiteral(eDebugSessionStateEEnum, EDebugSessionState.TRANSFERRING);
		addEEnumLiteral(eDebugSessionStateEEnum, EDebugSessionState.TRANSFER_CANCELLED);

		// Create resource
		createResource("http:///com/ibm/debug/team/model.ecore");
	}

}
