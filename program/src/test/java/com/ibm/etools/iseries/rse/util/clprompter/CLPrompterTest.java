package com.ibm.etools.iseries.rse.util.clprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * The CL prompter over a command definition kept on the system: the command string is read into
 * the definition's parameters, checked, and written back.
 */
public class CLPrompterTest {

	private static final String DEFINITION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
			+ "<QcdCLCmd DTDVersion=\"1.0\"><Cmd CmdName=\"CRTTOOL\" CmdLib=\"TOOLS\" Prompt=\"Create Tool\" MaxPos=\"2\">" //$NON-NLS-1$
			+ "<Parm Kwd=\"TOOL\" PosNbr=\"1\" Type=\"QUAL\" Min=\"1\" Prompt=\"Tool\">" //$NON-NLS-1$
			+ "<Qual Type=\"NAME\" Len=\"10\" Min=\"1\" Prompt=\"Tool\"/>" //$NON-NLS-1$
			+ "<Qual Type=\"NAME\" Len=\"10\" Dft=\"*CURLIB\" Prompt=\"Library\"><SpcVal><Value Val=\"*CURLIB\"/><Value Val=\"*LIBL\"/></SpcVal></Qual></Parm>" //$NON-NLS-1$
			+ "<Parm Kwd=\"KIND\" PosNbr=\"2\" Type=\"CHAR\" Len=\"6\" Rstd=\"YES\" Dft=\"*PROD\" Prompt=\"Kind\">" //$NON-NLS-1$
			+ "<SpcVal><Value Val=\"*PROD\"/><Value Val=\"*TEST\"/></SpcVal></Parm>" //$NON-NLS-1$
			+ "<Parm Kwd=\"TEXT\" Type=\"CHAR\" Len=\"20\" Dft=\"*BLANK\" Prompt=\"Text\"><SpcVal><Value Val=\"*BLANK\"/></SpcVal></Parm>" //$NON-NLS-1$
			+ "<Parm Kwd=\"SIZE\" Type=\"ELEM\" Prompt=\"Size\"><Elem Type=\"INT4\" Prompt=\"Width\"/><Elem Type=\"INT4\" Prompt=\"Height\"/></Parm>" //$NON-NLS-1$
			+ "<Parm Kwd=\"TESTLIB\" Type=\"NAME\" Len=\"10\" PmtCtl=\"ISTEST\" Prompt=\"Test library\"/>" //$NON-NLS-1$
			+ "<PmtCtl Label=\"ISTEST\" CtlKwd=\"KIND\" NbrTrue=\"*ALL\"><PmtCtlCond Rel=\"EQ\" CmpVal=\"*TEST\"/></PmtCtl>" //$NON-NLS-1$
			+ "</Cmd></QcdCLCmd>"; //$NON-NLS-1$

	private static IBMiConnection connection;

