/*
 * Runs Generator.main end to end and checks the two SQL scripts it writes to the working
 * directory, one for buses and one for flights. Each script must sit between a fixed header and
 * footer, which pick the database, turn off foreign key checks and truncate the table. Between
 * them, every row must match ROW, be numbered from 1 and keep one duration per route. Departures
 * must cover 31 days from tomorrow, and only departures before 05:00 on day 32 may fall later. The
 * @After method deletes both files after each test.
 */
package com.ixnotix.howtoget.sql.generator;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class GeneratorTest {
    /**
     * Group 1 is the row number, groups 2 and 3 the pair that keys a route, and groups 4 and 5 the
     * departure and arrival times; the price must have two decimals ending in 0.
     */
    private static final Pattern ROW = Pattern.compile(
            "\\((\\d+),'[0-9a-f]{4}','\\d+',\\d+\\.\\d0,'([^']+)','([^']+)','([^']+)','([^']+)',\\d+\\)");

    @After
    public void deleteScripts() {
        new File("buses-to-insert.sql").delete();
        new File("flights-to-insert.sql").delete();
    }

    @Test
    public void mainWritesBothScriptsFor31Days() throws IOException {
        // Taken before main runs, as the first day the schedule must start on.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        Generator.main(new String[0]);
        for (String table : new String[]{"buses", "flights"}) {
            int durationStep = table.equals("buses") ? 15 : 12;
            String script = new String(Files.readAllBytes(Paths.get(table + "-to-insert.sql")), StandardCharsets.UTF_8);
            String header = "use how_to_get_app;\n\nset foreign_key_checks=0;\n\ntruncate table " + table
                    + ";\n\nINSERT INTO " + table + " VALUES ";
            String footer = ";\n\nset foreign_key_checks=1;";
            assertTrue(script.startsWith(header));
            assertTrue(script.endsWith(footer));
            // Row values contain commas but no newlines, so splitting on ",\n" gives exactly one
            // row per element.
            String[] rows = script.substring(header.length(), script.length() - footer.length()).split(",\n");
            Map<String, Long> durations = new HashMap<>();
            Set<LocalDate> days = new TreeSet<>();
            for (int i = 0; i < rows.length; i++) {
                Matcher row = ROW.matcher(rows[i]);
                assertTrue(rows[i], row.matches());
                assertEquals(i + 1, Integer.parseInt(row.group(1)));
                assertNotEquals(row.group(2), row.group(3));
                LocalDateTime departure = LocalDateTime.parse(row.group(4));
                long minutes = Duration.between(departure, LocalDateTime.parse(row.group(5))).toMinutes();
                // Durations lie on a grid of 60 plus multiples of the step, e.g. a 90-minute bus
                // gives (90-60)%15 = 0 and passes, while 100 minutes fails.
                assertEquals(rows[i], 0, (minutes - 60) % durationStep);
                // computeIfAbsent stores the first duration seen for this ordered pair and returns
                // it later, so every following row on the same pair must repeat it.
                assertEquals(rows[i], (Long) minutes, durations.computeIfAbsent(row.group(2) + "-" + row.group(3), route -> minutes));
                // Departures after day 31 count only as overnight spill: they must be on day 32
                // and before 05:00, and they are left out of the day count.
                if (departure.toLocalDate().isAfter(tomorrow.plusDays(30))) {
                    assertEquals(rows[i], tomorrow.plusDays(31), departure.toLocalDate());
                    assertTrue(rows[i], departure.getHour() < 5);
                } else {
                    days.add(departure.toLocalDate());
                }
            }
            // The TreeSet keeps dates sorted, so its first element is the earliest departure day.
            assertEquals(31, days.size());
            assertEquals(tomorrow, days.iterator().next());
        }
    }
}
