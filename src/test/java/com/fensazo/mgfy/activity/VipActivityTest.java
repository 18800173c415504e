/*
 * Opens VipActivity from the membership row of tab ll4 and checks its goods list, payment-way
 * rows, login text and membership text. It also checks what tapping a goods item does with and
 * without a login, and with a paid order. Login lives in SpUtils under BaseActivity.USER_NAME and
 * membership in DataSaveUtils, so each test sets them before open().
 */
package com.fensazo.mgfy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensazo.mgfy.AppTest;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest extends AppTest {
    private VipActivity vip;

    /**
     * The user name is written before start() so the screens read it on creation; an empty name
     * means not logged in.
     */
    private void open(String userName) {
        SpUtils.getInstance().putString(BaseActivity.USER_NAME, userName);
        start();
        tab(R.id.ll4).getView().findViewById(R.id.setting_vip).performClick();
        vip = next(VipActivity.class);
    }

    private String text(int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) vip.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A child index stands for the adapter position only while all three goods are laid out
     * unscrolled; idle() then runs the work the click posts.
     */
    private void tapGoods(int position) {
        ((RecyclerView) vip.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        idle();
    }

    @Test
    public void listsGoodsLastFirstAndPaymentRows() {
        open("");
        RecyclerView goods = (RecyclerView) vip.findViewById(R.id.recyclerView);
        assertEquals(3, goods.getAdapter().getItemCount());
        assertEquals("月度会员", ((TextView) goods.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.wx).getVisibility());
        assertEquals("暂未登录", text(R.id.denglu));

        // Tapping a payment row swaps the selected and unselected icons between iv_wx and iv_zfb,
        // so exactly one shows as chosen.
        vip.findViewById(R.id.wx).performClick();
        assertEquals(R.mipmap.vip_xuanzhong, icon(R.id.iv_wx));
        assertEquals(R.mipmap.vip_weixuanzhong, icon(R.id.iv_zfb));
        vip.findViewById(R.id.zfb).performClick();
        assertEquals(R.mipmap.vip_xuanzhong, icon(R.id.iv_zfb));
        assertEquals(R.mipmap.vip_weixuanzhong, icon(R.id.iv_wx));
        vip.findViewById(R.id.zhifu).performClick();
        assertEquals("功能待开通！", ShadowToast.getTextOfLatestToast());
        vip.findViewById(R.id.dis).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void goodsNeedLoginThenOrderAnswersUnpaid() {
        open("");
        tapGoods(1);
        // With no user name stored, the goods tap leads to CodeLoginActivity instead of an order.
        next(CodeLoginActivity.class);

        SpUtils.getInstance().putString(BaseActivity.USER_NAME, "13812345678");
        tapGoods(1);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // After the unpaid order for goods 1 the wx row is GONE, and choosing goods 0 shows it
        // again, so the payment rows follow the chosen goods.
        assertEquals(View.GONE, vip.findViewById(R.id.wx).getVisibility());
        tapGoods(0);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.wx).getVisibility());
        assertEquals("暂未开通会员", text(R.id.huiyuan));
    }

    @Test
    public void showsMaskedPhoneAndMembership() {
        DataSaveUtils.getInstance().setVip(new Vip("2099-05-01 12:00:00"));
        open("13812345678");
        // The 11-digit number keeps its first three and last four digits: 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", text(R.id.denglu));
        assertEquals("会员到期时间：2099-05-01", text(R.id.huiyuan));
        DataSaveUtils.getInstance().setVip(new Vip("永久"));
        open("13812345678");
        // The expected text ends in two spaces, which this exact-match assertion requires.
        assertEquals("会员状态：永久  ", text(R.id.huiyuan));
    }

    @Test
    public void paidOrderShowsNewExpiry() {
        // Sets the private paid field on the instance getInstance() returns. The finally block
        // clears it even when an assertion fails, so later tests that use that instance see false
        // again.
        ReflectionHelpers.setField(HttpUtils.getInstance(), "paid", true);
        try {
            open("13812345678");
            tapGoods(0);
            // Thirty days in milliseconds is 30 × 86,400,000 = 2,592,000,000, which is above
            // Integer.MAX_VALUE, so the L suffix keeps the product a long.
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 30 * 86400000L));
            assertEquals("会员到期时间：" + day, text(R.id.huiyuan));
            assertTrue(DataSaveUtils.getInstance().isVip());
        } finally {
            ReflectionHelpers.setField(HttpUtils.getInstance(), "paid", false);
        }
    }
}
