package com.ibm.etools.iseries.edit.generator.model;

import com.ibm.etools.iseries.edit.wizards.IBMiEditWidzardResources;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * Builds a set of valid RPG types for all valid Java types that can be
 * in bean prototypes, mapping the Java types 'int, char, boolean...'
 * to RPG 'native' types for the JMC declare generator
 */
public class JMCRPGTypeManager {

	/**
	 * Singleton instance for the RPG Type Manager
	 */
	private static JMCRPGTypeManager singleton;

	/**
	 * There are four sets of valid RPG array types
	 */
	private final List[] javaArrayTypes  = new List[4]; // A convenience array
	private final List   javaObjectTypes = new LinkedList();
	/**
	 * Both arrays are indexed by the byte-size bucket of the component. rpgArrayTypes[0] also
	 * holds the char and UCS2 array types. javaArrayTypes[1..3] are the same list objects as
	 * rpgArrayTypes[1..3].
	 */
	private final List[] rpgArrayTypes;
	private final List   rpgObjectTypes = new LinkedList();

	/**
	 * The Map of valid parameter types.
	 */
	private Map theMap;

	/**
	 * Returns the singleton instance.
	 */
	public static JMCRPGTypeManager getInstance() {
		if (singleton == null) {
			singleton = new JMCRPGTypeManager();
		}
		return singleton;
	}

	/**
	 * Creates the singleton instance of the RPG Type Manager.
	 */
	private JMCRPGTypeManager() {
		rpgArrayTypes = new List[4];
		initializeMap();
	}

	/**
	 * Answers an array of RPG Types for the passed in Java Class. If the javaClass is null
	 * the method will return an empty array.
	 * @param javaClass
	 * @return a JMCRPGType[]
	 */
	public JMCRPGType[] getRPGTypes(Class javaClass) {

		if (javaClass == null) {
			return new JMCRPGType[0];
		}

		// Never null for a non-null class, because get falls back to the array or object lists.
		List list = get(javaClass);
		JMCRPGType[] types = new JMCRPGType[list.size()];
		Iterator iter = list.iterator();

		// The order follows registration in initializeMap. JMCRPGType takes index 0 as the
		// default.
		for (int i = 0; i < types.length; i++) {
			types[i] = (JMCRPGType) iter.next();
		}

		return types;
	}

	/**
	 * Answers the display names of the RPG Types for the passed in Java Class. If the javaClass
	 * is null the method will return an empty array.
	 * @param javaClass
	 * @return a String[]
	 */
	public String[] getRPGTypesDisplayStrings(Class javaClass) {

		if (javaClass == null) {
			return new String[0];
		}

		List list = get(javaClass);
		String[] types = new String[list.size()];
		Iterator iter = list.iterator();

		for (int i = 0; i < types.length; i++) {
			types[i] = ((JMCRPGType) iter.next()).getDisplayName();
		}

		return types;
	}

	/**
	 * Answers the list of RPG Types for the passed in Java Class. If the javaClass does not exist
	 * in the Map, the array types for its component size or the object types are returned.
	 * @param javaClass
	 * @return a List of JMCRPGType
	 */
	private List get(Class javaClass) {

		// A mapped class uses its own list. An unmapped array uses its component's byte-size
		// bucket, and anything else uses the object list. The internal list is returned, not a
		// copy.
		List list = (List) theMap.get(javaClass);
		if (list == null) {

			if (javaClass.isArray())
				return javaArrayTypes[getIndexOfRpgByteSizeOfArrayComponentType(
						javaClass.getComponentType())];
			else
				return javaObjectTypes;
		}

		return (List) theMap.get(javaClass);
	}

