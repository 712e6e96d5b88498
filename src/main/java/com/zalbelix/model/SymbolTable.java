package com.zalbelix.model;

import com.zalbelix.TextElementsValidator;
import com.zalbelix.UiConstants;
import com.zalbelix.editor.TokenMarker;
import com.zalbelix.runtime.ZalbelixList;
import com.zalbelix.runtime.ZalbelixMap;
import com.zalbelix.runtime.ZalbelixPrint;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The classes and methods of a Zalbelix program, and the program translated to Java. The builtin
 * classes and methods of TokenMarker.LineState.addDefinitions come first in both lists, so they
 * count for the uniqueness of names. Lines the translator does not understand are passed on as
 * they are, so the Java compiler reports them.
 */
public final class SymbolTable {

    /**
     * Type, name, then an optional "= value"; the (?!=) keeps "a == b" from being read as an
     * assignment.
     */
    private static final Pattern DECLARATION = Pattern.compile("^([A-Za-z_]\\w*)\\s+([A-Za-z_]\\w*)\\s*(?:=(?!=)(.*))?$");
    private static final Pattern ASSIGNMENT = Pattern.compile("^([A-Za-z_]\\w*)\\s*=(?!=)(.*)$");
    /**
     * Target, optional .op and optional argument text: "Print.println(a, b)" gives Print, println
     * and "a, b".
     */
    private static final Pattern CALL = Pattern.compile("^([A-Za-z_]\\w*)(?:\\.([A-Za-z_]\\w*))?(?:\\((.*)\\))?$");
    private static final Pattern METHOD = Pattern.compile("^([A-Za-z_]\\w*)(?:\\((.*)\\))?$");
    /**
     * The optional () is consumed with the name, so "New Foo()" becomes "new Foo()" and not "new
     * Foo()()".
     */
    private static final Pattern NEW = Pattern.compile("\\bNew\\s+([A-Za-z_]\\w*)(\\s*\\(\\s*\\))?");
    /**
     * Group 2 notes an opening parenthesis already written; without one "()" is added, so
     * Date.today becomes ZalbelixDate.today().
     */
    private static final Pattern DATE = Pattern.compile("\\bDate\\.(today|rollYear|rollMonth|rollDay)\\b(\\s*\\()?");
    private static final Pattern RANDOM = Pattern.compile("\\bRandom\\.getRandomNumber\\b");

    /** Builtin types with a runtime class named Zalbelix + type. */
    private static final List RUNTIME_TYPES = new ArrayList();

    static {
        RUNTIME_TYPES.add("Frame");
        RUNTIME_TYPES.add("Button");
        RUNTIME_TYPES.add("Color");
        RUNTIME_TYPES.add("Image");
        RUNTIME_TYPES.add("Paint");
        RUNTIME_TYPES.add("GifCreator");
        RUNTIME_TYPES.add("ActionListener");
        RUNTIME_TYPES.add("GraphicalComponent");
    }

    /**
     * Only this constructor's argument fills it; parse leaves it alone, so after the empty
     * constructor render gives the imports alone.
     */
    private List lines = new ArrayList();
    private List classes = new ArrayList();
    private List methods = new ArrayList();

    /** Names of the program's own classes, in the order they appear. */
    private List classNames = new ArrayList();

    /** The first class holding Method main; it becomes the public class. */
    private String mainClass;

    /** Zalbelix type per variable name: those declared before the caret (parse). */
    private Map declared = new HashMap();

    /** For each line render wrote, the program line it comes from (1-based). */
    private List origins = new ArrayList();
    /**
     * The program line being translated; a field so that emit can note it for each Java line it
     * writes.
     */
    private int programLine;

    /**
     * An empty table; parse fills it from the editor's text.
     */
    public SymbolTable() {
    }

    /**
     * Reads the classes and methods of the program; render translates the same lines.
     */
    public SymbolTable(List lines) {
        // render reads this same list later, so changes made to it before render are translated
        // too.
        this.lines = lines;
        // Builtins go in first, so they come before the program's own entries in both lists.
        TokenMarker.LineState.addDefinitions(classes, methods);
        readDefinitions(lines);
    }

