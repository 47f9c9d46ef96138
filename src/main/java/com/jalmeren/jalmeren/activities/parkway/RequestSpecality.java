package com.jalmeren.jalmeren.activities.parkway;

import com.jalmeren.jalmeren.activities.newassessment.NewAssessment;

/**
 * The request for a visit with a specialist that a Parkway search row's "book" opens (extra
 * doctor_name): the same screen as the other specialist list's book, NewAssessment, which lists the
 * clinic's assessments and hands the caller's extras on to the questions.
 */
public class RequestSpecality extends NewAssessment {
}
