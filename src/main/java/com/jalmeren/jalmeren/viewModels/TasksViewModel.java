/*
 * Holds a clinic's task list as observable LiveData and reads or updates tasks through a
 * ServiceHandler passed in by the caller. getTasks asks the handler for a clinic's tasks and
 * publishes the result to taskList. When the response has no list, or the call fails, it publishes
 * an empty list instead, so each completed fetch delivers a non-null list to observers. updateTask
 * passes a delivery task to the handler and ignores the outcome.
 */
package com.jalmeren.jalmeren.viewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.model.DeliveryTask;
import com.jalmeren.jalmeren.model.RequestClinicTasks;
import com.jalmeren.jalmeren.model.Task;
import com.jalmeren.jalmeren.model.TaskList;

import java.util.ArrayList;
import java.util.List;

public class TasksViewModel  extends ViewModel {
    public MutableLiveData<List<Task>> taskList = new MutableLiveData<>();

    public void getTasks(String clinicId, RequestClinicTasks clinicTasks, ServiceHandler serviceHandler ){
        // Fallback list: a new empty list that is published when the response carries no list or
        // the request fails.
        List<Task> tasks = new ArrayList<>();
        serviceHandler.getClinicTasks(clinicId, clinicTasks, new DataListener() {
            @Override
            public void onSuccess( Object data) {
                // The cast assumes the handler hands back a TaskList on success; any other type
                // throws ClassCastException here.
                TaskList taskListN = (TaskList) data;
                if(taskListN.getList()!=null)
            taskList.setValue(taskListN.getList());
                else
                    taskList.setValue(tasks);

            }

            @Override
            public void onFailure(String message) {
                taskList.setValue(tasks);
            }
        });
    }

    public void updateTask(String clinicId, DeliveryTask clinicTasks, ServiceHandler serviceHandler ){
        // Both callbacks are empty, so neither success nor failure changes taskList or tells the
        // caller anything.
        serviceHandler.taskUpdate(clinicId, clinicTasks, new DataListener() {
            @Override
            public void onSuccess( Object data) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


}
