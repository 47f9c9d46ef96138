package com.jalmeren.jalmeren.adapters.todolist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.controllers.ActionStatusController;
import br.com.rentevia.jalmeren.api.models.ActionStatus;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import com.jalmeren.jalmeren.activities.todolist.ToDoListActivity;
import com.jalmeren.jalmeren.adapters.viewholders.todolist.CompletedActionViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.todolist.ScheduledReminderViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.todolist.SelectMedicationViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.todolist.TodoHeaderViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.hb.views.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoListAdapter extends ArrayAdapter<RestfulResource> implements
    PinnedSectionListView.PinnedSectionListAdapter {

  protected Activity context;
  protected List<RestfulResource> list;
  private final static int TYPE_HEADER = 1;
  private final static int TYPE_TODO = 2;
  private final static int TYPE_COMPLETED = 3;

  String kTextSelectMedication = "Select Medication";
  String kTextSkip = "Skip";
  String kTextComplete = "Complete";
  String kTextUndo = "Undo";
  String kTextCompletedAt = "Completed at";
  String kTextSkippedAt = "Skipped at";
  String kHintEnterAReason = "Enter a reason";
  String kTextLogAsNow = "Log as now";
  String kTextScheduled = "Scheduled";
  String kTextSpecifyTime = "Specify time";
  String kLabelYes = "Yes";
  String kLabelNo = "No";
  String kLoaderUpdating = "Updating...";
  String kOk = "Ok";
  String kCancel = "Cancel";
  String kTextCompletionTime = "Completion Time";
  String kTextDone = "Done";
  String kTextAreYouSure = "Are you sure?";
  String kAlertTodoComplete = "This action is not due. Are you sure you want to complete it now?";

  public TodoListAdapter(Activity context, ArrayList<RestfulResource> list, Calendar cal) {
    super(context, android.R.layout.simple_list_item_1);
    this.context = context;
    this.list = list;
     setLocalization();
  }

  private void setLocalization() {
     kTextSelectMedication = Engine.getInstance().getLocalizedString("kTextSelectMedication", kTextSelectMedication);
     kTextSkip = Engine.getInstance().getLocalizedString("kTextSkip", kTextSkip);
     kTextComplete = Engine.getInstance().getLocalizedString("kTextComplete", kTextComplete);
     kTextUndo = Engine.getInstance().getLocalizedString("kTextUndo", kTextUndo);
     kTextCompletedAt = Engine.getInstance().getLocalizedString("kTextCompletedAt", kTextCompletedAt);
     kTextSkippedAt = Engine.getInstance().getLocalizedString("kTextSkippedAt", kTextSkippedAt);
     kHintEnterAReason = Engine.getInstance().getLocalizedString("kHintEnterAReason", kHintEnterAReason);
     kTextLogAsNow = Engine.getInstance().getLocalizedString("kTextLogAsNow", kTextLogAsNow);
     kTextScheduled = Engine.getInstance().getLocalizedString("kTextScheduled", kTextScheduled);
     kTextSpecifyTime = Engine.getInstance().getLocalizedString("kTextSpecifyTime", kTextSpecifyTime);
     kLabelYes = Engine.getInstance().getLocalizedString("kLabelYes", kLabelYes);
     kLabelNo = Engine.getInstance().getLocalizedString("kLabelNo", kLabelNo);
     kLoaderUpdating = Engine.getInstance().getLocalizedString("kLoaderUpdating", kLoaderUpdating);
     kOk = Engine.getInstance().getLocalizedString("kOk", kOk);
     kCancel = Engine.getInstance().getLocalizedString("kCancel", kCancel);
     kTextCompletionTime = Engine.getInstance().getLocalizedString("kTextCompletionTime", kTextCompletionTime);
     kTextDone = Engine.getInstance().getLocalizedString("kTextDone", kTextDone);
     kTextAreYouSure = Engine.getInstance().getLocalizedString("kTextAreYouSure", kTextAreYouSure);
     kAlertTodoComplete = Engine.getInstance().getLocalizedString("kAlertTodoComplete", kAlertTodoComplete);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = convertView;
    RestfulResource todo = list.get(position);

    if (view == null) {
      LayoutInflater layoutInflater = context.getLayoutInflater();
      int type = resourceType(todo);

      switch (type) {
        case TYPE_HEADER:
          view = layoutInflater.inflate(R.layout.header_list_view, null);
          view.setTag(getHeaderElements(view));
          break;
        case TYPE_TODO:
          view = layoutInflater.inflate(R.layout.scheduled_reminder_item, null);
          view.setTag(getScheduledElements(view));
          break;
        case TYPE_COMPLETED:
          if (((ActionStatus) todo).getActionStatusId().equals("1")) {
            view = layoutInflater.inflate(R.layout.select_as_needed_medication, null);
            view.setTag(getSelectMedicationElements(view));
          } else {
            view = layoutInflater.inflate(R.layout.completed_action_item, null);
            view.setTag(getCompletedElements(view));
          }
          break;
      }
    }

    int type = resourceType(todo);

    switch (type) {
      case TYPE_HEADER:
        setHeaderElements(view, todo);
        break;
      case TYPE_TODO:
        setScheduledElements(view, todo);
        break;
      case TYPE_COMPLETED:
        if (((ActionStatus) todo).getActionStatusId().equals("1")) {
          setSelectMedicationElements(view, todo);
        } else {
          setCompletedElements(view, todo);
        }
        break;
    }

    return view;
  }

  public TodoHeaderViewHolderAdapter getHeaderElements(View view) {
    TodoHeaderViewHolderAdapter elements = new TodoHeaderViewHolderAdapter();
    elements.header = (TextView) view.findViewById(R.id.header);
    return elements;
  }

  public CompletedActionViewHolderAdapter getCompletedElements(View view) {
    CompletedActionViewHolderAdapter elements = new CompletedActionViewHolderAdapter();
    elements.actionName = ((TextView) view.findViewById(R.id.action_name));
    elements.actionStatus = ((TextView) view.findViewById(R.id.action_status));
    elements.undobutton = ((Button) view.findViewById(R.id.undo_button));
    elements.actionNotes = ((TextView) view.findViewById(R.id.action_notes));
    elements.actionTime = ((TextView) view.findViewById(R.id.action_time));
    return elements;
  }

  public SelectMedicationViewHolderAdapter getSelectMedicationElements(View view) {
    SelectMedicationViewHolderAdapter elements = new SelectMedicationViewHolderAdapter();
    elements.actionName = ((TextView) view.findViewById(R.id.select_medication));
    return elements;
  }

  public ScheduledReminderViewHolderAdapter getScheduledElements(View view) {
    ScheduledReminderViewHolderAdapter elements = new ScheduledReminderViewHolderAdapter();
    elements.reminderName = ((TextView) view.findViewById(R.id.reminder_name));
    elements.time = (TextView) view.findViewById(R.id.time);
    elements.completeButton = (Button) view.findViewById(R.id.complete_button);
    elements.skipButton = (Button) view.findViewById(R.id.skip_button);

    return elements;
  }

  public void setHeaderElements(View view, RestfulResource todo) {
    ActionStatus actionStatus = (ActionStatus) todo;
    TodoHeaderViewHolderAdapter elements = new TodoHeaderViewHolderAdapter();
    elements = getHeaderElements(view);
    elements.header.setText(actionStatus.getName());
  }

  public void setScheduledElements(View view, RestfulResource todo) {
    final ActionStatus actionStatus = (ActionStatus) todo;
    ScheduledReminderViewHolderAdapter elements = new ScheduledReminderViewHolderAdapter();
    try {
      elements = getScheduledElements(view);
      elements.reminderName.setText(actionStatus.getName());
      elements.time.setText(actionStatus.getTime());
      elements.completeButton.setText(kTextComplete);
      elements.skipButton.setText(kTextSkip);

      elements.completeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (actionStatus.isDue()) {
            showCompleteOptions(actionStatus);
          } else {
            new AlertDialog.Builder(context).setMessage(kAlertTodoComplete)
                .setPositiveButton(kLabelYes, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                    ToDoListActivity activity = ((ToDoListActivity) context);
                    activity.showLoading(kLoaderUpdating);
                    activity.reloadCompletedCount = 1;
                    Calendar now = Calendar.getInstance();
                    actionStatus.clearResourceListeners();
                    actionStatus.setCompleted(true);
                    actionStatus.setTimeTaken("" + now.getTimeInMillis());
                    actionStatus.addResourceListener((RestfulResourceListener) context);
                    ActionStatusController ac = new ActionStatusController();
                    ac.setActionStatus(actionStatus);
                    ac.setAction(2);
                    ac.start();
                  }
                }).setNegativeButton(kLabelNo, null).show();
          }
        }
      });

      elements.skipButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          LinearLayout layout = new LinearLayout(context);
          layout.setOrientation(LinearLayout.VERTICAL);
          TextView text = new TextView(context);
          text.setGravity(Gravity.CENTER);
          text.setText(kHintEnterAReason);
          layout.addView(text);
          final EditText input = new EditText(context);
          layout.addView(input);
          new AlertDialog.Builder(context).setTitle(R.string.oem_name).setView(layout)
              .setPositiveButton(kOk, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  actionStatus.clearResourceListeners();
                  actionStatus.setCompleted(false);
                  actionStatus.setNotes(input.getText().toString());
                  actionStatus.addResourceListener((RestfulResourceListener) context);
                  ActionStatusController ac = new ActionStatusController();
                  ac.setActionStatus(actionStatus);
                  ac.setAction(3);
                  ac.start();
                }
              }).setNegativeButton(kCancel, null).show();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void showCompleteOptions(final ActionStatus actionStatus) {
    final Calendar calendar = Calendar.getInstance();
    long actionTime = Long.parseLong(actionStatus.getActionTime());
    final long timeTaken = calendar.getTimeInMillis();
    
    if((int)(timeTaken - actionTime) / 1000 <= 3600) { // within an hour of the scheduled time, complete without asking
      ToDoListActivity activity = ((ToDoListActivity) context);
      activity.showLoading(kLoaderUpdating);
      activity.reloadCompletedCount = 1;
      actionStatus.clearResourceListeners();
      actionStatus.setCompleted(true);
      actionStatus.setTimeTaken("" + getCalendar().getTimeInMillis());
      actionStatus.addResourceListener((RestfulResourceListener) context);
      ActionStatusController ac = new ActionStatusController();
      ac.setActionStatus(actionStatus);
      ac.setAction(2); 
      ac.start();
    } else {
      String[] view_items = { kTextLogAsNow, kTextScheduled, kTextSpecifyTime };
      new AlertDialog.Builder(context).setItems(view_items, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          ToDoListActivity activity = ((ToDoListActivity) context);
          activity.showLoading(kLoaderUpdating);
          activity.reloadCompletedCount = 1;
          switch (which) {
            case 0:
              actionStatus.clearResourceListeners();
              actionStatus.setCompleted(true);
              actionStatus.setTimeTaken("" + Calendar.getInstance().getTimeInMillis());
              actionStatus.addResourceListener((RestfulResourceListener) context);
              ActionStatusController ac = new ActionStatusController();
              ac.setActionStatus(actionStatus);
              ac.setAction(2);
              ac.start();
              break;

            case 1:
              actionStatus.clearResourceListeners();
              actionStatus.setCompleted(true);
              actionStatus.addResourceListener((RestfulResourceListener) context);
              actionStatus.setTimeTaken(actionStatus.getActionTime());
              ActionStatusController actionStatusController = new ActionStatusController();
              actionStatusController.setActionStatus(actionStatus);
              actionStatusController.setAction(2);
              actionStatusController.start();
              break;

            case 2:
              final Calendar cal = getCalendar();
              LayoutInflater inflater = LayoutInflater.from(context);
              View view = inflater.inflate(R.layout.hour, null);

              final WheelView hour = (WheelView) view.findViewById(R.id.hour);
              NumericWheelAdapter hAdapter = new NumericWheelAdapter(context, 1, 12);
              hAdapter.setItemResource(R.layout.wheel_text_item);
              hAdapter.setItemTextResource(R.id.text);
              hour.setViewAdapter(hAdapter);
              hour.setCyclic(false);

              final WheelView mins = (WheelView) view.findViewById(R.id.mins);
              NumericWheelAdapter mAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
              mAdapter.setItemResource(R.layout.wheel_text_item);
              mAdapter.setItemTextResource(R.id.text);
              mins.setViewAdapter(mAdapter);
              mins.setCyclic(false);

              final WheelView ampm = (WheelView) view.findViewById(R.id.ampm);
              ArrayWheelAdapter<String> mAdapterAmPm = new ArrayWheelAdapter<String>(context, new String[] {
                  "AM", "PM" });
              mAdapterAmPm.setItemResource(R.layout.wheel_text_item);
              mAdapterAmPm.setItemTextResource(R.id.text);
              ampm.setViewAdapter(mAdapterAmPm);

              int cur_hour = cal.get(Calendar.HOUR) - 1;
              int cur_mins = cal.get(Calendar.MINUTE);
              int cur_ampm = cal.get(Calendar.AM_PM);

              if (cur_hour < 0) cur_hour = 11;

              hour.setCurrentItem(cur_hour);
              mins.setCurrentItem(cur_mins);
              ampm.setCurrentItem(cur_ampm);

              // build dialog
              new AlertDialog.Builder(context).setView(view)
                .setTitle(kTextCompletionTime)
                .setPositiveButton(kTextDone, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                    cal.set(Calendar.HOUR, hour.getCurrentItem() + 1);
                    cal.set(Calendar.MINUTE, mins.getCurrentItem());
                    cal.set(Calendar.AM_PM, ampm.getCurrentItem());
                    if (ampm.getCurrentItem() == 0 && hour.getCurrentItem() == 11) {
                      cal.set(Calendar.HOUR_OF_DAY, 0);
                    } else if (ampm.getCurrentItem() == 1 && hour.getCurrentItem() == 11) {
                      cal.set(Calendar.HOUR_OF_DAY, 12);
                    }
                    actionStatus.clearResourceListeners();
                    actionStatus.setCompleted(true);
                    actionStatus.setTimeTaken("" + cal.getTimeInMillis());
                    actionStatus.addResourceListener((RestfulResourceListener) context);
                    ActionStatusController ac = new ActionStatusController();
                    ac.setActionStatus(actionStatus);
                    ac.setAction(2);
                    ac.start();
                  }
                }).setNegativeButton(kCancel, null).show();

              break;

            default:
              break;
          }
        }
      }).setNegativeButton(kCancel, null).show();
    }    
  }

  public void setSelectMedicationElements(View view, RestfulResource todo) {
    SelectMedicationViewHolderAdapter elements = new SelectMedicationViewHolderAdapter();
    elements = getSelectMedicationElements(view);
    if (elements.actionName != null) elements.actionName.setText(kTextSelectMedication);
  }

  public void setCompletedElements(View view, RestfulResource todo) {
    final ActionStatus actionStatus = (ActionStatus) todo;
    CompletedActionViewHolderAdapter elements = new CompletedActionViewHolderAdapter();
    elements = getCompletedElements(view);
    if (elements.actionName != null) {
      elements.actionName.setText(actionStatus.getName());
      elements.actionStatus.setText((actionStatus.isCompleted()) ? kTextCompletedAt + ": "
          : kTextSkippedAt + ": ");
      elements.actionNotes.setText(actionStatus.getNotes());

      JSONObject jObject;
      try {
        jObject = new JSONObject(actionStatus.getNotes());
        if (jObject.has("name")) {
          elements.actionName.setText(jObject.getString("name"));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      Date date = new Date(Long.parseLong(actionStatus.getTimeTaken()));
      SimpleDateFormat dfDate = new SimpleDateFormat("hh:mm a");
      elements.actionTime.setText(dfDate.format(date));
      elements.undobutton.setText(kTextUndo);
      elements.undobutton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          new AlertDialog.Builder(context).setTitle(R.string.oem_name).setMessage(kTextAreYouSure)
              .setPositiveButton(kLabelYes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  ToDoListActivity activity = ((ToDoListActivity) context);
                  activity.showLoading(kLoaderUpdating);
                  activity.reloadRemovedCount = 1;
                  actionStatus.clearResourceListeners();
                  actionStatus.addResourceListener((RestfulResourceListener) context);
                  ActionStatusController ac = new ActionStatusController();
                  ac.setActionStatus(actionStatus);
                  ac.setAction(4);
                  ac.start();
                }
              }).setNegativeButton(kLabelNo, null).show();
        }
      });
    }
  }

  private int resourceType(RestfulResource r) {
    ActionStatus actionStatus = (ActionStatus) r;
    if (actionStatus.isHeader()) return TYPE_HEADER;
    if (actionStatus.getActionStatusId().isEmpty()) return TYPE_TODO;
    return TYPE_COMPLETED;
  }

  @Override
  public boolean isItemViewTypePinned(int position) {
    return ((ActionStatus) list.get(position)).isHeader();
  }

  @Override
  public int getViewTypeCount() {
    return list.size();
  }

  @Override
  public int getItemViewType(int position) {
    return position;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public RestfulResource getItem(int position) {
    return list.get(position);
  }

  private Calendar getCalendar() {
    ToDoListActivity activity = ((ToDoListActivity) context);
    return activity.cal;
  }

}
