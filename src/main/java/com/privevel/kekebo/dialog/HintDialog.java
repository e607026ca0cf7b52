/*
 * Shows a message passed at construction in a dialog with a single text button that only dismisses
 * it; nothing is reported back to the caller.
 */
package com.privevel.kekebo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privevel.kekebo.R;

public class HintDialog extends Dialog implements  View.OnClickListener {
    private Context context;
    private String diamessage;
    private TextView tv_message;

    private TextView  btn_tv;
    /**
     * The message is kept until onCreate inflates the layout, where initView copies it into the
     * text view.
     */
    public HintDialog(Context  context, String diamessage){
        super(context, R.style.ShareDialog);
        this.context=context;
        this.diamessage=diamessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        initView();
    }


    private  void  initView(){
        tv_message=findViewById(R.id.tv_message);
        btn_tv=findViewById(R.id.btn_tv);
        tv_message.setText(diamessage);
        btn_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if(view.getId()==R.id.btn_tv){
            dismiss();
        }
    }
}
