/*
 * Lets the user buy a membership from the goods list kept in DataSaveUtils. Setup copies and
 * reverses that list for a horizontal RecyclerView, picks a default gid, and decides from the
 * stored payment ways whether to show the WeChat row. Tapping an item may first send the user to
 * CodeLoginActivity when a stored switch requires it. Otherwise it orders that item at once
 * through zfbPay, using the payment way last picked with the zfb or wx rows. A successful order
 * posts a "ggg" MessageEvent, which onMessageEvent handles between the EventBus register call in
 * initData and unregister in onDestroy, refreshing the membership text that onResume also fills.
 */
package com.fensazo.mgfy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.adapter.vipRecycleAdapter;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.bean.MessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Request;
import okhttp3.Response;

public class VipActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private vipRecycleAdapter mVipRecycleAdapter;
    private TextView zhifu;
    private LinearLayout zfb;
    private LinearLayout wx;
    private View view;
    private ImageView iv_zfb, iv_wx;
    private List<Gds> objects;
    private int xuanzhe = 1;//支付方式1支付宝2微信
    private ImageView dis;
    private TextView denglu, huiyuan;
    /**
     * Holds the goods id to order: the last stored item at setup, then whatever item was last
     * tapped.
     */
    private int gid;

    @Override
    protected int initLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        zhifu = (TextView) findViewById(R.id.zhifu);
        zfb = (LinearLayout) findViewById(R.id.zfb);
        wx = (LinearLayout) findViewById(R.id.wx);
        view = findViewById(R.id.view);
        iv_zfb = (ImageView) findViewById(R.id.iv_zfb);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        dis = (ImageView) findViewById(R.id.dis);
        denglu = (TextView) findViewById(R.id.denglu);
        huiyuan = (TextView) findViewById(R.id.huiyuan);
    }

    @Override
    protected void initListener() {
        zhifu.setOnClickListener(this);
        wx.setOnClickListener(this);
        zfb.setOnClickListener(this);
        dis.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initStatuBar(R.color.main_title);
        if(DataSaveUtils.getInstance().getAllGds()!=null) {
            if (DataSaveUtils.getInstance().getAllGds().size() > 0) {
                // The last stored item becomes the default. Because initDatas reverses the list,
                // that item is the first one shown; with stored goods [A, B, C] the list shows C,
                // B, A and gid starts as C's id.
                int i = DataSaveUtils.getInstance().getAllGds().size() - 1;
                gid = DataSaveUtils.getInstance().getAllGds().get(i).getGid();
                // The starting WeChat visibility comes from the payway of stored item 0. Each tap
                // later sets it again through showWx for the tapped item.
                if (DataSaveUtils.getInstance().getAllGds().get(0).getPayway().contains("1")) {
                    wx.setVisibility(View.VISIBLE);
                } else {
                    wx.setVisibility(View.GONE);
                }
            }
        }
        initDatas();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mVipRecycleAdapter = new vipRecycleAdapter(R.layout.item_vip_list_layout, objects, recyclerView);
        recyclerView.setAdapter(mVipRecycleAdapter);

        // setOnNewClick is called on the vipRecycleAdapter class rather than on
        // mVipRecycleAdapter.
        vipRecycleAdapter.setOnNewClick(new vipRecycleAdapter.OnNewClick() {

            @Override
            public void OnNewClick(Gds gds) {

                try {
                    List<Swt> swt = DataSaveUtils.getInstance().getSwt();

                    if (swt != null) {
                        for (Swt b : swt) {
                            // When the stored switches hold code S2740001 with val1 equal to 1 and
                            // no user name is saved, the login screen opens and return skips the
                            // order. With no matching switch, ordering goes ahead without a login.
                            if (b.getCode().equals("S2740001") && b.getVal1() == 1) {
                                String userName = SpUtils.getInstance().getString(USER_NAME);
                                if (userName.equals("")) {
                                    startActivity(new Intent(VipActivity.this, CodeLoginActivity.class));
                                    return;
                                }
                            }
                        }
                    }
                    // The tap itself places the order, with the current xuanzhe. So zfb or wx must
                    // be picked before tapping an item, or the default way 1 is used.
                    gid=gds.getGid();
                    zfbPay(gid);
                        // Runs only after the order has been sent, so the new WeChat visibility
                        // affects the next choice, not this order.
                        if(showWx(gds)){
                            wx.setVisibility(View.VISIBLE);
                        }else{
                            wx.setVisibility(View.GONE);
                        }


                } catch (Exception e) {
                    // Any exception in the block, such as a switch with a null code, ends up here,
                    // and no order is sent if it happens before zfbPay.
                    Toast.makeText(VipActivity.this,"支付失败",Toast.LENGTH_LONG).show();
                }
            }




        });

        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events between the
        // two calls.
        EventBus.getDefault().register(this);


    }




    private void initDatas(){
        if(DataSaveUtils.getInstance().getAllGds()!=null) {
            List<Gds> allGds = DataSaveUtils.getInstance().getAllGds();
            // Copying into a new list means Collections.reverse reorders only objects. If
            // getAllGds() returns null, objects stays null when the adapter is built.
            objects = new ArrayList<>();
            for (Gds gds : allGds) {
                objects.add(gds);
            }
            Collections.reverse(objects);
            Log.e("zz_gds",objects.toString());
        }
    
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            String userName = SpUtils.getInstance().getString(USER_NAME);
            // Keeps the first three and the characters from index 7 on, so "13812345678" shows as
            // "138****5678". Any exception in this block is caught and ignored, so the texts keep
            // their previous values.
            if (!userName.equals("")) {
                denglu.setText(userName.substring(0, 3) + "****" + userName.substring(7));
            } else {
                denglu.setText("暂未登录");
            }
            if(DataSaveUtils.getInstance().isVip()) {
                String time = DataSaveUtils.getInstance().getVip().getTime();
                if ("永久".equals(time)) {
                    huiyuan.setText("会员状态：永久  ");
                } else {
                    huiyuan.setText("会员到期时间：" + time.substring(0, 10));
                }
            }
        }catch (Exception e){

        }




    }




    /**
     * Returns true only when a WeChat id is configured and the item's payway contains "1". A null
     * item, a null payway or an empty id each gives false.
     */
    private boolean showWx(Gds gds){
        if(!TextUtils.isEmpty(DataSaveUtils.getInstance().getWxId())){//配置了wxid
            if(gds!=null&&gds.getPayway()!=null){
                if(gds.getPayway().contains("1")){
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Orders goods gid with the chosen way of payment. A paid order stores the membership, and
     * "ggg" makes onMessageEvent show it.
     */
    private void zfbPay(int gid) {
        HttpUtils.getInstance().postOrder(gid, xuanzhe, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The server's message is shown whether or not the order succeeded. Only a success
                // triggers the membership refresh.
                if (resultBean.isIssucc()) {
                    EventBus.getDefault().post(new MessageEvent("ggg"));
                }
                Toast.makeText(VipActivity.this, resultBean.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dis:
                finish();
                break;
            case R.id.wx:
                // Only changes the stored payment way and swaps the two check images. Nothing is
                // ordered until an item is tapped.
                xuanzhe = 2;
                iv_zfb.setImageResource(R.mipmap.vip_weixuanzhong);
                iv_wx.setImageResource(R.mipmap.vip_xuanzhong);


                break;
            case R.id.zfb:
                xuanzhe = 1;
                iv_wx.setImageResource(R.mipmap.vip_weixuanzhong);
                iv_zfb.setImageResource(R.mipmap.vip_xuanzhong);
                break;
            case R.id.zhifu:
                // This button only shows a toast; orders are placed from item taps in the list.
                Toast.makeText(this,"功能待开通！",Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so huiyuan can be updated whatever
     * thread posted it. Messages other than "ggg" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){

            if (event.getMessage().equals("ggg")){
                if(DataSaveUtils.getInstance().isVip()) {
                    String time = DataSaveUtils.getInstance().getVip().getTime();
                    if ("永久".equals(time)) {
                        huiyuan.setText("会员状态：永久  ");
                    } else {
                        huiyuan.setText("会员到期时间：" + time.substring(0, 10));
                    }
                }
            }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
