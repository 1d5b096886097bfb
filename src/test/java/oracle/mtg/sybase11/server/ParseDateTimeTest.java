/*
 * Checks that ParseDateTime, given month-day-year order, turns Sybase date literals into TO_DATE
 * calls whose text and mask keep only the date, whether the time comes after or before it, and
 * that the conversions print nothing.
 */
package oracle.mtg.sybase11.server;

import static org.junit.Assert.assertEquals;

import oracle.mtg.sybase11.TestRepository;

import org.junit.Test;

public class ParseDateTimeTest {

    @Test
    public void timeOfDayIsDroppedFromTextAndMask() throws Exception {
        StringBuffer migrated = new StringBuffer();
        // The double space in "Jan  1 2001" is expected to survive in the output text.
        String printed = TestRepository.printed(() -> {
            for (String literal : new String[] {"Jan 1 2000 12:00AM", "01/15/2024 10:30:00", "10:30 Jan 1 2000",
                    "Jan  1 2001 12:00:00:000AM", "Jan 15 1997"})
                migrated.append(new ParseDateTime(literal, "mdy").migrateDateTime()).append("\n");
        });
        assertEquals("TO_DATE('Jan 1 2000','MON DD YYYY')\n"
            + "TO_DATE('01/15/2024','MM/DD/YYYY')\n"
            + "TO_DATE('Jan 1 2000','MON DD YYYY')\n"
            + "TO_DATE('Jan  1 2001','MON DD YYYY')\n"
            + "TO_DATE('Jan 15 1997','MON DD YYYY')\n", migrated.toString());
        assertEquals("", printed);
    }
}
