/*
 * Supplies the bus company ids and seat counts that getBody picks from at random.
 */
package com.ixnotix.howtoget.sql.generator.dao;

import java.util.ArrayList;
import java.util.List;

public class BusCompaniesDAO implements  CompaniesDAO {
    List<String> numberOFAvailableTickets = new ArrayList<>();
    List<String> companies = new ArrayList<>();

    /**
     * Each call appends the four counts again to the same list, so it grows, but each count keeps
     * an equal share of a random pick.
     */
    @Override
    public List<String> getTickets() {
        //bus
        numberOFAvailableTickets.add("50");
        numberOFAvailableTickets.add("60");
        numberOFAvailableTickets.add("70");
        numberOFAvailableTickets.add("80");
        return numberOFAvailableTickets;
    }

    /**
     * Company ids "1" to "7", appended again on each call in equal numbers, so a random pick stays
     * uniform.
     */
    @Override
    public List<String> getCompanies() {
        //bus
        companies.add("1");
        companies.add("2");
        companies.add("3");
        companies.add("4");
        companies.add("5");
        companies.add("6");
        companies.add("7");
        return companies;
    }

}
