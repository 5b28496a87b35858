// Stand-in for the data tools' DB2 model DB2ExtendedOptionsImpl (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

import com.ibm.db.models.db2.DB2ExtendedOptions;

/**
 * Build options of a DB2 routine.
 */
public class DB2ExtendedOptionsImpl extends EObjectImpl implements DB2ExtendedOptions {

	protected static final int BUILT = 0;
	protected static final int FOR_DEBUG = 1;
	protected static final int COMPILE_OPTS = 2;

	protected boolean built;
	protected boolean forDebug;
	protected String compileOpts;

	protected DB2ExtendedOptionsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		DB2ModelFactoryImpl.init();
		return DB2ModelFactoryImpl.extendedOptionsClass;
	}

	public boolean isBuilt() {
		return built;
	}

	public void setBuilt(boolean value) {
		boolean old = built;
		built = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BUILT, old, built));
	}

	public boolean isForDebug() {
		return forDebug;
	}

	public void setForDebug(boolean value) {
		boolean old = forDebug;
		forDebug = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, FOR_DEBUG, old, forDebug));
	}

	public String getCompileOpts() {
		return compileOpts;
	}

	public void setCompileOpts(String value) {
		String old = compileOpts;
		compileOpts = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, COMPILE_OPTS, old, compileOpts));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case BUILT:
			return isBuilt();
		case FOR_DEBUG:
			return isForDebug();
		case COMPILE_OPTS:
			return getCompileOpts();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case BUILT:
			setBuilt((Boolean) newValue);
			return;
		case FOR_DEBUG:
			setForDebug((Boolean) newValue);
			return;
		case COMPILE_OPTS:
			setCompileOpts((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case BUILT:
			setBuilt(false);
			return;
		case FOR_DEBUG:
			setForDebug(false);
			return;
		case COMPILE_OPTS:
			setCompileOpts(null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case BUILT:
			return built;
		case FOR_DEBUG:
			return forDebug;
		case COMPILE_OPTS:
			return compileOpts != null;
		}
		return super.eIsSet(featureID);
	}
}
