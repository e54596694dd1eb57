/*
 * Randomly builds a symmetric flight route graph over the cities, with travel minutes per link,
 * and derives prices, daily departure times and route codes. Compared with the bus generator it
 * has a higher base price, shorter times and longer gaps. getLocationsMap must run before getBody
 * uses the route minutes for prices and arrival times.
 */
package com.ixnotix.howtoget.sql.generator.scripts;

import com.ixnotix.howtoget.sql.generator.dao.CitiesDAO;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MySQLFlightScriptGenerator implements MySQLScriptGenerator {
    private int transportConstant;
    private int lowLimitPrice;
    private int priceCoeffiecient;
    private int frequencyAffector;
    private int initialTimeStep;
    /**
     * Origin city mapped to (destination to minutes); filled by getLocationsMap and returned as
     * is.
     */
    private HashMap<String, Map<String, Integer>> map = new HashMap<>();
    private Random random = new Random();

    public MySQLFlightScriptGenerator() {
        this.lowLimitPrice=80;
        this.transportConstant=10;
        this.priceCoeffiecient = 15;
        this.frequencyAffector = 2;
        this.initialTimeStep = 3;
    }


    private <T> String[] converCollectionToStringArray(Collection<T> cities) {
        return cities.toArray(new String[cities.size()]);
    }

    @Override
    public String generateHex(){
        //returns hex string for UFN
        return Integer.toHexString(random.nextInt());
    }
    @Override
    public HashMap<String, Map<String, Integer>> getLocationsMap(){
        String[] cityNames = converCollectionToStringArray(CitiesDAO.getCities());
        for(String city:cityNames){
            // Each call starts every city with an empty link map, which drops links from an
            // earlier call.
            map.put(city,new LinkedHashMap<>());
        }
        for (int i = 0; i <cityNames.length ; i++) {
            // Five random picks per city. A pick that is the city itself or is already linked is
            // skipped, so a city adds at most five links itself, though others can add more.
            for (int j = 0; j <5 ; j++) {
                int randomStartCity = random.nextInt(cityNames.length);
                if (randomStartCity!=i && !map.get(cityNames[i]).containsKey(cityNames[randomStartCity])){
                    int time = timeGenerator();
                    System.out.println("int time = " + time);
                    Map<String,Integer> tempMap=map.get(cityNames[i]);
                    // The link is stored in both directions with the same minutes, so B to A
                    // always mirrors A to B.
                    tempMap.put(cityNames[randomStartCity],time);
                    map.put(cityNames[i],tempMap);
                    Map<String,Integer> tempMap2=map.get(cityNames[randomStartCity]);
                    tempMap2.put(cityNames[i],time);
                    map.put(cityNames[randomStartCity],tempMap2);
                }
            }
        }
        return map;
    }

    @Override
    public String priceStringGeneration(int time) {
        StringBuilder builder = new StringBuilder();
        // Worked example: time 168 gives 168/66 = 2, so 80 + 2*15 = 110 and 2 % 15 = 2, giving
        // "110.20". Times from 60 to 65 give "80.00".
        int first = lowLimitPrice + (time / 66) * priceCoeffiecient;
        int second = (time / 66) % priceCoeffiecient;
        builder.append(first).append(".").append(second).append("0");
        System.out.println("Time: " + time);
        System.out.println("Builder: " + builder);
        return builder.toString();
    }

    /**
     * Returns minutes from 60 to 168 in steps of 12, since nextInt(10) gives 0 to 9.
     */
    public int timeGenerator() {
        //returns int time, in minutes
        return (60 + 12 * random.nextInt(transportConstant));
    }

    @Override
    public List<LocalDateTime> generateDepartureDates(LocalDate now) {
        LocalDateTime tempDateTime = now.atStartOfDay();
        // counting starts from the next day at 5 a.m.
        List<LocalDateTime> departureDates = new ArrayList<>();
        // Departures start the day after the given date, so getBody's day 0 fills tomorrow.
        tempDateTime= tempDateTime.plusDays(1).toLocalDate().atStartOfDay();
        tempDateTime = tempDateTime.plusHours(5);
        // The gap between departures is 3 or 4 hours, and all of the day's departures share one
        // minute offset.
        int lambda = initialTimeStep+random.nextInt(frequencyAffector);
        int minutes = 5*random.nextInt(12); // 0 to 55 minutes, in steps of 5
        int i = 5;
        // The step is added before each departure. For example, step 3 gives 6 departures from 08
        // to 23, and step 4 gives 5 departures at 09, 13, 17, 21 and 01 of the following day, each
        // plus the offset.
        while (i < 22) {
            tempDateTime=tempDateTime.plusHours(lambda);
            i+=lambda;
            System.out.println("i"+i);
            System.out.println("tempDateTime"+tempDateTime);
            System.out.println("Minutes " + minutes);
            departureDates.add(tempDateTime.plusMinutes(minutes));
        }
        return departureDates;
    }



}
