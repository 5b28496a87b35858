/*
 * Holds one user of a debug session as an EMF model object: a user id, a daemon port and a list of
 * host names. Setters notify attached listeners with old and new values, and the reflective eGet,
 * eSet, eUnset and eIsSet methods dispatch on the feature id to the typed accessors.
 */
package com.ibm.debug.team.model.impl;

import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.model.ModelPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>EUser</b></em>'. <!-- end-user-doc -->
 */
public class EUserImpl extends EObjectImpl implements EUser {

	protected String userId = null;

	/**
	 * 0 is both the default and the "unset" marker: eIsSet reports the port as unset whenever it
	 * is 0.
	 */
	protected int daemonPort = 0;

	/**
	 * A unique list, created on first getHosts call, so an equal host string is not added twice.
	 */
	protected EList<String> hosts;

	protected EUserImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.EUSER;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String newUserId) {
		String oldUserId = userId;
		userId = newUserId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EUSER__USER_ID, oldUserId, userId));
	}

	public int getDaemonPort() {
		return daemonPort;
	}

	/**
	 * Any int is stored as given; no range check is made here.
	 */
	public void setDaemonPort(int newDaemonPort) {
		int oldDaemonPort = daemonPort;
		daemonPort = newDaemonPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EUSER__DAEMON_PORT, oldDaemonPort, daemonPort));
	}

	public EList<String> getHosts() {
		if (hosts == null) {
			hosts = new EDataTypeUniqueEList<String>(String.class, this, ModelPackage.EUSER__HOSTS);
		}
		return hosts;
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.EUSER__USER_ID: return getUserId();
			// The reflective view boxes the port, and eSet expects an Integer back.
			case ModelPackage.EUSER__DAEMON_PORT: return Integer.valueOf(getDaemonPort());
			case ModelPackage.EUSER__HOSTS: return getHosts();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.EUSER__USER_ID:
				setUserId((String)newValue);
				return;
			case ModelPackage.EUSER__DAEMON_PORT:
				setDaemonPort(((Integer)newValue).intValue());
				return;
			// Hosts are replaced as a whole: cleared, then filled from the given collection.
			case ModelPackage.EUSER__HOSTS:
				getHosts().clear();
				getHosts().addAll((Collection<? extends String>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.EUSER__USER_ID:
				setUserId(null);
				return;
			case ModelPackage.EUSER__DAEMON_PORT:
				// Unsetting writes the default 0, which still sends a SET notification.
				setDaemonPort(0);
				return;
			case ModelPackage.EUSER__HOSTS:
				getHosts().clear();
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.EUSER__USER_ID: return userId != null;
			// Feature values equal to their defaults count as unset, so setDaemonPort(0) and
			// setUserId(null) read the same as never set.
			case ModelPackage.EUSER__DAEMON_PORT: return daemonPort != 0;
			case ModelPackage.EUSER__HOSTS: return hosts != null && !hosts.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();
		// Prints "hosts: null" until getHosts has created the list.
		return super.toString() + " (userId: " + userId + ", daemonPort: " + daemonPort + ", hosts: " + hosts + ')'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
