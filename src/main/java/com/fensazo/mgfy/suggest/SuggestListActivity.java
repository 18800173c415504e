/*
 * Feedback screen. initData loads the user's past feedback into the list. The send button posts
 * new text and, once the server accepts it, reloads the list. Both requests go through HttpUtils
 * with BaseCallback; load failures are ignored, so the list keeps what it showed before.
 */
package com.fensazo.mgfy.suggest;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The feedback this user has sent, with a field and a send button below.
 */
public class SuggestListActivity extends BaseActivity {
    private ListView listView;
    private EditText neirong;
    private TextView tijiao;

    @Override
    protected int initLayout() {
        return R.layout.activity_suggest_list;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        neirong = (EditText) findViewById(R.id.neirong);
        tijiao = (TextView) findViewById(R.id.tijiao);
    }

    @Override
    protected void initListener() {
        // Text is read at tap time; an empty field stops with a toast and sends nothing.
        tijiao.setOnClickListener(v -> {
            String content = neirong.getText().toString();
            if (Utils.isEmpty(content)) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            HttpUtils.getInstance().postAddSuggest(content, new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    // Only an accepted post clears the field and reloads; the server's message is
                    // toasted either way, so refused text stays for editing.
                    if (resultBean.isIssucc()) {
                        neirong.setText("");
                        loadList();
                    }
                    Toast.makeText(SuggestListActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    // Both failure kinds show the same toast and keep the typed text.
                    Toast.makeText(SuggestListActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    Toast.makeText(SuggestListActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    @Override
    protected void initData() {
        initStatuBar(R.color.main_title);
        // Runs after initView, so listView is bound by the time a reply arrives.
        loadList();
    }

    /**
     * Lists the feedback kept so far, the oldest first.
     */
    private void loadList() {
        // Called at start and after each accepted post; every call is a fresh request.
        HttpUtils.getInstance().getSuggestList(new BaseCallback<List<String>>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, List<String> list) {
                // A new ArrayAdapter replaces the old one on each load, keeping the order
                // received.
                listView.setAdapter(new ArrayAdapter<>(SuggestListActivity.this, android.R.layout.simple_list_item_1, list));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }
}
