/*
 * Logs in, renames the user on the server, opens MainActivity and clicks each bottom icon in turn.
 * After each click it checks the ViewPager2 page and the fragment found under tag "f" plus the
 * page index. It then checks that the mine tab shows the new name, that back from a later tab
 * returns to page 0, and that back on page 0 shows the exit dialog.
 */
package com.cyreria.wowowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_contact.contact.ContactFg;
import com.cyreria.module_mine.mine.MineFg;
import com.cyreria.module_wish.wishcircle.WishFg;
import com.cyreria.module_wishlist.wishlist.WishListFg;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** J5: the four tabs, the profile refresh on resume, and back through the tabs. */
public class MainTest extends AppTestBase {

    @Test
    public void tabsRefreshAndBack() {
        String uid = registerAndLogIn("13800000001", "pass1");
        UpdateUserInfoBody name = new UpdateUserInfoBody(uid, "99");
        name.setName("小满");
        // Only the server's record changes here. The cached user name must catch up after
        // MainActivity opens, which the wait below checks.
        ApiUtil.getLoginApi().updateUserInfo(name).blockingFirst();

        assertTrue(openTab(0) instanceof WishFg);
        waitFor(() -> "小满".equals(MMkvHelper.getInstance().getUserName()));
        ViewPager2 pager = main.get().findViewById(R.id.viewpager);
        FragmentManager fragments = main.get().getSupportFragmentManager();
        int[] icons = {R.id.iv_wishlist, R.id.iv_contact, R.id.iv_mine};
        Class<?>[] tabs = {WishListFg.class, ContactFg.class, MineFg.class};
        for (int i = 0; i < icons.length; i++) {
            int page = i + 1;
            main.get().findViewById(icons[i]).performClick();
            // Idling a second lets the page change finish before the pager is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page, pager.getCurrentItem());
            // The tags f1 to f3 are looked up as "f" plus the page index.
            assertTrue(tabs[i].isInstance(fragments.findFragmentByTag("f" + page)));
        }
        MineFg mine = (MineFg) fragments.findFragmentByTag("f3");
        assertEquals("小满", ((TextView) mine.requireView().findViewById(com.cyreria.module_mine.R.id.tv_name)).getText().toString());

        main.get().findViewById(R.id.iv_wishlist).performClick();
        // Back from the wish list page returns to page 0 instead of leaving, and a second back
        // asks to exit.
        main.get().onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        main.get().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出WoWoW?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
