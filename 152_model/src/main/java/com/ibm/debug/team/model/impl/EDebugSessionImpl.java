/*
 * Holds the state of one debug session as an EMF model object: application type, id, owner,
 * connections, run state and two keyed maps (string attributes and users by key). Each setter
 * stores the new value and, if any listener is attached, sends a notification with the old and new
 * value. Application type and id are unsettable: a flag beside each records whether a value was
 * set explicitly, and unset clears it. The reflective eGet, eSet, eUnset and eIsSet methods
 * dispatch on the feature id to the typed accessors, so generic EMF code and typed callers see the
 * same state.
 */
package com.ibm.debug.team.model.impl;

import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EDebugSessionState;
import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.model.ModelPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>EDebug Session</b></em>'. <!-- end-user-doc -->
 */
public class EDebugSessionImpl extends EObjectImpl implements EDebugSession {

	/**
	 * Starts null; applicationTypeESet tells "never set" apart from "explicitly set to null".
	 */
	protected String applicationType = null;

	protected boolean applicationTypeESet;

	/**
	 * The id's default. unsetId restores it, so after an unset getId returns "0" while isSetId is
	 * false.
	 */
	protected static final String ID_EDEFAULT = "0"; //$NON-NLS-1$

	protected String id = ID_EDEFAULT;

	protected boolean idESet;

	/**
	 * Non-containment reference that may hold an unresolved proxy until getOwner resolves it.
	 */
	protected EUser owner;

	/**
	 * Created on first getConnections call; eIsSet treats a null or empty list alike.
	 */
	protected EList<EDebugConnection> connections;

	/**
	 * Default state: setState(null) falls back to it, and eIsSet reports the state as unset
	 * whenever it equals this value.
	 */
	protected static final EDebugSessionState STATE_EDEFAULT = EDebugSessionState.STOPPED;

	protected EDebugSessionState state = STATE_EDEFAULT;

	/**
	 * Created lazily by getAttributes; its entries are StringToStringMapImpl objects contained by
	 * this session.
	 */
	protected EMap<String, String> attributes;

	/**
	 * Created lazily by getUsers; its entries are StringToUserMapImpl objects contained by this
	 * session.
	 */
	protected EMap<String, EUser> users;

