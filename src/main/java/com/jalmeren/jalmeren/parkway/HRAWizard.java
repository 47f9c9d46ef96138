/*
 * Runs a health risk assessment questionnaire that is fetched one question at a time from a REST
 * backend, or shows the user's latest result. onCreate either starts the questionnaire through
 * BackGroundThread, an AsyncTask, or calls checkactivation, which asks a Retrofit service for the
 * last assessment and opens its report in a web view. Each reply without an endAssessment key is
 * stored in hraItems under its arrival index. populateListView renders the newest stored entry,
 * and createListView chooses a list, a numeric input or the BMI form from the first answer's type.
 * postAnswer writes the chosen value into that stored JSON and posts it, and the reply is the next
 * question. In results mode, four category scores are coloured and a level per category is
 * recorded in resultsLevels, which handleResultDetails turns into a detail page URL.
 */
package com.jalmeren.jalmeren.parkway;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HRAWizard extends BaseView
{	
	private TextView txtQuestion;
	private ProgressBar prgBar; 	


	private Button btnNext;
	private Button btnBack;
	private int questionType=0;  // 0 = Radio button (multiple/Exp Yes/No) , 1=Checkbox, 2=Input view  			
	private ListView lvHraItems;
	private View inputLayout;
	private View bmiLayout;
	private TextView txtHeightValue;
	private TextView txtWeightValue;
	private EditText txtInputEdit;
	private TextView txtInputview;
	private TextView txtLifeStylesResults;
	private TextView txtChronicDiseaseResults;
	private TextView txtMentalHealthResults;
	private TextView txtErgonomicResults;
	private LinearLayout assessmentQuestions;
	private LinearLayout assessmentResults;
	private String hraCode="a";
	/**
	 * Stored question JSON keyed 0, 1, 2 and so on in arrival order. The Back button and
	 * postAnswer take size()-1 as the newest key, so keys must stay contiguous.
	 */
	private HashMap<Integer,String> hraItems = new HashMap<Integer,String>();
	private TextView txtBmi;
	private TextView txtasmtPercent;
	private boolean showResults = false;
	/**
	 * Category (1 to 4) mapped to a colour level (1 red, 2 yellow, 3 green). It is filled only by
	 * getBgColor and read by handleResultDetails.
	 */
	private Hashtable<Integer, Integer> resultsLevels = new Hashtable<Integer, Integer>();
	/**
	 * Checkbox answers the user has ticked, keyed and valued by the row's answer text. postAnswer
	 * matches these against the answer list and clears the map after each post.
	 */
	private HashMap<String,String> selectedAnswers = new HashMap<String,String>();
	boolean fromhome;
	Context context;



	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView( R.layout.activity_hrawizard );

		// Replaces the action bar icon with a transparent drawable so no logo is shown.
		this.getActionBar().setIcon(new ColorDrawable(this.getResources().getColor(android.R.color.transparent)));
		context=this;
		txtQuestion = (TextView)findViewById( R.id.txtQuestion );

		txtWeightValue = (TextView)findViewById( R.id.txtHraWeightValue );
		txtHeightValue = (TextView)findViewById( R.id.txtHraHeightValue );
		txtInputview = (TextView)findViewById( R.id.inputTxtView );
		txtInputEdit = (EditText)findViewById( R.id.inputEditTxt );




		txtLifeStylesResults = (TextView) findViewById( R.id.lifeStylesResult );
		txtChronicDiseaseResults = (TextView) findViewById( R.id.chronicDiseaseResult );
		txtMentalHealthResults = (TextView) findViewById( R.id.mentalHealthResult );
		txtErgonomicResults = (TextView) findViewById( R.id.ergonomicsResult );

		txtasmtPercent = (TextView) findViewById(R.id.txtasmtPercent);

		inputLayout =  findViewById( R.id.input_layout );
		bmiLayout =  findViewById( R.id.bmi_layout );

		btnNext = (Button) findViewById(R.id.btnNext);
		btnBack= (Button) findViewById(R.id.btnBack);
		txtBmi = (TextView) findViewById(R.id.txtHraBmi);

		// Back starts hidden; createListView shows it once more than one question is stored.
		btnBack.setVisibility(View.GONE);
		prgBar = (ProgressBar) findViewById(R.id.asmtProgressBar);
		prgBar.setVisibility(View.VISIBLE);
		BMI = Engine.getInstance().getLocalizedString("kBmi", "BMI" );


		assessmentQuestions = (LinearLayout)findViewById(R.id.assessmentQuestions);
		assessmentResults = (LinearLayout)findViewById(R.id.assessmentResults);
		txtHeightValue.setHint("(Tap to specify)");
		txtWeightValue.setHint("(Tap to specify)");

		// Sent later with every posted answer as the hraID property.
		hraCode = getIntent().getStringExtra("hraCode");
		// With 32 steps the percent label uses 3.2 per step, so step 5 of 32 reads 16 %.
		prgBar.setMax(32);
		// Show form or last result? 
		if (getIntent().getExtras().containsKey("show_last_hra"))
		{ 
			showResults = true; 
		}

		fromhome = getIntent().getBooleanExtra("fromhome",false);
		String url = showResults ? "Assessments/LastAssessment/" + user.getUserId() : "Assessments/Start/1";

		// Only a fresh start that is not coming from home fetches the first question. Every other
		// case asks the service for the last assessment.
		if(!fromhome && !showResults) {
			new BackGroundThread().execute(url,"","");
		} else {
			checkactivation();
		}

		txtInputEdit.setOnEditorActionListener( new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The action id is masked with IME_MASK_ACTION so that option flags carried in the
				// same int do not stop the match.
				if (   (actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE
						|| (actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_GO
						|| (actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEND 
						|| (actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_NEXT ) 
				{
					if(questionType==2){

						if(txtInputEdit.getText().toString().equals("") || txtInputEdit.getText().equals(null))
						{

							Utility.showToastMessage(HRAWizard.this,
									Engine.getInstance().getLocalizedString("kEnterANumericValue", "Please enter a numeric value."));

							// Returning false leaves the keyboard open so the user can type the
							// missing number.
							return false ;
						}else
						{
							// For a numeric question, the prompt text is the answer key that
							// postAnswer matches against the type 2 entry, and the typed text
							// becomes its value.
							postAnswer(txtInputview.getText().toString(),txtInputEdit.getText().toString());
						}
					}
					Context context = v.getContext();
					InputMethodManager mgr = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);  
					mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				// Do not hide the keyboard  
				return false;
			}

		});

		// Move to the next UI item
		btnNext.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Only the numeric input needs a typed value; a multiple choice or BMI question
				// hides it.
				if(inputLayout.getVisibility()==View.VISIBLE && txtInputEdit.getText().toString().equals(""))
				{
					Utility.showToastMessage(HRAWizard.this,
							Engine.getInstance().getLocalizedString("kEnterANumericValue", "Please enter a numeric value."));
				}
				else{

					// The bmi flag is set by createListView. In BMI mode both height and weight
					// must be filled before posting, because postAnswer reads the computed value
					// back from txtBmi.
					if(!bmi) {
						postAnswer(txtInputview.getText().toString(),txtInputEdit.getText().toString());

					} else {
						if(txtHeightValue.getText().toString().trim().isEmpty()) {
							Utility.showToastMessage(HRAWizard.this,
									Engine.getInstance().getLocalizedString("kEnterTheHeight", "Please enter the height."));
						} else if (txtWeightValue.getText().toString().trim().isEmpty()) {
							Utility.showToastMessage(HRAWizard.this,
									Engine.getInstance().getLocalizedString("kEnterTheWeight", "Please enter the weight."));
						}else{
							postAnswer(txtInputview.getText().toString(),txtInputEdit.getText().toString());
						}
					}
				}
			}
		});
		// Move to the back UI item
		btnBack.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Drops the newest question and re-renders the one before it. For example, with
				// keys 0 to 2, key 2 is removed and populateListView(1) runs. Back is only visible
				// when at least two questions are stored.
				hraItems.remove(hraItems.size()-1);
				populateListView(hraItems.size() - 1);

			}
		});

		txtHeightValue.setOnClickListener(new View.OnClickListener() 
		{


			@Override
			public void onClick(View v) 
			{
				hideKeyboard(v);
				String defaultValue = txtHeightValue.getText().toString();
				// When the field still carries the placeholder phrase, the picker is offered 160
				// as its starting height.
				if( txtHeightValue.getText().toString().contains("Tap to specify"))
				{
					defaultValue = "160";
				}

				// handleHeightEntry below writes the chosen value into the field and recomputes
				// the BMI.
				heightEntry( true, defaultValue );
			}
		});

		txtWeightValue.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				hideKeyboard(v);
				String defaultValue = txtWeightValue.getText().toString();
				if( txtWeightValue.getText().toString().contains("Tap to specify"))
				{
					defaultValue = "65.00 kg";

				}
				weightEntry( true, defaultValue );
			}
		} );


		// Result categories: 1 = lifestyle, 2 = chronic disease, 3 = mental health, 4 = ergonomics
		txtLifeStylesResults.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				// The numbers 1 to 4 match the category keys that getBgColor stores in
				// resultsLevels.
				handleResultDetails(1);


			}
		});
		txtChronicDiseaseResults.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {

				handleResultDetails(2);


			}
		});
		txtMentalHealthResults.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				handleResultDetails(3);


			}
		});
		txtErgonomicResults.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				handleResultDetails(4);


			}
		});
		// Both panes stay hidden until the first server reply decides which one to show.
		assessmentQuestions.setVisibility(View.GONE);
		assessmentResults.setVisibility(View.GONE);
		// With empty fields the number parsing throws, and setBMI's catch leaves txtBmi unchanged.
		setBMI();
	}

	private void handleResultDetails( int category )
	{
		try {
			// If no level has been recorded for the category, unboxing the null from resultsLevels
			// throws, and the catch only logs it.
			String urlPostFix = getDetailsUrl(category, resultsLevels.get(category));
			// The page is the OEM base resource URL plus the relative page from getDetailsUrl.
			openWebView(getResources().getString(com.jalmeren.jalmeren.oem.R.string.oem_base_resource_url) + urlPostFix, getResources().getString(com.jalmeren.jalmeren.oem.R.string.oem_name), 0);
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	@Override
	protected void handleHeightEntry( String newHeight )
	{
		txtHeightValue.setText( newHeight );
		setBMI();
	}


	@Override
	protected void handleWeightEntry( String newWeight )
	{
		txtWeightValue.setText( newWeight );
		setBMI();
	}

	String BMI = "BMI";
	boolean bmi=false;
	/**
	 * Strips unit suffixes and spaces, then reads height as centimetres and weight as kilograms.
	 * For example, "160 cm" and "65.00 kg" give 65 / (1.6 × 1.6) = 25.39, which is above 24, so
	 * the text is amber "BMI: 25.39 Overweight". Bands: above 30 is obese, above 24 overweight,
	 * above 18.5 normal, and anything else underweight. The "label: value word" layout is what
	 * postAnswer parses for answer types 10 and 11.
	 */
	private void setBMI()
	{
		try
		{
			if(!txtWeightValue.getText().equals("") && !txtHeightValue.getText().equals("") )
			{
				String weight = txtWeightValue.getText().toString().replace("kg", "").replace("lb", "").replace(" ", "");
				String height = txtHeightValue.getText().toString().replace("cm", "").replace("ft", "").replace(" ", "");
				double heightMeters = (Double.parseDouble( height ) / 100.0);
				double bmi = Double.parseDouble( weight ) / ( heightMeters * heightMeters );
				NumberFormat formatter = new DecimalFormat("#0.00");
				if( bmi > 30 )
				{
					txtBmi.setTextColor(Color.RED);
					txtBmi.setText( BMI + ": " + formatter.format( bmi ) + " " + Engine.getInstance().getLocalizedString("kObese", "Obese" ) );
				}
				else if( bmi > 24 )
				{
					txtBmi.setTextColor(Color.rgb(0xf5, 0xaf, 0x0c));
					txtBmi.setText( BMI + ": " + formatter.format( bmi ) + " " + Engine.getInstance().getLocalizedString("kOverweight", "Overweight" ) );
				}
				else if( bmi > 18.5 )
				{
					txtBmi.setTextColor(Color.rgb(37,161,105));
					txtBmi.setText( BMI + ": " + formatter.format( bmi ) + " " + Engine.getInstance().getLocalizedString("kNormal", "Normal" ) );
				}
				else
				{
					txtBmi.setTextColor(Color.BLUE);
					txtBmi.setText( BMI + ": " + formatter.format( bmi ) + " " + Engine.getInstance().getLocalizedString("kUnderweight", "Underweight" ) );
				}
			}
		}
		catch( Exception ex )
		{

		}
	}

	/**
	 * Measures every adapter row, reusing a single convert view, and adds the row heights to the
	 * divider heights between them. It then sets that total as the list's height so that the list
	 * does not scroll on its own. For example, three rows of 48 px with 2 px dividers give 144 + 2
	 * × 2 = 148 px. A list with no adapter is left untouched.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int desiredWidth = View.MeasureSpec.makeMeasureSpec( listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {

			view = listAdapter.getView(i, view, listView);

			if (i == 0) {
				// The first row gets explicit width-based layout params before it is measured, and
				// the reused view keeps them for the rows after it.
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	@Override
	public void loaded( RestfulResource resource )
	{

		resource.getJson(); 
	}


		/**
		 * Hides the input, list and BMI panes first, then shows exactly one of them based on
		 * answerType[0]. Returns false if any step throws, leaving every pane hidden.
		 */
		private boolean createListView( String[] answers, int[] answerType )
		{
			try
			{	

				lvHraItems = (ListView) findViewById(R.id.wizard_items);
				inputLayout.setVisibility(View.GONE);
				lvHraItems.setVisibility(View.GONE);
				bmiLayout.setVisibility(View.GONE);
				btnNext.setVisibility(View.VISIBLE);
				// Back appears only when there is an earlier question to return to.
				if(hraItems.size()>1)
					btnBack.setVisibility(View.VISIBLE);

				// Answer types 0 and 1 are shown as a list, 2 as a numeric input, anything else as the BMI form
				if(answerType[0]==0 || answerType[0]==1)
				{
					lvHraItems.setVisibility(View.VISIBLE);
					// Next is hidden for list questions: a single-choice tap posts at once, and
					// tapping a checkbox row brings Next back.
					btnNext.setVisibility(View.GONE);
					bmi=false;
					HRAListAdapter hraAdapter=new HRAListAdapter(HRAWizard.this, answers,R.drawable.lv_arrow_small,answerType);
					lvHraItems.setAdapter(hraAdapter);
					lvHraItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View view,int pos, long arg3) {
							// The type is checked per row, so one list can mix types. Type 1
							// toggles a checkmark, type 2 posts the number typed inside the row,
							// and any other type posts the row's own text.
							if(answerType[pos]==1){
								updateView(pos);
								btnNext.setVisibility(View.VISIBLE);
							}else{
								String answer ="";
								if(answerType[pos]==2)
								{
									EditText edtHraAnsValue = (EditText) view.findViewById(R.id.hraAnswerValue);
									answer = edtHraAnsValue.getText().toString();
								} else {
									TextView hraAnswer = (TextView) view.findViewById(R.id.item);

									answer = hraAnswer.getText().toString();

								}

								postAnswer(answer,"");
							}


						}


					});




				}
				else if(answerType[0]==2)
				{

					inputLayout.setVisibility(View.VISIBLE);
					txtInputview.setText(answers[0]);
					txtInputEdit.setText("");
					txtInputEdit.setFocusableInTouchMode(true);
					txtInputEdit.requestFocus();
					bmi=false;
					InputMethodManager keyboard = (InputMethodManager)   getSystemService(INPUT_METHOD_SERVICE);
					// The soft keyboard is forced open so the user can type the number straight
					// away.
					keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					keyboard.showSoftInput(txtInputEdit, InputMethodManager.SHOW_IMPLICIT);

				}
				else
				{
					// Any other first answer type, such as 10 or 11 which postAnswer answers with
					// the computed BMI, shows the height and weight form.
					bmi=true;
					bmiLayout.setVisibility(View.VISIBLE);
				}
				return true;
			}
			catch(Exception ex ){

			}
			return false;
		}

		/**
		 * Toggles the checkmark on an adapter position and records or removes that row's answer
		 * text in selectedAnswers. The position is turned into a child index by subtracting the
		 * first visible position. A row that is scrolled off screen returns null and is left
		 * unchanged.
		 */
		private void updateView(int index){		
			View v = lvHraItems.getChildAt(index -
					lvHraItems.getFirstVisiblePosition());

			if(v == null)
				return;

			ImageView ivCheckMark = (ImageView) v.findViewById(R.id.checkb);
			TextView tvHraAnswer = (TextView) v.findViewById(R.id.item);

			Object imgTag = ivCheckMark.getTag();
			String answer=tvHraAnswer.getText().toString();
			// A row with no tag has never been tapped, so it counts as unchecked and becomes
			// checked.
			if(imgTag!=null){

				if(imgTag.toString().equalsIgnoreCase("checked")){
					ivCheckMark.setImageResource(R.drawable.lv_arrow_small);
					ivCheckMark.setTag("unchecked");
					selectedAnswers.remove(answer);

				}else{
					ivCheckMark.setImageResource(R.drawable.checkmark2);
					ivCheckMark.setTag("checked");
					selectedAnswers.put(answer,answer);
				}

			}else{
				ivCheckMark.setImageResource(R.drawable.checkmark2);
				ivCheckMark.setTag("checked");

				selectedAnswers.put(answer,answer);
			}
		}


		/**
		 * Parses the newest stored question with Gson and marks answers by setting their "value"
		 * property. For type 0 the first entry whose text equals answer gets that text. For type 1
		 * every entry found in selectedAnswers gets its text. For type 2 the matching entry gets
		 * answerValue. For type 10 or 11 the question itself gets calculatedValue and the loop
		 * stops. The whole question object is then posted, and its reply becomes the next
		 * question.
		 */
		private void postAnswer(String answer,String answerValue)
		{
			try{
				JsonParser parser = new JsonParser();
				JsonObject jobj=(JsonObject) parser.parse(hraItems.get(hraItems.size()-1));
				JsonArray assessmenAnswerList = jobj.get("assessmentAnswerList").getAsJsonArray();
				boolean isAnswerPostedAlready = false;
				for( int i = 0; i < assessmenAnswerList.size(); i++ )
				{
					// If we have an answer type of 10 or 11 then we need to send the calculated value in the response. 
					if( assessmenAnswerList.get(i).getAsJsonObject().get("answerType").getAsInt() == 0 )
					{
						// toString() on a JSON string keeps its quotes, so they are stripped
						// before comparing with the plain answer text.
						if(assessmenAnswerList.get(i).getAsJsonObject().get("answer").toString().replace("\"", "").equals(answer) ){
							assessmenAnswerList.get(i).getAsJsonObject().remove("value");
							assessmenAnswerList.get(i).getAsJsonObject().addProperty( "value", answer);
							break;
						}
					} else if( assessmenAnswerList.get(i).getAsJsonObject().get("answerType").getAsInt() == 1 )
					{
						String currentAnswer = assessmenAnswerList.get(i).getAsJsonObject().get("answer").toString().replace("\"", "");
						if(selectedAnswers.get(currentAnswer)!= null)
						{
							assessmenAnswerList.get(i).getAsJsonObject().remove("value");
							assessmenAnswerList.get(i).getAsJsonObject().addProperty( "value", currentAnswer);
						}

					} else if( assessmenAnswerList.get(i).getAsJsonObject().get("answerType").getAsInt() == 2 )  {
						if(assessmenAnswerList.get(i).getAsJsonObject().get("answer").toString().replace("\"", "").equals(answer) ){
							assessmenAnswerList.get(i).getAsJsonObject().remove("value");
							assessmenAnswerList.get(i).getAsJsonObject().addProperty( "value", answerValue);
							break;
						}
					} else if( assessmenAnswerList.get(i).getAsJsonObject().get("answerType").getAsInt() == 10 
							|| assessmenAnswerList.get(i).getAsJsonObject().get("answerType").getAsInt() == 11 )
					{
						String bmi = txtBmi.getText().toString();
						// Takes the text between the colon and the last space of the BMI label.
						// For "BMI: 25.39 Overweight" this is " 25.39", including its leading
						// space.
						String bmiValue = bmi.substring( bmi.indexOf(":") + 1, bmi.lastIndexOf(" "));
						jobj.addProperty( "calculatedValue", bmiValue );
						isAnswerPostedAlready = true;
						break;
					}
				}

				// Except on the BMI path, the edited answer list is put back under the same key
				// before sending.
				if( !isAnswerPostedAlready ){
					jobj.remove("assessmentAnswerList");
					jobj.add("assessmentAnswerList", assessmenAnswerList );

				}

				// Cleared before the request goes out so that ticks do not carry over to the next
				// question.
				selectedAnswers.clear();
				new BackGroundThread().execute("Assessments/PostAnswer",jobj.toString(),"");


			}catch(Exception ex)
			{
				ex.printStackTrace();	
			}
		}

		/**
		 * Titles the screen by whether the show_end_hra extra is present, then colours the four
		 * score rows from the reply's scoreList. Every row first gets getBgColor(1, category),
		 * which is red and level 1. Entries in scoreList then replace this for their own category.
		 * Category names are matched exactly, and any name other than the first three goes to the
		 * ergonomics row. Any exception is swallowed, leaving whatever was already set.
		 */
		private void createAssessmentResults( String json )
		{
			try
			{
				String value = getIntent().getExtras().getString("show_end_hra");
				if(value!=null){
					this.getActionBar().setTitle(Engine.getInstance().getLocalizedString("kEndAssessment", "End Assessment" ));

				}
				else
					this.getActionBar().setTitle(Engine.getInstance().getLocalizedString("kLatestAssessment", "Latest Assessment" ));

				JSONObject jsonObject = new JSONObject( json );

				JSONArray jArr = jsonObject.getJSONArray( "scoreList" );
				txtLifeStylesResults.setVisibility(View.VISIBLE);
				txtChronicDiseaseResults.setVisibility(View.VISIBLE);
				txtMentalHealthResults.setVisibility(View.VISIBLE);
				txtErgonomicResults.setVisibility(View.VISIBLE);


				txtLifeStylesResults.setBackgroundColor(Color.parseColor( getBgColor( 1 , 1 ) ));
				txtChronicDiseaseResults.setBackgroundColor(Color.parseColor( getBgColor( 1 , 2 ) ));
				txtMentalHealthResults.setBackgroundColor(Color.parseColor( getBgColor( 1 , 3 ) ));
				txtErgonomicResults.setBackgroundColor(Color.parseColor( getBgColor( 1 , 4 ) ));

				for( int i = 0; i < jArr.length(); i++ )
				{
					JSONObject objScore = jArr.getJSONObject(i);
					int score = objScore.getInt( "score" );
					if( objScore.getString( "CategoryName" ).equals( "Lifestyle" ) )
					{
						// The localized template's "%d" is replaced with the score, so 50 gives
						// "Lifestyle Score: 50".
						txtLifeStylesResults.setText( Engine.getInstance().getLocalizedString("kLifestyleScore", "Lifestyle Score: %d" ).replace( "%d", String.valueOf( score )) );
						txtLifeStylesResults.setBackgroundColor(Color.parseColor( getBgColor( score , 1 )));
						
						// Scores of 34 and above get yellow or green backgrounds, so the text is
						// switched to black on them.
						if(score >=34){
							txtLifeStylesResults.setTextColor(Color.BLACK);
						}
					}
					else if( objScore.getString( "CategoryName" ).equals( "Chronic Diseases" ) )
					{
						txtChronicDiseaseResults.setText( Engine.getInstance().getLocalizedString("kChronicDiseaseScore", "Chronic Disease Score: %d" ).replace( "%d", String.valueOf( score )) );
						txtChronicDiseaseResults.setBackgroundColor(Color.parseColor( getBgColor( score, 2 ) ));
						if(score >=34)
							txtChronicDiseaseResults.setTextColor(Color.BLACK);
					}
					else if( objScore.getString( "CategoryName" ).equals( "Mental Health" ) )
					{
						txtMentalHealthResults.setText( Engine.getInstance().getLocalizedString("kMentalHealthScore", "Mental Health Score: %d" ).replace( "%d", String.valueOf( score )) );
						txtMentalHealthResults.setBackgroundColor(Color.parseColor( getBgColor( score, 3 ) ));
						
						if(score >=34)
							txtMentalHealthResults.setTextColor(Color.BLACK);
					}
					else
					{
						txtErgonomicResults.setText( Engine.getInstance().getLocalizedString("kErgonomicsScore", "Ergonomics Score: %d" ).replace( "%d", String.valueOf( score )) );
						txtErgonomicResults.setBackgroundColor(Color.parseColor( getBgColor( score, 4 ) ));
						
						if(score >=34)
							txtErgonomicResults.setTextColor(Color.BLACK);
					}
				}
			}
			catch( Exception ex )
			{

			}
		}



		/**
		 * Maps a score to a background colour and records its level for the category as a side
		 * effect. Below 34 is red (level 1), 34 to 66 is yellow (level 2), and 67 or more is green
		 * (level 3). For example, a score of 50 gives "#ffff00" and stores level 2.
		 */
		private String getBgColor( int score, int category )
		{
			String color = "#ff3333";
			int state = 1;
			if( score < 34 )
			{
				state = 1;
			}
			else if( score < 67)
			{
				color = "#ffff00";
				state = 2;
			}
			else
			{
				color = "#00cc00";
				state = 3;
			}

			resultsLevels.put(category, state);
			return color;
		}

		/**
		 * Renders the stored question at index, filling the question text and building parallel
		 * arrays of answer text and type for createListView. It returns false for a negative index
		 * or when any required field is missing, because getInt and getString throw.
		 */
		private boolean populateListView( int index )
		{

			if( index < 0 )
				return false;

			try
			{
				prgBar.setProgress(index+1);
				// The double is formatted and cut at its dot. Step 5 gives 5 × 3.2 = "16.0", shown
				// as "16 %".
				String per = (prgBar.getProgress() * 3.2) + "";
				txtasmtPercent.setText(per.substring(0, per.indexOf("."))+" %");

				prgBar.refreshDrawableState();
				JSONObject json = new JSONObject(hraItems.get(index));
				this.questionType = json.getInt( "questionType" );
				int questionId = json.getInt( "questionID" );
				// These fields must be present even though their values are not used
				json.getInt( "categoryID" );
				json.getString( "uniqueID" );
				String question = json.getString( "question" );
				
				txtQuestion.setText( question );

				// The percent label is then replaced with questionID × 3, capped at 100. For
				// example, question 12 shows 36 %, and question 40 shows 100 %.
				int progressInt = questionId * 3;
				if(progressInt>=100) progressInt=100;
				txtasmtPercent.setText(progressInt+" %");
				JSONArray answerList = json.getJSONArray( "assessmentAnswerList" );
				String[] answers = new String[answerList.length()];
				int[] answerType=new int[answerList.length()];
				for( int i = 0; i < answerList.length(); i++ )
				{
					JSONObject answer = answerList.getJSONObject(i);

					int answerTypes = answer.getInt( "answerType" );
					String ansString= answer.getString( "answer" );
					// These reads only require the fields to exist; a missing one throws and
					// aborts rendering.
					answer.getInt( "score" );
					answer.getInt( "answerID" );
					answer.getInt( "nextQuestionID" );

					answers[i]=ansString;
					answerType[i]=answerTypes;

				}

				createListView( answers,answerType );
				return true;

			}

			catch(Exception ex )
			{

			}
			return false;
		}

		@Override
		protected void clinicreaded(String res) {

		}
		@Override
		protected void handleDateEntry(Calendar date) {

		}
		@Override
		protected void permission(String response) {

		}
		/**
		 * Builds a Retrofit client with a Gson converter and requests the last assessment for the
		 * stored user id. If the request succeeds and the body has a reportUrl, the report opens
		 * in WebViewcustom and this activity finishes. If reading or parsing the body throws, the
		 * same body is rendered as results instead. A non-success status only shows a toast, and a
		 * transport failure shows an alert that cannot be cancelled.
		 */
		protected void checkactivation() {
			 //webapi
		     HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		     interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		     OkHttpClient client = new OkHttpClient.Builder().build();
		     Retrofit retrofit = new Retrofit.Builder()
		                .baseUrl("https://www.service.example/ivisit.ComV5.00/resources/")
		                .client(client)
		                .addConverterFactory(GsonConverterFactory.create())
		                .build();
		        ApiEndpointInterface apiService = retrofit.create(ApiEndpointInterface.class);
		        showLoading("Loading...");
		        apiService.lastassessment(restorePreferences("user_iD")
		                ).enqueue(new Callback<ResponseBody>() {
		            @Override
		            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		                // The loading indicator is dismissed before any branch, so it never stays
		                // up after a reply.
		                dismissLoading();
		                if (response.isSuccessful()) {
		                	String body = "";
		                	try {
		                		assessmentQuestions.setVisibility(View.GONE);
								btnNext.setVisibility(View.GONE);
		                		// An OkHttp body can be read only once, so the text is kept in
		                		// body for the fallback below.
		                		body = response.body().string();
		                		JSONObject jsonObject = new JSONObject(body);
		                		Intent intentPaymentWebView = new Intent(HRAWizard.this, WebViewcustom.class);
		    					intentPaymentWebView.putExtra("title", Engine.getInstance().getLocalizedString("kAssessmentResult", "Assessment Results" ));
		    					intentPaymentWebView.putExtra("showtitle", true);
		    					intentPaymentWebView.putExtra("OutbreaksUrl", true);
		    					intentPaymentWebView.putExtra("url",  jsonObject.getString("reportUrl"));
		    					startActivity(intentPaymentWebView);
		    					finish();
							} catch (Exception e) {
								e.printStackTrace();


								try {
			        				assessmentQuestions.setVisibility(View.GONE);
									btnNext.setVisibility(View.GONE);
			        				assessmentResults.setVisibility(View.GONE);
			        				// The body read in the try above is reused here, and the
			        				// activity finishes after the toast.
			        				createAssessmentResults( body );
			        				Toast.makeText(HRAWizard.this, Engine.getInstance().getLocalizedString("kNoResultAvailable", "No results available" ), Toast.LENGTH_LONG).show();
			        				finish();
								} catch (Exception e1) {
								    e1.printStackTrace();
									}

							}
		                } else {
		                	// The user stays on this screen with the panes hidden.
		                	Toast.makeText(HRAWizard.this, Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try Again"), Toast.LENGTH_LONG).show();
		                }
		            }

		            @Override
		            public void onFailure(Call<ResponseBody> call, Throwable t) {
		                dismissLoading();
		                String msgSomethingWentWrong = Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try Again");
		                AlertDialog.Builder alertbox = new AlertDialog.Builder(HRAWizard.this);
		                alertbox.setTitle((getResources().getString(R.string.oem_name)));
		                alertbox.setMessage(msgSomethingWentWrong);
		                alertbox.setCancelable(false);
		                alertbox.setPositiveButton(Engine.getInstance().getLocalizedString("kOk", "OK"), null);
		                alertbox.show();
		            }
		        });
		    }

		/**
		 * Maps a category (1 to 4) and a level (1 red, 2 yellow, 3 green) to a relative page. For
		 * example, category 2 with level 2 gives "android/chronicdiseaseyellow.html". An unknown
		 * category also gives "".
		 */
		private String getDetailsUrl( int category, int level )
		{
			String urlPostFix = "";
			if( category == 1 )
			{
				// An unknown level gives "", which opens the base URL alone.
				if( level == 1 )
					urlPostFix = "android/lifestylered.html";
				else if( level == 2 )
					urlPostFix = "android/lifestyleyellow.html";
				else if( level == 3 )
					urlPostFix = "android/lifestylegreen.html";
			}
			else if( category == 2 )
			{
				if( level == 1 )
					urlPostFix = "android/chronicdiseasered.html";
				else if( level == 2 )
					urlPostFix = "android/chronicdiseaseyellow.html";
				else if( level == 3 )
					urlPostFix = "android/chronicdiseasegreen.html";
			}
			else if( category == 3 )
			{
				if( level == 1 )
					urlPostFix = "android/mentalhealthred.html";
				else if( level == 2 )
					urlPostFix = "android/mentalhealthyellow.html";
				else if( level == 3 )
					urlPostFix = "android/mentalhealthgreen.html";
			}
			else if( category == 4 )
			{
				if( level == 1 )
					urlPostFix = "android/ergonomicred.html";
				else if( level == 2 )
					urlPostFix = "android/ergonomicyellow.html";
				else if( level == 3 )
					urlPostFix = "android/ergonomicgreen.html";
			}
			return urlPostFix;
		}
		
		/**
		 * params[0] is the service path and params[1] is the question JSON to post, or "" to
		 * start. The result is the reply JSON as a string, or "" when there is no response.
		 */
		private class BackGroundThread extends AsyncTask<String, String, String>
		{
			/**
			 * A new model instance is made per task, and an AsyncTask runs only once.
			 */
			br.com.rentevia.jalmeren.api.models.HealthRiskAssessment hra = new br.com.rentevia.jalmeren.api.models.HealthRiskAssessment();

			private ProgressDialog dialog = new ProgressDialog(HRAWizard.this);

			/**
			 * The progress message depends on whether results or the next question are being
			 * fetched.
			 */
			protected void onPreExecute() 
			{

				if(showResults) {
					dialog.setMessage(Engine.getInstance().getLocalizedString("kFetchingResults", "Fetching results..." ));

				} else {
					dialog.setMessage(Engine.getInstance().getLocalizedString("kFetchingNextQuestion", "Fetching next question..." ));

				}
			}

			@Override
			protected String doInBackground(String... params) 
			{
				// get the URL
				String url = params[0];
				String json = params[1];

				// In results mode the given path is fetched as it stands, with no body.
				if(showResults) {
					hra.get(url);

				} else {
					if( json.equals("") ) // No answer yet: start the assessment
					{
						hra.get(hra.getAllUri("1"));
					}
					else
					{
						JsonParser parser = new JsonParser();
						// Tag the answer with the user and the assessment
						JsonObject jobj=(JsonObject) parser.parse(json);
						// The user id and hraCode are added so the server can attach the answer to
						// the right user and assessment.
						jobj.addProperty( "userID", user.getUserId() );
						jobj.addProperty( "hraID", hraCode );
						String header=jobj.toString();
						hra.post(url, header);
					}

				}

				if( hra.getJsonResponse() != null )
				{
					return hra.getJsonResponse().toString();
				}
				return "";
			}

			/**
			 * For "" the user is sent to OemMain, and the JSONObject constructor below then
			 * throws, so the catch only dismisses the dialog. A reply that is not an end marker is
			 * stored at key size(). An end reply opens its report and finishes. Results mode shows
			 * the scores, and otherwise the newest question is rendered.
			 */
			@Override
			protected void onPostExecute(String result) 
			{
				try {
					if("".equals(result)){
						Utility.showToastMessage(HRAWizard.this,
								Engine.getInstance().getLocalizedString("kDontHaveAnyActivity", "You don't have any activity in the system."));
						Intent i =new Intent(HRAWizard.this,OemMain.class);
						startActivity(i);
					}
					JSONObject jsonObject = new JSONObject( result );
					if( !jsonObject.has("endAssessment") )
					{
						// Add a JSON item. 
						hraItems.put(hraItems.size(), result);

					}
					if (jsonObject.has("endAssessment") && !showResults)
					{
						Intent intentPaymentWebView = new Intent(HRAWizard.this, WebViewcustom.class);
						intentPaymentWebView.putExtra("title", Engine.getInstance().getLocalizedString("kAssessmentResult", "Assessment Results" ));
						intentPaymentWebView.putExtra("showtitle", true);
						intentPaymentWebView.putExtra("OutbreaksUrl", true);
						intentPaymentWebView.putExtra("url",  jsonObject.getString("reportUrl"));
						startActivity(intentPaymentWebView);
						finish();
					}
					else if( showResults )
					{
						assessmentQuestions.setVisibility(View.GONE);
						assessmentResults.setVisibility(View.VISIBLE);
						// End assessment function. 
						createAssessmentResults( result );
					}
					else
					{
						assessmentQuestions.setVisibility(View.VISIBLE);
						assessmentResults.setVisibility(View.GONE);

						populateListView(hraItems.size()-1);

					}
					(findViewById(R.id.navigation_button)).setVisibility( assessmentQuestions.getVisibility() );
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch( Exception ex ) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}

			/**
			 * Nothing is published during the request, so progress updates do nothing.
			 */
			@Override
			protected void onProgressUpdate(String... values) {

			}
}
}
