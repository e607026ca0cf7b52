/*
 * Shows three summary strings (time, admires, members) in a dialog whose cancel button dismisses
 * it and also finishes the activity held in TCBaseAnchorActivity.instance.
 */
package com.privevel.kekebo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevel.kekebo.R;
import com.privevel.kekebo.anchor.TCBaseAnchorActivity;

public class FinishDetailDialog extends Dialog implements  View.OnClickListener {
    private String tvTime,tvAdmires,tvMembers;
    private TextView tv_time,tv_admires,tv_members;
    private TextView anchor_btn_cancel;

    private ImageView  btn_tv;
    private ImageView  btn_close;

    /**
     * The values are shown exactly as given, so callers format them; the Context is only passed on
     * to the superclass.
     */
    public FinishDetailDialog(Context  context,String tvTime,String tvAdmires,String tvMembers){
        super(context, R.style.ShareDialog);

        this.tvTime=tvTime;
        this.tvAdmires=tvAdmires;
        this.tvMembers=tvMembers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_detail);
        initView();
    }

    private  void  initView(){
        anchor_btn_cancel=findViewById(R.id.anchor_btn_cancel);
        tv_time=findViewById(R.id.tv_time);
        tv_admires=findViewById(R.id.tv_admires);
        tv_members=findViewById(R.id.tv_members);
        tv_time.setText(tvTime);
        tv_admires.setText(tvAdmires);
        tv_members.setText(tvMembers);

        anchor_btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.anchor_btn_cancel){
            // The dialog is dismissed before the anchor activity finishes, so it closes before its
            // host goes away; TCBaseAnchorActivity.instance must be set when the button is tapped.
            dismiss();
            TCBaseAnchorActivity.instance.finish();
        }
    }
}
