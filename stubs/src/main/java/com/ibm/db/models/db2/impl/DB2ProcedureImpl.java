// Stand-in for the data tools' DB2 model DB2ProcedureImpl (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.impl;

import org.eclipse.datatools.modelbase.sql.datatypes.IntegerDataType;
import org.eclipse.datatools.modelbase.sql.routines.SQLRoutinesPackage;
import org.eclipse.datatools.modelbase.sql.routines.impl.ProcedureImpl;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2JavaOptions;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2ProcedureDeploy;
import com.ibm.db.models.db2.DB2RoutineExtension;
import com.ibm.db.models.db2.SourceDialect;

/**
 * A DB2 stored procedure: an SQL model procedure with DB2 build options, version, Java options,
 * return type, deployment and extensions.
 */
public class DB2ProcedureImpl extends ProcedureImpl implements DB2Procedure {

	protected static final int EXTENDED_OPTIONS = SQLRoutinesPackage.PROCEDURE_FEATURE_COUNT;
	protected static final int ROUTINE_EXTENSIONS = EXTENDED_OPTIONS + 1;
	protected static final int VERSION = EXTENDED_OPTIONS + 2;
	protected static final int JAVA_OPTIONS = EXTENDED_OPTIONS + 3;
	protected static final int RETURN = EXTENDED_OPTIONS + 4;
	protected static final int DEPLOY = EXTENDED_OPTIONS + 5;
	protected static final int DIALECT = EXTENDED_OPTIONS + 6;

	protected EList<DB2ExtendedOptions> extendedOptions;
	protected EList<DB2RoutineExtension> routineExtensions;
	protected String version;
	protected DB2JavaOptions javaOptions;
	protected IntegerDataType return_;
	protected DB2ProcedureDeploy deploy;
	protected SourceDialect dialect = SourceDialect.SQLPL_LITERAL;

	protected DB2ProcedureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		DB2ModelFactoryImpl.init();
		return DB2ModelFactoryImpl.procedureClass;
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String newVersion) {
		String old = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, VERSION, old, version));
	}

	public DB2JavaOptions getJavaOptions() {
		return javaOptions;
	}

	public void setJavaOptions(DB2JavaOptions value) {
		javaOptions = (DB2JavaOptions) setContained((InternalEObject) javaOptions, (InternalEObject) value, JAVA_OPTIONS);
	}

	public IntegerDataType getReturn() {
		return return_;
	}

	public void setReturn(IntegerDataType value) {
		return_ = (IntegerDataType) setContained((InternalEObject) return_, (InternalEObject) value, RETURN);
	}

	public DB2ProcedureDeploy getDeploy() {
		return deploy;
	}

	public void setDeploy(DB2ProcedureDeploy value) {
		deploy = (DB2ProcedureDeploy) setContained((InternalEObject) deploy, (InternalEObject) value, DEPLOY);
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

	/** Moves a single contained object in: the old one leaves this container, the new one enters. */
	private InternalEObject setContained(InternalEObject old, InternalEObject value, int featureID) {
		// Setting the object that is already held returns here without any notification.
		// EMF-generated containment setters instead still send a SET notification whose old and
		// new values are that same object.
		if (value == old)
			return old;
		NotificationChain msgs = null;
		if (old != null)
			msgs = old.eInverseRemove(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
		if (value != null)
			msgs = value.eInverseAdd(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
		if (eNotificationRequired()) {
			ENotificationImpl n = new ENotificationImpl(this, Notification.SET, featureID, old, value);
			if (msgs == null)
				msgs = n;
			else
				msgs.add(n);
		}
		if (msgs != null)
			msgs.dispatch();
		return value;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EXTENDED_OPTIONS:
			return ((InternalEList<?>) getExtendedOptions()).basicRemove(otherEnd, msgs);
		case ROUTINE_EXTENSIONS:
			return ((InternalEList<?>) getRoutineExtensions()).basicRemove(otherEnd, msgs);
		// When the held Java options, return type or deployment object leaves for another
		// container, these three cases only clear the field and add nothing to the notification
		// chain. EMF-generated code instead clears such a field through its basic setter, which
		// adds a SET notification for listeners of this procedure.
		case JAVA_OPTIONS:
			javaOptions = null;
			return msgs;
		case RETURN:
			return_ = null;
			return msgs;
		case DEPLOY:
			deploy = null;
			return msgs;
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
		case VERSION:
			return getVersion();
		case JAVA_OPTIONS:
			return getJavaOptions();
		case RETURN:
			return getReturn();
		case DEPLOY:
			return getDeploy();
		case DIALECT:
			return getDialect();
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
		case VERSION:
			setVersion((String) newValue);
			return;
		case JAVA_OPTIONS:
			setJavaOptions((DB2JavaOptions) newValue);
			return;
		case RETURN:
			setReturn((IntegerDataType) newValue);
			return;
		case DEPLOY:
			setDeploy((DB2ProcedureDeploy) newValue);
			return;
		case DIALECT:
			setDialect((SourceDialect) newValue);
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
		case VERSION:
			setVersion(null);
			return;
		case JAVA_OPTIONS:
			setJavaOptions(null);
			return;
		case RETURN:
			setReturn(null);
			return;
		case DEPLOY:
			setDeploy(null);
			return;
		case DIALECT:
			setDialect(null);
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
		case VERSION:
			return version != null;
		case JAVA_OPTIONS:
			return javaOptions != null;
		case RETURN:
			return return_ != null;
		case DEPLOY:
			return deploy != null;
		case DIALECT:
			return dialect != SourceDialect.SQLPL_LITERAL;
		}
		return super.eIsSet(featureID);
	}
}
