/*
 * Shows an eye-chart picker for a vision acuity test. The arguments pick either the distance or
 * the near chart, whose labels and images are handed to DistanceImageAdapter as one list of rows.
 * Tapping a row replaces this fragment in fragmentContainer with VisualCTestFragment, given the
 * row position, Type and eyeDirection. The back icon goes to VisualTestStartFragment instead.
 * finding() must run before initialise(), because finding() selects the arrays that initialise()
 * gives to the adapter.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.adapters.newiVisit.DistanceImageAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class DistanceTestFragment extends Fragment implements RecyclerClick {

    View view;
    Context context;
    ImageView onmenu;
    TextView header_txt, txtAbort, txtDes;
    RecyclerView review;
    String Type = "", eyeDirection = "";
    /**
     * Labels run parallel to the image ids, so imageSize[i] labels imageId[i]. Both charts have
     * four rows, positions 0 to 3; the near chart ends at 20/200 and the distance chart at 20/400.
     */
    private String[] imageSize, imageSizeNear = {"20/20", "20/40", "20/80", "20/200"},
            imageSizeDistance = {"20/20", "20/40", "20/80", "20/400"};
    /**
     * imageSize and imageId start unset and are pointed at one chart's arrays in finding().
     */
    private Integer[] imageId, imageIdNear = {R.drawable.eyetest_near_20_20, R.drawable.eyetest_near_20_40, R.drawable.eyetest_near_20_80, R.drawable.eyetest_near_20_200},
            imageIdDistance = {R.drawable.eye_distance_20_20, R.drawable.eye_distance_20_40, R.drawable.eye_distance_20_80, R.drawable.eye_distance1_20_400};

    boolean isDistance;

    /** For the framework, which recreates the fragment with its arguments. */
    public DistanceTestFragment() {
    }

    /**
     * Type picks the chart and eyeDirection is only passed on to the next screen. Both are kept in
     * the arguments too, so a fragment the framework recreates has them again.
     */
    public DistanceTestFragment(String Type, String eyeDirection) {
        this.Type = Type;
        this.eyeDirection = eyeDirection;
        Bundle args = new Bundle();
        args.putString("Type", Type);
        args.putString("eyeDirection", eyeDirection);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the values back from the arguments restores them when the framework recreates
        // the fragment through the empty constructor. Any instance must therefore carry these
        // arguments before onCreate runs.
        Type = getArguments().getString("Type");
        eyeDirection = getArguments().getString("eyeDirection");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_distance_test, container, false);
        // Order matters: initialise() builds the adapter from the arrays that finding() has just
        // chosen.
        finding();
        initialise();
        onClick();
        return view;
    }

    private void finding() {
        onmenu = view.findViewById(R.id.onmenu);
        header_txt = view.findViewById(R.id.header_txt);
        txtAbort = view.findViewById(R.id.doneLabel);
        review = view.findViewById(R.id.reviewimage);
        txtDes = view.findViewById(R.id.txtDes);
        onmenu.setImageDrawable(getResources().getDrawable(R.drawable.back_icon_w));
        header_txt.setText(Engine.getInstance().getLocalizedString("kVisionTitle", "Vision Acuity Test"));
        header_txt.setAllCaps(true);
        txtAbort.setText(Engine.getInstance().getLocalizedString("kAbort", "Abort"));
        txtDes.setText(Engine.getInstance().getLocalizedString("kTapSmallC", "Tap the smallest C you can see"));
        // Only the exact string "DISTANCE" selects the distance chart. Any other value, including
        // a different letter case, falls to the near chart.
        if (Type.equals("DISTANCE")) {
            imageSize = imageSizeDistance;
            imageId = imageIdDistance;
            isDistance = true;
        } else {
            imageSize = imageSizeNear;
            imageId = imageIdNear;
            isDistance = false;
        }
        // The custom-colour switch is a string resource compared to the text "true", so only that
        // exact value recolours the header, the abort label and the back icon.
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            header_txt.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            txtAbort.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            onmenu.setColorFilter(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
        }
    }

    private void initialise() {
        context = getContext();
        // onClicked is passed as the row callback, so the position it later receives is the index
        // of the tapped chart row.
        DistanceImageAdapter adaptor = new DistanceImageAdapter(getActivity(), imageSize, imageId, isDistance, this::onClicked);
        review.setHasFixedSize(true);
        review.setLayoutManager(new LinearLayoutManager(getActivity()));
        review.setAdapter(adaptor);
    }

    private void onClick() {
        onmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon rebuilds the start screen with the same Type.
                // commitAllowingStateLoss lets the replacement go through even after the activity
                // has saved its state.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new VisualTestStartFragment(Type, false)).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClicked(int from, int position, Object object) {
        // The tapped row index, 0 to 3, tells the next screen which line of the chosen chart to
        // test; eyeDirection is passed on unchanged.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new VisualCTestFragment(position, Type, eyeDirection)).commitAllowingStateLoss();
    }
}
