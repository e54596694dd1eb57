/*
 * Builds two MySQL seed scripts, one for buses and one for flights, and writes each to its own
 * file. For each transport type, formHeaderPart opens the script and getBody appends the value
 * tuples and closes it, so the header must come first. getBody walks every origin and destination
 * pair from the script generator's locations map. It gives each pair a random four-character code
 * and a random company, then emits one row per generated departure.
 */
package com.ixnotix.howtoget.sql.generator;

import com.ixnotix.howtoget.sql.generator.dao.BusCompaniesDAO;
import com.ixnotix.howtoget.sql.generator.dao.CompaniesDAO;
import com.ixnotix.howtoget.sql.generator.dao.FlightCompaniesDAO;
import com.ixnotix.howtoget.sql.generator.scripts.MySQLBusScriptGenerator;
import com.ixnotix.howtoget.sql.generator.scripts.MySQLFlightScriptGenerator;
import com.ixnotix.howtoget.sql.generator.scripts.MySQLScriptGenerator;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Generator {
    /**
     * Static, so codes drawn for buses stay taken when flights are generated, and the retry loop
     * in getBody avoids reusing them across both tables.
     */
    private static HashSet<String> usedUfns = new HashSet<>();

    private static HashMap<String, Integer> mapDuration = new HashMap<>();

    private static Random random = new Random();

    /**
     * Selects the database, turns off foreign key checks, empties the table and leaves an open
     * INSERT that getBody's tuples complete.
     */
    public String formHeaderPart(String table) {
        StringBuilder header = new StringBuilder();
        header.append("use how_to_get_app;\n\n");
        header.append("set foreign_key_checks=0;\n\n");
        header.append("truncate table ").append(table).append(";");
        header.append("\n\nINSERT INTO ").append(table).append(" VALUES ");
        return header.toString();
    }

    public String getBody(MySQLScriptGenerator mySQLScriptGenerator, CompaniesDAO companiesDAO, int days) {
        StringBuilder stringBuilder = new StringBuilder();
        // Ids restart at 1 on every call, which matches the table having just been truncated by
        // the header.
        int id = 1;
        HashMap<String, Map<String, Integer>> map = mySQLScriptGenerator.getLocationsMap();
        List<String> companies = companiesDAO.getCompanies();
        for (Map.Entry<String, Map<String, Integer>> item : map.entrySet()) {
            for (Map.Entry<String, Integer> innerItem : item.getValue().entrySet()) {
                // Takes the first four characters of a generated hex string and redraws until it
                // is not in the shared set.
                String ufn = mySQLScriptGenerator.generateHex().substring(0, 4);
                while (usedUfns.contains(ufn)) {
                    ufn = mySQLScriptGenerator.generateHex().substring(0, 4);
                }
                usedUfns.add(ufn);
                // Chosen once per pair, so every day and departure of that pair shares the
                // company.
                String company = companies.get(random.nextInt(companies.size()));
                // Inclusive bound: days = 1 yields today and tomorrow, so days + 1 dates in all.
                for (int i = 0; i <= days; i++) {
                    List<LocalDateTime> departureDates = mySQLScriptGenerator
                            .generateDepartureDates(LocalDate.now().plusDays(i));
                    // The code treats the inner value as minutes, since it drives both the price
                    // and the arrival time (departure plus duration).
                    int duration = innerItem.getValue();
                    String price = mySQLScriptGenerator.priceStringGeneration(duration);
                    List<String> tickets = companiesDAO.getTickets();
                    // One ticket count per pair and day, shared by all that day's departures.
                    String numberOfTickets = tickets.get(random.nextInt(tickets.size()));
                    for (int j = 0; j < departureDates.size(); j++) {
                        mapDuration.put(departureDates.get(j).toString(), duration);
                        // Column order is id, code, company, price, origin, destination,
                        // departure, arrival, tickets. Price and tickets are left unquoted, and
                        // each row ends with ",\n" for the trim below.
                        stringBuilder.append("(").append(id++)
                                .append(",'").append(ufn).append("','").append(company).append("',")
                                .append(price).append(",'").append(item.getKey()).append("','")
                                .append(innerItem.getKey()).append("','")
                                .append(departureDates.get(j)).append("','")
                                .append(departureDates.get(j).plusMinutes(duration)).append("',")
                                .append(numberOfTickets).append(")")
                                .append(",").append("\n");
                    }
                }
            }
        }
        // replace the trailing ",\n" of the last row with the statement terminator
        stringBuilder.replace(stringBuilder.length()-2, stringBuilder.length(), ";");
        // Restores the foreign key checks that the header disabled.
        stringBuilder.append("\n\nset foreign_key_checks=1;");
        return stringBuilder.toString();
    }

    public static void main(String[] args) {
        Generator generator = new Generator();
        // With the inclusive day loop, this produces two days of schedules.
        int days = 1;

        MySQLScriptGenerator busScriptGenerator = new MySQLBusScriptGenerator();
        CompaniesDAO busCompaniesDAO = new BusCompaniesDAO();
        String buses = generator.formHeaderPart("buses");
        String busesBody = generator.getBody(busScriptGenerator, busCompaniesDAO, days);
        buses += busesBody;

        MySQLScriptGenerator flightScriptGenerator = new MySQLFlightScriptGenerator();
        CompaniesDAO flightCompaniesDAO = new FlightCompaniesDAO();
        String flights = generator.formHeaderPart("flights");
        String flightsBody = generator.getBody(flightScriptGenerator, flightCompaniesDAO, days);
        flights += flightsBody;

        // Paths are relative to the working directory. Try-with-resources closes both writers,
        // which flushes the buffered script text.
        try (BufferedWriter busesWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("buses-to-insert.sql")));
             BufferedWriter flightsWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("flights-to-insert.sql")))
        ) {
            busesWriter.write(buses);
            flightsWriter.write(flights);
        } catch (FileNotFoundException e) {
            // Failures are only printed, and main then returns normally.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
