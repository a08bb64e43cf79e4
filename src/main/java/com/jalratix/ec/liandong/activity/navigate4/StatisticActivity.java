/*
 * Shows one estate's messages and activities as two tabs. The two fragments come from the layout,
 * and they are switched by tab clicks or by the "type" extra. On creation it reads the "estid",
 * title and type extras, and then selects the starting tab. onTabChanged shows one fragment, hides
 * the other, refreshes the shown one with the estate id and records it in curFrag. The release
 * button reads curFrag to decide which release screen to open.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.bean.EstateBean;

import java.util.HashMap;

public class StatisticActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static, so one map is shared by every instance of this activity; onDestroy empties it for
     * all of them.
     */
    private static HashMap<String,BaseFragment> hashMap = new HashMap<String, BaseFragment>();

    /**
     * Tab tags, matched against the "type" extra and passed from the tab clicks in onClick.
     */
    public static final String TAB1 = "消息";

    public static final String TAB2 = "活动";
    private TextView title;
    /**
     * Fragment currently shown, set only by onTabChanged; it stays null while no tag has matched
     * TAB1 or TAB2.
     */
    private BaseFragment curFrag;

    private BaseFragment infoFrag;

    private BaseFragment actFrag;

    public static final String TAG_TITLE="title";
    public static final String TAG_TYPE="type";
    private EstateBean estateBean;
    private String estid;
    private TextView tabView1;
    private TextView tabView2;
    /**
     * initView must run before initData, because initData switches tabs and sets the title using
     * the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        initView();
        initData();
    }

    private void initData() {
        estid=getIntent().getStringExtra("estid");
        String titleStr=getIntent().getStringExtra(TAG_TITLE);
        String type = getIntent().getStringExtra(TAG_TYPE);
        // Both fragments are looked up by id in the layout set in onCreate, so they exist before
        // the first tab switch.
        infoFrag = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.infoFrag);
        actFrag= (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.actFrag);
        // A type extra that is null or matches neither tag leaves both fragments as the layout
        // declares them and curFrag null.
        onTabChanged(type);
        title.setText(titleStr);
    }

    /**
     * Colours the chosen tab's text and background as active and the other as inactive, then swaps
     * fragment visibility. The shown fragment is refreshed with estid, and curFrag is updated so
     * that onClick and onItemClick act on it.
     */
    private void onTabChanged(String tag) {
        if (TAB1.equals(tag)) {
            tabView1.setTextColor(0xfffd8d08);
            tabView2.setTextColor(0xff666666);
            tabView1.setBackgroundResource(R.drawable.news_tab_left_on);
            tabView2.setBackgroundResource(R.drawable.news_tab_right);
            // Show and hide are committed as two separate transactions, one per fragment.
            getSupportFragmentManager().beginTransaction().show(infoFrag).commit();
            getSupportFragmentManager().beginTransaction().hide(actFrag).commit();
            infoFrag.childRefresh(estid);
            curFrag=infoFrag;
        } else if (TAB2.equals(tag)) {
            tabView2.setTextColor(0xfffd8d08);
            tabView1.setTextColor(0xff666666);
            tabView2.setBackgroundResource(R.drawable.news_tab_right_on);
            tabView1.setBackgroundResource(R.drawable.news_tab_left);
            getSupportFragmentManager().beginTransaction().hide(infoFrag).commit();
            getSupportFragmentManager().beginTransaction().show(actFrag).commit();
            actFrag.childRefresh(estid);
            curFrag=actFrag;
        }
    }

    private void initView() {
        title=(TextView)findViewById(R.id.topTitle);
        tabView1 = ((TextView) findViewById(R.id.infoText));
        tabView2 = ((TextView) findViewById(R.id.actText));
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // Opens the info release screen when the messages tab is current, and the activity
            // release screen otherwise; each gets the estate id and its own event and page ids.
            case R.id.analymanager:
                if(curFrag.equals(infoFrag)){
                    Intent intent=new Intent(this, ReleaseInfoActivity.class);
                    intent.putExtra("EstId", estid);
                    intent.putExtra("eventId", "fb008");
                    intent.putExtra("pageId", "fb007");
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(this, ReleaseActActivity.class);
                    intent.putExtra("EstId", estid);
                    intent.putExtra("eventId", "fb006");
                    intent.putExtra("pageId", "fb005");
                    startActivity(intent);
                }
                break;
            case R.id.infoText:
                onTabChanged(TAB1);
                break;
            case R.id.actText:
                onTabChanged(TAB2);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static map shared across instances, not just this instance's entries.
        hashMap.clear();
    }

    /**
     * Refreshes the current fragment for estateBean's estate and shows its name as the title; any
     * exception, such as a null field, is only printed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            curFrag.childRefresh(estateBean.getEstId());
            title.setText(estateBean.getEstName());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
