/*
 * An EMF model object holding one key and value pair of text. Each setter stores the new value and
 * then, if any adapters are listening, sends a SET notification with the old and new values. The
 * reflective eGet, eSet, eUnset and eIsSet methods route the key and value feature ids to those
 * accessors and pass every other id to EObjectImpl. A null field counts as unset.
 */
package com.ibm.debug.team.model.impl;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.ModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>EDebug Attribute</b></em>'. <!-- end-user-doc -->
 */
public class EDebugAttributeImpl extends EObjectImpl implements EDebugAttribute {

	protected String key = null;

	protected String value = null;

	/**
	 * Protected, so only subclasses and classes in this package can create instances directly.
	 */
	protected EDebugAttributeImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.EDEBUG_ATTRIBUTE;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String newKey) {
		// The old value is captured before the assignment so that the notification can carry both
		// the old and the new value.
		String oldKey = key;
		key = newKey;
		// The notification is built only when listeners exist, which saves an allocation on
		// unobserved objects.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EDEBUG_ATTRIBUTE__KEY, oldKey, key));
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EDEBUG_ATTRIBUTE__VALUE, oldValue, value));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.EDEBUG_ATTRIBUTE__KEY: return getKey();
			case ModelPackage.EDEBUG_ATTRIBUTE__VALUE: return getValue();
		}
		// Feature ids that are not in the switch fall through to EObjectImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.EDEBUG_ATTRIBUTE__KEY:
				// The cast throws ClassCastException for a value that is not a String.
				setKey((String)newValue);
				return;
			case ModelPackage.EDEBUG_ATTRIBUTE__VALUE:
				setValue((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.EDEBUG_ATTRIBUTE__KEY:
				// Unsetting is the same as setting null, so it sends a SET notification, not an
				// UNSET.
				setKey(null);
				return;
			case ModelPackage.EDEBUG_ATTRIBUTE__VALUE:
				setValue(null);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			// Set means non-null; an explicit setKey(null) therefore reads as unset.
			case ModelPackage.EDEBUG_ATTRIBUTE__KEY: return key != null;
			case ModelPackage.EDEBUG_ATTRIBUTE__VALUE: return value != null;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy is printed without its fields, since they are not loaded.
		if (eIsProxy()) return super.toString();
		return super.toString() + " (key: " + key + ", value: " + value + ')'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