    /**
     * The builtin Metadata followed by one per Class of the program, its supertype the class it
     * extends or else the one it implements.
     */
    public List getClasses() {
        return classes;
    }

    /**
     * The builtin signatures followed by one per Method of the program, each naming
     * its class.
     */
    public List getMethods() {
        return methods;
    }

    /**
     * Reads the whole text for the classes and methods, and the text up to the caret for the
     * variables declared there: a Method line starts afresh with its parameters.
     */
    public void parse(String content, int caretPosition) {
        // Everything is rebuilt, as parse runs again on each edit; mainClass must be reset too, or
        // a main from earlier text would remain.
        classes = new ArrayList();
        methods = new ArrayList();
        classNames = new ArrayList();
        declared = new HashMap();
        mainClass = null;
        TokenMarker.LineState.addDefinitions(classes, methods);
        readDefinitions(toLines(content));

        // Clamped to 0..length so substring never throws: a caret of 50 in a 30-character text
        // reads all 30.
        int end = Math.max(0, Math.min(caretPosition, content.length()));
        for (Iterator it = toLines(content.substring(0, end)).iterator(); it.hasNext(); ) {
            String line = clean((String) it.next());
            String word = firstWord(line);
            if ("Method".equals(word)) {
                // Each Method line drops the earlier variables, so only those of the method
                // holding the caret remain.
                declared = new HashMap();
                MethodSignature signature = readSignature(line.substring(word.length()).trim(), null);
                for (Iterator p = signature.getParameters().iterator(); p.hasNext(); ) {
                    ParamInfo info = (ParamInfo) p.next();
                    declared.put(info.name, info.type);
                }
            } else {
                Matcher m = DECLARATION.matcher(normalize(line));
                // Two words whose first is no type, such as a name and a value, are not taken as a
                // declaration.
                if (m.matches() && isType(m.group(1))) {
                    declared.put(m.group(2), m.group(1));
                }
            }
        }
    }

    /**
     * The Zalbelix type name of a variable declared before the caret, null for any other name.
     */
    public String getDeclaredType(String variable) {
        return (String) declared.get(variable);
    }

    /**
     * The signatures of the methods of the given type, builtin or the program's own; null for
     * no type.
     */
    public List getSignatures(String type) {
        if (type == null) {
            return null;
        }
        List result = new ArrayList();
        for (Iterator it = methods.iterator(); it.hasNext(); ) {
            MethodSignature signature = (MethodSignature) it.next();
            if (type.equals(signature.getClassName())) {
                result.add(signature);
            }
        }
        return result;
    }

