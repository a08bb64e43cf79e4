/*
 * Collects a message title, body, category and optional photos, then posts them to the server. The
 * publish button validates the fields; with photos attached, releaseImg uploads one photo at a
 * time through PostInfoImg. Each ReleaseInfoImgBean reply in dataResult records the returned image
 * id and moves currentUpload forward. Once the photos are flagged as uploaded, releaseUploaded
 * sends PostInfo with the collected ids. The fields list, imgIds and currentUpload are shared by
 * the upload loop, photo picking in onActivityResult and deletion in onDelete. A successful post
 * opens StatisticActivity and closes this screen.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragmentActivity;
import com.jalratix.ec.liandong.activity.SelectPhotoActivity;
import com.jalratix.ec.liandong.activity.fragments.AddImageFragment;
import com.jalratix.ec.liandong.bean.PhotoInfo;
import com.jalratix.ec.liandong.bean.PhotoSerializable;
import com.jalratix.ec.liandong.bean.ReleaseInfoBean;
import com.jalratix.ec.liandong.bean.ReleaseInfoImgBean;
import com.jalratix.ec.liandong.common.ActionSheetDialog;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.MultipleDialogUtil;
import com.jalratix.ec.liandong.common.UploadUtil;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.PostInfo;
import com.jalratix.ec.liandong.request.PostInfoImg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：发布消息
 */