	/**
	 * This is most useful when querying the 4 array types. Double and Long must use the
	 * 8 byte size, short 2 byte and most of the rest are 4 byte.
	 * @return the index into the 4 array of RPG Types of for javaClasses  (boolean[], int[], type[], double[] long[]...)
	 */
	public static int getIndexOfRpgByteSizeOfArrayComponentType(Class type) {

		// Buckets: boolean is 0, short is 1, double and long are 3, and everything else is 2. For
		// example, an unmapped int[][] has component int[] and lands in 2.
		if (type.equals(double.class) || type.equals(long.class))
			// 8 bytes
			return 3;
		else if (type.equals(short.class))
			// 2 bytes
			return 1;
		else if (type.equals(boolean.class))
			// Boolean types make an Indicator
			return 0;
		else
			// 4 bytes for the rest int, float...
			return 2;
	}

	/**
	 * Called once to initialize the contents of the RPG Type Manager.
	 */
	private void initializeMap() {

		// Registration order matters. It fixes the order within each list, and the first type
		// registered for a Java class becomes its default. For byte that is the 3-digit integer,
		// before the 1-char type.
		theMap = new HashMap();

		// A primitive boolean value.
		// RPG will use an Indicator RPG type.
		mapRPGType(
			boolean.class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_INDICATOR,
													'N',
													0,
													0));

