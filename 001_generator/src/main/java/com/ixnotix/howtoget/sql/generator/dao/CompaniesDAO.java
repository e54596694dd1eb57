/*
 * Source of company ids and seat counts for one transport type.
 */
package com.ixnotix.howtoget.sql.generator.dao;

import java.util.List;

public interface CompaniesDAO {

    List<String> getTickets();

    List<String> getCompanies();

}
