package com.jalmeren.jalmeren.activities.newassessment;

/**
 * The assessments a visit can start with (from a provider's "book" and from registration's visit
 * step): the same screen as AssesmentList, which with no "sympid" extra lists the clinic's
 * assessments for no particular symptom and hands the caller's visit extras on to the questions.
 */
public class NewAssessment extends AssesmentList {
}
