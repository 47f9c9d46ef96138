/*
 * Abstract ArrayAdapter base for allergy rows. getView inflates viewResourceId when no recycled
 * view is given, tags it with the holder from getElements, then binds the item through
 * setElements. Subclasses supply both hooks, and every list entry is cast to UserAllergy.
 */
package com.jalmeren.jalmeren.adapters.allergies;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserAllergy;

import com.jalmeren.jalmeren.adapters.viewholders.allergies.AllergiesViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends ArrayAdapter<RestfulResource>
{
  /**
   * An Activity is required because getView takes its layout inflater.
   */
  protected Activity context;
  protected int viewResourceId;
  protected List<RestfulResource> list;
  
  public BaseAdapter(Activity context, int textViewResourceId, ArrayList<RestfulResource> list)
  {
    super(context, textViewResourceId, list);
    this.context = context;
    this.viewResourceId = textViewResourceId;
    this.list = list;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) 
  {
    if (convertView == null) 
    {
      LayoutInflater inflator = context.getLayoutInflater();
      convertView = inflator.inflate(this.viewResourceId, null);
      convertView.setTag(getElements(convertView));    
    }
    
    // A list entry that is not a UserAllergy throws ClassCastException here; a null entry leaves
    // the row as it was inflated or last bound.
    UserAllergy item = (UserAllergy) this.list.get(position);
    
    if (item != null) 
    {      
      setElements(convertView, item);
    }
    
    return convertView;
  }
  
  /**
   * Builds the holder stored in the row's tag from a freshly inflated view.
   */
  public abstract AllergiesViewHolderAdapter getElements(View v);
  
  /**
   * Fills the row's views from one allergy; called on every bind of a non-null item.
   */
  public abstract void setElements(View v, UserAllergy allergy);
}
