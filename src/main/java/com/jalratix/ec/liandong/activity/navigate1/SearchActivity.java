/*
 * Search page with live suggestions and a history of viewed estates. Each text change is held back
 * for 200 ms on a Timer thread, passed through reqHandler to the main thread and sent as a
 * SearchEstListReq. success shows the results only if the input still matches lastSearchKey. When
 * the input is empty, the history from HistoryEstResolver is shown instead. Tapping a suggestion
 * or a history item records it in the history and opens HousesDetailActivity. The search button
 * opens SearchResultActivity with the trimmed text, and onDestroy stops the timer and drops any
 * queued messages.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.adapter.AutoSearchEstAdapter;
import com.jalratix.ec.liandong.adapter.RegistSearchAdapter;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.SearchEstateBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.db.HistoryEstResolver;
import com.jalratix.ec.liandong.request.Dpms;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.SearchEstListReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面的搜索页面
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText input;// 输入框
    private Button search;// 搜索

    private TextView xiaomu;// 搜索结果为空时的显示

    /**
     * lay_history, lay_result and noHistory are switched so that exactly one of them is visible,
     * by getHistory or by success.
     */
    private LinearLayout lay_history;
    private TextView noHistory;// 没有历史记录的展示
    private ListView historyListView;// 历史纪录
    private Button clearHistory;// 清空历史记录

    private RelativeLayout lay_result;
    private ListView resultListView;// 条目结果

    private ImageView cancel;

    private SearchEstListReq searchEstListReq;// 搜索列表请求

    /**
     * Both lists are cleared and refilled in place, because the adapters are built over these same
     * list objects and afterwards only notified.
     */
    private List<EstateBean> resultList = new ArrayList<EstateBean>();// 搜索结果
    private List<SearchEstateBean> historyList = new ArrayList<SearchEstateBean>();// 历史记录
    private RegistSearchAdapter historyAdapter;// adapter
    private AutoSearchEstAdapter resultAdapter;// adapter

    /**
     * reqTimerTask holds the most recent pending suggestion task. Cancelling it drops keystrokes
     * that a newer one has replaced.
     */
    private Timer reqTimer;
    private TimerTask reqTimerTask;
    /**
     * Compared in success so that responses for older text are thrown away.
     */
    private String lastSearchKey;// 最近一次发出的搜索内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsearch);
        initView();

    }

    /**
     * 初始化View
     */
    private void initView() {
        search = (Button) findViewById(R.id.search);
        input = (EditText) findViewById(R.id.input);
        lay_history = (LinearLayout) findViewById(R.id.lay_history);
        lay_result = (RelativeLayout) findViewById(R.id.lay_result);
        xiaomu = (TextView) findViewById(R.id.xiaomu);
        noHistory = (TextView) findViewById(R.id.noHistory);
        historyListView = (ListView) findViewById(R.id.historyListView);
        resultListView = (ListView) findViewById(R.id.resultListView);
        clearHistory = (Button) findViewById(R.id.clearHistory);
        cancel = (ImageView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        search.setText("搜索");
        search.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
        searchEstListReq = new SearchEstListReq(this);
        // Suggestions ask only for the estate id and name.
        searchEstListReq.setDpms(new Dpms(new String[] { "EstId", "EstName" }));

        reqTimer = new Timer();

        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change reschedules a suggestion. When the trimmed text is empty, the
                // history is shown again. Whitespace-only text still schedules a request, but
                // success discards its answer.
                autoComplete(s.toString());
                if (TextUtils.isEmpty(input.getText().toString().trim())) {
                    getHistory();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text.
                if (s.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, HousesDetailActivity.class);
                intent.putExtra("estid", resultList.get(position).getEstId());
                // The estate is written to the history before its detail page opens, so it appears
                // in the history on return.
                HistoryEstResolver.insert(SearchActivity.this, resultList.get(position).getEstId(), resultList.get(position).getEstName());
                startActivity(intent);
            }

        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, HousesDetailActivity.class);
                intent.putExtra("estid", historyList.get(position).getEstId());
                HistoryEstResolver.insert(SearchActivity.this, historyList.get(position).getEstId(), historyList.get(position).getEstName());
                startActivity(intent);
            }

        });
        
        // The page opens on the history view.
        getHistory();
    }
    
    
    private void autoComplete(final String search){
        // Example: typing "a" then "ab" within 200 ms cancels the "a" task, so only "ab" is
        // requested.
        if (reqTimerTask != null) {
            reqTimerTask.cancel();
        }
        // Empty text schedules nothing, so the history view is not replaced by a request.
        if(!TextUtils.isEmpty(search)){
            reqTimerTask = new TimerTask() {
                    public void run() {
                        // The task runs on the Timer thread. The message carries the text to
                        // reqHandler, which was created on the main thread and calls autoSearch
                        // there.
                        reqHandler.sendMessage(reqHandler.obtainMessage(0, search));
                    }
                };
                reqTimer.schedule(reqTimerTask, 200);
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler reqHandler = new Handler() {
        public void handleMessage(Message msg) {
            autoSearch(String.valueOf(msg.obj));
        };
    };

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden for every click handled here.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        switch (v.getId()) {
        case R.id.cancel:
            // Clearing the text fires the TextWatcher, which brings the history back.
            input.setText("");
            break;
            
        case R.id.back:
            finish();
            break;
        case R.id.search:
            // Cancelling the pending suggestion keeps it from firing after the result page opens.
            if (reqTimerTask != null) {
                reqTimerTask.cancel();
            }
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                CommonToast.showToast(this, "搜索内容不能为空");
            } else {
                String searchContent = input.getText().toString().trim();
                // The query is logged under event key "home001" before the result page opens.
                EventLogReq.event("home001", searchContent, SearchActivity.this);
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtra(SearchResultActivity.SEARCHKEY, searchContent);
                startActivity(intent);
            }
            break;
        case R.id.clearHistory:
            // The history is deleted on a background thread. onPostExecute then reloads it on the
            // main thread, which shows noHistory.
            new DeleteAll().execute();
            break;
        }
    }

    class DeleteAll extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            HistoryEstResolver.clearAll(SearchActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            getHistory();
        }

    }
    
    /**
     * 获取历史记录
     */
    private void getHistory() {
        historyList.clear();
        // The history is reloaded on each call, so this picks up inserts made by the item-click
        // handlers.
        historyList.addAll(HistoryEstResolver.getHistoryList(this));
        if (historyList.size() == 0) {
            lay_history.setVisibility(View.GONE);
            lay_result.setVisibility(View.GONE);
            noHistory.setVisibility(View.VISIBLE);
        } else {
            lay_history.setVisibility(View.VISIBLE);
            lay_result.setVisibility(View.GONE);
            noHistory.setVisibility(View.GONE);
            if (historyAdapter == null) {
                historyAdapter = new RegistSearchAdapter(this, historyList);
                historyListView.setAdapter(historyAdapter);
            } else {
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 自动搜索
     */
    private void autoSearch(String search) {
        // Recorded before sending, so that success can tell whether a response belongs to the
        // latest query.
        lastSearchKey = search;
        searchEstListReq.setSearchKey(search);
        new HttpConnect().execute(searchEstListReq, this);
    }

    @Override
    public void success(Object object) {
        super.success(object);
        if (object instanceof AllEstateBean) {
            String text = input.getText().toString();
            // Example: if the answer for "ab" arrives after the user has typed "abc" but before
            // the "abc" request went out, the text "abc" differs from lastSearchKey "ab" and the
            // answer is dropped. An empty input keeps the history view.
            if (TextUtils.isEmpty(text.trim()) || !text.equals(lastSearchKey)) {
                return;
            }
            AllEstateBean bean = (AllEstateBean) object;
            if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                lay_history.setVisibility(View.GONE);
                lay_result.setVisibility(View.VISIBLE);
                noHistory.setVisibility(View.GONE);
                resultList.clear();
                resultList.addAll(bean.getData());
                if (resultList.size() > 0) {
                    resultListView.setVisibility(View.VISIBLE);
                    xiaomu.setVisibility(View.GONE);
                }
                if (resultAdapter == null) {
                    resultAdapter = new AutoSearchEstAdapter(this, resultList);
                    resultListView.setAdapter(resultAdapter);
                } else {
                    resultAdapter.notifyDataSetChanged();
                }
            } else {
                // No matches: the result panel shows the empty-result text and hides the list.
                resultList.clear();
                lay_history.setVisibility(View.GONE);
                lay_result.setVisibility(View.VISIBLE);
                noHistory.setVisibility(View.GONE);
                resultListView.setVisibility(View.GONE);
                xiaomu.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void faild() {
        super.faild();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and removing queued messages keeps autoSearch from running after
        // the activity is gone.
        reqTimer.cancel();
        reqHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
