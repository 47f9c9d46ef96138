package com.jalmeren.jalmeren.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jalmeren.jalmeren.activities.VisualTestActivity;
import com.jalmeren.jalmeren.model.VisionTestModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Random;

/**
 * The C test of one eye (eyeDirection RIGHT, LEFT or BOTH) on the near or distance chart (type),
 * starting at the line the user picked (level on the chart's nine lines, 0 the smallest; the chart
 * rows give 0, 3, 5 or 6, and 8): a C is shown turned at random and the user taps the side of its
 * gap. Right answers go down a line until one is missed or the smallest is read; the smallest line
 * read is the score. A miss before any right answer goes up a line; a miss on the biggest scores it
 * with "+". The score goes into VisualTestActivity.visionTestListBoth1 (0 distance, 1 near) and the
 * profile's vision test.
 */
public class VisualCTestFragment extends Fragment {

    static final int[] NEAR = {20, 25, 30, 40, 50, 60, 80, 100, 200};
    static final int[] DISTANCE = {20, 25, 30, 40, 60, 80, 100, 200, 400};
    /** the gap's side for a rotation of 0, 90, 180 and 270 degrees */
    static final int[] GAP = {R.id.btnRight, R.id.btnDown, R.id.btnLeft, R.id.btnUp};

    int level;
    Integer best;
    String type, eyeDirection;
    TextView txtC;
    int turn;
    final Random random = new Random();

    /** For the framework, which recreates the fragment with its arguments. */
    public VisualCTestFragment() {
    }

    /** The values are kept in the arguments too, so a recreated fragment starts this test again. */
    public VisualCTestFragment(int level, String type, String eyeDirection) {
        this.level = level;
        this.type = type;
        this.eyeDirection = eyeDirection;
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putString("type", type);
        args.putString("eyeDirection", eyeDirection);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = getArguments().getInt("level");
        type = getArguments().getString("type");
        eyeDirection = getArguments().getString("eyeDirection");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visual_c_test, container, false);
        ((TextView) view.findViewById(R.id.header_txt)).setText(Engine.getInstance().getLocalizedString("kVisionTitle", "Vision Acuity Test"));
        ((TextView) view.findViewById(R.id.txtDes)).setText(Engine.getInstance().getLocalizedString("kTapGapSide", "Tap the side where the C is open"));
        txtC = view.findViewById(R.id.txtC);
        for (int id : GAP) view.findViewById(id).setOnClickListener(v -> answer(v.getId()));
        showC();
        return view;
    }

    void showC() {
        turn = random.nextInt(4);
        txtC.setTextSize(Math.min(200, 12 * line()[level] / 20));
        txtC.setRotation(turn * 90);
    }

    int[] line() {
        return "DISTANCE".equals(type) ? DISTANCE : NEAR;
    }

    void answer(int side) {
        if (side == GAP[turn]) {
            best = level;
            if (level == 0) {
                record("20/" + line()[0]);
            } else {
                level--;
                showC();
            }
        } else if (best != null) {
            record("20/" + line()[best]);
        } else if (level + 1 < line().length) {
            level++;
            showC();
        } else {
            record("20/" + line()[level] + "+");
        }
    }

    void record(String score) {
        VisionTestModel.VisionTest result = VisualTestActivity.visionTestListBoth1.get("DISTANCE".equals(type) ? 0 : 1);
        if ("RIGHT".equals(eyeDirection)) result.setRight(score);
        else if ("LEFT".equals(eyeDirection)) result.setLeft(score);
        else result.setBoth(score);
        Engine.getInstance().visionTest = new Gson().toJson(VisualTestActivity.visionTestListBoth1);
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, new CTestResultFragment(type, eyeDirection)).commitAllowingStateLoss();
    }
}
