/*
 * Shows a message given at construction in a dialog with a confirm image and a close image;
 * confirm calls the registered BaseDialogInterface callback and then dismisses, while close only
 * dismisses.
 */
package com.privevel.kekebo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevel.kekebo.R;

public class BaseDialog extends Dialog implements  View.OnClickListener {
    private Context context;
    private String diamessage;
    private TextView tv_message;

    private ImageView  btn_tv;
    private ImageView  btn_close;

    private BaseDialogInterface baseDialogInterface;
    /**
     * The message is only stored here; it reaches the text view in initView, once onCreate has
     * inflated the layout.
     */
    public BaseDialog(Context  context,String diamessage){
        super(context, R.style.ShareDialog);
        this.context=context;
        this.diamessage=diamessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base);
        initView();
    }

    /**
     * Must be called before the user taps the confirm image, since onClick calls the callback
     * without checking it.
     */
    public void setBaseDialogInterface(BaseDialogInterface baseDialogInterface){
        this.baseDialogInterface=baseDialogInterface;
    }
    private  void  initView(){
        tv_message=findViewById(R.id.tv_message);
        btn_tv=findViewById(R.id.btn_tv);
        btn_close=findViewById(R.id.btn_close);
        tv_message.setText(diamessage);
        btn_tv.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_tv){
            // The callback runs before dismiss, so it fires while the dialog is still showing.
            baseDialogInterface.setApplyFor();
            dismiss();
        }else if(view.getId()==R.id.btn_close){
            dismiss();
        }
    }
}
