/*
 * Tests the bus and flight script generators directly, without writing files. It checks three
 * things for both generators: their city-to-city duration maps, the price string for a given
 * duration, and the departure schedule for one day. The departure test repeats 20 times so that
 * the random parts get a spread of values.
 */
package com.ixnotix.howtoget.sql.generator.scripts;

import com.ixnotix.howtoget.sql.generator.dao.CitiesDAO;
import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MySQLScriptGeneratorTest {

    @Test
    public void locationsMapIsSymmetricWithoutSelfRoutesAndOnTheDurationGrid() {
        checkLocations(new MySQLBusScriptGenerator().getLocationsMap(), 15, 40);
        checkLocations(new MySQLFlightScriptGenerator().getLocationsMap(), 12, 10);
    }

    /**
     * Keys must equal the cities from CitiesDAO, and no city may route to itself. Each duration
     * must equal its reverse, and must lie in [60, 60 + step*steps) on the step grid: for buses
     * (15, 40) that means 60 to 645, for flights (12, 10) 60 to 168.
     */
    private static void checkLocations(HashMap<String, Map<String, Integer>> map, int step, int steps) {
        assertEquals(CitiesDAO.getCities(), map.keySet());
        for (Map.Entry<String, Map<String, Integer>> from : map.entrySet()) {
            for (Map.Entry<String, Integer> to : from.getValue().entrySet()) {
                int time = to.getValue();
                assertNotEquals(from.getKey(), to.getKey());
                assertEquals((Integer) time, map.get(to.getKey()).get(from.getKey()));
                assertTrue(time + " min", time >= 60 && time < 60 + step * steps && (time - 60) % step == 0);
            }
        }
    }

    @Test
    public void priceFollowsTheDuration() {
        // The same 132-minute duration gives different strings, so the price depends on the
        // generator as well as the duration.
        assertEquals("40.20", new MySQLBusScriptGenerator().priceStringGeneration(132));
        assertEquals("110.20", new MySQLFlightScriptGenerator().priceStringGeneration(132));
    }

    @Test
    public void departuresStartNextDayAfterFiveWithOneHourStepAndOneMinute() {
        checkDepartures(new MySQLBusScriptGenerator(), 1, 3);
        checkDepartures(new MySQLFlightScriptGenerator(), 3, 4);
    }

    /**
     * For the day after the given one, the first departure must be 05:00 plus one step plus a
     * minute that is a multiple of 5. For example, a 120-minute step with minute 15 gives 07:15.
     * All later departures must follow at that same step.
     */
    private static void checkDepartures(MySQLScriptGenerator generator, int minHours, int maxHours) {
        LocalDate day = LocalDate.of(2026, 12, 31);
        LocalDateTime five = day.plusDays(1).atTime(5, 0);
        // the step and the minute are drawn at random: several runs see each step
        for (int run = 0; run < 20; run++) {
            List<LocalDateTime> departures = generator.generateDepartureDates(day);
            LocalDateTime first = departures.get(0);
            long step = Duration.between(first, departures.get(1)).toMinutes();
            // Buses step 1 to 3 whole hours, flights 3 to 4.
            assertTrue(step + " min", step % 60 == 0 && step >= 60 * minHours && step <= 60 * maxHours);
            assertEquals(0, first.getMinute() % 5);
            assertEquals(five.plusMinutes(step + first.getMinute()), first);
            for (int i = 1; i < departures.size(); i++) {
                assertEquals(step, Duration.between(departures.get(i - 1), departures.get(i)).toMinutes());
            }
            // The last departure must be at or after 22:00.
            assertTrue(!departures.get(departures.size() - 1).isBefore(five.withHour(22)));
        }
    }
}
