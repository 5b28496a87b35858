package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.dom.DecoratorType;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.ParmExpression;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.ReservedWordId;
import com.ibm.etools.iseries.dds.dom.ReservedWordParm;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WindowUtilTest {

	/** A model object of the given type answering the named methods with the given values. */
	@SuppressWarnings("unchecked")
	static <T> T element(Class<T> type, Object... namesAndValues) {
		final Map<String, Object> answers = new HashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			answers.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return (T) Proxy.newProxyInstance(WindowUtilTest.class.getClassLoader(), new Class<?>[] { type },
			(proxy, method, args) -> answers.get(method.getName()));
	}

	static ReservedWordParm word(ReservedWordId id, String raw) {
		return element(ReservedWordParm.class, "getId", id, "getRawValue", raw);
	}

	static ParmExpression expression(ReservedWordId id, KeywordParmComposite... parms) {
		return element(ParmExpression.class, "getExpressionId", id, "getParms", Arrays.asList(parms));
	}

	static Keyword keyword(KeywordParmComposite... parms) {
		List<KeywordParmComposite> list = Arrays.asList(parms);
		return element(Keyword.class, "getParms", list, "getIndicatorExpression", "N03");
	}

	/**
	 * WDWTITLE((*TEXT &TITLE) (*COLOR RED) (*DSPATR HI RI) *BOTTOM *RIGHT): the title names a
	 * field, takes its color, attributes, position and alignment, and is drawn right-aligned
	 * with an attribute byte on each side.
	 */
	@Test
	public void titleKeywordGivesTextColorAttributesAndPlace() {
		ParmLeaf text = element(ParmLeaf.class, "getRawValue", "TITLE", "getDecoratorType", DecoratorType.AMPERSAND_LITERAL);
		WindowTitleProperties props = WindowUtil.getWindowTitleProperties(keyword(
			expression(ReservedWordId.TEXT_LITERAL, text),
			expression(ReservedWordId.COLOR_LITERAL, word(ReservedWordId.RED_LITERAL, "RED")),
			expression(ReservedWordId.DSPATR_LITERAL, word(ReservedWordId.HI_LITERAL, "HI"), word(ReservedWordId.RI_LITERAL, "RI")),
			word(null, "*BOTTOM"), word(null, "*RIGHT")));

		assertEquals("TITLE", props.getTitle());
		assertTrue(props.isFieldReference());
		assertEquals("RED", props.getColor());
		assertTrue(props.highIntensity && props.reverseImage && !props.underline);
		assertEquals(WindowTitleProperties.TitlePosition.BOTTOM, props.getPosition());
		assertEquals(WindowTitleProperties.TitleAlignment.RIGHT, props.getAlignment());
		assertFalse(props.inheritFromBorder());

		// A window 20 wide has 18 cells between its corners; a 5 character title ends one cell
		// before the right corner's attribute byte.
		assertEquals(13, props.getTitleColumn(5, 20));
		// Between the corners and the two attribute bytes there is room for 16 characters.
		assertEquals("ABCDEFGHIJKLMNOP", props.getFormattedTitle(20, "ABCDEFGHIJKLMNOPQRS"));
	}

	/**
	 * WDWBORDER((*CHAR '12') (*COLOR BLU)): short border characters are padded to eight, the
	 * keyword's indicators are kept, and the border is complete only once attributes are given
	 * too, from a further border merged in.
	 */
	@Test
	public void borderKeywordGivesPaddedCharactersAndMergesTheRest() {
		ParmLeaf chars = element(ParmLeaf.class, "getValue", "12");
		WindowBorderProperties props = WindowUtil.getWindowBorderProperties(keyword(
			expression(ReservedWordId.CHAR_LITERAL, chars),
			expression(ReservedWordId.COLOR_LITERAL, word(ReservedWordId.BLU_LITERAL, "BLU"))));

		assertEquals("12      ", props.getBorderCharacters());
		assertEquals("N03", props.indicators);
		assertFalse(props.isComplete());

		WindowBorderProperties further = WindowUtil.getWindowBorderProperties(keyword(
			expression(ReservedWordId.CHAR_LITERAL, element(ParmLeaf.class, "getValue", "ABCDEFGH")),
			expression(ReservedWordId.COLOR_LITERAL, word(ReservedWordId.WHT_LITERAL, "WHT")),
			expression(ReservedWordId.DSPATR_LITERAL, word(ReservedWordId.BL_LITERAL, "BL"))));
		props.merge(further);

		assertEquals("12      ", props.getBorderCharacters());
		assertEquals("BLU", props.getColor());
		assertTrue(props.isBlinking());
		assertTrue(props.isComplete());
	}
}
