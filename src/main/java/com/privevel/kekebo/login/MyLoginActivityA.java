/*
 * Hosts the login screens as three fragments stacked in one container and shows one at a time. It
 * also offers a dialog from which the user picks a role to register. On creation it requests
 * permissions when PermissionUtil reports them missing on API 23 or later, then adds the
 * fragments. The fragments call setFragmentPosition to switch among themselves and
 * startSelectModle to open the role picker.
 */
package com.privevel.kekebo.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FragmentUtils;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.PermissionUtil;
import com.privevel.kekebo.login.newlogin.AgentRegActivity;
import com.privevel.kekebo.login.newlogin.OperatorRegActivity;
import com.privevel.kekebo.login.newlogin.ShopRegActivity;
import com.privevel.kekebo.login.newlogin.UserRegActivity;

import java.util.ArrayList;
import java.util.List;

public class MyLoginActivityA extends AppCompatActivity {


    /**
     * Dialog items by index: indices 0 and 1 open their own screens, index 2 shows a message, and
     * indices 3 to 7 map to registerScreens entries 0 to 4, so the two arrays must keep that
     * offset of three.
     */
    private String[] starArray = new String[]{"商铺", "运营端", "用户", "代理", "用户注册", "商铺注册", "代理注册", "运营端注册"};
    /** The screens of the roles after the first three. */
    private Class<?>[] registerScreens = {AgentRegisterActivity.class, UserRegActivity.class, ShopRegActivity.class,
            AgentRegActivity.class, OperatorRegActivity.class};
    private String etGroup="0";


    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_login_a);
        if (! PermissionUtil.permissionCheck(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.getPermission(this);
        }

        initView();
        initData();
    }



    private void initView(){

        mFragments.add(MyLoginActivity.newInstance("22"));
        mFragments.add(MyLoginActivityPassword.newInstance("11"));
        mFragments.add(ResetpwdFragment.newInstance("33"));
        // The last argument shows index 0 first. The order added above sets the positions that
        // setFragmentPosition and the fragments rely on: 0 is MyLoginActivity, 1 the password form
        // and 2 ResetpwdFragment.
        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.rl_login_framelayout, 0);
    }


    /**
     * Shows the fragment at the given index in mFragments and hides the others, so valid positions
     * are 0 to 2.
     */
    public void setFragmentPosition(int position){
        FragmentUtils.showHide(position,mFragments);
    }



    /**
     * 跳转到注册任务页，需要指定注册的角色类型
     */
    public void startSelectModle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择要注册的角色类型");
        builder.setCancelable(true);

        //    设置一个下拉的列表选择项
        builder.setItems(starArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent toOne = new Intent(MyLoginActivityA.this, DistributorInfoUploadActivity.class);
                            startActivity(toOne);

                        } else if (which == 1) {
                            Intent intent = new Intent(MyLoginActivityA.this, TeacherRegisterActivity.class);
                            startActivity(intent);

                        } else if (which > 2) {
                            // Example: which 5 ("商铺注册") gives registerScreens[2], ShopRegActivity.
                            startActivity(new Intent(MyLoginActivityA.this, registerScreens[which - 3]));
                        } else {
                            // Index 2 opens no screen, and the confirm button's listener is empty,
                            // so pressing it only closes this message.
                            AlertDialog.Builder builder = new AlertDialog.Builder(MyLoginActivityA.this);
                            builder.setCancelable(false)
                                    .setMessage("普通用户请直接登录")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    })
                                    .create().show();
                        }
                    }
                }
        ).create();
        builder.create().show();
    }


    private void initData() {

    }
}
