/*
 * Hosts four bottom tabs that swap fragments in one frame container. initView finds each tab's
 * layout, icon and label, and clears the isout flag on a stored vip record if there is one.
 * initListener sends all four layouts to onClick, and initData shows MainFragment first. Each
 * click replaces the shown fragment with a new instance and repaints labels and icons, so only the
 * chosen tab uses its selected colour and _t icon. A denied audio permission on request 111 opens
 * PermissionsDialog.
 */
package com.fensazo.mgfy.activity;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.fragment.ImageFragment;
import com.fensazo.mgfy.fragment.MainFragment;
import com.fensazo.mgfy.fragment.MeFragment;
import com.fensazo.mgfy.fragment.VoiceFragment;
import com.fensazo.mgfy.weight.PermissionsDialog;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv1, iv2, iv3, iv4;
    private LinearLayout ll1, ll2, ll3, ll4;
    private TextView tv1, tv2, tv3, tv4;
    public static String XY_USER = "https://docs.example/app/user_agreeme.html";
    public static String XY_POLICY = "https://docs.example/app/privacy_policy.html";

    @Override
    protected void initView() {
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        iv4 = findViewById(R.id.iv4);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        // setIsout(false) runs only when a vip record is stored; with none, nothing changes.
        if (null != DataSaveUtils.getInstance().getVip()) {
            DataSaveUtils.getInstance().getVip().setIsout(false);
        }
    }


    @Override
    protected void initListener() {
        // All four layouts share this activity as their listener, so onClick tells them apart by
        // view id. They must already be assigned in initView, or these calls throw
        // NullPointerException.
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // MainFragment is the same fragment the ll1 case shows, so the app opens on the first
        // tab's content.
        initFragment();
        checkNews();
    }

    /**
     * Called once from initData; the body is empty, so the call has no effect.
     */
    public void checkNews() {

    }

    /**
     * replace removes any fragment already in R.id.framelayout before adding the new one, so this
     * works whether or not the container is empty.
     */
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new MainFragment();
        transaction.replace(R.id.framelayout, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        //开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        // A view whose id matches no case skips the switch, so the transaction is begun but never
        // committed and nothing changes.
        switch (v.getId()) {

            // Every case sets all four labels and all four icons explicitly, so adding a tab means
            // adding a new case and updating every existing one.
            case R.id.ll1:
                // A new fragment is created on every click, even on the tab already shown, so
                // replace discards the previous instance and its state.
                fragment = new MainFragment();
                transaction.replace(R.id.framelayout, fragment);
                transaction.commit();
                // Each case colours its own label main_txt_t and the other three main_txt_f; for
                // example, tapping ll3 leaves only tv3 highlighted.
                tv1.setTextColor(getResources().getColor(R.color.main_txt_t));
                tv2.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv3.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv4.setTextColor(getResources().getColor(R.color.main_txt_f));

                // Icons follow the same rule: the chosen tab gets its _t image and the other three
                // get _f.
                iv1.setImageResource(R.mipmap.myfy_t);
                iv2.setImageResource(R.mipmap.gyfy_f);
                iv3.setImageResource(R.mipmap.mctp_f);
                iv4.setImageResource(R.mipmap.grzx_f);
                break;
            case R.id.ll2:
                fragment = new VoiceFragment();
                transaction.replace(R.id.framelayout, fragment);
                transaction.commit();
                tv1.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv2.setTextColor(getResources().getColor(R.color.main_txt_t));
                tv3.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv4.setTextColor(getResources().getColor(R.color.main_txt_f));

                iv1.setImageResource(R.mipmap.myfy_f);
                iv2.setImageResource(R.mipmap.gyfy_t);
                iv3.setImageResource(R.mipmap.mctp_f);
                iv4.setImageResource(R.mipmap.grzx_f);
                break;
            case R.id.ll3:
                fragment = new ImageFragment();
                transaction.replace(R.id.framelayout, fragment);
                transaction.commit();
                tv1.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv2.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv3.setTextColor(getResources().getColor(R.color.main_txt_t));
                tv4.setTextColor(getResources().getColor(R.color.main_txt_f));

                iv1.setImageResource(R.mipmap.myfy_f);
                iv2.setImageResource(R.mipmap.gyfy_f);
                iv3.setImageResource(R.mipmap.mctp_t);
                iv4.setImageResource(R.mipmap.grzx_f);
                break;
            case R.id.ll4:
                fragment = new MeFragment();
                transaction.replace(R.id.framelayout, fragment);
                transaction.commit();
                tv1.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv2.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv3.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv4.setTextColor(getResources().getColor(R.color.main_txt_t));

                iv1.setImageResource(R.mipmap.myfy_f);
                iv2.setImageResource(R.mipmap.gyfy_f);
                iv3.setImageResource(R.mipmap.mctp_f);
                iv4.setImageResource(R.mipmap.grzx_t);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on results for request code 111 and shows PermissionsDialog when RECORD_AUDIO
        // is still not granted; a grant does nothing here.
        if (requestCode == 111 && !PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            new PermissionsDialog(this).show();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }


}
