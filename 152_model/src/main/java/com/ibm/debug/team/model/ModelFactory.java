package com.ibm.debug.team.model;

import com.ibm.debug.team.model.impl.ModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create method for each
 * non-abstract class of the model. <!-- end-user-doc -->
 * @see com.ibm.debug.team.model.ModelPackage
 * @generated
 */
public interface ModelFactory extends EFactory {

	/**
	 * The singleton instance of the factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	ModelFactory eINSTANCE = ModelFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>EUser</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>EUser</em>'.
	 * @generated
	 */
	EUser createEUser();

	/**
	 * Returns a new object of class '<em>EDebug Session</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>EDebug Session</em>'.
	 * @generated
	 */
	EDebugSession createEDebugSession();

	/**
	 * Returns a new object of class '<em>EDebug Connection</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>EDebug Connection</em>'.
	 * @generated
	 */
	EDebugConnection createEDebugConnection();

	/**
	 * Returns a new object of class '<em>EDebug Attribute</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>EDebug Attribute</em>'.
	 * @generated
	 */
	EDebugAttribute createEDebugAttribute();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	ModelPackage getModelPackage();

} // ModelFactory