	@BeforeClass
	public static void system() throws Exception {
		File root = Files.createTempDirectory("ibmi-clprompter").toFile(); //$NON-NLS-1$
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Prompter", ibmi, "PMTSYS", "pmtsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("TOOLS", "Tools"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().writeObject("TOOLS", "CRTTOOL", "CMD", DEFINITION.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static CLPrompter prompter() throws Exception {
		CLPrompter p = new CLPrompter();
		p.setConnection(connection);
		p.setMode(0);
		return p;
	}

	private static SystemMessage check(String command) throws Exception {
		CLPrompter p = prompter();
		p.setCommandString(command);
		return p.testSyntax();
	}

	@Test
	public void commandStringIsRewrittenFromTheDefinition() throws Exception {
		CLPrompter p = prompter();
		String result = p.promptCommand("start: crttool mylib/hammer *prod text(big one) size(3 4) /* make it */", true, false); //$NON-NLS-1$
		assertEquals(0, p.getCLReturnCode());
		// positional values take their keywords, the default KIND is left out, the text is quoted
		assertEquals("START: CRTTOOL TOOL(mylib/hammer) TEXT('big one') SIZE(3 4) /* make it */", result); //$NON-NLS-1$
		// the library of an object is left out when not given; an element not given ahead of one given is *N
		assertEquals("TOOLS/CRTTOOL TOOL(HAMMER) SIZE(*N 4)", p.promptCommand("TOOLS/CRTTOOL HAMMER SIZE(*N 4)", true, false)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void promptControlDropsParametersItDoesNotPrompt() throws Exception {
		CLPrompter p = prompter();
		assertEquals("CRTTOOL TOOL(HAMMER) KIND(*TEST) TESTLIB(QTEMP)", p.promptCommand("CRTTOOL HAMMER *TEST TESTLIB(QTEMP)", true, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("CRTTOOL TOOL(HAMMER)", p.promptCommand("CRTTOOL HAMMER *PROD TESTLIB(QTEMP)", true, false)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void promptControlWithoutConditionsPromptsWhenItsParameterIsGiven() throws Exception {
		String box = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
				+ "<QcdCLCmd DTDVersion=\"1.0\"><Cmd CmdName=\"CRTBOX\" CmdLib=\"TOOLS\" Prompt=\"Create Box\">" //$NON-NLS-1$
				+ "<Parm Kwd=\"OWNER\" Type=\"NAME\" Len=\"10\" Prompt=\"Owner\"/>" //$NON-NLS-1$
				+ "<Parm Kwd=\"NOTE\" Type=\"NAME\" Len=\"10\" PmtCtl=\"HASOWNER\" Prompt=\"Note\"/>" //$NON-NLS-1$
				+ "<PmtCtl Label=\"HASOWNER\" CtlKwd=\"OWNER\" NbrTrue=\"*ALL\"/>" //$NON-NLS-1$
				+ "</Cmd></QcdCLCmd>"; //$NON-NLS-1$
		connection.getHostFactory().writeObject("TOOLS", "CRTBOX", "CMD", box.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CLPrompter p = prompter();
		assertEquals("TOOLS/CRTBOX OWNER(ME) NOTE(HELLO)", p.promptCommand("TOOLS/CRTBOX OWNER(ME) NOTE(HELLO)", true, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("TOOLS/CRTBOX", p.promptCommand("TOOLS/CRTBOX NOTE(HELLO)", true, false)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void syntaxCheckFindsFaultsOfValues() throws Exception {
		assertNull(check("CRTTOOL TOOL(TOOLS/HAMMER) KIND(*TEST) SIZE(10 20)")); //$NON-NLS-1$
		assertEquals("0020", check("CRTTOOL KIND(*TEST)").getMessageNumber()); // required //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("0022", check("CRTTOOL HAMMER KIND(*LIVE)").getMessageNumber()); // restricted //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("0023", check("CRTTOOL HAMMER SIZE(WIDE 2)").getMessageNumber()); // not a number //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("0024", check("CRTTOOL HAMMER TEXT('twenty-one characters')").getMessageNumber()); // too long //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("0025", check("CRTTOOL HAMMER COLOR(RED)").getMessageNumber()); // unknown keyword //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("0026", check("CRTTOOL HAMMER *PROD EXTRA").getMessageNumber()); // too many positional //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("0031", check("NOSUCHCMD A").getMessageNumber()); // not on the system //$NON-NLS-1$ //$NON-NLS-2$
		// the syntax check of the editor runs the same
		CLSyntaxCheck syntax = new CLSyntaxCheck(connection, "CRTTOOL HAMMER KIND(*LIVE)"); //$NON-NLS-1$
		assertNotNull(syntax.checkSyntax());
	}

	@Test
	public void commandsOfTheSystemComeFromQSYS() throws Exception {
		assertNull(check("CHGVAR VAR(&MSG) VALUE('Hello')")); //$NON-NLS-1$
		assertEquals("0020", check("CHGVAR &MSG").getMessageNumber()); // the new value is required //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void valuesAreQuotedAsCLNeeds() throws Exception {
		assertEquals("ABC", ClSyntax.quote(3, "ABC")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("'a b'", ClSyntax.quote(3, "a b")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("'ABC'", ClSyntax.quote(25, "ABC")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("*BLANK", ClSyntax.quote(25, "*BLANK")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("'don''t'", ClSyntax.quote(25, "don't")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("don't", ClSyntax.stripQuotes("'don''t'", true)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void expressionsAreParsed() throws Exception {
		Object cat = new ClExpression("(&A *CAT 'X')", "TEXT", 0, true).getParsedObject(); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(cat instanceof ClExpression);
		assertEquals(2, ((ClExpression) cat).getOperands().size());
		assertTrue(new ClExpression("(%SST(&A 1 2))", "TEXT", 0, true).getParsedObject() instanceof ClBuiltInFunction); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(new ClExpression("(&A)", "TEXT", 0, true).getParsedObject() instanceof ClVariable); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			new ClExpression("(%SST(&A 1))", "TEXT", 0, true); //$NON-NLS-1$ //$NON-NLS-2$
			throw new AssertionError("too few arguments accepted"); //$NON-NLS-1$
		} catch (ClSyntaxException expected) {
			assertEquals("0040", expected.getSystemMessage().getMessageNumber()); //$NON-NLS-1$
		}
	}
}
