/*
 * Shows a grid of fourteen sound tiles and a record button, and either plays a bundled sound or,
 * after a recording, shows a result. Tapping a tile checks the ringer mode and plays the matching
 * raw resource on a new MediaPlayer, and eight tiles first require VIP status, otherwise showing
 * `vipDialog`. The record button's callbacks keep `duan` as shared state, and on release they post
 * message 1 or 2, chosen by `leixin`, to `handler` after a one-second loading dialog. Message 1
 * opens a TranslateDialog and message 2 streams a randomly fetched clip, both only for VIP users.
 * The two tabs set `leixin`, and initData relies on the views looked up in initview.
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
import com.fensazo.mgfy.adapter.MainAdapter;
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

public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * `duan` is set to 0 by onRecord and back to 1 by onCancel and onShort, and onNormal acts only
     * while it is 0; onNormal itself does not reset it. `leixin` is 1 after the maoyu tab and 0
     * after the renyu tab, and picks both the handler message and the paw image.
     */
    private int duan = 1, leixin = 1;
    /**
     * `icon` and `iconName` are parallel: a grid position indexes both, so position 3 plays
     * `icon[3]` under `iconName[3]`. getData reads `iconName` with `icon`'s indexes, so `iconName`
     * must be at least as long.
     */
    private int[] icon = {R.raw.mao_xinsheng, R.raw.mao_shangxin, R.raw.mao_shengqi, R.raw.mao_fanu,
            R.raw.mao_jie, R.raw.mao_jinxi, R.raw.mao_faxiantongban, R.raw.mao_wujindacai, R.raw.mao_meng, R.raw.mao_haipa
            , R.raw.mao_weiqu, R.raw.mao_sajiao, R.raw.mao_kangyi, R.raw.mao_haoqi};
    private String[] iconName = {"新生的小猫", "难过的小猫", "愤怒的小猫", "生气的小猫", "饥饿的小猫", "惊喜的小猫", "发现同伴",
            "无精打采", "卖萌", "害怕", "委屈", "撒娇", "抗议", "好奇"};

    /**
     * Filled by getData with one map per tile under the keys "image" and "text", and handed to
     * MainAdapter.
     */
    private List<Map<String, Object>> data_list;
    private GridView gv;
    private AudioRecordButton lmy;
    private TextView maoyu, renyu;
    /**
     * Replaced on each release that qualifies, so the handler always dismisses the most recently
     * created dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Shared by the locked tiles and both handler messages; clicking its item opens VipActivity.
     */
    private VipDialog vipDialog;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initview(View v) {
        gv = v.findViewById(R.id.gv);
        lmy = v.findViewById(R.id.lmy);
        maoyu = v.findViewById(R.id.maoyu);
        renyu = v.findViewById(R.id.renyu);
        renyu.setOnClickListener(this);
        maoyu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initStatuBar(R.color.mao_title,true);
        vipDialog = new VipDialog(getActivity());
        // The list must exist before getData appends to it, and it must be filled before the
        // adapter is built from it.
        data_list = new ArrayList<Map<String, Object>>();
        getData();
        MainAdapter adapter = new MainAdapter(getActivity(), data_list);
        gv.setAdapter(adapter);
        // The tapped position is used directly as an index into `icon`, and taps that come too
        // fast are dropped before anything plays.
        gv.setOnItemClickListener((parent, view, position, id) -> {
            if (BtnUtils.isFastClick()) {
                return;
            }
            // Positions 0–3, 5 and 6 play freely, while 4 and 7–13 play only for VIP users. Any
            // position past 13 matches no case and does nothing.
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
                    if (DataSaveUtils.getInstance().isVip()) {
                        modeIndicater(getActivity(), icon[4]);
                    } else {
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
                    if (DataSaveUtils.getInstance().isVip()) {
                        modeIndicater(getActivity(), icon[7]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 8:
                    if (DataSaveUtils.getInstance().isVip()) {
                        modeIndicater(getActivity(), icon[8]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 9:
                    if (DataSaveUtils.getInstance().isVip()) {
                        modeIndicater(getActivity(), icon[9]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 10:
                    if (DataSaveUtils.getInstance().isVip()) {
                        modeIndicater(getActivity(), icon[10]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 11:
                    if (DataSaveUtils.getInstance().isVip()) {
                        modeIndicater(getActivity(), icon[11]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 12:
                    if (DataSaveUtils.getInstance().isVip()) {
                        modeIndicater(getActivity(), icon[12]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 13:
                    if (DataSaveUtils.getInstance().isVip()) {
                        modeIndicater(getActivity(), icon[13]);
                    } else {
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
                // Translation starts only if recording permission is held and a recording began
                // (`duan` is 0). The one-second delay keeps the loading dialog visible before the
                // handler replaces it.
                if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    if (duan == 0) {
                        if (leixin == 1) {
                            Log.e("syw", "onNormal:");
                            loadingDialog = new LoadingDialog(getActivity());
                            loadingDialog.show();
                            // The runnable runs on `handler`, so onDestroy's
                            // removeCallbacksAndMessages also cancels it.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(1);
                                }
                            }, 1000);
                        } else {
                            Log.e("syw", "onNormal:");
                            loadingDialog = new LoadingDialog(getActivity());
                            loadingDialog.show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(2);
                                }
                            }, 1000);
                        }
                    }
                }
                // The paw image is restored to the released state for the current tab even when no
                // translation starts.
                if (leixin == 1) {
                    lmy.setBackgroundResource(R.mipmap.maozhua_lan_an);
                } else {
                    lmy.setBackgroundResource(R.mipmap.maozhua_an);
                }

                // This is a new Handler, not the `handler` field, so onDestroy does not cancel
                // this dismissal.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dimissDialog();
                    }
                }, 500);
            }

            @Override
            public void onRecord() {
                Log.e("syw", "onRecord:");
                if (leixin == 1) {
                    lmy.setBackgroundResource(R.mipmap.maozhua_lan);
                } else {
                    lmy.setBackgroundResource(R.mipmap.maozhua);

                }
                duan = 0;
                if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtils.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, 222);
                }
            }

            @Override
            public void onCancel() {
                // Setting `duan` back to 1 makes a following onNormal skip the loading dialog and
                // translation.
                duan = 1;
                Log.e("syw", "onCancel:");
            }

            @Override
            public void onShort() {
                duan = 1;
                // Setting `duan` to 1 as well, a too-short recording only shows a toast.
                Toast.makeText(getActivity(), "没有获取到音频", Toast.LENGTH_SHORT).show();
                Log.e("syw", "onShort:");
            }
        });
        vipDialog.setOnItemClickListener(() -> startActivity(new Intent(getActivity(), VipActivity.class)));

    }

    /**
     * The handler receives only what 1 and 2, posted from onNormal; any other value falls through
     * the switch without effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A non-VIP user gets the VIP prompt instead of a result, after waiting the
                    // same second as a VIP user.
                    loadingDialog.dismiss();
                    if (!DataSaveUtils.getInstance().isVip()) {
                        vipDialog.show();
                    } else {
                        new TranslateDialog(getActivity()).show();
                    }
                    break;
                case 2:
                    loadingDialog.dismiss();
                    if (!DataSaveUtils.getInstance().isVip()) {
                        vipDialog.show();
                    } else {
                        // On success, the resource URL from the response is played as a stream.
                        HttpsUtils.getRandomSingle(1074, 0, new BaseCallback<VoiceBean>() {
                            @Override
                            public void onRequestBefore() {

                            }

                            @Override
                            public void onFailure(Request request, Exception e) {

                            }

                            @Override
                            public void onSuccess(Response response, VoiceBean voiceBean) {
                                String url = voiceBean.getData().getResource_url();
                                try {
                                    MediaPlayer mediaPlayer = new MediaPlayer();
                                    // The stream is prepared synchronously, and start is delayed
                                    // by 100 ms; the player is released when it completes. Any
                                    // exception is printed and nothing plays. Request failures
                                    // and errors are ignored.
                                    mediaPlayer.setOnCompletionListener(mp -> mp.release());
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(url);
                                    mediaPlayer.prepare();
                                    new Handler().postDelayed(() -> {
                                        mediaPlayer.start();
                                    }, 100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response response, int code, Exception e) {

                            }
                        });

                    }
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
     * Sound plays only in normal ringer mode. Silent and vibrate modes each show a toast, and any
     * other mode does nothing.
     */
    private void modeIndicater(Context context, int id) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                Toast.makeText(context, "当前静音模式，请打开声音", Toast.LENGTH_SHORT).show();
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Toast.makeText(context, "当前震动模式，请打开声音", Toast.LENGTH_SHORT).show();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                playFromRawFile(context, id);
                break;
        }
    }

    /**
     * Raw resources are stored inside the APK, so the player is given the shared descriptor plus
     * this resource's offset and length rather than a path.
     */
    private void playFromRawFile(Context context, int id) {
        try {

            MediaPlayer mediaPlayer = new MediaPlayer();
            // Each tap has its own player, released when the sound completes.
            mediaPlayer.setOnCompletionListener(mp -> mp.release());
            AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(id);
            try {
                mediaPlayer.setDataSource(
                        assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength()
                );
                // Closing the descriptor once setDataSource has returned leaves the player's data
                // source in place.
                assetFileDescriptor.close();
                // A freshly created player is not playing yet, so this check passes and the player
                // is prepared and started synchronously.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to the existing list instead of rebuilding it, so a second call would add duplicate
     * tiles. It returns that same list, which initData ignores.
     */
    public List<Map<String, Object>> getData() {
        Map<String, Object> map;
        for (int i = 0; i < icon.length; i++) {
            map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }
        return data_list;
    }

    @Override
    public void onClick(View v) {
        // Each tab sets `leixin`, sets the paw to the released image that onNormal uses for that
        // value, and swaps the text colours and backgrounds of both tabs.
        switch (v.getId()) {
            case R.id.renyu:
                leixin = 0;
                lmy.setBackgroundResource(R.mipmap.maozhua_an);
                maoyu.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                renyu.setTextColor(getResources().getColor(R.color.white));
                renyu.setBackgroundResource(R.mipmap.zuo_ren);
                maoyu.setBackgroundResource(R.mipmap.you_bai);
                break;
            case R.id.maoyu:
                leixin = 1;
                lmy.setBackgroundResource(R.mipmap.maozhua_lan_an);

                maoyu.setTextColor(getResources().getColor(R.color.white));
                renyu.setTextColor(getResources().getColor(R.color.text_90));
                renyu.setBackgroundResource(R.mipmap.zuo_bai);
                maoyu.setBackgroundResource(R.mipmap.you_mao);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 222 is the request made in onRecord. If permission is still not granted, a
        // PermissionsDialog is shown; otherwise nothing happens until the next recording.
        if (requestCode == 222) {
            if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                PermissionsDialog dialog = new PermissionsDialog(getActivity());
                dialog.show();
            }

        }
    }
}
