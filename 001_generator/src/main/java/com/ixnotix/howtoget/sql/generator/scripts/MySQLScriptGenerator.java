/*
 * Route graph, route codes, prices and departure times for one transport type; getBody calls these
 * to build each INSERT row.
 */
package com.ixnotix.howtoget.sql.generator.scripts;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MySQLScriptGenerator {

    HashMap<String, Map<String, Integer>> getLocationsMap();

    String generateHex();

    String priceStringGeneration(int time);

    List<LocalDateTime> generateDepartureDates(LocalDate now);

}
