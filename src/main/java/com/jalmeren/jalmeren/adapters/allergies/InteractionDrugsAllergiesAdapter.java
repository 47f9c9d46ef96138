/*
 * Lists Drug entries by writing each drug's name into the row's title TextView. getView inflates
 * viewResourceId once per new row and tags it, then setElements binds the name. It follows the
 * same shape as the allergies BaseAdapter but stands alone, casting entries to Drug.
 */
package com.jalmeren.jalmeren.adapters.allergies;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.media.R;

import br.com.rentevia.jalmeren.api.models.Drug;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.adapters.viewholders.allergies.AllergiesViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class InteractionDrugsAllergiesAdapter extends ArrayAdapter<RestfulResource>
{
  protected Activity context;
  protected int viewResourceId;
  protected List<RestfulResource> list;
  
  public InteractionDrugsAllergiesAdapter(Activity context, int textViewResourceId, ArrayList<RestfulResource> list)
  {
    super(context, textViewResourceId, list);
    this.context = context;
    this.viewResourceId = textViewResourceId;
    this.list = list;
  }
  
  /**
   * Looks up the title view on v through getElements rather than reading the holder in the view's
   * tag.
   */
  public void setElements(View v, br.com.rentevia.jalmeren.api.models.Drug drug)
  {
    AllergiesViewHolderAdapter elems = new AllergiesViewHolderAdapter();
    
    elems = getElements(v);
    elems.title.setText(drug.getDrugName());
  }
  
  /**
   * The title id is resolved through the imported androidx.media R class.
   */
  public AllergiesViewHolderAdapter getElements(View v)
  {
    AllergiesViewHolderAdapter elems = new AllergiesViewHolderAdapter();
    elems.title = (TextView) v.findViewById(R.id.title);
      
    return elems;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) 
  {
    if (convertView == null) 
    {
      LayoutInflater inflator = context.getLayoutInflater();
      convertView = inflator.inflate(this.viewResourceId, null);
      convertView.setTag(getElements(convertView));   
    }
    
    // Entries must be Drug instances or the cast throws; a null entry leaves the row unbound.
    Drug item = (Drug) this.list.get(position);
    
    if (item != null) 
    {      
      setElements(convertView, item);
    }
    
    return convertView;
  }
}
