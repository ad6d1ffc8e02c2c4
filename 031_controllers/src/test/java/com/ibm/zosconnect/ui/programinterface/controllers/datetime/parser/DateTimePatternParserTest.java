package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeHexLiteral;

/**
 * The date pattern parser's hex literals and the proposals at the pattern's start, which the editor's date-pattern
 * checks (030's ServiceInterfaceEditing) do not take.
 */
class DateTimePatternParserTest {

    @Test
    void refusesABadHexLiteral() throws Exception {
        // The yyyy token is at index 0, so the hex literal is token 1; its two faults must each
        // give one error.
        DateTimePatternParseResult result = new DateTimePatternParser(DateTimePatternParserMode.DATE).parse("yyyy%'0G1'MMdd");
        assertTrue(result.hasErrors());
        DateTimeHexLiteral hex = (DateTimeHexLiteral) result.getTokens().get(1);
        assertEquals("0G1", hex.getLiteral());
        assertTrue(result.getErrorTokens().contains(hex));
        // an invalid character and an odd length
        assertEquals(2, result.getErrors().size());
    }

    @Test
    void proposesAtTheStartWithoutTakingTheLastLetterAsPrefix() throws Exception {
        // the cursor before the first token; the pattern ends in a single letter 'y'
        DateTimePatternParseResult result = new DateTimePatternParser(DateTimePatternParserMode.DATE).parse("MMdd-y");
        // The second argument puts the cursor before the first token, so the first proposal
        // prepends yyyy and leaves the trailing "-y" as it is.
        List<DateTimePatternProposal> proposals = new DateTimeProposalGenerator(result, 1).generatePatternProposals();
        assertEquals("yyyyMMdd-y", proposals.get(0).getContent());
    }
}
