// Stand-in for the Places SDK's AutocompleteActivity (com.google.android.libraries.places.widget): the
// place search service is not rebuilt, so there are no suggestions. The screen asks for the address
// itself (street line, city, state, zip, country) and answers RESULT_OK with a Place whose address
// components are what was typed (street_number and route split from the street line); without an
// API key it answers RESULT_ERROR with a Status, as the SDK does.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    private EditText street, city, state, zip, country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(Places.getApiKey())) {
            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS,
                    new Status(10, "The Places API key is missing or invalid.")));
            finish();
            return;
        }
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        street = field(form, "Street address");
        city = field(form, "City");
        state = field(form, "State");
        zip = field(form, "Zip code");
        country = field(form, "Country");
        Button ok = new Button(this);
        ok.setText("Use this address");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place()));
                finish();
            }
        });
        form.addView(ok);
        setContentView(form);
    }

    private EditText field(LinearLayout form, String hint) {
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setSingleLine(true);
        form.addView(e);
        return e;
    }

    private static String text(EditText e) {
        return e.getText().toString().trim();
    }

    private static void add(List<AddressComponent> list, String name, String shortName, String... types) {
        if (!name.isEmpty()) list.add(new AddressComponent(name, shortName, Arrays.asList(types)));
    }

    private Place place() {
        List<AddressComponent> parts = new ArrayList<>();
        String line = text(street);
        // The street line is split only when it starts with digits and an optional letter. For
        // example, "12B Main St" gives street_number "12B" and route "Main St", while "Main St"
        // becomes one route. A blank field adds no component.
        Matcher m = Pattern.compile("^(\\d+[A-Za-z]?)\\s+(.+)$").matcher(line);
        if (m.matches()) {
            add(parts, m.group(1), m.group(1), "street_number");
            add(parts, m.group(2), m.group(2), "route");
        } else {
            add(parts, line, line, "route");
        }
        add(parts, text(city), text(city), "locality", "political");
        String st = text(state);
        // A state of three letters or fewer gets an upper-case short name, so "il" keeps "il" as
        // its name and gets "IL" as its short name.
        add(parts, st, st.length() <= 3 ? st.toUpperCase() : st, "administrative_area_level_1", "political");
        add(parts, text(zip), text(zip), "postal_code");
        add(parts, text(country), text(country), "country", "political");
        List<String> address = new ArrayList<>();
        for (String s : new String[]{line, text(city), (st + " " + text(zip)).trim(), text(country)}) {
            if (!s.isEmpty()) address.add(s);
        }
        // The id is always null here, whereas the SDK's result carries the place id when ID is
        // asked for.
        return new Place(null, line, TextUtils.join(", ", address), new AddressComponents(parts));
    }
}
