/*
 * Creates the model's objects and converts its one enumeration to and from text. init prefers the
 * factory already registered under the model's namespace URI and builds a new one only when none
 * is found or the lookup fails. create maps each classifier id to its typed create method, which
 * instantiates the matching implementation class; those classes have protected constructors, so
 * code outside this package goes through the factory.
 */
package com.ibm.debug.team.model.impl;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EDebugSessionState;
import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.debug.team.model.ModelPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!-- end-user-doc -->
 */
public class ModelFactoryImpl extends EFactoryImpl implements ModelFactory {

	/**
	 * Returns the factory registered for the model's namespace, or a new one.
	 */
	public static ModelFactory init() {
		// Any exception from the registry lookup is swallowed, and a null result is treated the
		// same way: both end in a fresh factory.
		try {
			ModelFactory theModelFactory = (ModelFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/debug/team/model.ecore"); //$NON-NLS-1$
			if (theModelFactory != null) {
				return theModelFactory;
			}
		}
		catch (Exception exception) {
			// fall through and create a new factory
		}
		return new ModelFactoryImpl();
	}

	public ModelFactoryImpl() {
		super();
	}

	/**
	 * Map entry classifiers return Map.Entry objects; the cast to EObject holds because each entry
	 * implementation extends EObjectImpl.
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ModelPackage.EUSER: return createEUser();
			case ModelPackage.EDEBUG_SESSION: return createEDebugSession();
			case ModelPackage.EDEBUG_CONNECTION: return createEDebugConnection();
			case ModelPackage.STRING_TO_STRING_MAP: return (EObject)createStringToStringMap();
			case ModelPackage.EDEBUG_ATTRIBUTE: return createEDebugAttribute();
			case ModelPackage.STRING_TO_USER_MAP: return (EObject)createStringToUserMap();
			default:
				// Any classifier id not listed above, including the enumeration's, ends here.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Only the session-state enumeration is handled here: EDebugSessionState.get looks up the
	 * enumerator for the given text, and an unknown value throws rather than returning null; other
	 * data types go to the superclass.
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		if (eDataType.getClassifierID() == ModelPackage.EDEBUG_SESSION_STATE) {
			EDebugSessionState result = EDebugSessionState.get(initialValue);
			if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return result;
		}
		return super.createFromString(eDataType, initialValue);
	}

	/**
	 * Writes the enumerator's toString text and maps null to null; other data types go to the
	 * superclass.
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		if (eDataType.getClassifierID() == ModelPackage.EDEBUG_SESSION_STATE) {
			return instanceValue == null ? null : instanceValue.toString();
		}
		return super.convertToString(eDataType, instanceValue);
	}

	public EUser createEUser() {
		return new EUserImpl();
	}

	public EDebugSession createEDebugSession() {
		return new EDebugSessionImpl();
	}

	public EDebugConnection createEDebugConnection() {
		return new EDebugConnectionImpl();
	}

	public Map.Entry<String, String> createStringToStringMap() {
		return new StringToStringMapImpl();
	}

	public EDebugAttribute createEDebugAttribute() {
		return new EDebugAttributeImpl();
	}

	public Map.Entry<String, EUser> createStringToUserMap() {
		return new StringToUserMapImpl();
	}

	/**
	 * Casts the package this factory is bound to; valid once the factory is attached to the model
	 * package.
	 */
	public ModelPackage getModelPackage() {
		return (ModelPackage)getEPackage();
	}
}
