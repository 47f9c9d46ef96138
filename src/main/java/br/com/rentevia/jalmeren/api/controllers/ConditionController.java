/*
 * Runs one of seven Condition lookups or a batch delete on a separate thread. Unlike several
 * controllers here, it holds no search input of its own: each search branch reads the term from
 * the Condition object itself, and the leaflet-URL branch reads its id, so those values must be
 * set on the model before the thread starts.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Condition;

public class ConditionController extends Thread {
	public static final int SEARCH = 0x1;
	public static final int DESTROY_BATCH = 0x2;
	public static final int SEARCH_CONDITION_TITLE = 0x3;
	public static final int SEARCH_CONDITION_SUMMARY = 0x4;
	public static final int SEARCH_CONDITION_URL = 0x5;
	public static final int SEARCH_LEAFLET_URL = 0x6;
	public static final int SEARCH_PENP = 0x7;
	public static final int SEARCH_JALMEREN = 0x8;
	
	private int action;
	private Condition condition;
	
	public int getAction() {
		return this.action;
	}
	
	public Condition getCondition() {
		return this.condition;
	}
	
	public void run() {
		// There is no default case, so codes outside 1 to 8 end run without any call.
		switch (this.action) {
		case ConditionController.SEARCH:
			// The term is read when run executes, not when the action is set, so changes made to
			// the model before start are picked up.
			this.condition.search(condition.getSearchTerm());
			break;
		case ConditionController.DESTROY_BATCH:
			this.condition.destroyBatch();
			break;
		case ConditionController.SEARCH_CONDITION_TITLE:
			this.condition.getSearchConditionResultTitles(condition.getSearchTerm());
			break;
		case ConditionController.SEARCH_CONDITION_SUMMARY:
			this.condition.getSearchConditionResultSummaries(condition.getSearchTerm());
			break;
		case ConditionController.SEARCH_CONDITION_URL:
			this.condition.getSearchConditionResultUrls(condition.getSearchTerm());
			break;
		case ConditionController.SEARCH_LEAFLET_URL:
			// This is the only branch that passes the condition id instead of the search term.
			this.condition.searchUrl(condition.getConditionId());
			break;
		case ConditionController.SEARCH_PENP:
			this.condition.searchPenp(condition.getSearchTerm());
			break;
		case ConditionController.SEARCH_JALMEREN:
			this.condition.getSearchConditionResultJalmeRen(condition.getSearchTerm());
			break;
		}
	}
	
	public void setAction(final int action) {
		this.action = action;
	}
	
	public void setCondition(final Condition condition) {
		this.condition = condition;
	}
}
