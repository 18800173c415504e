/*
 * Plays bundled sound clips from a grid and, after each finished press on the record button, shows
 * a loading dialog and then either a translation dialog or a clip fetched from a server. initview
 * binds the views and toggle listeners, and initData fills the grid from the parallel icon and
 * iconName arrays, wires item clicks through modeIndicater to playFromRawFile, and registers the
 * recorder listener. Two fields carry record state between callbacks: leixin picks the button
 * images and which handler message is sent, and duan decides in onNormal whether any result is
 * produced. Results reach the screen through handler messages 1 and 2, sent one second after the
 * press ends, and VIP status gates both results and most grid items.
 */
package com.fensazo.mgfy.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.activity.VipActivity;
import com.fensazo.mgfy.adapter.VoiceAdapter;
import com.fensazo.mgfy.base.BaseFragment;
import com.fensazo.mgfy.bean.VoiceBean;
import com.fensazo.mgfy.model.AudioRecordButton;
import com.fensazo.mgfy.utils.BtnUtils;
import com.fensazo.mgfy.utils.DialogManager;
import com.fensazo.mgfy.utils.HttpsUtils;
import com.fensazo.mgfy.weight.LoadingDialog;
import com.fensazo.mgfy.weight.PermissionsDialog;
import com.fensazo.mgfy.weight.TranslateDialog;
import com.fensazo.mgfy.weight.VipDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class VoiceFragment extends BaseFragment implements View.OnClickListener {

    private AudioRecordButton lmy;
    private GridView gv;
    /**
     * Set to 0 by onRecord and to 1 by onCancel or onShort; onNormal only starts a delayed result
     * while it is still 0.
     */
    private int duan = 0;
    private List<Map<String, Object>> data_list;
    /**
     * Only onClick assigns it, and every branch tests leixin == 1, so any other value takes the
     * same path as 0.
     */
    private int leixin = 1; //1 狗语  0 人语
    private TextView gouyu;
    private TextView renyu;
    private VipDialog vipDialog;
    /**
     * A new instance is created in onNormal before each delayed message, and handler dismisses it,
     * so messages 1 and 2 must only arrive after onNormal has assigned it.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void initview(View view) {
        gv = view.findViewById(R.id.gv);
        lmy = view.findViewById(R.id.lmy);
        gouyu = view.findViewById(R.id.gouyu);
        renyu = view.findViewById(R.id.renyu);

        //点击事件
        renyu.setOnClickListener(this);
        // Both toggle labels share onClick, which tells them apart by view id.
        gouyu.setOnClickListener(this);
    }

    //gridView各条目对应的音频
    private int[] icon = {R.raw.gou_shengbodena, R.raw.gou_geleiyi, R.raw.gou_geliquan, R.raw.gou_jinmao, R.raw.gou_muyangquan
            , R.raw.gou_samoye, R.raw.gou_shizigou, R.raw.gou_tiaoxin, R.raw.gou_wuye, R.raw.gou_shengqi,
            R.raw.gou_sajiao, R.raw.gou_paoxiao, R.raw.gou_kuqi, R.raw.gou_shoushang};

    //gridView显示的文件名
    private String[] iconName = {"圣伯德纳犬", "格雷伊猎犬", "格力犬", "金毛犬", "牧羊犬", "萨摩耶", "小狮子犬", "挑衅", "呜咽", "生气", "撒娇", "咆哮", "哭泣", "受伤"};

    /**
     * Receives the messages that onNormal queues one second after a press ends: 1 follows a press
     * while leixin is 1 and opens a TranslateDialog, and 2 follows the other mode and plays a
     * random clip from the server.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    // The loading dialog is dismissed before the VIP check, so a non-VIP user sees
                    // it replaced by vipDialog and gets no result.
                    if (!DataSaveUtils.getInstance().isVip()) {
                        vipDialog.show();
                        return;
                    }
                    new TranslateDialog(getActivity()).show();

                    break;
                case 2:
                    loadingDialog.dismiss();

                    if (!DataSaveUtils.getInstance().isVip()) {
                        vipDialog.show();
                        return;
                    }
                    // The before, failure and error callbacks are empty, so a failed request
                    // leaves nothing on screen and nothing in the log.
                    HttpsUtils.getRandomSingle(1073,0, new BaseCallback<VoiceBean>() {
                        @Override
                        public void onRequestBefore() {

                        }

                        @Override
                        public void onFailure(Request request, Exception e) {

                        }

                        @Override
                        public void onSuccess(Response response, VoiceBean responseBean) {
                            String url = responseBean.getData().getResource_url();
                            try {
                                MediaPlayer mp = new MediaPlayer();//创建播放器
                                mp.setOnCompletionListener(player -> player.release());
                                mp.reset();//把各种参数恢复到初始状态
                                mp.setDataSource(url);
                                // prepare is synchronous, so this callback waits here until the
                                // remote data is buffered enough to play.
                                mp.prepare();//进行缓冲
                                // Playback starts 100 ms after prepare returns, not immediately,
                                // and the player is released when it completes.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        mp.start();
                                    }
                                }, 100);
                            } catch (Exception e) {
                                // Any failure while setting the source or preparing is only
                                // printed, and the player is never started.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {

                        }
                    });

                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A translation still pending from onNormal would open its dialog for a screen that is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Order matters: data_list must exist before getData fills it and before the adapter is built,
     * and vipDialog must exist before item clicks or handler messages can show it.
     */
    @Override
    protected void initData() {
        initStatuBar(R.color.gou_title, true);
        data_list = new ArrayList<Map<String, Object>>();
        vipDialog = new VipDialog(getActivity());
        getData();
        VoiceAdapter adapter = new VoiceAdapter(getActivity(), data_list);
        gv.setAdapter(adapter);

        //设置——条目点击事件
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks for which BtnUtils.isFastClick returns true are dropped before the position
            // is examined.
            if (BtnUtils.isFastClick()) {
                return;
            }
            // Grid position equals the icon index because getData adds entries in array order.
            // Positions 0 to 3, 5 and 6 play for everyone; 4 and 7 to 13 need VIP. For example,
            // tapping position 9 plays icon[9] for a VIP and shows vipDialog for anyone else.
            switch (position) {
                case 0:
                    modeIndicater(getActivity(), icon[0]);
                    break;
                case 1:
                    modeIndicater(getActivity(), icon[1]);
                    break;
                case 2:
                    modeIndicater(getActivity(), icon[2]);
                    break;
                case 3:
                    modeIndicater(getActivity(), icon[3]);
                    break;
                case 4:
                    if (DataSaveUtils.getInstance().isVip()){
                        modeIndicater(getActivity(), icon[4]);
                    }else{
                        vipDialog.show();
                    }

                    break;
                case 5:
                    modeIndicater(getActivity(), icon[5]);
                    break;
                case 6:
                    modeIndicater(getActivity(), icon[6]);
                    break;
                case 7:
                    if (DataSaveUtils.getInstance().isVip()){
                        modeIndicater(getActivity(), icon[7]);
                    }else{
                        vipDialog.show();
                    }
                    break;
                case 8:
                    if (DataSaveUtils.getInstance().isVip()){
                        modeIndicater(getActivity(), icon[8]);
                    }else{
                        vipDialog.show();
                    }
                    break;
                case 9:
                    if (DataSaveUtils.getInstance().isVip()){
                        modeIndicater(getActivity(), icon[9]);
                    }else{
                        vipDialog.show();
                    }
                    break;
                case 10:
                    if (DataSaveUtils.getInstance().isVip()){
                        modeIndicater(getActivity(), icon[10]);
                    }else{
                        vipDialog.show();
                    }
                    break;
                case 11:
                    if (DataSaveUtils.getInstance().isVip()){
                        modeIndicater(getActivity(), icon[11]);
                    }else{
                        vipDialog.show();
                    }
                    break;
                case 12:
                    if (DataSaveUtils.getInstance().isVip()){
                        modeIndicater(getActivity(), icon[12]);
                    }else{
                        vipDialog.show();
                    }
                    break;
                case 13:
                    if (DataSaveUtils.getInstance().isVip()){
                        modeIndicater(getActivity(), icon[13]);
                    }else{
                        vipDialog.show();
                    }
                    break;
            }
        });

        lmy.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                Log.e("syw", "filePath:" + filePath);
            }

            @Override
            public void onNormal() {
                // The permission is checked again here because onRecord may have just asked for
                // it; without it only the idle button image is restored and no result is produced.
                if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    if (leixin == 1) {
                        lmy.setBackgroundResource(R.mipmap.gouzhua_an);
                    } else {
                        lmy.setBackgroundResource(R.mipmap.renzhua_an);
                    }
                    // 0 means the press was neither cancelled nor too short, so a result is worth
                    // fetching.
                    if (duan == 0) {
                        if (leixin == 1) {
                            Log.e("syw", "onNormal:");
                            loadingDialog = new LoadingDialog(getActivity());
                            loadingDialog.show();
                            // The message is queued only after one second, so the loading dialog
                            // stays visible for at least that long before handleMessage dismisses
                            // it.
                            handler.postDelayed(() -> {
                                handler.sendEmptyMessage(1);
                            }, 1000);


                        } else {
                            Log.e("syw", "onNormal:");
                            loadingDialog = new LoadingDialog(getActivity());
                            loadingDialog.show();
                            handler.postDelayed(() -> {
                                handler.sendEmptyMessage(2);
                            }, 1000);
                        }
                    } else {
                        // A cancelled or short press produces no result;
                        // DialogManager.dimissDialog runs after 500 ms on a separate Handler, not
                        // on the one that onDestroy clears.
                        new Handler().postDelayed(() -> DialogManager.dimissDialog(), 500);
                    }
                } else {
                    if (leixin == 1) {
                        lmy.setBackgroundResource(R.mipmap.gouzhua_an);
                    } else {
                        lmy.setBackgroundResource(R.mipmap.renzhua_an);
                    }
                }
            }

            @Override
            public void onRecord() {
                Log.e("syw", "onRecord:");
                if (leixin == 1) {
                    lmy.setBackgroundResource(R.mipmap.gouzhua);
                } else {
                    lmy.setBackgroundResource(R.mipmap.renzhua);
                }
                // Resetting here clears a cancel or short mark left by the previous press, so each
                // new press starts eligible for a result.
                duan = 0;
                if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    // Request code 222 is matched in onRequestPermissionsResult below; keep both
                    // values equal.
                    PermissionUtils.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, 222);
                }
            }

            @Override
            public void onCancel() {
                // Marking the press makes the following onNormal skip the translation step.
                duan = 1;
                Log.e("syw", "onCancel:");
            }

            @Override
            public void onShort() {
                duan = 1;
                // The toast shows for a too-short recording, and duan = 1 above makes onNormal
                // skip the result.
                Toast.makeText(getActivity(), "没有获取到音频", Toast.LENGTH_SHORT).show();
                Log.e("syw", "onShort:");
            }
        });
        // Confirming in vipDialog opens VipActivity; the same dialog instance serves both grid
        // clicks and handler results.
        vipDialog.setOnItemClickListener(() -> startActivity(new Intent(getActivity(), VipActivity.class)));
    }

    //遍历所有gridview的数据
    public List<Map<String, Object>> getData() {
        // One map per index pairs icon[i] with iconName[i] under "image" and "text". Both arrays
        // hold 14 entries; if iconName were shorter the loop would throw
        // ArrayIndexOutOfBoundsException. Calling this again would append a second set of entries
        // to the list.
        for (int i = 0; i < icon.length; i++) {//将gridview中的每个图片和对应显示文件放进key-value
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }
        return data_list;
    }

    private void modeIndicater(Context context, int resId) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only normal ringer mode plays the clip; silent and vibrate modes show a toast asking for
        // sound, and any other value does nothing.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                Toast.makeText(context, "当前静音模式，请打开声音", Toast.LENGTH_SHORT).show();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                playFromRawFile(context, resId);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Toast.makeText(context, "当前震动模式，请打开声音", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    /**
     * Each call creates a new MediaPlayer for one raw resource, released when it completes.
     */
    private void playFromRawFile(Context context, int resId) {
        try {
            MediaPlayer player = new MediaPlayer();
            player.setOnCompletionListener(mp -> mp.release());
            // Raw resources may sit inside a larger shared file, so the start offset and length
            // passed below restrict the player to this resource's bytes.
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // Once setDataSource has returned, the player no longer needs this descriptor, so
                // it is closed before preparing.
                afd.close();
                if (!player.isPlaying()) {
                    // Preparing a local resource synchronously on this thread is brief; a failure
                    // is caught and printed below, and the player is then never started.
                    player.prepare();
                    player.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_voice;
    }

    @Override
    public void onClick(View v) {
        // Switching mode sets leixin and updates the button image at once, so the next press
        // already uses the chosen mode's images and message.
        switch (v.getId()) {
            case R.id.gouyu:
                leixin = 1;
                lmy.setBackgroundResource(R.mipmap.gouzhua_an);
                gouyu.setTextColor(getResources().getColor(R.color.white));
                renyu.setTextColor(getResources().getColor(R.color.text_90));
                renyu.setBackgroundResource(R.mipmap.zuo_bai);
                gouyu.setBackgroundResource(R.mipmap.you_gou);
                break;
            case R.id.renyu:
                leixin = 0;
                lmy.setBackgroundResource(R.mipmap.renzhua_an);
                gouyu.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                renyu.setTextColor(getResources().getColor(R.color.white));
                renyu.setBackgroundResource(R.mipmap.zuo_ren);
                gouyu.setBackgroundResource(R.mipmap.you_bai);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 222 matches the request made in onRecord. If access is now granted nothing more happens
        // and the user must press again; if not, a PermissionsDialog is shown.
        if (requestCode == 222) {
            if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                return;
            } else {
                new PermissionsDialog(getActivity()).show();
            }
        }

    }
}