		// A primitive byte value.
		// RPG will use a signed 3 digit Integer RPG type.
		mapRPGType(
			byte.class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_INT1BYTE,
													'I',
													3,
													3));

		// A primitive byte value.
		// RPG will use a 1 Byte Character RPG type. We are 1 to 1 java byte to rpg char
		mapRPGType(
			byte.class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_CHARFIX,
													'A',
													1,
													1));
		// A byte array.
		// RPG will use a varying character RPG type.
		mapRPGType(
				byte[].class,
				new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_CHARVARY,
													'A',
													2,
													16773100,
													true));

		// A byte array.
		// RPG will use a fixed character RPG type.
		mapRPGType(
			byte[].class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_CHAR,
													'A',
													2,
													16773104));

		// A byte array.
		// RPG will use a 1 dim character array.
		JMCRPGType curType =
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_ARRAYCHAR,
			               'A',
				           1,
						   16773104);

		// The char array type is both offered for byte[] and recorded as an array type, so
		// isRPGArray recognises it.
		mapRPGType(byte[].class, curType);
		// rpgArrayTypes[0] is created here, and later steps append to it. Any reordering must keep
		// this line before those appends.
		rpgArrayTypes[0] = new LinkedList();
		rpgArrayTypes[0].add(curType);

		// A byte array.
		// RPG will use a Date type.
		mapRPGType(
				byte[].class,
				new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_DATE,
						'D',
																	0,
																	0));

		// A byte array.
		// RPG will use a Timestamp type.
		mapRPGType(
				byte[].class,
				new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_TIMESTAMP,
						'Z',
																	0,
																	0));

		// A byte array.
		// RPG will use a Time type.
		mapRPGType(
				byte[].class,
				new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_TIME, 'T', 0, 0));

		// A primitive short value.
		// RPG will use a signed 5 digit Integer RPG type.
		mapRPGType(
			short.class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_INT2BYTE,
													'I',
													5,
													5));

		// A primitive char value.
		// RPG will use a UCS2 1 character RPG type.
		mapRPGType(
			char.class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_UCS2FIX,
													'C',
													1,
													1));

		// A primitive char[] array (char[]).
		// RPG will use a varying UCS2 RPG type.
		mapRPGType(
				char[].class,
				new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_UCS2VARY,
													'C',
													2,
													8386550,
													true));

		// A char array (char[]).
		// RPG will use a fixed UCS2 RPG type.
		mapRPGType(
			char[].class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_UCS2,
													'C',
													2,
													8386552));

		// A char array (char[]).
		// RPG will use a 1 dim UCS2 array.
		curType =
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_ARRAYUCS2,
			               'C',
				           1,
						   8386552);

		mapRPGType(char[].class, curType);
		rpgArrayTypes[0].add(curType);

		// A primitive int value.
		// RPG will use a signed 10 digit Integer RPG type.
		mapRPGType(
			int.class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_INT4BYTE,
													'I',
													10,
													10));

		// A primitive long value.
		// RPG will use a signed 20 digit Integer RPG type.
		mapRPGType(
			long.class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_INT8BYTE,
													'I',
													20,
													20));

		// A primitive float value.
		// RPG will use a single precision Real RPG type.
		mapRPGType(
			float.class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_FLOAT4BYTE,
													'F',
													4,
													4));

		// A primitive double value.
		// RPG will use a double precision Real RPG type.
		mapRPGType(
			double.class,
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_FLOAT8BYTE,
													'F',
													8,
													8));

		// A void return; all the features are set to zero
		mapRPGType(
			void.class,
			new JMCRPGType("", //$NON-NLS-1$
				
					' ',
				0,
				0));

		// This is the 'equivalence' RPG array type for passing
		// a Java array as an RPG array. The min value for length is 1

		curType =
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_ARRAYEQUIV,
						   ' ',
				           1,
						   16773104);

		// This equivalence type is the only entry in javaArrayTypes[0], so unmapped boolean[]
		// arrays see only this choice.
		rpgArrayTypes[0].add(curType);
		javaArrayTypes[0] = new LinkedList();
		javaArrayTypes[0].add(curType);

		// Helps us find and mark a 2 byte (short) array as an equivalency array
		rpgArrayTypes[1] = new LinkedList();
		// Each bucket's maximum length is 16773104 divided by the element size. For 2 bytes that
		// is 8386552.
		rpgArrayTypes[1].add(
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_ARRAYEQUIV,
						   ' ',
				           1,
						   8386552));
		// javaArrayTypes[1] and rpgArrayTypes[1] are the same list object, so any change to one
		// shows in the other.
		javaArrayTypes[1] = rpgArrayTypes[1];

		// Helps us find and mark a 4 byte (int, float..) array as an equivalency array
		rpgArrayTypes[2] = new LinkedList();
		// For 4 bytes: 16773104 / 4 = 4193276.
		rpgArrayTypes[2].add(
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_ARRAYEQUIV,
						   ' ',
				           1,
						   4193276));
		javaArrayTypes[2] = rpgArrayTypes[2];

		// Helps us find and mark a 8 byte (long, double) array as an equivalency array
		rpgArrayTypes[3] = new LinkedList();
		// For 8 bytes: 16773104 / 8 = 2096638.
		rpgArrayTypes[3].add(
			new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_ARRAYEQUIV,
						   ' ',
				           1,
						   2096638));
		javaArrayTypes[3] = rpgArrayTypes[3];

		// An object
		curType =
						   new JMCRPGType(IBMiEditWidzardResources.RESID_JMC_RPGTYPE_DISPLAY_OBJECT,
						   'O',
						   0,
						   0);
		// The same instance goes into both lists. isRPGObject uses contains, and JMCRPGType does
		// not override equals, so only this instance counts as an object type.
		javaObjectTypes.add(curType);
		rpgObjectTypes.add(curType);
	}

	/**
	 * Add a Java class and RPG type to the Map.
	 * @param javaClass a Java class.
	 * @param rpgType a RPG equivalent type.
	 */
	private void mapRPGType(Class javaClass, JMCRPGType rpgType) {
		// A null type fails the JFace assertion and is never stored.
		Assert.isNotNull(rpgType);
		// Types for the same class are appended in call order, and the first one becomes that
		// class's default.
		List list = (List) theMap.get(javaClass);
		if (list == null) {
			list = new LinkedList();
			list.add(rpgType);
			theMap.put(javaClass, list);
		} else {
			list.add(rpgType);
		}
	}

	protected boolean isRPGObject(JMCRPGType t)
	{
		return rpgObjectTypes.contains(t);
	}

	protected boolean isRPGArray(JMCRPGType t)
	{
		boolean isArray = false;
		// t counts as an array type if any bucket contains it. Null buckets are skipped.
		for(int i = 0; i < rpgArrayTypes.length && !isArray; i++)
		{
			if(rpgArrayTypes[i]!=null)
				isArray = rpgArrayTypes[i].contains(t);
		}
		return isArray;
	}
}
