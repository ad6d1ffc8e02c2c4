package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfMonth;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeHexLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeMonthOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYear;

/**
 * The date pattern parser of the program-interface editor.
 */
class DateTimePatternParserTest {

    private final DateTimePatternParser parser = new DateTimePatternParser(DateTimePatternParserMode.DATE);

    @Test
    void acceptsAnIsoDate() throws Exception {
        DateTimePatternParseResult result = parser.parse("yyyy-MM-dd");
        assertFalse(result.hasErrors());
        assertEquals(5, result.getTokens().size());
        assertTrue(result.getTokens().get(0) instanceof DateTimeYear);
        assertTrue(result.getTokens().get(1) instanceof DateTimeLiteral);
        assertTrue(result.getTokens().get(2) instanceof DateTimeMonthOfYear);
        DateTimePatternToken day = result.getTokens().get(4);
        assertTrue(day instanceof DateTimeDayOfMonth);
        assertEquals(9, day.getBeginColumn());
        assertEquals(10, day.getEndColumn());
    }

    @Test
    void refusesADateWithoutDayAndWithABadHexLiteral() throws Exception {
        DateTimePatternParseResult result = parser.parse("yyyy%'0G1'MM");
        assertTrue(result.hasErrors());
        DateTimeHexLiteral hex = (DateTimeHexLiteral) result.getTokens().get(1);
        assertEquals("0G1", hex.getLiteral());
        assertTrue(result.getErrorTokens().contains(hex));
        // invalid character, odd length, and the missing day
        assertEquals(3, result.getErrors().size());
    }
}
