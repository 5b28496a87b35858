/*
 * Picks the PDF font for report text from the configured default language. A static initializer
 * loads regular and bold families from FontHelper once per class load and caches each family's
 * name. It also loads italic and bold-italic families for Russian. createDefaultFont maps the
 * language code and the requested attribute onto one of these families, sets that family on the
 * given Report and returns an RFont that names it. Languages outside the non-Latin set get
 * Helvetica with the report's current external font.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf;

import com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf.fonts.FontHelper;
import com.sysalto.report.RFontAttribute;
import com.sysalto.report.Report;
import com.sysalto.report.reportTypes.RFont;
import com.sysalto.report.reportTypes.RFontFamily;
import com.sysalto.report.reportTypes.ReportColor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import scala.Enumeration;
import scala.Some;

public class CCPdfReactiveReportsFontHelper {

	/**
	 * Each family field is paired with a name field read from it, and both keep the values set by
	 * the static initializer.
	 */
	private static final RFontFamily csFamily;
	private static final String csFontName;
	
	private static final RFontFamily ctFamily;
	private static final String ctFontName;
	
	private static final RFontFamily koFamily;
	private static final String koFontName;
	
	private static final RFontFamily jpFamily;
	private static final String jpFontName;
	
	private static final RFontFamily ruFamily;
	private static final String ruFontName;
	
	private static final RFontFamily csBoldFamily;
	private static final String csBoldFontName;
	
	private static final RFontFamily ctBoldFamily;
	private static final String ctBoldFontName;
	
	private static final RFontFamily koBoldFamily;
	private static final String koBoldFontName;
	
	private static final RFontFamily jpBoldFamily;
	private static final String jpBoldFontName;
	
	private static final RFontFamily ruBoldFamily;
	private static final String ruBoldFontName;
	
	private static final RFontFamily ruItalicFamily;
	private static final String ruItalicFontName;
	
	private static final RFontFamily ruBoldItalicFamily;
	private static final String ruBoldItalicFontName;
	
	/**
	 * These language codes are routed to a FontHelper family instead of Helvetica. Code 12 has no
	 * branch of its own in createDefaultFont, so it gets the simplified Chinese families.
	 */
	private static final Set<Integer> nonLatinLanguages = new HashSet<>();

	static {
		// 7 Japanese, 8 Korean, 11 Russian, 13 traditional Chinese, others fall back to simplified Chinese
		nonLatinLanguages.addAll(Arrays.asList(new Integer[] { 7, 8, 11, 12, 13 }));

		csFamily = FontHelper.getSimplifiedChineseFont();
		ctFamily = FontHelper.getTraditionalChineseFont();
		jpFamily = FontHelper.getJapaneseFont();
		koFamily = FontHelper.getKoreanFont();
		ruFamily = FontHelper.getRussianFont();
		
		// A null family leaves its name empty instead of failing here, so the class still loads
		// when FontHelper returns no family.
		koFontName = koFamily == null ? "" : koFamily.name();
		jpFontName = jpFamily == null ? "" : jpFamily.name();
		csFontName = csFamily == null ? "" : csFamily.name();
		ctFontName = ctFamily == null ? "" : ctFamily.name();
		ruFontName = ruFamily == null ? "" : ruFamily.name();
		
		csBoldFamily = FontHelper.getSimplifiedChineseBoldFont();
		ctBoldFamily = FontHelper.getTraditionalChineseBoldFont();
		jpBoldFamily = FontHelper.getJapaneseBoldFont();
		koBoldFamily = FontHelper.getKoreanBoldFont();
		ruBoldFamily = FontHelper.getRussianBoldFont();
		
		koBoldFontName = koBoldFamily == null ? "" : koBoldFamily.name();
		jpBoldFontName = jpBoldFamily == null ? "" : jpBoldFamily.name();
		csBoldFontName = csBoldFamily == null ? "" : csBoldFamily.name();
		ctBoldFontName = ctBoldFamily == null ? "" : ctBoldFamily.name();
		ruBoldFontName = ruBoldFamily == null ? "" : ruBoldFamily.name();

		ruItalicFamily = FontHelper.getRussianItalicFont();
		ruItalicFontName = ruItalicFamily == null ? "" : ruItalicFamily.name();

		ruBoldItalicFamily = FontHelper.getRussianBoldItalicFont();
		ruBoldItalicFontName = ruBoldItalicFamily == null ? "" : ruBoldItalicFamily.name();
		
	}

	/**
	 * Returns a font of the given size, attribute and color, and may change the report's external
	 * font as a side effect. For example, language 7 with BOLD_ITALIC is lowered to BOLD and gets
	 * the Japanese bold family. Language 11 with ITALIC keeps it and gets the Russian italic
	 * family. Language 12 with NORMAL gets the simplified Chinese family.
	 */
	public static RFont createDefaultFont(final int size, Enumeration.Value value, final ReportColor color, final Report report_pdf) {
		// The language is read on each call, not cached with the families.
		final int lang = CCPropertyUtilities.getDefaultLanguage();
		final String fontName = "Helvetica";

		if (nonLatinLanguages.contains(lang)) {
			// Only Russian has Italic
			if (lang != 11) {
				// Other non-Latin languages drop the italic part of the attribute before a family
				// is chosen. Without this they would match no branch below and fall through to
				// Helvetica.
				if (value.equals(RFontAttribute.ITALIC())) {
					value = RFontAttribute.NORMAL();
				} else if (value.equals(RFontAttribute.BOLD_ITALIC())) {
					value = RFontAttribute.BOLD();
				}
			}

			// Within each attribute the language picks the family. Codes 8, 7, 13 and 11 each have
			// their own, and any other code in the set uses simplified Chinese.
			if (value == RFontAttribute.NORMAL()) {
				if (lang == 8) {
					// The family is set on the report before the font that names it is returned,
					// so the report holds the same family the RFont refers to.
					report_pdf.setExternalFont(koFamily);
					final RFont font = new RFont(size, koFontName, value, color, new Some(koFamily));
					return font;
				} else if (lang == 7) {
					report_pdf.setExternalFont(jpFamily);
					final RFont font = new RFont(size, jpFontName, value, color, new Some(jpFamily));
					return font;
				} else if (lang == 13) {
					report_pdf.setExternalFont(ctFamily);
					final RFont font = new RFont(size, ctFontName, value, color, new Some(ctFamily));
					return font;
				} else if (lang == 11) {
					report_pdf.setExternalFont(ruFamily);
					final RFont font = new RFont(size, ruFontName, value, color, new Some(ruFamily));
					return font;
				} else {
					report_pdf.setExternalFont(csFamily);
					final RFont font = new RFont(size, csFontName, value, color, new Some(csFamily));
					return font;
				}
			} else if (value == RFontAttribute.BOLD()) {
				if (lang == 8) {
					report_pdf.setExternalFont(koBoldFamily);
					final RFont font = new RFont(size, koBoldFontName, value, color, new Some(koBoldFamily));
					return font;
				} else if (lang == 7) {
					report_pdf.setExternalFont(jpBoldFamily);
					final RFont font = new RFont(size, jpBoldFontName, value, color, new Some(jpBoldFamily));
					return font;
				} else if (lang == 13) {
					report_pdf.setExternalFont(ctBoldFamily);
					final RFont font = new RFont(size, ctBoldFontName, value, color, new Some(ctBoldFamily));
					return font;
				} else if (lang == 11) {
					report_pdf.setExternalFont(ruBoldFamily);
					final RFont font = new RFont(size, ruBoldFontName, value, color, new Some(ruBoldFamily));
					return font;
				} else {
					report_pdf.setExternalFont(csBoldFamily);
					final RFont font = new RFont(size, csBoldFontName, value, color, new Some(csBoldFamily));
					return font;
				}
			} else if (value == RFontAttribute.ITALIC()) {
				// Italic and bold-italic match only for Russian. Any other case reaching these
				// branches falls through to the Helvetica font below.
				if (lang == 11) {
					report_pdf.setExternalFont(ruItalicFamily);
					final RFont font = new RFont(size, ruItalicFontName, value, color, new Some(ruItalicFamily));
					return font;
				}
			} else if (value == RFontAttribute.BOLD_ITALIC()) {
				if (lang == 11) {
					report_pdf.setExternalFont(ruBoldItalicFamily);
					final RFont font = new RFont(size, ruBoldItalicFontName, value, color, new Some(ruBoldItalicFamily));
					return font;
				}
			}
		}

		// This is the fallback for Latin languages and unmatched attributes. It uses Helvetica,
		// reuses whatever external font the report's current font carries, and leaves the report's
		// external font unchanged.
		final RFont font = new RFont(size, fontName, value, color, report_pdf.font().externalFont());

		return font;
	}

}
