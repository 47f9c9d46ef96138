/*
 * Adds five callbacks for condition search results: one receives a list of resources, one a single
 * string, and three receive string lists of titles, URLs and summaries.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

public interface ConditionListener extends RestfulResourceListener {
	void searchedConditionResultJalmeRen(ArrayList<RestfulResource> resultList);
	void searchedConditionResultLeaflet(String resultList);
	void searchedConditionResultTitles(ArrayList<String> resultList);
	void searchedConditionResultUrls(ArrayList<String> resultList);
	void searchedConditionResultSummaries(ArrayList<String> resultList);
}
