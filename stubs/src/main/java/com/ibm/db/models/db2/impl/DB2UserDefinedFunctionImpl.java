// Stand-in for the data tools' DB2 model DB2UserDefinedFunctionImpl (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.impl;

import org.eclipse.datatools.modelbase.sql.routines.SQLRoutinesPackage;
import org.eclipse.datatools.modelbase.sql.routines.impl.UserDefinedFunctionImpl;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2RoutineExtension;
import com.ibm.db.models.db2.DB2UserDefinedFunction;
import com.ibm.db.models.db2.SourceDialect;

/**
 * A DB2 user-defined function: an SQL model function with DB2 build options, extensions and the
 * dialect of its source.
 */
public class DB2UserDefinedFunctionImpl extends UserDefinedFunctionImpl implements DB2UserDefinedFunction {

	protected static final int EXTENDED_OPTIONS = SQLRoutinesPackage.USER_DEFINED_FUNCTION_FEATURE_COUNT;
	protected static final int ROUTINE_EXTENSIONS = EXTENDED_OPTIONS + 1;
	protected static final int DIALECT = EXTENDED_OPTIONS + 2;
	protected static final int VERSION = EXTENDED_OPTIONS + 3;

	protected EList<DB2ExtendedOptions> extendedOptions;
	protected EList<DB2RoutineExtension> routineExtensions;
	protected SourceDialect dialect = SourceDialect.SQLPL_LITERAL;
	protected String version;

	protected DB2UserDefinedFunctionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		DB2ModelFactoryImpl.init();
		return DB2ModelFactoryImpl.udfClass;
	}

	public EList<DB2ExtendedOptions> getExtendedOptions() {
		if (extendedOptions == null)
			extendedOptions = new EObjectContainmentEList<DB2ExtendedOptions>(DB2ExtendedOptions.class, this, EXTENDED_OPTIONS);
		return extendedOptions;
	}

	public EList<DB2RoutineExtension> getRoutineExtensions() {
		if (routineExtensions == null)
			routineExtensions = new EObjectContainmentEList<DB2RoutineExtension>(DB2RoutineExtension.class, this, ROUTINE_EXTENSIONS);
		return routineExtensions;
	}

	public SourceDialect getDialect() {
		return dialect;
	}

	public void setDialect(SourceDialect newDialect) {
		SourceDialect old = dialect;
		dialect = newDialect == null ? SourceDialect.SQLPL_LITERAL : newDialect;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DIALECT, old, dialect));
	}

	/** "T" for a table function (it returns a table), "S" for a scalar one. */
	public String getFunctionType() {
		// This stub works the kind out from getReturnTable, so it gives only "T" or "S" and never
		// the "R" (row) or "C" (column) kinds that DB2Function's own doc lists for
		// getFunctionType.
		return getReturnTable() != null ? "T" : "S"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String newVersion) {
		String old = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, VERSION, old, version));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EXTENDED_OPTIONS:
			return ((InternalEList<?>) getExtendedOptions()).basicRemove(otherEnd, msgs);
		case ROUTINE_EXTENSIONS:
			return ((InternalEList<?>) getRoutineExtensions()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case EXTENDED_OPTIONS:
			return getExtendedOptions();
		case ROUTINE_EXTENSIONS:
			return getRoutineExtensions();
		case DIALECT:
			return getDialect();
		case VERSION:
			return getVersion();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case EXTENDED_OPTIONS:
			getExtendedOptions().clear();
			getExtendedOptions().addAll((java.util.Collection<? extends DB2ExtendedOptions>) newValue);
			return;
		case ROUTINE_EXTENSIONS:
			getRoutineExtensions().clear();
			getRoutineExtensions().addAll((java.util.Collection<? extends DB2RoutineExtension>) newValue);
			return;
		case DIALECT:
			setDialect((SourceDialect) newValue);
			return;
		case VERSION:
			setVersion((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case EXTENDED_OPTIONS:
			getExtendedOptions().clear();
			return;
		case ROUTINE_EXTENSIONS:
			getRoutineExtensions().clear();
			return;
		case DIALECT:
			setDialect(null);
			return;
		case VERSION:
			setVersion(null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case EXTENDED_OPTIONS:
			return extendedOptions != null && !extendedOptions.isEmpty();
		case ROUTINE_EXTENSIONS:
			return routineExtensions != null && !routineExtensions.isEmpty();
		case DIALECT:
			return dialect != SourceDialect.SQLPL_LITERAL;
		case VERSION:
			return version != null;
		}
		return super.eIsSet(featureID);
	}
}
