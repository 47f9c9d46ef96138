/*
 * Models one question of a health risk assessment and drives its start request. start(param)
 * issues a GET on "Assessments/Start/" plus param and parses the "assessmentAnswerList" array of
 * the response into a batch of HealthRiskAssessment objects. It then calls
 * notifyBatchLoadedSearched, which reports to listeners through searched or error. The fields
 * mirror the keys in getAttributesMap one to one, and the userId accessors override the inherited
 * ones.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthRiskAssessment extends RestfulResource {
	/**
	 * The answer options are kept as the raw Gson array rather than as typed objects.
	 */
	protected JsonArray assessmentAnswerList;
	protected int categoryId;
	protected String hraId;
	protected String question;
	protected int questionId;
	protected int questionType;
	protected String uniqueId;
	protected String userId;

	public HealthRiskAssessment() {

	}

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return null;
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return null;
	}

	@Override
	public String getAllUri() {
		// This path is fixed and ignores the instance's fields. The start path comes from the
		// overload below: param "5" gives "Assessments/Start/5".
		return "Assessments/PostAnswer";
	}

	@Override
	public String getAllUri(String param) {
		return "Assessments/Start/" + param;
	}

	public JsonArray getAssessmentAnswerList() {
		return assessmentAnswerList;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {

		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			attributesMap.put("questionType", "questionType");
			attributesMap.put("questionId", "questionId");
			attributesMap.put("categoryId", "categoryId");
			attributesMap.put("assessmentAnswerList", "assessmentAnswerList");
			attributesMap.put("uniqueId", "uniqueId");
			attributesMap.put("userId", "userId");
			attributesMap.put("question", "question");
			attributesMap.put("hraId", "hraId");
		}

		return attributesMap;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getHraId() {
		return hraId;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new HealthRiskAssessment();
	}

	public String getQuestion() {
		return question;
	}

	public int getQuestionId() {
		return questionId;
	}

	public int getQuestionType() {
		return questionType;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String listJsonKeyName() {
		return "assessmentAnswerList";
	}

	@Override
	public String loadJsonKeyName() {
		return null;
	}

	@Override
	public String loadUri() {
		return null;
	}

	public void notifyBatchLoadedSearched(boolean loaded) {
		// With no listener list, nothing happens. Otherwise each listener, in list order, gets
		// searched with the current batch on success or error on failure.
		if (resourceListeners != null) {
			for (RestfulResourceListener listener : resourceListeners) {
				if (loaded) {
					listener.searched(this, batch);
				} else {
					listener.error(this);
				}
			}
		}
	}

	@Override
	public String primaryKeyName() {
		// Both primary key names are null here, where other resources use empty strings.
		return null;
	}

	@Override
	public String remotePrimaryKeyName() {
		return null;
	}

	public void setAssessmentAnswerList(JsonArray assessmentAnswerList) {
		this.assessmentAnswerList = assessmentAnswerList;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setHraId(String hraId) {
		this.hraId = hraId;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ArrayList<RestfulResource> start(String param) {

		// Unlike FoodInteraction.all, this method does not reset the batch first and does not
		// check for an empty result. On failure the previous batch is returned, and an empty but
		// successful response is reported as searched.
		boolean loaded = this.get(this.getAllUri(param));

		if (loaded) {
			this.batch = loadFromJsonList();
		}

		notifyBatchLoadedSearched(loaded);

		return this.batch;
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return null;
	}

}
