/*
 * Supplies the flight company ids and seat counts that getBody picks from at random.
 */
package com.ixnotix.howtoget.sql.generator.dao;

import java.util.ArrayList;
import java.util.List;

public class FlightCompaniesDAO implements CompaniesDAO {
    List<String> numberOFAvailableTickets = new ArrayList<>();
    List<String> companies = new ArrayList<>();

    /**
     * Each call appends the four counts again to the same list, so it grows, but each count keeps
     * an equal share of a random pick.
     */
    @Override
    public List<String> getTickets() {
        //flight
        numberOFAvailableTickets.add("120");
        numberOFAvailableTickets.add("160");
        numberOFAvailableTickets.add("210");
        numberOFAvailableTickets.add("190");
        return numberOFAvailableTickets;
    }

    /**
     * Company ids drawn for flights; "3" also appears in the bus list. Each call appends them
     * again in equal numbers.
     */
    @Override
    public List<String> getCompanies() {
        //flights
        companies.add("8");
        companies.add("9");
        companies.add("3");
        companies.add("11");
        companies.add("12");
        companies.add("13");
        companies.add("14");
        return companies;
    }
}