    /**
     * The program as one Java compilation unit without a package: the class holding main is
     * public, the others are package-private classes of the same unit.
     */
    public String render() {
        StringBuilder out = new StringBuilder();
        origins.clear();
        programLine = 1;
        emit(out, 0, "import java.util.*;\nimport com.zalbelix.runtime.*;\n");

        String className = null;
        String methodName = null;
        Map vars = new HashMap();
        int depth = 0;
        for (programLine = 1; programLine <= lines.size(); programLine++) {
            String line = clean((String) lines.get(programLine - 1));
            // Blank lines write nothing and so add no origins entry.
            if (line.length() == 0) {
                continue;
            }
            if (line.startsWith("//")) {
                emit(out, depth, line);
                continue;
            }
            String word = firstWord(line);
            String rest = line.substring(word.length()).trim();
            if ("Class".equals(word)) {
                // A name, then keyword and type pairs: "Foo extends Bar" gives "class Foo extends
                // Bar"; an odd last word is dropped.
                String[] parts = rest.split("\\s+");
                className = parts[0];
                StringBuilder head = new StringBuilder();
                if (className.equals(mainClass)) {
                    head.append("public ");
                }
                head.append("class ").append(className);
                for (int i = 1; i + 1 < parts.length; i += 2) {
                    head.append(" ").append(parts[i]).append(" ").append(javaType(parts[i + 1]));
                }
                emit(out, 0, head + " {");
                depth = 1;
            } else if ("EndClass".equals(word)) {
                emit(out, 0, "}");
                emit(out, 0, "");
                depth = 0;
            } else if ("Method".equals(word)) {
                MethodSignature signature = readSignature(rest, className);
                methodName = signature.getName();
                vars = new HashMap();
                StringBuilder params = new StringBuilder();
                for (Iterator p = signature.getParameters().iterator(); p.hasNext(); ) {
                    ParamInfo info = (ParamInfo) p.next();
                    vars.put(info.name, info.type);
                    params.append(javaType(info.type)).append(" ").append(info.name);
                    if (p.hasNext()) {
                        params.append(", ");
                    }
                }
                // Every method becomes a public void instance method; parameter types go through
                // javaType.
                emit(out, 1, "public void " + methodName + "(" + params + ") {");
                depth = 2;
            } else if ("EndMethod".equals(word)) {
                emit(out, 1, "}");
                // Only the main of mainClass gets a static Java entry point, which creates an
                // instance with the default constructor and calls it.
                if ("main".equals(methodName) && className != null && className.equals(mainClass)) {
                    emit(out, 0, "");
                    emit(out, 1, "public static void main(String[] args) {");
                    emit(out, 2, "new " + className + "().main();");
                    emit(out, 1, "}");
                }
                emit(out, 0, "");
                methodName = null;
                depth = 1;
            } else if ("If".equals(word)) {
                // The If line is written at the current depth and its body one deeper.
                emit(out, depth++, "if (" + translateCondition(rest, vars) + ") {");
            } else if ("ElseIf".equals(word)) {
                // ElseIf and Else line up with their If and leave the depth unchanged.
                emit(out, depth - 1, "} else if (" + translateCondition(rest, vars) + ") {");
            } else if ("Else".equals(word) && rest.length() == 0) {
                emit(out, depth - 1, "} else {");
            } else if (("EndIf".equals(word) || "EndWhileLoop".equals(word)) && rest.length() == 0) {
                // The depth is lowered before writing, so the brace lines up with the line that
                // opened the block.
                emit(out, --depth, "}");
            } else if ("WhileLoop".equals(word)) {
                emit(out, depth++, "while (" + translateCondition(rest, vars) + ") {");
                // the Controller ends a running program by interrupting its thread
                emit(out, depth, "if (Thread.currentThread().isInterrupted()) throw new RuntimeException(\"Cancelled\");");
            } else if ("Return".equals(word) && rest.length() == 0) {
                emit(out, depth, "return;");
            } else {
                emit(out, depth, translateStatement(line, className, vars));
            }
        }
        return out.toString();
    }

    /**
     * Fills the lists from the Class and Method lines.
     */
    private void readDefinitions(List programLines) {
        String className = null;
        for (Iterator it = programLines.iterator(); it.hasNext(); ) {
            String line = clean((String) it.next());
            String word = firstWord(line);
            String rest = line.substring(word.length()).trim();
            // A bare Class or Method line without a name is not recorded.
            if ("Class".equals(word) && rest.length() > 0) {
                String[] parts = rest.split("\\s+");
                className = parts[0];
                Metadata metadata = new Metadata();
                metadata.setName(className);
                // Only the type of the first keyword and type pair is kept, whatever the keyword
                // is.
                for (int i = 1; i + 1 < parts.length; i += 2) {
                    if (metadata.getSuperType() == null) {
                        metadata.setSuperType(parts[i + 1]);
                    }
                }
                classes.add(metadata);
                classNames.add(className);
            } else if ("Method".equals(word) && rest.length() > 0) {
                MethodSignature signature = readSignature(rest, className);
                methods.add(signature);
                // Only the first class with a parameterless main counts; a Method before any Class
                // never does.
                if (mainClass == null && "main".equals(signature.getName())
                        && signature.getParameters().isEmpty() && className != null) {
                    mainClass = className;
                }
            }
        }
    }

