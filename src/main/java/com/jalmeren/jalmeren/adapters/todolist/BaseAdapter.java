package com.jalmeren.jalmeren.adapters.todolist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.rentevia.jalmeren.api.models.Todo;

import com.jalmeren.jalmeren.adapters.viewholders.todolist.ScheduledReminderViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends ArrayAdapter<Todo> {

  protected List<Todo> list;
  protected int viewResourceId;
  protected Activity context;

  public BaseAdapter(Activity context, int viewResourceId, ArrayList<Todo> list) {
    super(context, viewResourceId, list);
    this.context = context;
    this.viewResourceId = viewResourceId;
    this.list = list;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;

    // A null convertView means no recycled row exists, so the row is inflated and its holder built
    // only once.
    if (view == null) {
      LayoutInflater layoutInflater = context.getLayoutInflater();
      view = layoutInflater.inflate(viewResourceId, null);
      view.setTag(getElements(view));
    }

    // This runs on reused rows too, so subclasses must set every element again.
    setElements(view, list.get(position));

    return view;
  }

  public abstract ScheduledReminderViewHolderAdapter getElements(View view);

  public abstract void setElements(View view, Todo todo);
}
