/*
 * Shows the eye selection for one vision-test type, with any left, right or both-eyes scores
 * already recorded, and starts a test for the eye the user picks. onCreateView runs finding(),
 * initialise() and onClick() in that order. initialise() takes this type's result entry from
 * VisualTestActivity's shared list, and onClick() reads the same entry to decide whether a tap
 * starts the test directly or first asks for confirmation through testAlert(). Each start replaces
 * the activity's fragmentContainer with a DistanceTestFragment for the type and the eye, and back
 * returns to VisualTestChooseFragment without its intro state.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalmeren.jalmeren.activities.VisualTestActivity;
import com.jalmeren.jalmeren.model.VisionTestModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class VisualTestStartFragment extends Fragment {
    View view;
    TextView txtLeftEyeScore,txtRightEye,txtBothEyeScore,txtRightEyeScore,header_txt,txtAbort, inst_heading,txtSkip;
    /**
     * Holds "DISTANCE" or "NEAR". It is compared with equals in initialise() and video() and
     * passed unchanged to DistanceTestFragment.
     */
    String Type = "";
    /**
     * The result entry for Type, assigned in initialise(). Every eye-tile listener reads it, so it
     * must be set before any tap can happen.
     */
    VisionTestModel.VisionTest visionTest = null;
    RelativeLayout relayLeft, relayRight, relayBoth;
    Context context;
    ImageView onmenu,imgStart;
    LinearLayout relayFullScreen;
    VideoView playVideo;
    Button take_test;
    boolean isVideoPlay;
    View includeVideo,navbarInl;

    /** For the framework, which recreates the fragment with its arguments. */
    public VisualTestStartFragment() {
    }

    /**
     * type should be "DISTANCE" or "NEAR". Any other value is treated as near when picking the
     * result entry. Both values are kept in the arguments too, so a fragment the framework
     * recreates has them again.
     */
    @SuppressLint("ValidFragment")
    public VisualTestStartFragment(String type, boolean isVideoPlay) {
        Type = type;
        this.isVideoPlay = isVideoPlay;
        Bundle args = new Bundle();
        args.putString("Type", type);
        args.putBoolean("isVideoPlay", isVideoPlay);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type = getArguments().getString("Type");
        isVideoPlay = getArguments().getBoolean("isVideoPlay");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // finding() must come first, and initialise() must run before onClick(), because the click
        // listeners read visionTest, which initialise() assigns.
        view = inflater.inflate(R.layout.fragment_visual_test_start, container, false);
        finding();
        initialise();
        onClick();
        return view;
    }


    /**
     * Intro state for this screen: the eye tiles are hidden and the next button and instruction
     * heading are shown, and a tap on the button swaps them back. For "NEAR" the heading takes the
     * eye_exam_near string; otherwise it keeps the text from the layout.
     */
    private void video() {
        MediaController mediacontroller = new MediaController(getContext());
        relayFullScreen.setVisibility(View.GONE);
        take_test.setVisibility(View.VISIBLE);
        inst_heading.setVisibility(View.VISIBLE);
        if(Type.equals("NEAR")){
            inst_heading.setText(getResources().getString(R.string.eye_exam_near));
        }
        take_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relayFullScreen.setVisibility(View.VISIBLE);
                take_test.setVisibility(View.GONE);
                inst_heading.setVisibility(View.GONE);
            }
        });
    }

    private void finding() {
        onmenu = view.findViewById(R.id.onmenu);
        header_txt = view.findViewById(R.id.header_txt);
        txtAbort = view.findViewById(R.id.doneLabel);
        relayLeft = view.findViewById(R.id.layLeftEye);
        relayRight = view.findViewById(R.id.layRightEye);
        relayBoth = view.findViewById(R.id.layBothEye);
        includeVideo = view.findViewById(R.id.include_video);
        playVideo = view.findViewById(R.id.videoView);
        relayFullScreen = view.findViewById(R.id.relayFullScreen);
        txtSkip = view.findViewById(R.id.txtSkip);
        navbarInl = view.findViewById(R.id.navbar_inl);
        take_test = view.findViewById(R.id.take_test);
        inst_heading = view.findViewById(R.id.inst_heading);
        txtRightEyeScore = view.findViewById(R.id.txtRightEyeScore);
        txtLeftEyeScore = view.findViewById(R.id.txtLeftEyeScore);
        txtBothEyeScore = view.findViewById(R.id.txtBothEyeScore);
        txtRightEye = view.findViewById(R.id.txtRightEye);

        onmenu.setImageDrawable(getResources().getDrawable(R.drawable.back_icon_w));
        // The abort label stays hidden on this screen, so the back arrow is the only way out from
        // the header.
        txtAbort.setVisibility(View.GONE);
        header_txt.setText(Engine.getInstance().getLocalizedString("kVisionTitle", "Vision Acuity Test"));
        header_txt.setAllCaps(true);
        txtRightEye.setText(Engine.getInstance().getLocalizedString("kRightEyeTest", "Right Eye"));
        ((TextView) view.findViewById(R.id.txtLeftEye)).setText(Engine.getInstance().getLocalizedString("kLeftEyeTest", "Left Eye"));
        ((TextView) view.findViewById(R.id.txtBothEye)).setText(Engine.getInstance().getLocalizedString("kBothEyesTest", "Both Eyes"));
        take_test.setText(Engine.getInstance().getLocalizedString("kNext", "NEXT"));
        // Same switch as on the choose screen: only the exact resource text "true" applies
        // custom_txt_color, here to the title, the abort label and the back icon.
        if(getResources().getString(R.string.setCustomColor).equals("true")){
            header_txt.setTextColor(ContextCompat.getColor(requireContext(),R.color.custom_txt_color));
            txtAbort.setTextColor(ContextCompat.getColor(requireContext(),R.color.custom_txt_color));
            onmenu.setColorFilter(ContextCompat.getColor(requireContext(),R.color.custom_txt_color));
        }
    }

    private void initialise() {
        context = getContext();

        if (isVideoPlay) {
            video();
        }
        // Index 0 of visionTestListBoth1 is used for distance and index 1 for near, so the list
        // must hold at least two entries. Any Type other than "DISTANCE", including "NEAR", takes
        // index 1.
        if (Type.equals("DISTANCE")) {
            visionTest = VisualTestActivity.visionTestListBoth1.get(0);
        } else {
            visionTest = VisualTestActivity.visionTestListBoth1.get(1);
        }
        // A score label is shown only for a non-empty score and is wrapped in parentheses, so a
        // right score v appears as "(v)". For a null or empty score TextUtils.isEmpty is true, and
        // the label keeps its layout visibility.
        if (!TextUtils.isEmpty(visionTest.getRight())) {
            txtRightEyeScore.setText("(" + visionTest.getRight() + ")");
            txtRightEyeScore.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(visionTest.getLeft())) {
            txtLeftEyeScore.setText("(" + visionTest.getLeft() + ")");
            txtLeftEyeScore.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(visionTest.getBoth())) {
            txtBothEyeScore.setText("(" + visionTest.getBoth() + ")");
            txtBothEyeScore.setVisibility(View.VISIBLE);
        }
    }

    private void onClick() {

        // Back rebuilds the choose screen with isVideoPlay false, so its intro text and start
        // button are not shown again.
        onmenu.setOnClickListener(v -> {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new VisualTestChooseFragment(false)).commitAllowingStateLoss();
        });

        // An empty score for this eye starts its test directly, while a recorded score first asks
        // through testAlert() whether to run it again. The right-eye and both-eyes tiles follow
        // the same rule using their own scores.
        relayLeft.setOnClickListener(v -> {
            if (TextUtils.isEmpty(visionTest.getLeft())) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new DistanceTestFragment(Type, "LEFT")).commitAllowingStateLoss();
            } else {
                testAlert("LEFT");
            }
        });

        relayRight.setOnClickListener(v -> {
            if (TextUtils.isEmpty(visionTest.getRight())) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new DistanceTestFragment(Type, "RIGHT")).commitAllowingStateLoss();
            } else {
                testAlert("RIGHT");
            }
        });

        relayBoth.setOnClickListener(v -> {
            if (TextUtils.isEmpty(visionTest.getBoth())) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new DistanceTestFragment(Type, "BOTH")).commitAllowingStateLoss();
            } else {
                testAlert("BOTH");
            }
        });

        // As on the choose screen, the end of playback and a skip tap produce the same layout: the
        // video block goes away and the eye tiles and navigation bar appear. Completion releases
        // the player it is handed, while skip stops playback through the VideoView.
        playVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
                Log.e("Video","over");
                includeVideo.setVisibility(View.GONE);
                relayFullScreen.setVisibility(View.VISIBLE);
                navbarInl.setVisibility(View.VISIBLE);
            }
        });

        txtSkip.setOnClickListener(v -> {
            playVideo.stopPlayback();
            Log.e("Video", "over");
            includeVideo.setVisibility(View.GONE);
            relayFullScreen.setVisibility(View.VISIBLE);
            navbarInl.setVisibility(View.VISIBLE);
        });

    }

    /**
     * Asks whether to repeat the test for type, which is "LEFT", "RIGHT" or "BOTH". It uses the
     * context stored by initialise(), so it is only usable once the view has been created.
     */
    void testAlert(final String type) {
        final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
        // The dialog is not cancelable, so back and outside touches leave it open; the user has to
        // tap one of the two buttons.
        notifyMsgDialog.setCancelable(false);
        notifyMsgDialog.setContentView(R.layout.ios_like_alert);
        TextView tvhead = (TextView) notifyMsgDialog.findViewById(R.id.tvalerthead);
        tvhead.setText(getResources().getString(R.string.oem_name));
        TextView tvcontent = (TextView) notifyMsgDialog.findViewById(R.id.tvalertcontent);
        tvcontent.setText(Engine.getInstance().getLocalizedString("kAlreadyCompleted", "You have already completed this test. Would you like to start this test again?"));
        TextView btnOk = (TextView) notifyMsgDialog.findViewById(R.id.btnOk);
        TextView btnCancel = (TextView) notifyMsgDialog.findViewById(R.id.btnCancel);
        // The labels cross over the ids: btnCancel shows Yes and restarts the test, while btnOk
        // shows Cancel and only closes the dialog.
        btnCancel.setText(Engine.getInstance().getLocalizedString("kYes", "Yes"));
        btnOk.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
        btnCancel.setTextColor(getResources().getColor(R.color.black));
        btnOk.setTextColor(getResources().getColor(R.color.black));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the fragment swap, because it is separate from
                // the fragment being replaced and would otherwise stay on screen.
                notifyMsgDialog.dismiss();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new DistanceTestFragment(Type, type)).commitAllowingStateLoss();

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyMsgDialog.dismiss();
            }
        });
        notifyMsgDialog.show();
    }
}
