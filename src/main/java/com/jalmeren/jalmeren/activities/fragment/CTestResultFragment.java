/*
 * Shows the distance and near scores for the right eye, the left eye and both eyes, each as a
 * localized label with its score or a dash. The scores come from the shared
 * VisualTestActivity.visionTestListBoth1, where entry 0 is distance and entry 1 is near. On the
 * profile path the JSON copy kept in Engine's visionTest replaces that list, but only when it
 * parses to exactly two entries. The same type check chooses both the button's label and its
 * action.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeren.jalmeren.activities.VisualTestActivity;
import com.jalmeren.jalmeren.model.VisionTestModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.List;

/**
 * The vision test scores: after one eye's test (type and eyeDirection given) Next goes back to that
 * test's eye choice; from the profile (both empty) the scores kept in the profile are shown and
 * Done closes the test.
 */
public class CTestResultFragment extends Fragment {

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value of type picks the profile path.
     */
    String type, eyeDirection;

    /** For the framework, which recreates the fragment with its arguments. */
    public CTestResultFragment() {
    }

    /** Both values are kept in the arguments too, so a recreated fragment has them again. */
    public CTestResultFragment(String type, String eyeDirection) {
        this.type = type;
        this.eyeDirection = eyeDirection;
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("eyeDirection", eyeDirection);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read on every creation, including recreation, when the fields set by the
        // two-argument constructor are gone. There is no null check, so this fragment needs
        // arguments even when it is built with the empty constructor.
        type = getArguments().getString("type");
        eyeDirection = getArguments().getString("eyeDirection");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_c_test_result, container, false);
        ((TextView) view.findViewById(R.id.header_txt)).setText(Engine.getInstance().getLocalizedString("kVisionTitle", "Vision Acuity Test"));
        // Default source, filled by the test fragments in memory.
        List<VisionTestModel.VisionTest> results = VisualTestActivity.visionTestListBoth1;
        // The saved string is parsed only when no type is given and the string is not empty.
        if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(Engine.getInstance().visionTest)) {
            List<VisionTestModel.VisionTest> saved = new Gson().fromJson(Engine.getInstance().visionTest,
                    new TypeToken<List<VisionTestModel.VisionTest>>() { }.getType());
            // A null parse or any size other than two keeps the in-memory list.
            if (saved != null && saved.size() == 2) results = saved;
        }
        ((TextView) view.findViewById(R.id.txtDistanceResult)).setText(Engine.getInstance().getLocalizedString("kDistanceTest", "Distance")
                + "\n" + scores(results.get(0)));
        ((TextView) view.findViewById(R.id.txtNearResult)).setText(Engine.getInstance().getLocalizedString("kNearTest", "Near")
                + "\n" + scores(results.get(1)));
        TextView done = view.findViewById(R.id.btnDone);
        done.setText(TextUtils.isEmpty(type) ? Engine.getInstance().getLocalizedString("kDone", "Done") : Engine.getInstance().getLocalizedString("kNext", "Next"));
        done.setOnClickListener(v -> {
            if (TextUtils.isEmpty(type)) {
                requireActivity().finish();
            } else {
                // commitAllowingStateLoss lets the swap go ahead even after the activity state has
                // been saved.
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainer, new VisualTestStartFragment(type, false)).commitAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Builds three lines from the entry. For example, right "20/25", left empty and both "20/20"
     * give "Right Eye: 20/25", "Left Eye: -" and "Both Eyes: 20/20".
     */
    static String scores(VisionTestModel.VisionTest test) {
        return Engine.getInstance().getLocalizedString("kRightEyeTest", "Right Eye") + ": " + score(test.getRight()) + "\n"
                + Engine.getInstance().getLocalizedString("kLeftEyeTest", "Left Eye") + ": " + score(test.getLeft()) + "\n"
                + Engine.getInstance().getLocalizedString("kBothEyesTest", "Both Eyes") + ": " + score(test.getBoth());
    }

    /**
     * A null or empty score, such as an eye not yet tested, shows as "-".
     */
    static String score(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }
}
