package com.ibm.etools.iseries.parsers;

/**
 * The kinds of the elements (lines) of ILE RPG source that the editor's RPG parser found: fully
 * free or free-form code, and the lines that begin or end a subroutine or a procedure.
 */
public class ISeriesEditorRPGILEElementClasses
{
	static final int FULLY_FREE = 1;
	static final int FREE_FORM = 2;
	static final int SUBROUTINE_BEGIN_END = 4;
	static final int PROCEDURE_BEGIN_END = 8;

	private final int[] _classes;

	ISeriesEditorRPGILEElementClasses(int[] classes)
	{
		_classes = classes;
	}

	private boolean is(int element, int elementClass)
	{
		return element >= 1 && element < _classes.length && (_classes[element] & elementClass) != 0;
	}

	public boolean isFullyFree(int element)
	{
		return is(element, FULLY_FREE);
	}

	public boolean isFreeForm(int element)
	{
		return is(element, FREE_FORM);
	}

	public boolean isSubroutineBeginEnd(int element)
	{
		return is(element, SUBROUTINE_BEGIN_END);
	}

	public boolean isProcedureBeginEnd(int element)
	{
		return is(element, PROCEDURE_BEGIN_END);
	}
}
