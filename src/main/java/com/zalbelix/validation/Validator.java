/*
 * Builds a fresh symbol table and transformer from the given lines and runs the collector's checks
 * over them. If any check recorded errors, it throws a ValidationException whose message holds a
 * header and at most the first three errors. Otherwise it returns the table's rendering.
 */
package com.zalbelix.validation;

import com.zalbelix.ValidationException;
import com.zalbelix.model.SymbolTable;

import java.util.Iterator;
import java.util.List;

/**
 * Validates MAL-Programms against syntactic rules.
 */
public final class Validator {

    /**
     * Replaced on each validate call before the checks run, so getModel reflects the latest call,
     * even one that threw.
     */
    private SymbolTable model;

    private CheckCollector collector = new CheckCollector();

    public Validator() {
        //nothing to do
    }

    public final String validate(List linesList) throws ValidationException {

        model = new SymbolTable(linesList);

        LineTransformer transformer = new LineTransformer(linesList, model);

        collector.runChecks(transformer);

        if (transformer.getErrors().size() > 0) {
            StringBuilder answer;
            List errors = transformer.getErrors();
            answer = new StringBuilder();
            answer.append("Folgende Fehler sind aufgetreten. Bitte korrigiere:   \n\n");
            int counter = 0;
            // The counter caps the message at three errors: with five recorded, only the first
            // three are appended, each followed by a blank line.
            for (Iterator it = errors.iterator(); (counter < 3) && it.hasNext(); counter++) {

                answer.append((String) it.next() + "\n\n");

            }
            throw new ValidationException(answer.toString());
        }
        return model.render();

    }

    /**
     * The SymbolTable of the last validate call; it knows the program line of each Java line.
     */
    public final SymbolTable getModel() {
        return model;
    }

}
