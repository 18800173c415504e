/*
 * Checks MainActivity after start(): the first fragment and its title, the permission dialog shown
 * at startup, the member flag and goods list it loads, and that each bottom tab shows exactly one
 * fragment and highlights only itself. start(), tab(), dialog() and main come from AppTest.
 */
package com.fensazo.mgfy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.mgfy.AppTest;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.fragment.ImageFragment;
import com.fensazo.mgfy.fragment.MainFragment;
import com.fensazo.mgfy.fragment.MeFragment;
import com.fensazo.mgfy.fragment.VoiceFragment;
import com.fensazo.mgfy.weight.PermissionsDialog;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsCatScreenTabsAndPermissionDialog() {
        // The Vip is stored before start() with isout set to true, so reading the private isout
        // field afterwards shows that starting the activity cleared it on this same object.
        Vip vip = new Vip("永久");
        vip.setIsout(true);
        DataSaveUtils.getInstance().setVip(vip);
        start();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof MainFragment);
        assertEquals("猫语翻译", ((TextView) main.findViewById(R.id.tv1)).getText().toString());
        assertTrue(dialog() instanceof PermissionsDialog && dialog().isShowing());
        assertFalse(ReflectionHelpers.<Boolean>getField(vip, "isout"));
        assertEquals(3, DataSaveUtils.getInstance().getAllGds().size());
    }

    @Test
    public void tabsSwitchFragmentAndHighlight() {
        start();
        int[] ll = {R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4};
        int[] tv = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
        int[] iv = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};
        int[][] icons = {{R.mipmap.myfy_t, R.mipmap.gyfy_t, R.mipmap.mctp_t, R.mipmap.grzx_t},
                {R.mipmap.myfy_f, R.mipmap.gyfy_f, R.mipmap.mctp_f, R.mipmap.grzx_f}};
        Class<?>[] fragments = {MainFragment.class, VoiceFragment.class, ImageFragment.class, MeFragment.class};
        // Tab 0 is already shown at start, so it is tapped last, after the others, to check
        // switching back to it.
        for (int tapped : new int[]{1, 2, 3, 0}) {
            assertEquals(fragments[tapped], tab(ll[tapped]).getClass());
            // Exactly one fragment after each tap means a tab replaces the previous fragment
            // rather than being added beside it.
            assertEquals(1, main.getSupportFragmentManager().getFragments().size());
            for (int i = 0; i < 4; i++) {
                // Row 0 of icons and the main_txt_t colour mean selected; row 1 and main_txt_f
                // mean unselected. For tapped = 2, cell 2 expects mctp_t while cells 0, 1 and 3
                // expect their _f icons.
                int state = i == tapped ? 0 : 1;
                assertEquals(main.getColor(state == 0 ? R.color.main_txt_t : R.color.main_txt_f),
                        ((TextView) main.findViewById(tv[i])).getCurrentTextColor());
                assertEquals(icons[state][i], shadowOf(((ImageView) main.findViewById(iv[i])).getDrawable()).getCreatedFromResId());
            }
        }
    }
}
