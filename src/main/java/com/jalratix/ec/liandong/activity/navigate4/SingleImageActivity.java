/*
 * Camera capture screen: on first creation it launches the camera, then previews the captured file
 * and returns its path to the caller. CameraUtil supplies both the camera intent and the file path
 * the picture is read from. The preview is drawn from that path in onStart and again after the
 * camera returns. Done returns RESULT_OK with the path under IMAGE_PATH; back or an aborted
 * capture returns RESULT_CANCELED.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.common.CameraUtil;
import com.jalratix.ec.liandong.widget.RotateImageViewAware;

/**
 * 类描述：拍摄界面
 */
public class SingleImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton back;
    private Button right;
    private ImageView image;
    private String fileName;
    public static final String IMAGE_PATH = "imagePath";
    /**
     * Static, so it outlives recreation of this activity; only a value of 0 starts the camera, and
     * each creation increments it, so a recreated screen does not open the camera again.
     */
    public static int FROM = 0;//从第几次进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singleimge);
        initView();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        right = (Button) findViewById(R.id.right);
        right.setText("完成");
        right.setOnClickListener(this);
        right.setVisibility(View.VISIBLE);
        image = (ImageView) findViewById(R.id.image);
        if (FROM == 0)
            startActivityForResult(CameraUtil.getCameraIntent(), 101);
        FROM++;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The path is reread each time the screen becomes visible, so the preview follows the file
        // CameraUtil currently reports.
        fileName = CameraUtil.getRealFilePath();
        UniversalImageLoadTool.disPlay("file://" + fileName, new RotateImageViewAware(image, fileName), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.right:
                Intent intent = new Intent();
                intent.putExtra(IMAGE_PATH, fileName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK keeps the screen open; any other result closes it as
        // cancelled, so the caller gets no path when capture is aborted.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 101:
                    fileName = CameraUtil.getRealFilePath();
                    UniversalImageLoadTool.disPlay("file://" + fileName, new RotateImageViewAware(image, fileName), 0);
                    break;
                default:
                    setResult(RESULT_CANCELED);
                    finish();
            }
        else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