    /**
     * Reads "name" or "name(Type a, Type b)" into a signature of the given class.
     */
    private MethodSignature readSignature(String text, String className) {
        MethodSignature signature = new MethodSignature();
        signature.setClassName(className);
        String normalized = normalize(text);
        Matcher m = METHOD.matcher(normalized);
        // Text that is no name with optional parentheses becomes the whole name, without
        // parameters.
        if (!m.matches()) {
            signature.setName(normalized);
            return signature;
        }
        signature.setName(m.group(1));
        // A null from splitArguments (an unclosed quote) leaves the signature without parameters.
        List params = m.group(2) == null ? null : splitArguments(m.group(2));
        if (params != null) {
            for (Iterator it = params.iterator(); it.hasNext(); ) {
                String[] parts = ((String) it.next()).trim().split("\\s+");
                // The last word is the name and the first the type: "Integer a" gives a and
                // Integer; middle words are dropped.
                signature.addParameter(new ParamInfo(parts[parts.length - 1], parts.length > 1 ? parts[0] : ""));
            }
        }
        return signature;
    }

    /**
     * Translates a line that is no block keyword: declaration, assignment or call.
     */
    private String translateStatement(String line, String className, Map vars) {
        String normalized = normalize(line);

        Matcher m = DECLARATION.matcher(normalized);
        if (m.matches() && isType(m.group(1))) {
            String type = m.group(1);
            vars.put(m.group(2), type);
            // Without an initializer the type's fresh value is used: "Integer n" gives "int n =
            // 0;".
            String value = m.group(3) == null ? freshValue(type) : translateExpression(m.group(3).trim(), vars);
            return javaType(type) + " " + m.group(2) + " = " + value + ";";
        }
        m = ASSIGNMENT.matcher(normalized);
        if (m.matches()) {
            return m.group(1) + " = " + translateExpression(m.group(2).trim(), vars) + ";";
        }
        m = CALL.matcher(normalized);
        if (!m.matches()) {
            // Lines that match nothing are passed on unchanged, so the Java compiler reports them.
            return line;
        }
        String target = m.group(1);
        String op = m.group(2);
        List args = m.group(3) == null ? new ArrayList() : splitArguments(m.group(3));
        if (args == null) {
            return line;
        }

        if (op == null) {
            // a method of the same class; without () only when it is one
            if (m.group(3) != null || isOwnMethod(target, className)) {
                return target + "(" + translateArguments(args, vars) + ");";
            }
            return line;
        }
        if ("Print".equals(target) && ("print".equals(op) || "println".equals(op))) {
            List printArgs = new ArrayList();
            for (Iterator it = args.iterator(); it.hasNext(); ) {
                String arg = (String) it.next();
                // each argument on its own, so numbers are joined as text and not added up
                printArgs.add(arg.matches("^\"[^\"]*\"$") ? arg : "String.valueOf(" + translateExpression(arg, vars) + ")");
            }
            return ZalbelixPrint.getJavaProgramText("Print." + op, printArgs);
        }
        // The second argument must be a variable name: it is written untranslated on both sides of
        // the assignment.
        if ("Console".equals(target) && "promptUser".equals(op) && args.size() == 2) {
            String variable = (String) args.get(1);
            return "System.out.print(" + translateExpression((String) args.get(0), vars) + ");\n"
                    + variable + " = ZalbelixConsole.promptUser(" + variable + ");";
        }
        if ("Thread".equals(target) && "sleep".equals(op) && args.size() == 1) {
            // An interrupted sleep ends the program with the same exception as the loop check.
            return "try {\n    Thread.sleep(" + translateExpression((String) args.get(0), vars)
                    + ");\n} catch (InterruptedException zalbelixInterrupted) {\n    throw new RuntimeException(\"Cancelled\");\n}";
        }
        // Only variables declared in this method or its parameters have a type here; any other
        // target is called as written.
        String type = (String) vars.get(target);
        if ("List".equals(type) || "Map".equals(type)) {
            if ("writeToDisk".equals(op) && args.isEmpty()) {
                // The file name is the variable's own name.
                return "ZalbelixFile.writeToDisk(" + target + ", \"" + target + "\");";
            }
            if ("readFromDisk".equals(op) && args.isEmpty()) {
                // Gives readListFileFromDisk or readMapFileFromDisk.
                return "ZalbelixFile.read" + type + "FileFromDisk(" + target + ", \"" + target + "\");";
            }
            Class runtime = "List".equals(type) ? ZalbelixList.class : ZalbelixMap.class;
            String call = runtime.getSimpleName() + "." + op + "(" + target;
            // "items.op(a, r)" gives "r = ZalbelixList.op(items, a);" when op returns a value;
            // args is a fresh list, so removing from it is local.
            if (returnsValue(runtime, op) && !args.isEmpty()) {
                // the last argument receives the returned value
                String receiver = (String) args.remove(args.size() - 1);
                String rest = translateArguments(args, vars);
                return receiver + " = " + call + (rest.length() > 0 ? ", " + rest : "") + ");";
            }
            String rest = translateArguments(args, vars);
            return call + (rest.length() > 0 ? ", " + rest : "") + ");";
        }
        return target + "." + op + "(" + translateArguments(args, vars) + ");";
    }

