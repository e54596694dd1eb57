/*
 * Holds the fixed names of nine cities, used by both route generators.
 */
package com.ixnotix.howtoget.sql.generator.dao;

import java.util.LinkedHashSet;
import java.util.Set;

public class CitiesDAO {
    private static Set<String> cities = new LinkedHashSet<>();

    /**
     * The static set keeps insertion order and ignores repeat adds, so every call returns the same
     * nine names in the same order.
     */
    public static Set<String> getCities() {
        cities.add("Boston");
        cities.add("New York");
        cities.add("Philadelphia");
        cities.add("Washington");
        cities.add("Baltimore");
        cities.add("Pittsburg");
        cities.add("Scranton");
        cities.add("Richmond");
        cities.add("Lynchburg");
        return cities;
    }
}
