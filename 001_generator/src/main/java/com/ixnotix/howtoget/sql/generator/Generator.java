/*
 * Builds two MySQL seed scripts of random bus and flight timetables and writes each to its own
 * file. main gets the opening statements from formHeaderPart and the rows from getBody, once per
 * transport. getBody takes a route graph, route codes, prices and departure times from a
 * MySQLScriptGenerator, and companies and seat counts from a CompaniesDAO. The static usedUfns set
 * is shared by both getBody calls, so a route code used in the bus script is not used again in the
 * flight script.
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
     * Every four-character route code handed out so far, across all getBody calls in this run, so
     * the retry loop below only accepts unseen codes.
     */
    private static HashSet<String> usedUfns = new HashSet<>();
    private static HashMap<String, Integer> mapDuration = new HashMap<>();
    private static Random random = new Random();


    /**
     *
     * @param tableName depends on mode, set as wanted sql table
     * @return returns p[art of file with header comands, such as "use db; etc."
     */
    public String formHeaderPart( String tableName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("use how_to_get_app;\n\n");
        stringBuilder.append("set foreign_key_checks=0;\n\n");
        // Emptying the table first makes each run replace the old rows, and with foreign key
        // checks off neither the truncate nor the inserts are blocked by references.
        stringBuilder.append("truncate table ").append(tableName).append(";");
        // The text ends right after VALUES, so getBody's rows must be appended directly after it.
        stringBuilder.append("\n\nINSERT INTO ").append(tableName).append(" VALUES ");
        return stringBuilder.toString();
    }

    /**
     * Emits one row per departure: for each origin and linked destination, for each day from today
     * through DAYS_ADVANCE days ahead (31 days when it is 30), and for each departure time of that
     * day. Row ids start at 1 on each call. For example, a bus day whose step is 2 hours yields 9
     * rows.
     */
    public String getBody(MySQLScriptGenerator generator, CompaniesDAO companiesDAO, int DAYS_ADVANCE) {
        StringBuilder sqlBodyStringBuilder = new StringBuilder();
        HashMap<String, Map<String, Integer>> routeMap = generator.getLocationsMap();
        List<String> companies = companiesDAO.getCompanies();
        int count = 1;
        for (Map.Entry<String, Map<String, Integer>> entry : routeMap.entrySet()) {
            // entry - city
            for (Map.Entry<String, Integer> subEntry : entry.getValue().entrySet()) {
                // subEntry - route in cities
                String UFN = generator.generateHex().substring(0, 4);
                // Redraw until the code is unseen; a route from A to B and its return from B to A
                // each get their own code.
                while(usedUfns.contains(UFN)) {
                    UFN = generator.generateHex().substring(0, 4);
                }
                usedUfns.add(UFN);
                // The company is drawn once per route direction, so every row of that direction
                // shares it.
                String company = companies.get(random.nextInt(  companies.size() ) );
                for (int countDays = 0; countDays <= DAYS_ADVANCE; countDays++) {
                    List<LocalDateTime> generatedDepartureDates = generator.generateDepartureDates(LocalDate.now().plusDays(countDays));
                    int time = subEntry.getValue();
                    // The price depends only on the route's minutes, so it is the same on every
                    // day of a route.
                    String price = generator.priceStringGeneration(time);
                    List<String> numberOFAvailableTickets = companiesDAO.getTickets();
                    // The seat count is redrawn per day and shared by all of that day's
                    // departures.
                    String ticketsAvailable = numberOFAvailableTickets.get(random.nextInt(numberOFAvailableTickets.size()));
                    for (int i = 0; i < generatedDepartureDates.size(); i++) {
                        mapDuration.put(generatedDepartureDates.get(i).toString(), time);
                        // Row layout: id, route code, company, unquoted decimal price, origin,
                        // destination, departure, arrival (departure plus the route's minutes),
                        // seats. Date-times are written in LocalDateTime's ISO text form.
                        sqlBodyStringBuilder.append("(").append(count++).append(",'")
                                .append(UFN).append("','")
                                .append(company).append("',")
                                .append(price).append(",'")
                                .append(entry.getKey()).append("','")
                                .append(subEntry.getKey()).append("','")
                                .append(generatedDepartureDates.get(i)).append("','")
                                .append(generatedDepartureDates.get(i).plusMinutes(time)).append("',")
                                .append(ticketsAvailable).append(")").append(",").append("\n");
                    }
                }
            }
        }
        // Each row ends in ",\n"; these last two characters become ";" to close the INSERT, which
        // needs at least one row to have been written.
        sqlBodyStringBuilder.replace(sqlBodyStringBuilder.length() - 2, sqlBodyStringBuilder.length(), ";");
        // Turns foreign key checks back on, pairing with the header.
        sqlBodyStringBuilder.append("\n\nset foreign_key_checks=1;");
        return sqlBodyStringBuilder.toString();
    }


    public static void main(String[] args) {
        Generator sqlGenerator = new Generator();
        // Days past today to schedule; getBody's loop includes both ends, so 31 days are filled.
        int DAYS_ADVANCE = 30;

        //Bus's file generation
        MySQLScriptGenerator generator_bus = new MySQLBusScriptGenerator();
        CompaniesDAO companies_bus = new BusCompaniesDAO();
        // The header ends with VALUES, so header and body must be joined in this order.
        String busHeader = sqlGenerator.formHeaderPart(  "buses");
        String busBody = sqlGenerator.getBody(generator_bus, companies_bus, DAYS_ADVANCE);
        String busResult = busHeader + busBody;

        //flight's file generation
        MySQLScriptGenerator flightGenerator = new MySQLFlightScriptGenerator();
        CompaniesDAO flightCompanies = new FlightCompaniesDAO();
        String flightHeader = sqlGenerator.formHeaderPart(  "flights");
        String flightBody = sqlGenerator.getBody(flightGenerator, flightCompanies, DAYS_ADVANCE);
        String flightResult = flightHeader + flightBody;

        // writing data into files
        try (BufferedWriter busWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("buses-to-insert.sql")));
             BufferedWriter flightWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("flights-to-insert.sql")))) {
            // try-with-resources closes both writers. The files land in the working directory and
            // use the platform's default charset.
            busWriter.write(busResult);
            flightWriter.write(flightResult);
        } catch (FileNotFoundException e) {
            // Errors are only printed, and the program still ends normally.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