    /**
     * Whether the runtime class has a method of that name that returns a value.
     */
    private static boolean returnsValue(Class runtime, String op) {
        // getMethods also lists public inherited methods, and the match is by name only, so any
        // overload returning a value counts.
        Method[] all = runtime.getMethods();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getName().equals(op) && all[i].getReturnType() != void.class) {
                return true;
            }
        }
        return false;
    }

    private boolean isOwnMethod(String name, String className) {
        for (Iterator it = methods.iterator(); it.hasNext(); ) {
            MethodSignature signature = (MethodSignature) it.next();
            if (name.equals(signature.getName()) && className != null && className.equals(signature.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private String translateArguments(List args, Map vars) {
        StringBuilder b = new StringBuilder();
        for (Iterator it = args.iterator(); it.hasNext(); ) {
            b.append(translateExpression((String) it.next(), vars));
            if (it.hasNext()) {
                b.append(", ");
            }
        }
        return b.toString();
    }

    /**
     * Translates New, Date and Random outside the texts of an expression.
     */
    private String translateExpression(String expression, Map vars) {
        StringBuilder out = new StringBuilder();
        List segments = splitQuoted(expression);
        for (int i = 0; i < segments.size(); i++) {
            String segment = (String) segments.get(i);
            // Odd segments are texts with their quotes and are copied unchanged, so a word like
            // New inside a text stays.
            if (i % 2 == 1) {
                out.append(segment);
                continue;
            }
            Matcher m = NEW.matcher(segment);
            StringBuffer b = new StringBuffer();
            while (m.find()) {
                // The replacement is taken literally, not as a group reference.
                m.appendReplacement(b, Matcher.quoteReplacement(freshValueOrNew(m.group(1))));
            }
            m.appendTail(b);
            // New is replaced first, then Date, then Random, each on the result of the one before.
            m = DATE.matcher(b.toString());
            b = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(b, "ZalbelixDate." + m.group(1) + (m.group(2) == null ? "()" : "("));
            }
            m.appendTail(b);
            out.append(RANDOM.matcher(b.toString()).replaceAll("ZalbelixRandom.getRandomNumber"));
        }
        return out.toString();
    }

    /**
     * A condition as Java: == and != with a text on either side compare the texts' contents.
     */
    private String translateCondition(String condition, Map vars) {
        // The expression is translated first; all positions below refer to the translated text.
        String s = translateExpression(condition, vars);
        int from = 0;
        while (true) {
            int p = findComparison(s, from);
            if (p < 0) {
                return s;
            }
            int start = operandStart(s, p);
            int end = operandEnd(s, p + 2);
            String left = s.substring(start, p).trim();
            String right = s.substring(p + 2, end).trim();
            // A side counts as text when it holds a quote or names a String variable; number
            // comparisons keep ==.
            if (isText(left, vars) || isText(right, vars)) {
                // "a == \"x\"" becomes "java.util.Objects.equals(a, \"x\")", which also takes
                // null; != gets a leading "!".
                String equals = (s.charAt(p) == '!' ? "!" : "") + "java.util.Objects.equals(" + left + ", " + right + ")";
                String leftRaw = s.substring(start, p);
                String rightRaw = s.substring(p + 2, end);
                // The blanks around the operands are kept outside the new call.
                String lead = leftRaw.substring(0, leftRaw.indexOf(left));
                String trail = rightRaw.substring(rightRaw.lastIndexOf(right) + right.length());
                s = s.substring(0, start) + lead + equals + trail + s.substring(end);
                // The search goes on after the inserted call, so the next comparison in the same
                // condition is found.
                from = start + lead.length() + equals.length();
            } else {
                from = p + 2;
            }
        }
    }

    private static boolean isText(String operand, Map vars) {
        return operand.indexOf('"') >= 0 || "String".equals(vars.get(operand));
    }

    private static int findComparison(String s, int from) {
        // i + 1 < length, so the two operator characters always fit.
        for (int i = from; i + 1 < s.length(); i++) {
            if (!inQuotes(s, i) && s.charAt(i + 1) == '=' && (s.charAt(i) == '=' || s.charAt(i) == '!')) {
                return i;
            }
        }
        return -1;
    }

    /** Walks back from the operator to an unmatched (, a && or || or the start. */
    private static int operandStart(String s, int p) {
        int depth = 0;
        for (int i = p - 1; i >= 0; i--) {
            if (inQuotes(s, i)) {
                continue;
            }
            char c = s.charAt(i);
            if (c == ')') {
                depth++;
            } else if (c == '(') {
                if (depth == 0) {
                    return i + 1;
                }
                depth--;
            } else if (depth == 0 && (c == '&' || c == '|') && i > 0 && s.charAt(i - 1) == c) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Walks on from the operator to an unmatched ), a && or || or the end. */
    private static int operandEnd(String s, int from) {
        int depth = 0;
        for (int i = from; i < s.length(); i++) {
            if (inQuotes(s, i)) {
                continue;
            }
            char c = s.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                if (depth == 0) {
                    return i;
                }
                depth--;
            } else if (depth == 0 && (c == '&' || c == '|') && i + 1 < s.length() && s.charAt(i + 1) == c) {
                return i;
            }
        }
        return s.length();
    }

    /** Whether the character at i is a quote or stands inside a text. */
    private static boolean inQuotes(String s, int i) {
        int quotes = 0;
        for (int k = 0; k < i; k++) {
            if (s.charAt(k) == '"') {
                quotes++;
            }
        }
        // The quote itself also counts as inside, so it never ends an operand or starts a
        // comparison.
        return quotes % 2 == 1 || s.charAt(i) == '"';
    }

    /**
     * Splits arguments at the commas outside texts with the code's tokenizer. Its tokens also end
     * at quotes and at commas inside parentheses, so tokens with no comma between them, or inside
     * open parentheses, are joined again. Null when the tokenizer dropped text (an unclosed quote).
     */
    private static List splitArguments(String text) {
        List args = new ArrayList();
        String trimmed = text.trim();
        TextElementsValidator tokens = new TextElementsValidator(trimmed, ",");
        int pos = 0;
        String current = null;
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            // Each token is looked for in the trimmed text from the end of the previous one; not
            // finding it means the tokenizer changed the text.
            int at = trimmed.indexOf(token, pos);
            if (at < 0) {
                return null;
            }
            String gap = trimmed.substring(pos, at);
            if (current == null) {
                current = token;
            } else if (gap.indexOf(',') < 0 || !balanced(current)) {
                current += gap + token;
            } else {
                args.add(current.trim());
                current = token;
            }
            pos = at + token.length();
        }
        // Anything but commas and blanks after the last token was dropped by the tokenizer, so the
        // whole split fails.
        if (trimmed.substring(pos).replace(',', ' ').trim().length() > 0) {
            return null;
        }
        if (current != null) {
            args.add(current.trim());
        }
        return args;
    }

    private static boolean balanced(String text) {
        int depth = 0;
        for (int i = 0; i < text.length(); i++) {
            if (inQuotes(text, i)) {
                continue;
            }
            if (text.charAt(i) == '(') {
                depth++;
            } else if (text.charAt(i) == ')') {
                depth--;
            }
        }
        // More ) than ( also counts as unbalanced.
        return depth == 0;
    }

    /**
     * Parts outside and inside texts in turn: even indexes outside, odd ones the texts with
     * their quotes.
     */
    private static List splitQuoted(String text) {
        List parts = new ArrayList();
        int start = 0;
        boolean quoted = false;
        // "a \"b\" c" gives "a ", "\"b\"" and " c"; with an unclosed quote the last part starts at
        // it and still has an odd index.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '"') {
                if (quoted) {
                    parts.add(text.substring(start, i + 1));
                    start = i + 1;
                } else {
                    parts.add(text.substring(start, i));
                    start = i;
                }
                quoted = !quoted;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    /** Drops the blanks around ( ) and . outside texts; a comma is followed by one blank. */
    private static String normalize(String line) {
        StringBuilder out = new StringBuilder();
        List segments = splitQuoted(line);
        for (int i = 0; i < segments.size(); i++) {
            String segment = (String) segments.get(i);
            // "foo ( a ,b )" becomes "foo(a, b)"; texts keep their blanks.
            out.append(i % 2 == 1 ? segment : segment.replaceAll("\\s*([().])\\s*", "$1").replaceAll("\\s*,\\s*", ", "));
        }
        return out.toString().trim();
    }

    private static String clean(String line) {
        // Tabs become blanks so \s+ splits and firstWord treat them alike; trim also drops a \r
        // left by \r\n line ends.
        return line == null ? "" : line.replace('\t', ' ').trim();
    }

    private static String firstWord(String line) {
        // "" for a line not starting with a letter or _, such as a comment; rest is then the whole
        // line.
        Matcher m = Pattern.compile("^[A-Za-z_]\\w*").matcher(line);
        return m.find() ? m.group() : "";
    }

    private static List toLines(String content) {
        List result = new ArrayList();
        // The -1 keeps trailing empty parts, so "a\n" gives two lines and line numbers stay
        // aligned.
        String[] parts = content.split("\n", -1);
        for (int i = 0; i < parts.length; i++) {
            result.add(parts[i]);
        }
        return result;
    }

    private boolean isType(String name) {
        // Class is left out so that a "Class Foo" line in parse is not recorded as a variable Foo.
        return (UiConstants.typeNames.contains(name) && !"Class".equals(name)) || classNames.contains(name);
    }

    /** The Java type of a Zalbelix type. */
    private static String javaType(String type) {
        // Integer maps to the primitive int, whose fresh value is 0.
        if ("Integer".equals(type)) {
            return "int";
        }
        if (RUNTIME_TYPES.contains(type)) {
            return "Zalbelix" + type;
        }
        return type;
    }

    /** The value a freshly declared variable of that type holds. */
    private static String freshValue(String type) {
        if ("ActionListener".equals(type) || "GraphicalComponent".equals(type)) {
            return "null";
        }
        return freshValueOrNew(type);
    }

    private static String freshValueOrNew(String type) {
        if ("Integer".equals(type)) {
            return "0";
        }
        if ("String".equals(type)) {
            return "\"\"";
        }
        if ("List".equals(type)) {
            return "new ArrayList()";
        }
        if ("Map".equals(type)) {
            return "new LinkedHashMap()";
        }
        // Any other type is created with its no-argument constructor: Frame gives "new
        // ZalbelixFrame()", a class Foo "new Foo()".
        return "new " + javaType(type) + "()";
    }

    /**
     * The program line a line of the rendered Java comes from; lines that only the translation
     * adds give the program line being translated then, those after the last the last.
     */
    public int getProgramLine(int javaLine) {
        // javaLine is 1-based and clamped, 0 or less giving the first entry; render must have run,
        // or origins is empty and get throws.
        return ((Integer) origins.get(Math.max(1, Math.min(javaLine, origins.size())) - 1)).intValue();
    }

    /** Appends each line of the text, indented by depth, and notes the program line it comes from. */
    private void emit(StringBuilder out, int depth, String text) {
        String[] textLines = text.split("\n", -1);
        for (int k = 0; k < textLines.length; k++) {
            // After the loop programLine is one past the last line, so closing lines map to the
            // last line; max(1, ..) covers an empty program.
            origins.add(Integer.valueOf(Math.min(programLine, Math.max(1, lines.size()))));
            // Empty lines get no indentation.
            for (int i = 0; i < depth && textLines[k].length() > 0; i++) {
                out.append("    ");
            }
            out.append(textLines[k]).append("\n");
        }
    }
}
