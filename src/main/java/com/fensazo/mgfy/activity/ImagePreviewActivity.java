/*
 * Shows a remote image and can save it as a PNG in the storage folder. initData loads the image
 * from the intent with Glide and makes the download button ask for storage permissions. Once
 * onRequestPermissionsResult finds them granted, downLoadImage starts Task. Task fetches the
 * bitmap off the main thread into the shared bitmap field and posts message 291 to handler. The
 * handler dismisses the loading dialog, then either reports failure or saves the file and asks the
 * media scanner to index it.
 */
package com.fensazo.mgfy.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.contant.Constants;
import com.fensazo.mgfy.utils.MediaScannerConnectionUtils;
import com.fensazo.mgfy.weight.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImagePreviewActivity extends BaseActivity {
    private ImageView img, dis;
    private String imageUrl, weizhi;
    private TextView xiazai;

    @Override
    protected void initView() {
        img = findViewById(R.id.img);
        xiazai = findViewById(R.id.xiazai);
        dis = findViewById(R.id.dis);
    }

    @Override
    protected void initListener() {
        dis.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        initStatusBar(R.color.main_title);
        // A missing or empty extra skips the preview, but imageUrl is still kept, and a later
        // download fetches it.
        imageUrl = getIntent().getStringExtra("nimasile");
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(ImagePreviewActivity.this).load(imageUrl).into(img);
        }
        // The array is stored in Permissions because onRequestPermissionsResult checks this same
        // array again, so that check depends on this click having run first.
        xiazai.setOnClickListener(view -> {
            // API 28 (P) and below use getPermissions28, and later levels use getPermissions.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                Permissions = getPermissions28();
            } else {
                Permissions = getPermissions();
            }
            PermissionUtils.checkAndRequestMorePermissions(mActivity, Permissions, 2222, null);

        });
    }

    private Bitmap bitmap;
    private String[] Permissions;

    public void downLoadImage() {
        // A new dialog is made for each download and kept in a field so that the handler can
        // dismiss it when the fetch ends.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在下载");
        loadingDialog.show();
        new Task().execute(imageUrl);// 下载图片

    }

    private LoadingDialog loadingDialog;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity, and handleMessage runs there even though Task posts from a worker
     * thread. The dialog is dismissed for any message, but only what == 291 leads to a save.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            if (msg.what == 291) {
                // bitmap is null when getImageBitmap caught an exception or the data could not be
                // decoded.
                if (bitmap == null) {
                    Toast.makeText(getBaseContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // weizhi is only set inside saveImage, so the scan has to come after the save.
                saveImage(bitmap, Constants.storage);
                MediaScannerConnectionUtils.refresh(mActivity, weizhi);
                Toast.makeText(getBaseContext(), "下载完成，图片存储地址：" + Constants.storage + "文件夹", Toast.LENGTH_SHORT).show();
            }
        }

    };

    public Bitmap getImageBitmap(String imageurl) {
        Bitmap bitmap = null;
        URL url;
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            // Only connecting is limited to 6000 ms; no read timeout is set.
            connection.setConnectTimeout(6000); //设置超时
            connection.setDoInput(true);
            connection.setUseCaches(false); //不缓存
            is = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, and the handler reports that as
            // a failed download.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            // Any failure here, such as a bad URL, a network error or an HTTP error status, is
            // printed and leaves bitmap null.
            e.printStackTrace();
        }
        return bitmap;

    }

    public void saveImage(Bitmap bitmap, String folder) {
        FileOutputStream fos = null;
        String imageName;
        File file = new File(folder);
        // mkdir creates only the last directory level, so the parent of folder must already exist.
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            // The name is the current time in milliseconds plus ".png", so downloads made in
            // different milliseconds get separate files.
            imageName = System.currentTimeMillis() + ".png";
            weizhi = folder + "/" + imageName;
            fos = new FileOutputStream(weizhi);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                // finally closes the stream even if compress throws.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    class Task extends AsyncTask<String, Object, Object> {

        @Override
        protected Void doInBackground(String... params) {
            // The result goes into the activity's bitmap field rather than being returned, because
            // the handler reads it from there.
            bitmap = getImageBitmap(params[0]);
            Message message = new Message();
            message.what = 291;
            handler.sendMessage(message);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Message message = new Message();
            message.what = 291;
            handler.sendMessage(message);
        }
    }

    //28及以前的权限请求
    public String[] getPermissions28() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    //28以后的权限请求
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download starts only when the check of Permissions comes back empty; any other
        // outcome leaves the screen unchanged.
        if (requestCode == 2222 && PermissionUtils.checkMorePermissions(this, Permissions).isEmpty()) {
            downLoadImage();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_image_preview;
    }

}
