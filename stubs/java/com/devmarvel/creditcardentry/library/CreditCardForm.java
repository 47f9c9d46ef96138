// Stand-in for CreditCardEntry's CreditCardForm (com.devmarvel.creditcardentry.library): fields for
// card number, expiry (MM/YY), security code and, unless include_zip="false", zip code. Whenever
// they hold a valid card (Luhn number, expiry not past, 3-digit code or 4 for American Express,
// 5-digit zip) the callback gets it.
package com.devmarvel.creditcardentry.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;

public class CreditCardForm extends LinearLayout {
    private final EditText number, expiry, securityCode, zip;
    private final boolean includeZip;
    private CardValidCallback callback;

    public CreditCardForm(Context context) {
        this(context, null);
    }

    public CreditCardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        boolean withZip = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CreditCardForm);
            withZip = a.getBoolean(R.styleable.CreditCardForm_include_zip, true);
            a.recycle();
        }
        includeZip = withZip;
        number = field("Card number", 19, 3f);
        expiry = field("MM/YY", 5, 1.2f);
        expiry.setInputType(InputType.TYPE_CLASS_DATETIME);
        securityCode = field("CVC", 4, 1f);
        zip = field("Zip", 5, 1.2f);
        if (!includeZip) zip.setVisibility(GONE);
    }

    private EditText field(String hint, int maxLength, float weight) {
        EditText e = new EditText(getContext());
        e.setHint(hint);
        e.setSingleLine(true);
        e.setInputType(InputType.TYPE_CLASS_NUMBER);
        e.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
        e.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                CreditCard card = readCard();
                if (card != null && callback != null) callback.cardValid(card);
            }
        });
        addView(e, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return e;
    }

    public void setOnCardValidCallback(CardValidCallback callback) {
        this.callback = callback;
    }

    public boolean isCreditCardValid() {
        return readCard() != null;
    }

    public CreditCard getCreditCard() {
        CreditCard valid = readCard();
        if (valid != null) return valid;
        String n = digits(number);
        Integer[] exp = expiry();
        return new CreditCard(n, exp == null ? null : exp[0], exp == null ? null : exp[1], digits(securityCode),
                includeZip ? digits(zip) : null, CardType.fromNumber(n));
    }

    private static String digits(EditText e) {
        return e.getText().toString().replaceAll("\\D", "");
    }

    /** Month and four-digit year from "MM/YY" (or "MMYY"), or null. */
    private Integer[] expiry() {
        String d = digits(expiry);
        if (d.length() != 4) return null;
        int month = Integer.parseInt(d.substring(0, 2));
        int year = 2000 + Integer.parseInt(d.substring(2));
        return month >= 1 && month <= 12 ? new Integer[]{month, year} : null;
    }

    /** The card if every field is valid, else null. */
    private CreditCard readCard() {
        String n = digits(number);
        CardType type = CardType.fromNumber(n);
        if (type == CardType.INVALID || !luhn(n)) return null;
        Integer[] exp = expiry();
        if (exp == null) return null;
        Calendar now = Calendar.getInstance();
        if (exp[1] < now.get(Calendar.YEAR) || (exp[1] == now.get(Calendar.YEAR) && exp[0] < now.get(Calendar.MONTH) + 1)) return null;
        String code = digits(securityCode);
        if (code.length() != (type == CardType.AMEX ? 4 : 3)) return null;
        String z = includeZip ? digits(zip) : null;
        if (includeZip && z.length() != 5) return null;
        return new CreditCard(n, exp[0], exp[1], code, z, type);
    }

    private static boolean luhn(String n) {
        if (n.length() < 12 || n.length() > 19) return false;
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
