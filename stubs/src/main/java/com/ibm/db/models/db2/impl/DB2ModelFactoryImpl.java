// Stand-in for the data tools' DB2 model factory (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.impl;

import org.eclipse.datatools.modelbase.sql.datatypes.SQLDataTypesPackage;
import org.eclipse.datatools.modelbase.sql.routines.SQLRoutinesPackage;
import org.eclipse.datatools.modelbase.sql.tables.SQLTablesPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2JavaOptions;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2ProcedureDeploy;
import com.ibm.db.models.db2.DB2RoutineExtension;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.DB2Trigger;
import com.ibm.db.models.db2.DB2UserDefinedFunction;
import com.ibm.db.models.db2.SourceDialect;

/**
 * The DB2 model: its classes extend the SQL model's procedure, trigger and source, and add the
 * DB2 build options, Java options, deployment and extensions. The package is built here, so
 * copies (EcoreUtil.copy) come out as objects of the same classes.
 */
public class DB2ModelFactoryImpl extends EFactoryImpl implements DB2ModelFactory {

	public static final String NS_URI = "http:///com/ibm/db/models/db2/db2.ecore"; //$NON-NLS-1$

	private static DB2ModelFactoryImpl instance;

	static EPackage db2Package;
	static EClass procedureClass, triggerClass, sourceClass, extendedOptionsClass, javaOptionsClass, deployClass,
			routineExtensionClass, udfClass;
	static EEnum dialectEnum;

	public static synchronized DB2ModelFactory init() {
		if (instance == null) {
			instance = new DB2ModelFactoryImpl();
			buildPackage(instance);
		}
		return instance;
	}

	private static void buildPackage(DB2ModelFactoryImpl factory) {
		EcoreFactory ecore = EcoreFactory.eINSTANCE;
		db2Package = ecore.createEPackage();
		db2Package.setName("db2"); //$NON-NLS-1$
		db2Package.setNsPrefix("db2"); //$NON-NLS-1$
		db2Package.setNsURI(NS_URI);
		db2Package.setEFactoryInstance(factory);

		extendedOptionsClass = newClass("DB2ExtendedOptions", DB2ExtendedOptions.class, null); //$NON-NLS-1$
		addAttribute(extendedOptionsClass, "built", EcorePackage.Literals.EBOOLEAN); //$NON-NLS-1$
		addAttribute(extendedOptionsClass, "forDebug", EcorePackage.Literals.EBOOLEAN); //$NON-NLS-1$
		addAttribute(extendedOptionsClass, "compileOpts", EcorePackage.Literals.ESTRING); //$NON-NLS-1$
		javaOptionsClass = newClass("DB2JavaOptions", DB2JavaOptions.class, null); //$NON-NLS-1$
		deployClass = newClass("DB2ProcedureDeploy", DB2ProcedureDeploy.class, null); //$NON-NLS-1$
		routineExtensionClass = newClass("DB2RoutineExtension", DB2RoutineExtension.class, null); //$NON-NLS-1$
		sourceClass = newClass("DB2Source", DB2Source.class, SQLRoutinesPackage.eINSTANCE.getSource()); //$NON-NLS-1$
		triggerClass = newClass("DB2Trigger", DB2Trigger.class, SQLTablesPackage.eINSTANCE.getTrigger()); //$NON-NLS-1$

		// the procedure's own features follow the inherited ones, in DB2ProcedureImpl's order
		procedureClass = newClass("DB2Procedure", DB2Procedure.class, SQLRoutinesPackage.eINSTANCE.getProcedure()); //$NON-NLS-1$
		addReference(procedureClass, "extendedOptions", extendedOptionsClass, true); //$NON-NLS-1$
		addReference(procedureClass, "routineExtensions", routineExtensionClass, true); //$NON-NLS-1$
		addAttribute(procedureClass, "version", EcorePackage.Literals.ESTRING); //$NON-NLS-1$
		addReference(procedureClass, "javaOptions", javaOptionsClass, false); //$NON-NLS-1$
		addReference(procedureClass, "return", SQLDataTypesPackage.eINSTANCE.getIntegerDataType(), false); //$NON-NLS-1$
		addReference(procedureClass, "deploy", deployClass, false); //$NON-NLS-1$

		dialectEnum = ecore.createEEnum();
		dialectEnum.setName("SourceDialect"); //$NON-NLS-1$
		dialectEnum.setInstanceClass(SourceDialect.class);
		for (SourceDialect d : SourceDialect.values()) {
			EEnumLiteral l = ecore.createEEnumLiteral();
			l.setName(d.getName());
			l.setLiteral(d.getLiteral());
			l.setValue(d.getValue());
			l.setInstance(d);
			dialectEnum.getELiterals().add(l);
		}
		db2Package.getEClassifiers().add(dialectEnum);
		addAttribute(procedureClass, "dialect", dialectEnum); //$NON-NLS-1$

		// the function's own features follow the inherited ones, in DB2UserDefinedFunctionImpl's order
		udfClass = newClass("DB2UserDefinedFunction", DB2UserDefinedFunction.class, SQLRoutinesPackage.eINSTANCE.getUserDefinedFunction()); //$NON-NLS-1$
		addReference(udfClass, "extendedOptions", extendedOptionsClass, true); //$NON-NLS-1$
		addReference(udfClass, "routineExtensions", routineExtensionClass, true); //$NON-NLS-1$
		addAttribute(udfClass, "dialect", dialectEnum); //$NON-NLS-1$
		addAttribute(udfClass, "version", EcorePackage.Literals.ESTRING); //$NON-NLS-1$
	}

