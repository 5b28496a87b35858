package com.ibm.debug.team.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration
 * '<em><b>EDebug Session State</b></em>', and utility methods for working with them. <!--
 * end-user-doc -->
 * 
 * @see com.ibm.debug.team.model.ModelPackage#getEDebugSessionState()
 * @model
 * @generated
 */
public enum EDebugSessionState implements Enumerator {
    /**
     * The '<em><b>STOPPED</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #STOPPED_VALUE
     * @generated
     * @ordered
     */
    STOPPED(0, "STOPPED", "STOPPED"),
    /**
     * The '<em><b>STARTED</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #STARTED_VALUE
     * @generated
     * @ordered
     */
    STARTED(1, "STARTED", "STARTED"),
    /**
     * The '<em><b>DEBUGGED</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #DEBUGGED_VALUE
     * @generated
     * @ordered
     */
    DEBUGGED(2, "DEBUGGED", "DEBUGGED"),
    /**
     * The '<em><b>TRANSFER INITIATED</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #TRANSFER_INITIATED_VALUE
     * @generated
     * @ordered
     */
    TRANSFER_INITIATED(3, "TRANSFER_INITIATED", "TRANSFER_INITIATED"),
    /**
     * The '<em><b>TRANSFERRING</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #TRANSFERRING_VALUE
     * @generated
     * @ordered
     */
    TRANSFERRING(4, "TRANSFERRING", "TRANSFERRING"),
    /**
     * The '<em><b>TRANSFER CANCELLED</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #TRANSFER_CANCELLED_VALUE
     * @generated
     * @ordered
     */
    TRANSFER_CANCELLED(5, "TRANSFER_CANCELLED", "TRANSFER_CANCELLED");

    /**
     * The '<em><b>STOPPED</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #STOPPED
     * @generated
     * @ordered
     */
    public static final int STOPPED_VALUE = 0;

    /**
     * The '<em><b>STARTED</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #STARTED
     * @generated
     * @ordered
     */
    public static final int STARTED_VALUE = 1;

    /**
     * The '<em><b>DEBUGGED</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #DEBUGGED
     * @generated
     * @ordered
     */
    public static final int DEBUGGED_VALUE = 2;

    /**
     * The '<em><b>TRANSFER INITIATED</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #TRANSFER_INITIATED
     * @generated
     * @ordered
     */
    public static final int TRANSFER_INITIATED_VALUE = 3;

    /**
     * The '<em><b>TRANSFERRING</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #TRANSFERRING
     * @generated
     * @ordered
     */
    public static final int TRANSFERRING_VALUE = 4;

    /**
     * The '<em><b>TRANSFER CANCELLED</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #TRANSFER_CANCELLED
     * @generated
     * @ordered
     */
    public static final int TRANSFER_CANCELLED_VALUE = 5;

    /**
     * An array of all the '<em><b>EDebug Session State</b></em>' enumerators. <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    private static final EDebugSessionState[] VALUES_ARRAY = new EDebugSessionState[] {
            STOPPED, STARTED, DEBUGGED, TRANSFER_INITIATED, TRANSFERRING, TRANSFER_CANCELLED, };

    /**
     * A public read-only list of all the '<em><b>EDebug Session State</b></em>' enumerators. <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public static final List<EDebugSessionState> VALUES = Collections.unmodifiableList(Arrays
            .asList(VALUES_ARRAY));

    /**
     * Returns the '<em><b>EDebug Session State</b></em>' literal with the specified literal value. <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param literal the literal.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static EDebugSessionState get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            EDebugSessionState result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>EDebug Session State</b></em>' literal with the specified name. <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param name the name.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static EDebugSessionState getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            EDebugSessionState result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>EDebug Session State</b></em>' literal with the specified integer value. <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param value the integer value.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static EDebugSessionState get(int value) {
        switch (value) {
        case STOPPED_VALUE:
            return STOPPED;
        case STARTED_VALUE:
            return STARTED;
        case DEBUGGED_VALUE:
            return DEBUGGED;
        case TRANSFER_INITIATED_VALUE:
            return TRANSFER_INITIATED;
        case TRANSFERRING_VALUE:
            return TRANSFERRING;
        case TRANSFER_CANCELLED_VALUE:
            return TRANSFER_CANCELLED;
        }
        return null;
    }

    /**
     * @generated
     */
    private final int value;

    /**
     * @generated
     */
    private final String name;

    /**
     * @generated
     */
    private final String literal;

    /**
     * Only this class can construct instances. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    private EDebugSessionState(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Returns the integer value of the enumerator. <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns the name of the enumerator. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation. <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getLiteral() {
        return literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation. <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public String toString() {
        return literal;
    }

}
