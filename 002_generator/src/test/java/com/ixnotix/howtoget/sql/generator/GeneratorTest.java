/*
 * Runs Generator.main and checks that both scripts start with the database statement. Their
 * departures must cover exactly two days starting tomorrow. Departures on the third day are
 * allowed only before 05:00, and no later date is allowed. Both files are deleted after each test.
 */
package com.ixnotix.howtoget.sql.generator;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GeneratorTest {
    // a departure is the time that another time follows
    private static final Pattern DEPARTURE = Pattern.compile("'([0-9-]+T[0-9:]+)','[0-9-]+T");

    @After
    public void deleteScripts() {
        new File("buses-to-insert.sql").delete();
        new File("flights-to-insert.sql").delete();
    }

    @Test
    public void mainWritesBothScriptsForTwoDays() throws IOException {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        Generator.main(new String[0]);
        for (String file : new String[]{"buses-to-insert.sql", "flights-to-insert.sql"}) {
            String script = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            assertTrue(script.startsWith("use how_to_get_app;"));
            Set<LocalDate> days = new TreeSet<>();
            // find scans the whole script, so departures are read wherever they appear, with no
            // check on row layout.
            Matcher departures = DEPARTURE.matcher(script);
            while (departures.find()) {
                LocalDateTime departure = LocalDateTime.parse(departures.group(1));
                // A departure after day 2 must be overnight spill on day 3 before 05:00, and it is
                // not counted as a day.
                if (departure.toLocalDate().isAfter(tomorrow.plusDays(1))) {
                    assertEquals(departures.group(), tomorrow.plusDays(2), departure.toLocalDate());
                    assertTrue(departures.group(), departure.getHour() < 5);
                } else {
                    days.add(departure.toLocalDate());
                }
            }
            // The TreeSet sorts the days, so the first element checked next is the earliest.
            assertEquals(file, 2, days.size());
            assertEquals(file, tomorrow, days.iterator().next());
        }
    }
}