	private static EClass newClass(String name, Class<?> instanceClass, EClass superType) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		c.setInstanceClass(instanceClass);
		if (superType != null)
			c.getESuperTypes().add(superType);
		db2Package.getEClassifiers().add(c);
		return c;
	}

	private static void addAttribute(EClass c, String name, EClassifier type) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(type);
		c.getEStructuralFeatures().add(a);
	}

	private static void addReference(EClass c, String name, EClass type, boolean many) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(type);
		r.setContainment(true);
		r.setUpperBound(many ? -1 : 1);
		c.getEStructuralFeatures().add(r);
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// a dialect read from a routine file is the enum constant of its literal
		if (eDataType == dialectEnum) {
			EEnumLiteral literal = dialectEnum.getEEnumLiteralByLiteral(initialValue);
			// A literal that matches neither dialect gives null in this stub, while an
			// EMF-generated factory throws IllegalArgumentException for a value that is not a
			// valid enumerator.
			return literal == null ? null : literal.getInstance();
		}
		return super.createFromString(eDataType, initialValue);
	}

	@Override
	public EObject create(EClass eClass) {
		if (eClass == procedureClass)
			return createDB2Procedure();
		if (eClass == triggerClass)
			return createDB2Trigger();
		if (eClass == sourceClass)
			return createDB2Source();
		if (eClass == extendedOptionsClass)
			return createDB2ExtendedOptions();
		if (eClass == javaOptionsClass)
			return createDB2JavaOptions();
		if (eClass == deployClass)
			return createDB2ProcedureDeploy();
		if (eClass == routineExtensionClass)
			return createDB2RoutineExtension();
		if (eClass == udfClass)
			return createDB2UserDefinedFunction();
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public DB2Procedure createDB2Procedure() {
		return new DB2ProcedureImpl();
	}

	public DB2UserDefinedFunction createDB2UserDefinedFunction() {
		return new DB2UserDefinedFunctionImpl();
	}

	public DB2Trigger createDB2Trigger() {
		return new DB2TriggerImpl();
	}

	public DB2Source createDB2Source() {
		return new DB2SourceImpl();
	}

	public DB2ExtendedOptions createDB2ExtendedOptions() {
		return new DB2ExtendedOptionsImpl();
	}

	public DB2JavaOptions createDB2JavaOptions() {
		return new DB2JavaOptionsImpl();
	}

	public DB2ProcedureDeploy createDB2ProcedureDeploy() {
		return new DB2ProcedureDeployImpl();
	}

	public DB2RoutineExtension createDB2RoutineExtension() {
		return new DB2RoutineExtensionImpl();
	}
}
