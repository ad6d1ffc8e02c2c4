/*
 * Runs the API path parser on single relative paths, then checks the tokens it yields and the
 * errors it records. Each error is read back by its character offset into the input.
 */
package com.ibm.zosconnect.ui.parsers.path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectParseException;

/**
 * The relative-path parser of the API editor's path field (used by PathValidator).
 */
class ApiPathParserTest {

    /**
     * Renders each token as class:text@offset. The offset is that of the opening delimiter, as in
     * PathParameter:id@7 for the '{' at index 7.
     */
    private static String kinds(List<PathToken> tokens) {
        return tokens.stream().map(t -> t.getClass().getSimpleName() + ":" + t.textNoDelim + "@" + t.offset)
                .collect(Collectors.joining(" "));
    }

    @Test
    void splitsSeparatorsPathAndQueryParameters() throws Exception {
        ApiPathParser parser = new ApiPathParser();
        // Literal segments such as "order" produce no token. The tokens are the two '/' at 0 and
        // 6, '{' at 7, '?' at 11 and '&' at 18.
        parser.parse("/order/{id}?expand&fields");
        assertEquals("PathSeparatorToken:/@0 PathSeparatorToken:/@6 PathParameter:id@7 QueryParameter:expand@11 "
                + "QueryParameter:fields@18", kinds(parser.getTokens()));
        assertEquals(List.of(), parser.getErrors());
    }

    @Test
    void reportsStrayBracesAndRepeatedNames() throws Exception {
        ApiPathParser parser = new ApiPathParser();
        parser.parse("/order/id}/{a}/{a}?q&q");
        List<ZosConnectParseException> errors = parser.getErrors();
        // The errors come in input order: '}' at 9, the second '{' at 15, and the second '&' at
        // 20.
        assertEquals(3, errors.size(), errors::toString);
        assertEquals(9, errors.get(0).getErrorOffset()); // the '}' with no '{'
        assertEquals(15, errors.get(1).getErrorOffset()); // the second {a}
        assertTrue(errors.get(1).getMessage().contains("{a}"), errors.get(1)::getMessage);
        assertEquals(20, errors.get(2).getErrorOffset()); // the second "&q"
    }
}
