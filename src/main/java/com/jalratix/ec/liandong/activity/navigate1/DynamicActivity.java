/*
 * Shows two ranking fragments declared in the layout under a pair of tabs, and switches between
 * them by showing one and hiding the other. initView sets up the title bar, then initData finds
 * the tabs and fragments and opens on the 报备最多 tab. A static map lets other code register DynamicI
 * objects by tag. The map is shared by every instance and cleared when one is destroyed.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.interfaces.DynamicI;

import java.util.HashMap;

public class DynamicActivity extends FragmentActivity implements View.OnClickListener {

    public static final String TAG = "DynamicActivity";
    /**
     * Static, so entries added with addFragment outlive any single screen until onDestroy clears
     * the map. Adding under a tag that is already present replaces the earlier entry.
     */
    private static HashMap<String, DynamicI> hashMap = new HashMap<String, DynamicI>();

    private TextView title;
    private BaseFragment laiFangFrag;
    private BaseFragment baobeiFrag;

    private TextView tabView1;
    private TextView tabView2;

    public static final String TAB1 = "报备最多";
    public static final String TAB2 = "来访最多";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        initView();
        initData();
    }

    public static void addFragment(String tag, DynamicI frag) {
        hashMap.put(tag, frag);
    }

    private void initData() {
        tabView1 = (TextView) findViewById(R.id.baoBeiText);
        tabView2 = (TextView) findViewById(R.id.laiFangText);
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);

        laiFangFrag = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.laiFangFrag);
        baobeiFrag = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.baobeiFrag);
        // Must follow the fragment lookups above, because onTabChanged shows, hides and refreshes
        // those fragments.
        onTabChanged(TAB1);
    }

    /**
     * The chosen tab gets text color 0xFFFD8D08 and the selected background, and the other tab
     * gets 0xFF666666 and the normal background. Show and hide run as two separate commits. The
     * now-visible fragment is refreshed on every switch, including the first one from initData.
     * Tags other than TAB1 and TAB2 change nothing.
     */
    private void onTabChanged(String tag) {
        if (TAB1.equals(tag)) {
            tabView1.setTextColor(0xFFFD8D08);
            tabView2.setTextColor(0xFF666666);
            tabView1.setBackgroundResource(R.drawable.lable_selected);
            tabView2.setBackgroundResource(R.drawable.lable_normal);
            getSupportFragmentManager().beginTransaction().show(baobeiFrag).commit();
            getSupportFragmentManager().beginTransaction().hide(laiFangFrag).commit();
            baobeiFrag.childRefresh();
        } else if (TAB2.equals(tag)) {
            tabView2.setTextColor(0xFFFD8D08);
            tabView1.setTextColor(0xFF666666);
            tabView2.setBackgroundResource(R.drawable.lable_selected);
            tabView1.setBackgroundResource(R.drawable.lable_normal);
            getSupportFragmentManager().beginTransaction().show(laiFangFrag).commit();
            getSupportFragmentManager().beginTransaction().hide(baobeiFrag).commit();
            laiFangFrag.childRefresh();
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.topTitle);
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("活跃榜");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.baoBeiText:
                onTabChanged(TAB1);
                break;
            case R.id.laiFangText:
                onTabChanged(TAB2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hashMap.clear();
    }
}
