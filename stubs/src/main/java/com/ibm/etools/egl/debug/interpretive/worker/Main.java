// Stand-in for the EGL interpreter (outside code, not on any registry): the worker that the EGL Program launch runs,
// interpreting the program's main function line by line under the debugger.
package com.ibm.etools.egl.debug.interpretive.worker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * With "-call port project programFile" it is a remote caller of an EGL program: it asks the EGL
 * Listener on that port to debug the program (the listener then starts an EGL Program launch) and
 * waits until the listener is done with the call.
 * <p>
 * Otherwise it connects to the debugger on the port of -Dcom.ibm.debug.egl.port, is told the program file,
 * and runs the statements of its main function: declarations ("name type [= expression];"),
 * assignments ("name = expression;") and SysLib.writeStdout(expression); expressions are
 * integers, quoted strings and variables joined with +, -, *, / and %, with parentheses. Before each statement it reports
 * the line and the variables and waits for the debugger to let it go on.
 */
public class Main
{
    private final Map<String, Object> vars = new LinkedHashMap<String, Object>();

    public static void main(String[] args) throws Exception
    {
        if (args.length >= 4 && "-call".equals(args[0]))
        {
            call(Integer.parseInt(args[1]), args[2], args[3]);
            return;
        }
        String port = System.getProperty("com.ibm.debug.egl.port", "0").replace("\"", "").trim();
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port)))
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            out.println("START " + Thread.currentThread().getName());
            String program = in.readLine();
            if (program != null && program.startsWith("PROGRAM "))
                new Main().run(Files.readAllLines(Paths.get(program.substring(8))), in, out);
            out.println("END");
        }
    }

    /** The request of the listener's protocol: project, program file and no parameters. */
    private static void call(int port, String project, String programFile) throws Exception
    {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port))
        {
            java.io.DataOutputStream out = new java.io.DataOutputStream(socket.getOutputStream());
            out.writeUTF(project);
            out.writeUTF(programFile);
            out.writeInt(0);
            out.flush();
            System.out.println("Called " + programFile + " of " + project + " through the EGL Listener on port " + port);
            // once the program has ended (or was not found) the listener answers 0 and hands back the
            // parameters, none here, and waits for the caller's answer before it closes the connection
            if (socket.getInputStream().read() == 0)
            {
                out.writeInt(0);
                out.flush();
            }
            while (socket.getInputStream().read() != -1)
            {
                // the call ends when the listener closes the connection
            }
        }
    }

    /** Runs the main function of the program's lines without a debugger (the rich client player's run). */
    public static void run(List<String> lines) throws Exception
    {
        BufferedReader go = new BufferedReader(java.io.Reader.nullReader())
        {
            public String readLine()
            {
                return "GO";
            }
        };
        new Main().run(lines, go, new PrintWriter(java.io.Writer.nullWriter()));
    }

    private void run(List<String> lines, BufferedReader in, PrintWriter out) throws Exception
    {
        String function = null;
        int depth = 0;
        for (int i = 0; i < lines.size(); i++)
        {
            String text = lines.get(i).trim();
            if (function == null)
            {
                if (text.startsWith("function main("))
                    function = "main";
                continue;
            }
            if (text.equals("end") || text.equals("end;"))
            {
                if (depth-- == 0)
                    return;
                continue;
            }
            if (text.length() == 0 || text.startsWith("//"))
                continue;
            if (text.startsWith("if ") || text.startsWith("if(") || text.startsWith("while ") || text.startsWith("for "))
                depth++;
            out.println("AT " + (i + 1) + " " + function + " " + variables());
            if (!"GO".equals(in.readLine()))
                return;
            execute(text.endsWith(";") ? text.substring(0, text.length() - 1).trim() : text);
        }
    }

    private String variables() throws Exception
    {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> var : vars.entrySet())
            text.append(text.length() > 0 ? ";" : "").append(var.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(var.getValue()), "UTF-8"));
        return text.toString();
    }

    private void execute(String statement)
    {
        if (statement.startsWith("SysLib.writeStdout(") && statement.endsWith(")"))
        {
            System.out.println(eval(statement.substring(19, statement.length() - 1)));
            return;
        }
        int equals = statement.indexOf('=');
        String left = (equals < 0 ? statement : statement.substring(0, equals)).trim();
        Object value = equals < 0 ? null : eval(statement.substring(equals + 1));
        String[] declaration = left.split("\\s+");
        if (declaration.length == 2)
            vars.put(declaration[0], value != null ? value : declaration[1].equalsIgnoreCase("string") ? "" : Integer.valueOf(0));
        else if (declaration.length == 1 && vars.containsKey(left))
            vars.put(left, value);
    }

    /** The expression being evaluated and the position of its next character. */
    private String expression;
    private int pos;

    /**
     * Evaluates sums (+, -) of products (*, /, %) of factors: integers, quoted strings, variables,
     * negated factors and parenthesized expressions, each level from left to right; + joins text
     * when a side is text, / of integers truncates.
     */
    private Object eval(String expression)
    {
        this.expression = expression;
        pos = 0;
        return sum();
    }

    private Object sum()
    {
        Object result = product();
        for (char op = peek(); op == '+' || op == '-'; op = peek())
        {
            pos++;
            result = apply(result, op, product());
        }
        return result;
    }

    private Object product()
    {
        Object result = factor();
        for (char op = peek(); op == '*' || op == '/' || op == '%'; op = peek())
        {
            pos++;
            result = apply(result, op, factor());
        }
        return result;
    }

    private Object factor()
    {
        char c = peek();
        if (c == '(')
        {
            pos++;
            Object result = sum();
            if (peek() == ')')
                pos++;
            return result;
        }
        if (c == '-')
        {
            pos++;
            Object result = factor();
            return result instanceof Integer ? Integer.valueOf(-(Integer) result) : "-" + result;
        }
        int start = pos;
        if (c == '"')
        {
            int end = expression.indexOf('"', pos + 1);
            pos = end < 0 ? expression.length() : end + 1;
        }
        else
        {
            while (pos < expression.length() && "+-*/%()\"".indexOf(expression.charAt(pos)) < 0)
                pos++;
        }
        return term(expression.substring(start, pos).trim());
    }

    /** The next character that is no blank, 0 at the end. */
    private char peek()
    {
        while (pos < expression.length() && Character.isWhitespace(expression.charAt(pos)))
            pos++;
        return pos < expression.length() ? expression.charAt(pos) : 0;
    }

    private Object term(String term)
    {
        if (term.startsWith("\"") && term.endsWith("\"") && term.length() >= 2)
            return term.substring(1, term.length() - 1);
        if (vars.containsKey(term))
            return vars.get(term);
        try
        {
            return Integer.valueOf(term);
        }
        catch (NumberFormatException e)
        {
            return term;
        }
    }

    private static Object apply(Object left, char op, Object right)
    {
        if (left instanceof Integer && right instanceof Integer)
        {
            int a = (Integer) left, b = (Integer) right;
            return op == '+' ? a + b : op == '-' ? a - b : op == '*' ? a * b : op == '/' ? a / b : a % b;
        }
        return String.valueOf(left) + right;
    }
}
