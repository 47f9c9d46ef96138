/*
 * Shows a searchable list of provider specialities and opens the provider list for the one tapped.
 * onCreate sets a custom action bar title, binds the list and search box and wires the tap and
 * text-change handlers. It then requests the specialities, and the adapter is created only when
 * that request returns at least one entry. Typing filters through the adapter's filter. A tap
 * passes the tapped row's text to ProviderList as the currentSpeciality extra.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.newiVisit.SpecalityListAdapter;
import com.jalmeren.jalmeren.model.SpecalityListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class SpecalityList extends BaseView {
    Context context;
    EditText Searchlist;
    String BASE_URL;
    Retrofit retrofit;
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    ListView symptoms_list;
    SpecalityListAdapter specalityListAdapter;
    TextView next_tooltip;
    SpecalityListModel specalityListModel;
    ServiceHandler serviceHandler ;


    /**
     * The abstract hooks required by BaseView have no use on this screen and are left empty.
     */
    @Override
    protected void permission(String _strPermission) {
    }

    @Override
    protected void handleWeightEntry(String _strWeight) {
    }

    @Override
    protected void handleDateEntry(Calendar calendar) {

    }

    @Override
    protected void clinicreaded(String response) {
    }

    @Override
    protected void handleHeightEntry(String _strHeight) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_symptoms);
        context = this;
        serviceHandler = new ServiceHandler(this);
        // Replaces the default action bar content with a custom layout; its menu icon is hidden
        // and its label gets the title as white, centered HTML.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.a1c_center);

        TextView textview = (TextView) getActionBar().getCustomView().findViewById(R.id.a1c_label);
        ImageView onhome = (ImageView) getActionBar().getCustomView().findViewById(R.id.onmenu);
        onhome.setVisibility(View.GONE);
        textview.setText(Html.fromHtml("<center><font color=\"#ffffff\">" + "Select Provider Specality" + "</font></center>"));
        symptoms_list = (ListView) findViewById(R.id.symptoms_list);
        Searchlist = (EditText) findViewById(R.id.Searchlist);
        next_tooltip = (TextView) findViewById(R.id.next_tooltip);
        symptoms_list.setDividerHeight(10);
        symptoms_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SpecalityList.this,ProviderList.class);
                // The extra is read from the row's item TextView, so it carries the text as
                // displayed rather than a value taken from the model.
                intent.putExtra("currentSpeciality",((TextView) view.findViewById(R.id.item)).getText().toString());
                startActivity(intent);

            }
        });
        next_tooltip.setVisibility(View.GONE);
        Searchlist.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Before the list arrives, or when it came back empty, there is no adapter and
                // typing has no effect.
                if(specalityListAdapter!=null)
                {
                    specalityListAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getspecalitylist();
        }

    void getspecalitylist(){
        // The result is cast to SpecalityListModel; when its count is zero no adapter is set and
        // the list stays empty.
        serviceHandler.getspecality("100567", new DataListener() {
            @Override
            public void onSuccess(Object _object) {
                dismissLoading();
                specalityListModel=(SpecalityListModel)_object;
                if (specalityListModel.getCount()>0){
                    specalityListAdapter = new SpecalityListAdapter(SpecalityList.this,
                            specalityListModel.getPhysicianCategoryList());
                    symptoms_list.setAdapter(specalityListAdapter);
                }

            }

            @Override
            public void onFailure(String _strError) {
                dismissLoading();
                // The error text passed in is not shown; every failure gives the same generic
                // toast.
                Toast.makeText(SpecalityList.this,"Failure",Toast.LENGTH_LONG).show();

            }
        });
    }

}
