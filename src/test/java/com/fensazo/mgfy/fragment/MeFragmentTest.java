/*
 * Drives the tab ll4 screen through its rows: SMS-code login, the rows that open other screens,
 * the share and QQ intents, the update check, the statement dialog, feedback, a switch that hides
 * sharing, and account cancellation. open() dismisses the dialog that start() leaves showing
 * before it takes the fragment's view. tap() idles after each click so that posted work and toasts
 * have run before the assertions. Started activities are read one by one from the application's
 * queue, and login state lives in SpUtils under BaseActivity keys.
 */
package com.fensazo.mgfy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensazo.mgfy.AppTest;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.activity.AboutActivity;
import com.fensazo.mgfy.activity.BrowserActivity;
import com.fensazo.mgfy.activity.CodeLoginActivity;
import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.activity.VipActivity;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.suggest.SuggestListActivity;
import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends AppTest {
    private View me;

    private void open() {
        start();
        dialog().dismiss();
        me = tab(R.id.ll4).getView();
    }

    private void tap(int id) {
        me.findViewById(id).performClick();
        idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start, and
     * null means nothing was started since the last read.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * dialog() gives the latest dialog, so this types into whichever dialog is newest at the time
     * of the call.
     */
    private static void typeInDialog(int id, String text) {
        type(dialog().getWindow().getDecorView(), id, text);
    }

    @Test
    public void loginBySmsCodeShowsPhone() {
        open();
        assertEquals("点击登录", ((TextView) me.findViewById(R.id.denglu)).getText().toString());
        tap(R.id.denglu);
        CodeLoginActivity login = next(CodeLoginActivity.class);
        View root = login.getWindow().getDecorView();
        // Each pair is an input and the toast expected when asking for a code: an empty field,
        // then ten digits.
        for (String[] wrong : new String[][]{{"", "请输入手机号"}, {"1381234567", "请输入正确的手机号"}}) {
            type(root, R.id.sjh, wrong[0]);
            login.findViewById(R.id.yanzhengma).performClick();
            assertEquals(wrong[1], ShadowToast.getTextOfLatestToast());
        }
        type(root, R.id.sjh, "13812345678");
        login.findViewById(R.id.denglu).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.yanzhengma).performClick();
        idle();
        // After idle() has run the request, the code that was sent is read back from SpUtils under
        // key "code".
        String code = SpUtils.getInstance().getString("code");
        // Picks a code sure to differ from the one sent: "1111" when the sent code is "0000",
        // otherwise "0000".
        type(root, R.id.yzm, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.denglu).performClick();
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        type(root, R.id.yzm, code);
        login.findViewById(R.id.denglu).performClick();
        idle();
        assertTrue(login.isFinishing());
        // Pausing and resuming MainActivity makes the fragment refresh, and the label then shows
        // the logged-in number in place of "点击登录".
        mainController.pause().resume();
        assertEquals("13812345678", ((TextView) me.findViewById(R.id.denglu)).getText().toString());
    }

    @Test
    public void rowsOpenTheirScreens() {
        open();
        tap(R.id.setting_vip);
        assertEquals(VipActivity.class.getName(), started().getComponent().getClassName());
        tap(R.id.setting_fx);
        // The share row starts a chooser, so the actual send intent, which carries the share URL
        // as EXTRA_TEXT, sits inside EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DataSaveUtils.getInstance().getUpdate().getShare_url(), share.getStringExtra(Intent.EXTRA_TEXT));
        tap(R.id.setting_kf);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000001", started().getDataString());
        // From here on, startActivity fails when no activity resolves the intent; none handles the
        // chat URI, so the second tap on setting_kf gives the "未安装QQ" toast instead of a start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.setting_kf);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        tap(R.id.setting_gx);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        tap(R.id.setting_gy);
        assertEquals("猫狗翻译器 v1.5.3", ((TextView) next(AboutActivity.class).findViewById(R.id.version)).getText().toString());

        String[][] pages = {{"隐私政策", MainActivity.XY_POLICY}, {"用户协议", MainActivity.XY_USER},
                {"使用帮助", DataSaveUtils.getInstance().getHelpUrl()}};
        int[] rows = {R.id.setting_ys, R.id.setting_xy, R.id.setting_bz};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            BrowserActivity browser = next(BrowserActivity.class);
            assertEquals(pages[i][0], ((TextView) browser.findViewById(R.id.title)).getText().toString());
            assertEquals(pages[i][1], shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
        }

        tap(R.id.setting_mz);
        Dialog statement = dialog();
        assertTrue(statement.isShowing());
        click(R.id.wozhidaole);
        assertFalse(statement.isShowing());

        tap(R.id.setting_fk);
        SuggestListActivity suggest = next(SuggestListActivity.class);
        View root = suggest.getWindow().getDecorView();
        // Submitting the empty field is refused with a toast and adds nothing, so the list ends
        // with exactly the two later entries.
        suggest.findViewById(R.id.tijiao).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"声音太少", "希望有更多狗"}) {
            type(root, R.id.neirong, text);
            suggest.findViewById(R.id.tijiao).performClick();
            idle();
        }
        ListView list = (ListView) suggest.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 holds the second submission, so entries keep the order in which they were
        // submitted.
        assertEquals("希望有更多狗", list.getAdapter().getItem(1));
    }

    @Test
    public void shareRowHiddenBySwitch() {
        start();
        // The switch list is set after start() but before the tab's view is read, so the fragment
        // applies it: a single switch with val1 0 hides setting_fx and shows sb.
        DataSaveUtils.getInstance().setSwt(Arrays.asList(new Gson().fromJson("[{\"code\":\"S2741250\",\"val1\":0}]", Swt[].class)));
        me = tab(R.id.ll4).getView();
        assertEquals(View.GONE, me.findViewById(R.id.setting_fx).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.sb).getVisibility());
        // With both the update info and the switches cleared, tapping the share row starts
        // nothing, as the null from started() shows.
        DataSaveUtils.getInstance().setUpdate(null);
        DataSaveUtils.getInstance().setSwt(null);
        me = tab(R.id.ll4).getView();
        tap(R.id.setting_fx);
        assertNull(started());
    }

    @Test
    public void accountCancellation() {
        open();
        tap(R.id.zhuxiao);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        SpUtils.getInstance().putString(BaseActivity.USER_NAME, "13812345678");
        SpUtils.getInstance().putString(BaseActivity.LOGIN_USER_UID, "uid");
        DataSaveUtils.getInstance().setVip(new Vip("永久"));
        // The stored login and membership reach the screen only after the pause and resume.
        mainController.pause().resume();
        // Round "wrong" also checks the form's input rules and its code button, and ends in a code
        // error. Round "right" uses the code that was sent and ends with "注销成功".
        for (String code : new String[]{"wrong", "right"}) {
            tap(R.id.zhuxiao);
            assertTrue(((TextView) dialog().findViewById(R.id.nimasile)).getText().toString().contains("如果确认注销"));
            click(R.id.queding);
            if (code.equals("wrong")) {
                typeInDialog(R.id.sjh, "13812345678");
                typeInDialog(R.id.yzm, "1234");
                click(R.id.queding);
                assertEquals("先获取验证码", ShadowToast.getTextOfLatestToast());
                // Each pair is a phone number and the toast shown on requesting a code.
                // 13900000000 is well formed but is not the logged-in number, which gives
                // "输入手机号码有误".
                String[][] phones = {{"", "请输入手机号"}, {"123", "请输入正确的手机号"}, {"13900000000", "输入手机号码有误"}};
                for (String[] phone : phones) {
                    typeInDialog(R.id.sjh, phone[0]);
                    click(R.id.yanzhengma);
                    assertEquals(phone[1], ShadowToast.getTextOfLatestToast());
                }
                typeInDialog(R.id.sjh, "13812345678");
                click(R.id.yanzhengma);
                TextView yanzhengma = (TextView) dialog().findViewById(R.id.yanzhengma);
                // After a request the code button is disabled and counts down: one second of clock
                // turns its text to "59s".
                assertFalse(yanzhengma.isEnabled());
                idleFor(1000);
                assertEquals("59s", yanzhengma.getText().toString());
            }
            String sent = SpUtils.getInstance().getString("code");
            typeInDialog(R.id.sjh, "13812345678");
            typeInDialog(R.id.yzm, code.equals("right") ? sent : sent.equals("0000") ? "1111" : "0000");
            click(R.id.queding);
            // Submitting the form leads to one more queding in the dialog that is then latest.
            // Confirming it shows a progress dialog, which is gone after idle().
            dialog().findViewById(R.id.queding).performClick();
            Dialog progress = dialog();
            assertTrue(progress.isShowing());
            idle();
            assertFalse(progress.isShowing());
            assertEquals(code.equals("right") ? "注销成功" : "验证码错误", ShadowToast.getTextOfLatestToast());
        }
        // A successful cancellation empties the login keys and removes the membership while the
        // update info stays, and the label goes back to "点击登录".
        assertEquals("", SpUtils.getInstance().getString(BaseActivity.USER_NAME));
        assertEquals("", SpUtils.getInstance().getString(BaseActivity.LOGIN_USER_UID));
        assertNull(DataSaveUtils.getInstance().getVip());
        assertNotNull(DataSaveUtils.getInstance().getUpdate());
        assertEquals("点击登录", ((TextView) me.findViewById(R.id.denglu)).getText().toString());
    }
}