public class ReleaseInfoActivity extends BaseFragmentActivity implements View.OnClickListener, AddImageFragment.PhototSelectListener, AddImageFragment.PhototDeleteListener {
    /**
     * Category labels offered by the picker; the chosen string itself is sent as the info type,
     * and the first entry is also the label shown initially.
     */
    private static final String[] items = {"楼盘信息", "佣金政策", "中原专场", "到账结佣", "战报"};
    /**
     * Intent extra keys: the estate id is handed to PostInfo, the event id is logged when a
     * publish passes validation, and the page id is logged when the screen opens.
     */
    public static final String ESTID = "EstId";
    public static final String EVENTID = "eventId";
    public static final String PAGEID = "pageId";
    private ImageButton back;
    private TextView topTitle;
    private Button right;
    private TextView type;
    private EditText eTitle, eContent;
    private RelativeLayout type_lay;
    private AddImageFragment addImageFragment;
    /**
     * Photos chosen for the message, in display order; each PhotoInfo carries an upload flag that
     * releaseImg uses to skip photos already sent.
     */
    private List<PhotoInfo> list = new ArrayList<>();
    /**
     * Request codes for the album picker and the camera screen; onActivityResult uses them to tell
     * which kind of result it is reading.
     */
    public static final int REQEST_CODE_ALBUM = 100;
    public static final int REQEST_CODE_CAMERA = 101;
    private String estId;
    private PostInfo postInfo;
    private PostInfoImg postInfoImg;
    /**
     * Index in list of the photo being uploaded; it is reset to 0 after an upload failure or when
     * an uploaded photo is deleted, and releaseImg then skips forward past flagged photos.
     */
    private int currentUpload = 0;
    /**
     * Server image ids of uploaded photos, kept in the same order as the uploaded entries of list,
     * so onDelete can find a photo's id by counting the uploaded photos before it.
     */
    private List<Integer> imgIds = new ArrayList<>();
    /**
     * Built once for the discard confirmation and shown again on later back presses.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releaseinfo);
        initView();
    }

    private void initView() {
        topTitle = ((TextView) findViewById(R.id.topTitle));
        topTitle.setText("发布消息");
        back = (ImageButton) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        right = (Button) findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setText("发布");
        right.setOnClickListener(this);
        eTitle = (EditText) findViewById(R.id.eTitle);
        eContent = (EditText) findViewById(R.id.eContent);

        type_lay = (RelativeLayout) findViewById(R.id.type_lay);
        type_lay.setOnClickListener(this);
        type = ((TextView) findViewById(R.id.type));
        type.setText("楼盘信息");

        // The fragment renders the photo grid and reports add and delete taps back through the two
        // listeners set below.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        addImageFragment = new AddImageFragment();
        transaction.replace(R.id.img_content, addImageFragment);
        transaction.commit();

        addImageFragment.setPhototSelectListener(this);
        addImageFragment.setPhototDeleteListener(this);
        estId = getIntent().getStringExtra(ESTID);
        // The post request keeps the estate id for the life of the screen; title, content, type
        // and image ids are filled in again on each publish.
        postInfo = new PostInfo(this, this);
        postInfo.setEstId(estId);
        postInfoImg = new PostInfoImg(this, this);
        EventLogReq.event(getIntent().getStringExtra(PAGEID), this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back closes directly only when nothing is typed and no photo is attached;
                // otherwise the confirmation dialog is shown.
                if (!chechFinish()) {
                    finish();
                }
                break;
            case R.id.type_lay:
                MultipleDialogUtil.show(this, items, new ActionSheetDialog.OnItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        setType(items[position]);
                    }
                });
                break;
            case R.id.right:
                checkRelease();
                break;
        }
    }

    /**
     * 检查输入内容，通过后上传图片或直接发布
     */
    private void checkRelease() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(eTitle.getWindowToken(), 0);
        String eTitle = this.eTitle.getText().toString().trim();
        String content = eContent.getText().toString().trim();
        String type_info = type.getText().toString();
        // Checks run in the order title, content, category, and only the first failure is
        // reported; the category check fails while the label still equals the type_info string
        // resource.
        if (TextUtils.isEmpty(eTitle))
            CommonToast.showToast(this, "消息标题不能为空");
        else if (TextUtils.isEmpty(content))
            CommonToast.showToast(this, "消息内容不能为空");
        else if (getResources().getString(R.string.type_info).equals(type_info))
            CommonToast.showToast(this, "请选择消息分类");
        else {
            EventLogReq.event(getIntent().getStringExtra(EVENTID), this);
            // With photos attached, posting waits for the upload loop, and releaseUploaded later
            // rereads the fields from the views instead of using these trimmed locals.
            if (list.size() > 0) {
                showLoadingDiloag("上传图片中...");
                releaseImg();
            } else
                release(eTitle, content, type_info, null);
        }
    }

    /**
     * 类描述：调用接口发布消息
     */
    /** Closes the upload dialog and posts the form with the ids of the uploaded photos. */
    private void releaseUploaded() {
        cancelLoadingDiloag();
        release(eTitle.getText().toString().trim(), eContent.getText().toString().trim(), type.getText().toString(), imgIds);
    }

    private void release(String eTitle, String content, String type_info, List<Integer> imgIds) {
        showLoadingDiloag("发布中...");
        postInfo.setInfoTitle(eTitle);
        postInfo.setInfoContent(content);
        postInfo.setInfoType(type_info);
        // The PostInfo object is reused between attempts, so an empty or null id list explicitly
        // clears any ids set by an earlier publish.
        if (imgIds != null && imgIds.size() > 0)
            postInfo.setInfoImgIds(imgIds);
        else
            postInfo.setInfoImgIds(null);
        // The reply comes back through dataResult as a ReleaseInfoBean.
        new HttpConnect().execute(postInfo, this);
    }

    /**
     * 类描述：如果有图片，先上传图片
     */
    private void releaseImg() {
        // Skips photos already flagged as uploaded, so a retry resends only the rest. Example:
        // with three photos where the first two are flagged, currentUpload moves from 0 to 2.
        while (currentUpload < list.size() && list.get(currentUpload).isUpload()) {
            currentUpload++;
        }
        // When no unflagged photo remains, the post goes out with the ids collected so far.
        if (currentUpload >= list.size()) {
            releaseUploaded();
            return;
        }
        PhotoInfo photoInfo = list.get(currentUpload);
        postInfoImg.setImgTitle(photoInfo.getPath_absolute());
        // The absolute path is used as the image title, and the image body is the string
        // UploadUtil builds from that file.
        postInfoImg.setImgData(UploadUtil.getUploadString(photoInfo.getPath_absolute()));
        new HttpConnect().execute(postInfoImg, this);
    }

    /**
     * 类描述：设置类型
     *
     * @param string 类型
     */
    private void setType(String string) {
        type.setText(string);
    }

    @Override
    public void dataResult(Object object) {
        super.dataResult(object);
        // Image replies drive the upload loop; the post reply ends the screen.
        if (object instanceof ReleaseInfoImgBean) {
            ReleaseInfoImgBean releaseInfoImgBean = (ReleaseInfoImgBean) object;
            // A reply counts as success only with code "200" and a non-null image object; a
            // non-numeric image id is not added to imgIds, but the photo is still flagged as
            // uploaded.
            if ("200".equals(releaseInfoImgBean.getRCode()) && releaseInfoImgBean.getInfoimg() != null) {
                if (TextUtils.isDigitsOnly(releaseInfoImgBean.getInfoimg().getImgId()))
                    imgIds.add(Integer.parseInt(releaseInfoImgBean.getInfoimg().getImgId()));
                if (list.size() >= currentUpload + 1) {
                    list.get(currentUpload).setUpload(true);
                    // The post is sent once the id count matches the photo count. Example: with
                    // two photos, the first success gives 1 id of 2 and moves to index 1; the
                    // second gives 2 of 2 and posts.
                    if (imgIds.size() == list.size()) {
                        releaseUploaded();
                    } else {
                        currentUpload++;
                        releaseImg();
                    }

                }
            } else {
                // On failure the index goes back to 0; because releaseImg skips flagged photos, a
                // retry resumes at the first photo not yet uploaded.
                currentUpload = 0;
                new AlertDialog.Builder(this).setTitle("失败").setMessage("上传失败，请重试").setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        releaseImg();
                    }
                }).setNegativeButton("取消", null).show();
            }
        } else if (object instanceof ReleaseInfoBean) {
            cancelLoadingDiloag();
            ReleaseInfoBean releaseInfoBean = (ReleaseInfoBean) object;
            // Only a "200" reply navigates: StatisticActivity receives the estate id, the estate
            // name from the reply and a fixed type label, and this screen finishes.
            if ("200".equals(releaseInfoBean.getRCode())) {
                Intent intent = new Intent(this, StatisticActivity.class);
                intent.putExtra("estid", estId);
                intent.putExtra("title", releaseInfoBean.getNewsInfo().getEstName());
                intent.putExtra("type", "消息");
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void faild() {
        super.faild();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing; each branch either returns early or falls through to
        // hand the whole list to the fragment.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQEST_CODE_ALBUM:
                    // The album picker returns a batch of PhotoInfo objects, which are appended
                    // after the ones already chosen.
                    PhotoSerializable photoSerializable = (PhotoSerializable) data.getSerializableExtra("photoList");
                    if (photoSerializable != null) {
                        list.addAll(photoSerializable.getList());
                    } else return;
                    break;
                case REQEST_CODE_CAMERA:
                    String fileName = data.getStringExtra(SingleImageActivity.IMAGE_PATH);
                    if (new File(fileName).exists()) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPath_file("file://" + fileName);
                        photoInfo.setPath_absolute(fileName);
                        list.add(photoInfo);
                    } else {
                        CommonToast.showToast(this, "获取失败，请重新拍摄");
                        return;
                    }
                    break;
            }
            addImageFragment.newData(list);
        }
    }


    @Override
    public void onSelect(int position) {
        // Position 0 opens the album picker and tells it how many photos are already chosen;
        // position 1 opens the camera screen after resetting its static FROM counter to 0, so the
        // camera launches when that screen is created.
        switch (position) {
            case 0:
                Intent intent = new Intent(ReleaseInfoActivity.this, SelectPhotoActivity.class);
                intent.putExtra("count_selected", list.size());
                startActivityForResult(intent, REQEST_CODE_ALBUM);
                break;
            case 1:
                Intent intent1 = new Intent(this, SingleImageActivity.class);
                SingleImageActivity.FROM = 0;
                startActivityForResult(intent1, REQEST_CODE_CAMERA);
                break;
        }
    }

    @Override
    public void onDelete(PhotoInfo photoInfo) {
        // Removing an uploaded photo also removes its server id, whose index equals the number of
        // uploaded photos before it. Example: upload flags [true, false, true] and deleting the
        // third entry give idIndex 1, so the second id is removed.
        if (list.contains(photoInfo)) {
            if (photoInfo.isUpload()) {
                currentUpload = 0;
                int idIndex = 0;
                int position = list.indexOf(photoInfo);
                for (int i = 0; i < position; i++) {
                    if (list.get(i).isUpload())
                        idIndex++;
                }
                if (idIndex < imgIds.size())
                    imgIds.remove(idIndex);
            }
            list.remove(photoInfo);
        }
        // When the last photo is gone, the fragment is told to clear its grid.
        if (list.size() == 0) {
            addImageFragment.removeAll();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while the discard dialog is shown, so the activity stays open
        // until the user confirms.
        if (keyCode == event.KEYCODE_BACK && chechFinish())
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /***
     * 类描述：判断是否需要确认后再关闭
     * @return true已弹出确认框，false直接关闭
     */
    private boolean chechFinish() {
        // Any non-blank title or content, or any attached photo, counts as unsaved input.
        if (!TextUtils.isEmpty(eTitle.getText().toString().trim()) || !TextUtils.isEmpty(eContent.getText().toString().trim()) || list.size() != 0) {
            if (alertDialog == null)
                alertDialog = new AlertDialog.Builder(this).setMessage("取消发布消息?").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("否", null).show();
            else
                alertDialog.show();
            return true;
        }
        return false;
    }
}
