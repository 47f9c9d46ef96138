/*
 * Shows the clinic's delivery tasks in a RecyclerView and lets a provider accept new ones.
 * onCreateView binds the title and list and builds the adapter over taskList. onActivityCreated
 * then gets the TasksViewModel, asks it to load tasks, and observes its task list. Tapping a task
 * whose status is TASK_CREATED opens an accept dialog; accepting sends an update through the view
 * model, marks the task accepted locally and opens TaskDetailActivity. A tap on a task with any
 * other status opens that screen directly.
 */
package com.jalmeren.jalmeren.ProviderBlock.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.activities.deliveryServices.TaskDetailActivity;
import com.jalmeren.jalmeren.adapters.TasksAdapter;
import com.jalmeren.jalmeren.model.DeliveryTask;
import com.jalmeren.jalmeren.model.RequestClinicTasks;
import com.jalmeren.jalmeren.model.Task;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.viewModels.TasksViewModel;

import java.util.ArrayList;
import java.util.List;

public class TasksFragment extends Fragment {

    private TasksViewModel mViewModel;
    RecyclerView rvTasks;
    TasksAdapter adapter;
    /**
     * Status codes compared with Task.getStatus() and sent in DeliveryTask updates; within this
     * class only TASK_CREATED and TASK_ACCEPTED are used.
     */
    public final int TASK_NOTSTARTED = -1;
    public final int TASK_CREATED = 0;
    public final int TASK_ACCEPTED = 1;
    public final int TASK_ITEMSBILLED = 2;
    public final int TASK_ITEMSPICKUP = 3;
    public final int TASK_ENROUTE = 4;
    public final int TASK_DELIVERED = 5;
    ServiceHandler serviceHandler;

    TextView txtTitle;

    Bundle arguments;

    List<Task> taskList = new ArrayList<>();

    /**
     * Returns a fragment with no arguments, so the title keeps its layout text.
     */
    public static TasksFragment newInstance() {
        return new TasksFragment();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tasks_fragment, container, false);
        findings(view);
        initials();
        return view;
    }

    private void initials() {
        arguments = getArguments();
        // newInstance sets no arguments, so the title is set only when arguments carry one.
        if(arguments != null && arguments.containsKey("title")) {
            txtTitle.setText(arguments.getString("title"));
        }
        serviceHandler = new ServiceHandler(getContext());

        rvTasks.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds this same taskList instance, so the observer refills it rather than
        // replacing it.
        adapter = new TasksAdapter(getContext(), taskList, new RecyclerClick<Object>() {
            @Override
            public void onClicked(int actionId, int position, Object object) {
                // Only action id 0 is handled; the adapter's other action ids are ignored here.
                if (actionId == 0) {
                    Task task = (Task) object;
                    if (task.getStatus() == TASK_CREATED){
                        ask(object);
                    } else {
                        Intent intent = new Intent(getContext(), TaskDetailActivity.class);
                        intent.putExtra("task", task);
                        startActivity(intent);
                    }
                }
            }
        });
        rvTasks.setAdapter(adapter);
        // The resource string must equal "true" exactly for the custom title color to apply.
        if(getResources().getString(R.string.setCustomColor).equals("true")){

            txtTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.custom_txt_color));
        }

    }

    private void findings(View view) {
        rvTasks = view.findViewById(R.id.rvTasks);
        txtTitle = view.findViewById(R.id.txtTitle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives view
        // recreation while the fragment itself lives.
        mViewModel = ViewModelProviders.of(this).get(TasksViewModel.class);
        // Runs after onCreateView, so the adapter and serviceHandler are already set when results
        // arrive.
        getTasks();
    }

    private void getTasks() {
        RequestClinicTasks requestClinicTasks = new RequestClinicTasks();
        requestClinicTasks.setUserID(Engine.getInstance().restorePreferences(getActivity(), "user_iD"));
        requestClinicTasks.setClinicID(Engine.getInstance().clinicId);
        requestClinicTasks.setAssignedUsername("");
        // The user id is read from preferences again and passed alongside the request that already
        // carries it.
        mViewModel.getTasks(Engine.getInstance().restorePreferences(getActivity(), "user_iD"), requestClinicTasks, serviceHandler);
        // Observing with the view lifecycle owner stops updates when the view is destroyed, and a
        // recreated view registers a new observer.
        mViewModel.taskList.observe(getViewLifecycleOwner(), new Observer<List<Task>>() {
            @Override
            public void onChanged(List<Task> tasks) {
                // Empty results leave the list unchanged. Non-empty results replace it, so a list
                // delivered again to a recreated view shows each task once.
                if (tasks.size() != 0) {
                    taskList.clear();
                    taskList.addAll(tasks);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * The dialog can't be dismissed by back or an outside tap, so only its two buttons close it.
     */
    public void ask(Object object) {
        try {
            final Dialog notifyMsgDialog = new Dialog(getContext(), R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.task_action_alert);

            TextView acceptButton = (TextView) notifyMsgDialog.findViewById(R.id.btnAccept);
            TextView cancelButton = (TextView) notifyMsgDialog.findViewById(R.id.btnCancel);

            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                    Task task = (Task) object;
                    DeliveryTask deliveryTask = new DeliveryTask();
                    deliveryTask.setId(task.getId());
                    // The update marks the task accepted and assigns it to the current user's
                    // email.
                    deliveryTask.setStatus(TASK_ACCEPTED);
                    deliveryTask.setUserID(Engine.getInstance().restorePreferences(getActivity(), "user_iD"));
                    deliveryTask.setClinicID(Engine.getInstance().clinicId);
                    deliveryTask.setAssignedUsername(Engine.getInstance().email);
                    mViewModel.updateTask(Engine.getInstance().restorePreferences(getActivity(), "user_iD"), deliveryTask, serviceHandler);

                    // The local status is changed right after the update request is sent, without
                    // waiting for its result, so the list redraws the task as accepted straight
                    // away.
                    task.setStatus(TASK_ACCEPTED);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(getContext(), TaskDetailActivity.class);
                    intent.putExtra("task", task);
                    startActivity(intent);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                }
            });

            notifyMsgDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
