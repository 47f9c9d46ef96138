package com.jalmeren.jalmeren.retrofit;

import java.util.List;

/**
 * The schedules of one MedicationList entry.
 */
public class MedicationScheduleList {
    private Integer count;
    private List<MedicationSchedule> medicationSchedules;

    public Integer getCount() {
        return count;
    }

    public List<MedicationSchedule> getMedicationSchedules() {
        return medicationSchedules;
    }
}
