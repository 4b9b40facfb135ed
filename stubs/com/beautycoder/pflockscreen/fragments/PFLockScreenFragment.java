// Stand-in for PFLockScreen's PFLockScreenFragment (no registry serves PFLockScreen): a PIN pad
// built in code. Its keys are buttons tagged "0".."9", "delete" and, in create mode, "next".
// Create mode takes the code, then (after "next") the same code again, and hands on a SHA-256
// encoding of it; auth mode checks a complete code against the encoding it was given. There is
// no fingerprint reader, so the fingerprint callbacks are never called.
package com.beautycoder.pflockscreen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beautycoder.pflockscreen.PFFLockScreenConfiguration;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PFLockScreenFragment extends Fragment {

    public interface OnPFLockScreenCodeCreateListener {
        void onCodeCreated(String encodedCode);

        void onNewCodeValidationFailed();
    }

    public interface OnPFLockScreenLoginListener {
        void onCodeInputSuccessful();

        void onFingerprintSuccessful();

        void onPinLoginFailed();

        void onFingerprintLoginFailed();
    }

    private PFFLockScreenConfiguration configuration;
    private String encodedPinCode;
    private OnPFLockScreenLoginListener loginListener;
    private OnPFLockScreenCodeCreateListener codeCreateListener;
    private String code = "";
    // Create mode: the code entered before the confirmation, null while none is.
    private String firstCode;
    private TextView codeView;

    public void setConfiguration(PFFLockScreenConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setEncodedPinCode(String encodedPinCode) {
        this.encodedPinCode = encodedPinCode;
    }

    public void setLoginListener(OnPFLockScreenLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setCodeCreateListener(OnPFLockScreenCodeCreateListener codeCreateListener) {
        this.codeCreateListener = codeCreateListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText(configuration.title);
        root.addView(title);
        codeView = new TextView(context);
        root.addView(codeView);
        GridLayout pad = new GridLayout(context);
        pad.setColumnCount(3);
        boolean create = configuration.mode == PFFLockScreenConfiguration.MODE_CREATE;
        for (String key : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "delete", "0",
                "next"}) {
            if (key.equals("next") && !create) {
                continue;
            }
            Button button = new Button(context);
            button.setText(key.equals("delete") ? "<"
                    : key.equals("next") ? configuration.nextButton : key);
            button.setTag(key);
            button.setOnClickListener(v -> press(key));
            pad.addView(button);
        }
        root.addView(pad);
        showCode();
        return root;
    }

    private void press(String key) {
        boolean complete = code.length() == configuration.codeLength;
        if (key.equals("delete")) {
            code = code.isEmpty() ? code : code.substring(0, code.length() - 1);
        } else if (key.equals("next")) {
            if (complete) {
                confirm();
            }
        } else if (!complete) {
            code += key;
            if (code.length() == configuration.codeLength
                    && configuration.mode == PFFLockScreenConfiguration.MODE_AUTH) {
                check();
            }
        }
        showCode();
    }

    private void confirm() {
        String entered = code;
        code = "";
        if (firstCode == null) {
            firstCode = entered;
        } else if (firstCode.equals(entered)) {
            codeCreateListener.onCodeCreated(encode(entered));
        } else {
            firstCode = null;
            codeCreateListener.onNewCodeValidationFailed();
        }
    }

    private void check() {
        if (encode(code).equals(encodedPinCode)) {
            loginListener.onCodeInputSuccessful();
        } else {
            if (configuration.clearCodeOnError) {
                code = "";
            }
            loginListener.onPinLoginFailed();
        }
    }

    private void showCode() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < configuration.codeLength; i++) {
            dots.append(i < code.length() ? '\u25CF' : '\u25CB');
        }
        codeView.setText(dots);
    }

    /**
     * The library encrypts the code with a key kept in the Android Keystore, but this stub stores
     * a Base64 SHA-256 digest with no key. The same code therefore always gives the same encoding
     * here.
     */
    private static String encode(String code) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(code.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
