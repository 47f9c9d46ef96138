/*
 * Shows the first vision-test screen, where the user picks a distance or a near test, optionally
 * with an intro state in front of the choices. onCreateView has finding() bind the views and style
 * the header, then setLocalization() and initialise() fill in the text and the intro state, then
 * onClick() wires the listeners; each step relies on fields set by the step before it. Either
 * choice replaces the activity's fragmentContainer with a VisualTestStartFragment for that type,
 * while the back icon finishes the whole activity. The video block is hidden either by a skip tap
 * or when playback completes, and both then show the choice area and the navigation bar.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class VisualTestChooseFragment extends Fragment {
    View view;
    CardView cvDistanceTest;
    TextView txtDistanceTest, txtNearTest, header_txt;
    RelativeLayout relayDistance, relayNear, relayFullScreen;
    ImageView onMenu, imgStartImage;
    Context context;
    TextView introText, txtSkip;
    Button take_test;
    VideoView playVideo;
    boolean isVideoPlay;
    View includeVideo, navbarInl;

    /** For the framework, which recreates the fragment with its arguments. */
    public VisualTestChooseFragment() {
    }

    /**
     * The flag is stored here and in the arguments, so a fragment the framework recreates has it
     * again. It is read once, in initialise(), when the view is created.
     */
    @SuppressLint("ValidFragment")
    public VisualTestChooseFragment(boolean isVideoPlay) {
        this.isVideoPlay = isVideoPlay;
        Bundle args = new Bundle();
        args.putBoolean("isVideoPlay", isVideoPlay);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVideoPlay = getArguments().getBoolean("isVideoPlay");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // finding() must run first, because every later call and listener dereferences the view
        // fields it fills.
        view = inflater.inflate(R.layout.fragment_visual_test_choose, container, false);
        finding();
        setLocalization();
        initialise();
        onClick();
        return view;
    }

    private void setLocalization() {
        Engine.getInstance().setLanguageForTextView(txtDistanceTest, "kDistanceTest");
        Engine.getInstance().setLanguageForTextView(txtNearTest, "kNearTest");
    }

    /**
     * Puts the screen into its intro state by showing the intro text, start image and take-test
     * button. A tap on that button hides all three and reveals the full-screen choice area, so the
     * choices stay out of sight until the user moves past the intro.
     */
    private void video() {
        MediaController mediacontroller = new MediaController(getContext());
        mediacontroller.setAnchorView(playVideo);
        introText.setVisibility(View.VISIBLE);
        imgStartImage.setVisibility(View.VISIBLE);
        take_test.setVisibility(View.VISIBLE);
        take_test.setOnClickListener(view -> {
            introText.setVisibility(View.GONE);
            imgStartImage.setVisibility(View.GONE);
            take_test.setVisibility(View.GONE);
            relayFullScreen.setVisibility(View.VISIBLE);
        });
    }

    /**
     * The context is stored for later use; the intro state is applied only when the flag is true,
     * and with false the views keep the visibility set in the layout.
     */
    private void initialise() {
        context = getContext();
        if (isVideoPlay) {
            video();
        }
    }

    private void finding() {
        txtDistanceTest = view.findViewById(R.id.txtDistanceTest);
        txtNearTest = view.findViewById(R.id.txtNearTest);
        relayDistance = view.findViewById(R.id.layDistanceTest);
        relayNear = view.findViewById(R.id.layNearTest);
        cvDistanceTest = view.findViewById(R.id.root);
        onMenu = view.findViewById(R.id.onmenu);
        header_txt = view.findViewById(R.id.header_txt);
        relayFullScreen = view.findViewById(R.id.relayFullScreen);
        playVideo = view.findViewById(R.id.videoView);
        includeVideo = view.findViewById(R.id.include_video);
        txtSkip = view.findViewById(R.id.txtSkip);
        navbarInl = view.findViewById(R.id.navbar_inl);
        introText = view.findViewById(R.id.introtext);
        imgStartImage = view.findViewById(R.id.imgStart);
        take_test = view.findViewById(R.id.take_test);

        onMenu.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.back_icon_w));
        header_txt.setText(Engine.getInstance().getLocalizedString("kVisionTitle", "Vision Acuity Test"));
        header_txt.setAllCaps(true);
        // The tint is decided by a string resource, not a boolean: only the exact text "true"
        // recolours the title and back icon with custom_txt_color, and any other value leaves the
        // layout colours in place.
        if(getResources().getString(R.string.setCustomColor).equals("true")){
            header_txt.setTextColor(ContextCompat.getColor(requireContext(),R.color.custom_txt_color));
            onMenu.setColorFilter(ContextCompat.getColor(requireContext(),R.color.custom_txt_color));
        }
    }

    private void onClick() {
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // with the risk that the transaction is lost if that state is restored later. The new
        // screen is built with isVideoPlay true, so it opens in its own intro state.
        relayDistance.setOnClickListener(view -> {
            requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new VisualTestStartFragment("DISTANCE", true)).commitAllowingStateLoss();
        });

        relayNear.setOnClickListener(view -> {
            requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new VisualTestStartFragment("NEAR", true)).commitAllowingStateLoss();
        });

        // Back on this first screen closes the activity rather than moving to another fragment.
        onMenu.setOnClickListener(v -> requireActivity().finish());

        // Skipping stops playback through the VideoView and then sets the same layout as
        // completion: the video block disappears and the choice area and navigation bar appear.
        txtSkip.setOnClickListener(v -> {
            playVideo.stopPlayback();
            Log.e("Video", "over");
            includeVideo.setVisibility(View.GONE);
            relayFullScreen.setVisibility(View.VISIBLE);
            navbarInl.setVisibility(View.VISIBLE);
        });
        playVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Completion releases the MediaPlayer it receives, whereas skip goes through the
                // VideoView; the visibility changes that follow are the same in both paths.
                player.release();
                Log.e("Video", "over");
                includeVideo.setVisibility(View.GONE);
                relayFullScreen.setVisibility(View.VISIBLE);
                navbarInl.setVisibility(View.VISIBLE);
            }
        });
    }
}