	protected EDebugSessionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.EDEBUG_SESSION;
	}

	public String getApplicationType() {
		return applicationType;
	}

	/**
	 * The notification's last argument is true only when this call moves the feature from unset to
	 * set, e.g. the first call after construction or after unsetApplicationType.
	 */
	public void setApplicationType(String newApplicationType) {
		String oldApplicationType = applicationType;
		applicationType = newApplicationType;
		boolean oldApplicationTypeESet = applicationTypeESet;
		applicationTypeESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EDEBUG_SESSION__APPLICATION_TYPE, oldApplicationType, applicationType, !oldApplicationTypeESet));
	}

	/**
	 * Reports whether the feature was set before, so a second unset in a row notifies with false.
	 */
	public void unsetApplicationType() {
		String oldApplicationType = applicationType;
		boolean oldApplicationTypeESet = applicationTypeESet;
		applicationType = null;
		applicationTypeESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, ModelPackage.EDEBUG_SESSION__APPLICATION_TYPE, oldApplicationType, null, oldApplicationTypeESet));
	}

	public boolean isSetApplicationType() {
		return applicationTypeESet;
	}

	public String getId() {
		return id;
	}

	/**
	 * Storing null is allowed and still marks the id as set, unlike unsetId, which stores "0" and
	 * clears the flag.
	 */
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		boolean oldIdESet = idESet;
		idESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EDEBUG_SESSION__ID, oldId, id, !oldIdESet));
	}

	public void unsetId() {
		String oldId = id;
		boolean oldIdESet = idESet;
		id = ID_EDEFAULT;
		idESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, ModelPackage.EDEBUG_SESSION__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	public boolean isSetId() {
		return idESet;
	}

	/**
	 * A proxy owner is resolved on first read and the field is replaced, so later reads skip
	 * resolution; a RESOLVE notification goes out only if resolution produced a different object.
	 */
	public EUser getOwner() {
		if (owner != null && owner.eIsProxy()) {
			InternalEObject oldOwner = (InternalEObject)owner;
			owner = (EUser)eResolveProxy(oldOwner);
			if (owner != oldOwner && eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.RESOLVE, ModelPackage.EDEBUG_SESSION__OWNER, oldOwner, owner));
		}
		return owner;
	}

	/**
	 * No set flag here: eIsSet for the owner is simply owner != null, and eUnset passes null.
	 */
	public void setOwner(EUser newOwner) {
		EUser oldOwner = owner;
		owner = newOwner;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EDEBUG_SESSION__OWNER, oldOwner, owner));
	}

	public EList<EDebugConnection> getConnections() {
		if (connections == null) {
			connections = new EObjectResolvingEList<EDebugConnection>(EDebugConnection.class, this, ModelPackage.EDEBUG_SESSION__CONNECTIONS);
		}
		return connections;
	}

	public EDebugSessionState getState() {
		return state;
	}

	/**
	 * State is never null: setState(null) stores STOPPED, so setting STOPPED explicitly is
	 * indistinguishable from never setting it.
	 */
	public void setState(EDebugSessionState newState) {
		EDebugSessionState oldState = state;
		state = newState == null ? STATE_EDEFAULT : newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EDEBUG_SESSION__STATE, oldState, state));
	}

	public EMap<String, String> getAttributes() {
		if (attributes == null) {
			attributes = new EcoreEMap<String, String>(ModelPackage.Literals.STRING_TO_STRING_MAP, StringToStringMapImpl.class, this, ModelPackage.EDEBUG_SESSION__ATTRIBUTES);
		}
		return attributes;
	}

	public EMap<String, EUser> getUsers() {
		if (users == null) {
			users = new EcoreEMap<String, EUser>(ModelPackage.Literals.STRING_TO_USER_MAP, StringToUserMapImpl.class, this, ModelPackage.EDEBUG_SESSION__USERS);
		}
		return users;
	}

	/**
	 * Entries of the attributes and users maps are contained objects; when one is detached, it is
	 * removed from the backing entry list of its map, while other features go to the superclass.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.EDEBUG_SESSION__ATTRIBUTES:
				return ((InternalEList<?>)getAttributes()).basicRemove(otherEnd, msgs);
			case ModelPackage.EDEBUG_SESSION__USERS:
				return ((InternalEList<?>)getUsers()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * With resolve false the owner is returned as stored, possibly a proxy; the maps are returned
	 * as EMaps when coreType is true and otherwise as their java.util.Map views.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.EDEBUG_SESSION__APPLICATION_TYPE: return getApplicationType();
			case ModelPackage.EDEBUG_SESSION__ID: return getId();
			case ModelPackage.EDEBUG_SESSION__OWNER: return resolve ? getOwner() : owner;
			case ModelPackage.EDEBUG_SESSION__CONNECTIONS: return getConnections();
			case ModelPackage.EDEBUG_SESSION__STATE: return getState();
			case ModelPackage.EDEBUG_SESSION__ATTRIBUTES:
				if (coreType) return getAttributes();
				else return getAttributes().map();
			case ModelPackage.EDEBUG_SESSION__USERS:
				if (coreType) return getUsers();
				else return getUsers().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Connections are replaced as a whole: the list is cleared, then every element of the given
	 * collection is added.
	 */
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.EDEBUG_SESSION__APPLICATION_TYPE:
				setApplicationType((String)newValue);
				return;
			case ModelPackage.EDEBUG_SESSION__ID:
				setId((String)newValue);
				return;
			case ModelPackage.EDEBUG_SESSION__OWNER:
				setOwner((EUser)newValue);
				return;
			case ModelPackage.EDEBUG_SESSION__CONNECTIONS:
				getConnections().clear();
				getConnections().addAll((Collection<? extends EDebugConnection>)newValue);
				return;
			case ModelPackage.EDEBUG_SESSION__STATE:
				setState((EDebugSessionState)newValue);
				return;
			case ModelPackage.EDEBUG_SESSION__ATTRIBUTES:
				((EStructuralFeature.Setting)getAttributes()).set(newValue);
				return;
			case ModelPackage.EDEBUG_SESSION__USERS:
				((EStructuralFeature.Setting)getUsers()).set(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each feature returns to its default: unsettable ones through their unset methods, the owner
	 * to null, state to STOPPED and the list and maps to empty.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.EDEBUG_SESSION__APPLICATION_TYPE:
				unsetApplicationType();
				return;
			case ModelPackage.EDEBUG_SESSION__ID:
				unsetId();
				return;
			case ModelPackage.EDEBUG_SESSION__OWNER:
				setOwner(null);
				return;
			case ModelPackage.EDEBUG_SESSION__CONNECTIONS:
				getConnections().clear();
				return;
			case ModelPackage.EDEBUG_SESSION__STATE:
				setState(STATE_EDEFAULT);
				return;
			case ModelPackage.EDEBUG_SESSION__ATTRIBUTES:
				getAttributes().clear();
				return;
			case ModelPackage.EDEBUG_SESSION__USERS:
				getUsers().clear();
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.EDEBUG_SESSION__APPLICATION_TYPE: return isSetApplicationType();
			case ModelPackage.EDEBUG_SESSION__ID: return isSetId();
			case ModelPackage.EDEBUG_SESSION__OWNER: return owner != null;
			case ModelPackage.EDEBUG_SESSION__CONNECTIONS: return connections != null && !connections.isEmpty();
			case ModelPackage.EDEBUG_SESSION__STATE: return state != STATE_EDEFAULT;
			case ModelPackage.EDEBUG_SESSION__ATTRIBUTES: return attributes != null && !attributes.isEmpty();
			case ModelPackage.EDEBUG_SESSION__USERS: return users != null && !users.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Unsettable features print "<unset>" instead of their value when their flag is clear; a fresh
	 * session prints both application type and id as "<unset>".
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();
		return super.toString() + " (applicationType: " + (applicationTypeESet ? applicationType : "<unset>") //$NON-NLS-1$ //$NON-NLS-2$
				+ ", id: " + (idESet ? id : "<unset>") + ", state: " + state + ')'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
