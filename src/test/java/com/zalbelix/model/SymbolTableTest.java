/*
 * Checks how Zalbelix programs are validated and run. The first test runs a two-class program
 * through runProgram and compares the console lines it prints until "ende". The other tests pass
 * source lines straight to Validator.validate through translate and compare the whole
 * ValidationException message through assertRefused.
 */
package com.zalbelix.model;

import static com.zalbelix.IdeTestSupport.runProgram;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalbelix.ValidationException;
import com.zalbelix.validation.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Programs go through Validator.validate as Prüfen sends them, and run through Ausführen.
 */
class SymbolTableTest {

    @Test
    void declarationsConditionsLoopsCallsAndObjectsBehaveAsTheTablesSay() throws Exception {
        // Traced with i starting at 0: i=1 is odd and wort is "ab", so summe becomes 1; i=2 prints
        // "zwei"; i=3 gives summe 4; i=4 prints "44 " without a line end, so the next println
        // joins it as "44 Summe: 4". Then zeige gets 4 and "abc", does not return, and prints
        // "abc3". The spaced "Print . println ( ... )" form is accepted as well.
        assertEquals(List.of("zwei", "44 Summe: 4", "abc3", "Hallo Anna", "ende"), runProgram(String.join("\n",
                "Class Rechner",
                "   Method main",
                "      Integer i",
                "      Integer summe = 0",
                "      String wort = \"a\"",
                "      wort = wort + \"b\"",
                "      Helfer h",
                "      WhileLoop i < 4",
                "         i = i + 1",
                "         If i == 2",
                "            Print.println(\"zwei\")",
                "         ElseIf i % 2 == 1 && wort == \"ab\"",
                "            summe = summe + i",
                "         Else",
                "            Print.print(i, i, \" \")",
                "         EndIf",
                "      EndWhileLoop",
                "      Print . println ( \"Summe: \" , summe )",
                "      zeige(summe, wort + \"c\")",
                "      h.gruesse(\"Anna\")",
                "      ausgabe",
                "      Thread.sleep(1)",
                "   EndMethod",
                "   Method zeige(Integer zahl, String text)",
                "      If text != \"abc\"",
                "         Return",
                "      EndIf",
                "      Print.println(text, zahl - 1)",
                "   EndMethod",
                "   Method ausgabe",
                "      Print.println(\"ende\")",
                "   EndMethod",
                "EndClass",
                "Class Helfer",
                "   Method gruesse(String name)",
                "      Print.println(\"Hallo \", name)",
                "   EndMethod",
                "EndClass"), "ende"::equals));
    }

    @Test
    void twoClassesOfOneNameOrAParameterNameTwiceAreRefused() {
        // A duplicate class name is reported by name, even though the second class is empty.
        assertRefused("Klassenname muss eindeutig sein. Mehrmals verwendeter Klassenname: A",
                "Class A", "   Method main", "   EndMethod", "EndClass", "Class A", "EndClass");
        // The method is echoed as "Method rechne (Integer a,Integer a)", with a space before the
        // bracket and none after the comma.
        assertRefused("Argumentnamen müssen eindeutig sein. Bitte korrigiere Methode:\n"
                        + "Method rechne (Integer a,Integer a) in Klasse: A",
                "Class A", "   Method main", "   EndMethod", "   Method rechne(Integer a, Integer a)", "   EndMethod",
                "EndClass");
    }

    /**
     * The expected text is the fixed header, the single message and two line breaks, so exactly
     * one error must be reported.
     */
    private static void assertRefused(String message, String... program) {
        ValidationException e = assertThrows(ValidationException.class, () -> translate(program));
        assertEquals("Folgende Fehler sind aufgetreten. Bitte korrigiere:   \n\n" + message + "\n\n", e.getMessage());
    }

    private static String translate(String... program) throws ValidationException {
        // The lines are passed as a modifiable ArrayList, not the fixed-size list Arrays.asList
        // returns.
        return new Validator().validate(new ArrayList<>(Arrays.asList(program)));
    }
}
