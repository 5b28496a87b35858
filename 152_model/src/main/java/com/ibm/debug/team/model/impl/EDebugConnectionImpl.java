/*
 * An EMF model object for a debug connection: an integer id, a type, a session id and a contained
 * map of text attributes. The id records both its value and whether it was explicitly set, so a
 * default of 1 can be told apart from an explicit 1. The other fields count as set only when
 * non-null, or, for the map, when it is non-empty. Each setter sends a notification when listeners
 * exist. The reflective methods route the four feature ids to these accessors and pass any other
 * id to EObjectImpl.
 */
package com.ibm.debug.team.model.impl;

import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.ModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>EDebug Connection</b></em>'. <!-- end-user-doc -->
 */
public class EDebugConnectionImpl extends EObjectImpl implements EDebugConnection {

	/**
	 * The value that getConnectionId returns before any set, and the value restored by
	 * unsetConnectionId.
	 */
	protected static final int CONNECTION_ID_EDEFAULT = 1;

	protected int connectionId = CONNECTION_ID_EDEFAULT;

	/**
	 * Tracks whether connectionId was set explicitly, separately from its value.
	 */
	protected boolean connectionIdESet;

	protected String connectionType = null;

	protected EMap<String, String> attributes;

	protected String debugSessionId = null;

	protected EDebugConnectionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.EDEBUG_CONNECTION;
	}

	public int getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(int newConnectionId) {
		int oldConnectionId = connectionId;
		connectionId = newConnectionId;
		boolean oldConnectionIdESet = connectionIdESet;
		// The flag turns true even when the value does not change. For example, on a fresh object
		// setConnectionId(1) keeps the value at 1, but the notification's last argument is true
		// because this is the first set.
		connectionIdESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EDEBUG_CONNECTION__CONNECTION_ID, oldConnectionId, connectionId, !oldConnectionIdESet));
	}

	public void unsetConnectionId() {
		int oldConnectionId = connectionId;
		boolean oldConnectionIdESet = connectionIdESet;
		// Restores the default and clears the flag together, so isSetConnectionId is false
		// afterwards. The notification reports whether the id had been set before.
		connectionId = CONNECTION_ID_EDEFAULT;
		connectionIdESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, ModelPackage.EDEBUG_CONNECTION__CONNECTION_ID, oldConnectionId, CONNECTION_ID_EDEFAULT, oldConnectionIdESet));
	}

	public boolean isSetConnectionId() {
		return connectionIdESet;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String newConnectionType) {
		String oldConnectionType = connectionType;
		connectionType = newConnectionType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EDEBUG_CONNECTION__CONNECTION_TYPE, oldConnectionType, connectionType));
	}

	public EMap<String, String> getAttributes() {
		if (attributes == null) {
			// The map is created on first access and owned by this object under the ATTRIBUTES
			// feature, with StringToStringMapImpl entries. Calling the getter does not make eIsSet
			// true on its own.
			attributes = new EcoreEMap<String, String>(ModelPackage.Literals.STRING_TO_STRING_MAP, StringToStringMapImpl.class, this, ModelPackage.EDEBUG_CONNECTION__ATTRIBUTES);
		}
		return attributes;
	}

	public String getDebugSessionId() {
		return debugSessionId;
	}

	public void setDebugSessionId(String newDebugSessionId) {
		String oldDebugSessionId = debugSessionId;
		debugSessionId = newDebugSessionId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EDEBUG_CONNECTION__DEBUG_SESSION_ID, oldDebugSessionId, debugSessionId));
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		if (featureID == ModelPackage.EDEBUG_CONNECTION__ATTRIBUTES) {
			// When an entry is removed from its container, it is taken out of the attributes list.
			// The getter is used here so the map exists before the removal.
			return ((InternalEList<?>)getAttributes()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			// The int is boxed here because the reflective API returns Object.
			case ModelPackage.EDEBUG_CONNECTION__CONNECTION_ID: return Integer.valueOf(getConnectionId());
			case ModelPackage.EDEBUG_CONNECTION__CONNECTION_TYPE: return getConnectionType();
			case ModelPackage.EDEBUG_CONNECTION__ATTRIBUTES:
				// With coreType the EMap itself is returned; otherwise its java.util.Map view is
				// returned.
				if (coreType) return getAttributes();
				else return getAttributes().map();
			case ModelPackage.EDEBUG_CONNECTION__DEBUG_SESSION_ID: return getDebugSessionId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.EDEBUG_CONNECTION__CONNECTION_ID:
				// The value must be an Integer; a null newValue throws NullPointerException when
				// it is unboxed.
				setConnectionId(((Integer)newValue).intValue());
				return;
			case ModelPackage.EDEBUG_CONNECTION__CONNECTION_TYPE:
				setConnectionType((String)newValue);
				return;
			case ModelPackage.EDEBUG_CONNECTION__ATTRIBUTES:
				((EStructuralFeature.Setting)getAttributes()).set(newValue);
				return;
			case ModelPackage.EDEBUG_CONNECTION__DEBUG_SESSION_ID:
				setDebugSessionId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.EDEBUG_CONNECTION__CONNECTION_ID:
				// Goes through unsetConnectionId so that the flag is cleared along with the value.
				unsetConnectionId();
				return;
			case ModelPackage.EDEBUG_CONNECTION__CONNECTION_TYPE:
				setConnectionType(null);
				return;
			case ModelPackage.EDEBUG_CONNECTION__ATTRIBUTES:
				// Clearing the map leaves it empty, so eIsSet then reports false for ATTRIBUTES.
				getAttributes().clear();
				return;
			case ModelPackage.EDEBUG_CONNECTION__DEBUG_SESSION_ID:
				setDebugSessionId(null);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.EDEBUG_CONNECTION__CONNECTION_ID: return isSetConnectionId();
			case ModelPackage.EDEBUG_CONNECTION__CONNECTION_TYPE: return connectionType != null;
			// An empty map counts as unset, just like a map that was never created.
			case ModelPackage.EDEBUG_CONNECTION__ATTRIBUTES: return attributes != null && !attributes.isEmpty();
			case ModelPackage.EDEBUG_CONNECTION__DEBUG_SESSION_ID: return debugSessionId != null;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();
		// An unset id is printed as "<unset>" and not as the default 1; the attributes map is left
		// out of the text.
		return super.toString() + " (connectionId: " + (connectionIdESet ? String.valueOf(connectionId) : "<unset>") //$NON-NLS-1$ //$NON-NLS-2$
				+ ", connectionType: " + connectionType + ", debugSessionId: " + debugSessionId + ')'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
