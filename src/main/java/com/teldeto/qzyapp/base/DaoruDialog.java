package com.teldeto.qzyapp.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.teldeto.qzyapp.R;

/**
 * Log-in dialog for importing another account's family members, exposing its phone and password
 * fields and its log-in button to the caller.
 */
public class DaoruDialog extends Dialog {

    public EditText edit_phone;
    public EditText edit_pwd;
    public TextView txt_login;

    public DaoruDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daoru_dialog);
        // These fields stay null until onCreate runs on the first show().
        edit_phone = findViewById(R.id.edit_phone);
        edit_pwd = findViewById(R.id.edit_pwd);
        txt_login = findViewById(R.id.txt_login);
    }
}
