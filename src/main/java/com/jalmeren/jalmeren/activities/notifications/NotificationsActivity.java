package com.jalmeren.jalmeren.activities.notifications;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmeren.jalmeren.ProviderBlock.Fragment.NotificationsFragment;
import com.jalmeren.jalmeren.oem.R;

/**
 * The notifications inbox (the patient's home bell; the provider's, with extra isFromProvider): hosts NotificationsFragment,
 * which lists the inbox and acts on a tapped notification's command.
 */
public class NotificationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Only on first creation. After a recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy. commitNow makes it present before
        // onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, NotificationsFragment.newInstance()).commitNow();
        }
    }
}
