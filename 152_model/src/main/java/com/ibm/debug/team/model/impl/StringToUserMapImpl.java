/*
 * Represents one entry of an EMF map from string keys to users, used as the element type behind a
 * session's users map. The key is a plain string attribute; the value is a non-containment
 * reference to a user that may be a proxy and is resolved when read through getTypedValue. Setters
 * notify listeners, the Map.Entry methods delegate to the typed accessors, and the key's hash is
 * computed on demand and cached.
 */
package com.ibm.debug.team.model.impl;

import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.model.ModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An entry of a map from a String key to a EUser value. <!-- end-user-doc -->
 */
public class StringToUserMapImpl extends EObjectImpl implements BasicEMap.Entry<String, EUser> {

	protected String key = null;

	/**
	 * Referenced, not contained: the user may live elsewhere and may be held as a proxy until
	 * read.
	 */
	protected EUser value;

	/**
	 * -1 means "not computed yet"; getHash fills it in from the key.
	 */
	protected int hash = -1;

	protected StringToUserMapImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.STRING_TO_USER_MAP;
	}

	public String getTypedKey() {
		return key;
	}

	public void setTypedKey(String newKey) {
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.STRING_TO_USER_MAP__KEY, oldKey, key));
	}

	/**
	 * A proxy user is resolved on read and the field replaced by the result; a RESOLVE
	 * notification goes out only if resolution produced a different object.
	 */
	public EUser getTypedValue() {
		if (value != null && value.eIsProxy()) {
			EUser oldValue = value;
			value = (EUser)eResolveProxy((org.eclipse.emf.ecore.InternalEObject)value);
			if (value != oldValue && eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.RESOLVE, ModelPackage.STRING_TO_USER_MAP__VALUE, oldValue, value));
		}
		return value;
	}

	public void setTypedValue(EUser newValue) {
		EUser oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.STRING_TO_USER_MAP__VALUE, oldValue, value));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.STRING_TO_USER_MAP__KEY: return getTypedKey();
			// With resolve false the stored value is returned as is, possibly an unresolved proxy.
			case ModelPackage.STRING_TO_USER_MAP__VALUE: return resolve ? getTypedValue() : value;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.STRING_TO_USER_MAP__KEY:
				setTypedKey((String)newValue);
				return;
			case ModelPackage.STRING_TO_USER_MAP__VALUE:
				setTypedValue((EUser)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.STRING_TO_USER_MAP__KEY:
				setTypedKey(null);
				return;
			case ModelPackage.STRING_TO_USER_MAP__VALUE:
				// Unsetting the value clears the reference; the user object it pointed to is left
				// untouched.
				setTypedValue(null);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.STRING_TO_USER_MAP__KEY: return key != null;
			// Checks the stored field without resolving, so an unresolved proxy counts as set.
			case ModelPackage.STRING_TO_USER_MAP__VALUE: return value != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * For key "a" the hash is "a".hashCode(), 97, cached for later calls; a null key gives 0, and
	 * a key hashing to -1 is recomputed each time.
	 */
	public int getHash() {
		if (hash == -1) {
			Object theKey = getKey();
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	public String getKey() {
		return getTypedKey();
	}

	public void setKey(String key) {
		setTypedKey(key);
	}

	public EUser getValue() {
		return getTypedValue();
	}

	/**
	 * Reads the old value through getValue, so a proxy is resolved before being returned as the
	 * previous value.
	 */
	public EUser setValue(EUser value) {
		EUser oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	/**
	 * Returns the map holding this entry through its container's containment feature, or null when
	 * the entry has no container.
	 */
	@SuppressWarnings("unchecked")
	public EMap<String, EUser> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<String, EUser>)container.eGet(eContainmentFeature());
	}

	public String toString() {
		if (eIsProxy()) return super.toString();
		return super.toString() + " (key: " + key + ')'; //$NON-NLS-1$
	}
}
