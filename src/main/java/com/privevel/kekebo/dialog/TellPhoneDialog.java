/*
 * Shows a fixed message with a service phone number; the confirm button starts a call to that
 * number and the close button dismisses the dialog.
 */
package com.privevel.kekebo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privevel.kekebo.R;

public class TellPhoneDialog extends Dialog implements  View.OnClickListener {
    private Context context;
    private TextView tv_message;

    private TextView  btn_tv;
    private TextView  btn_close;
    private BaseDialogInterface baseDialogInterface;
    public TellPhoneDialog(Context  context){
        super(context, R.style.ShareDialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tellphone);
        initView();
    }

    /**
     * The text is set here rather than passed in, so changing the message or the number means
     * editing this method and onClick together.
     */
    private  void  initView(){
        tv_message=findViewById(R.id.tv_message);
        btn_tv=findViewById(R.id.btn_tv);
        btn_close=findViewById(R.id.btn_close);
        tv_message.setText("您的余额不足，如需充值可拨打客服电话：400-000-0000");
        btn_tv.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_tv){
            // ACTION_CALL dials at once but throws SecurityException without the CALL_PHONE
            // permission; the catch then opens the dialer with the number filled in, and in both
            // cases the dialog stays open.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            try {
                context.startActivity(intent);
            } catch (SecurityException e) {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
            }
        }else if(view.getId()==R.id.btn_close){
            dismiss();
        }
    }
}
