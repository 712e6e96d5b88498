/*
 * Rejects a program whose symbol table repeats a class name, repeats a method signature, or gives
 * one method two parameters with the same name. It checks class names before methods. It reports
 * only the first problem found, adding one message to the transformer's errors and returning false
 * at once.
 */
package com.zalbelix.validation.rules;

import com.zalbelix.cache.CheckConfig;
import com.zalbelix.model.Metadata;
import com.zalbelix.model.MethodSignature;
import com.zalbelix.validation.LineTransformer;
import com.zalbelix.validation.SimpleCheck;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class UniqueNameCheck extends SimpleCheck {

    public UniqueNameCheck(CheckConfig config) {
        super(config);
    }

    @Override
    public final boolean check(LineTransformer transformer) {

        List errors = transformer.getErrors();
        List classes = transformer.getData().getClasses();
        List seenClassNames = new ArrayList();
        // Repeated signatures are detected through MethodSignature's equals, which List.contains
        // uses for comparison.
        List seenSignatures = new ArrayList();
        List methodsList = transformer.getData().getMethods();
        for (Iterator it = classes.iterator(); it.hasNext(); ) {
            Metadata metadata = (Metadata) it.next();
            // Each name is compared with all earlier ones, so the second occurrence is the one
            // reported.
            if (seenClassNames.contains(metadata.getName())) {
                errors.add("Klassenname muss eindeutig sein. Mehrmals verwendeter Klassenname: " + metadata.getName());
                return false;
            }

            seenClassNames.add(metadata.getName());
        }

        for (Iterator it = methodsList.iterator(); it.hasNext(); ) {
            MethodSignature signature = (MethodSignature) it.next();
            if (seenSignatures.contains(signature)) {
                errors.add("Methode muss eindeutig sein. Mehrmals verwendete Methodensignatur:\n" + signature.describe() + " in Klasse: " + signature.getClassName());
                return false;
            }

            List argumentsList = signature.getParameterNames();
            // The set drops repeated names, so a smaller set means a repeat: parameters a, b, a
            // give a list of 3 against a set of 2.
            Set set = new HashSet();

            set.addAll(argumentsList);
            if (argumentsList.size() > set.size()) {
                errors.add("Argumentnamen müssen eindeutig sein. Bitte korrigiere Methode:\n" + signature.describe() + " in Klasse: " + signature.getClassName());
                return false;
            }

            seenSignatures.add(signature);
        }

        // Reached only when no class name, signature or parameter name repeats; an empty program
        // passes.
        return true;
    }
}
