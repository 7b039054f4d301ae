/*
 * Tests the wish circle tab, reached with openTab(0) on the main screen the base class holds. The
 * tab loads the user's portrait, related users and today's reminders from the server. The tests
 * seed those through the API, then wait for the images and tip text to appear. Image checks
 * compare the resource id each drawable was created from. Clicks on avatars, the tree, the
 * calendar and the centre popup are checked by the intent each one starts, and lifecycle cycles of
 * main check what the tab reloads on return.
 */
package com.cyreria.module_wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.module_wish.remind.RemindAc;
import com.cyreria.module_wish.sendwish.SendWishAc;
import com.cyreria.module_wish.wishcircle.WishFg;
import com.cyreria.module_wish.wishcircle.WishViewModel;
import com.cyreria.module_contact.addfriend.AddFriendAc;
import com.cyreria.module_todo.sendtodo.SendTodoAc;
import com.cyreria.module_wanna.sendwanna.SendWannaAc;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** J7: the wish circle tab. */
public class WishCircleTest extends WishTestBase {

    /** The wish circle tab; the lead points this at MainActivity's first tab after the merge. */
    private WishFg openWishTab() {
        // Index 0 is the wish circle tab.
        return openTab(0);
    }

    private static int shownResId(ImageView view) {
        // Gives 0 when the view has no drawable; otherwise gives the resource id Robolectric
        // recorded for the drawable, which the portrait check expects to be -1.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void clickPopupItem(WishFg tab, int itemId) {
        // The centre image opens a popup window, and the item is looked up in the app's latest
        // popup, so the click must follow the opening directly.
        tab.getView().findViewById(R.id.iv_center).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
    }

    private static void assertSendWish(Intent intent, String targetUid, String relation) {
        assertEquals(targetUid, intent.getStringExtra("target_uid"));
        assertEquals(relation, intent.getStringExtra("relation"));
    }

    @Test
    public void circleShowsUserContactsDayAndReminder() throws Exception {
        String me = registerAndLogIn("13800000001", "pw");
        relate(me, otherUser("13800000002", "小红")[0], "lover");
        remind(me, DateUtil.getCurrentDateStr(), "纪念日");
        UpdateUserInfoBody portrait = new UpdateUserInfoBody(me, "3");
        portrait.setPortrait(upload(me, jpeg("portrait.jpg")));
        ok(ApiUtil.getLoginApi().updateUserInfo(portrait).blockingFirst());

        WishFg tab = openWishTab();
        TextView tip = tab.getView().findViewById(R.id.tv_calendar_tip);
        // A reminder dated today replaces the tip with that reminder's text.
        waitFor(() -> "今天是纪念日".equals(tip.getText().toString()));
        assertEquals(new SimpleDateFormat("dd").format(new Date()),
                ((TextView) tab.getView().findViewById(R.id.tv_calendar_date)).getText().toString());
        ImageView centre = tab.getView().findViewById(R.id.iv_center);
        waitFor(() -> shownResId(centre) == -1); // the portrait from the stand-in, not a resource
        ImageView lover = tab.getView().findViewById(R.id.iv_up_lover);
        // With a lover relation, the upper slot shows the default lover image.
        waitFor(() -> shownResId(lover) == R.mipmap.icon_default_lover);
        // With no matching relations, the side slots show the add images.
        assertEquals(R.mipmap.icon_add_gene, shownResId(tab.getView().findViewById(R.id.iv_left_gene)));
        assertEquals(R.mipmap.icon_add_friend, shownResId(tab.getView().findViewById(R.id.iv_right_friend)));

        clickPopupItem(tab, com.cyreria.library_widget.R.id.ll_wish);
        // The popup's wish item targets the user with relation myself.
        assertSendWish(nextStartedIntent(SendWishAc.class), me, "myself");

        // the last reminder is deleted in the reminders list; back on the tab the guess comes back
        String reminder = String.valueOf(ApiUtil.getRemindApi().queryCustomReminderList(token(), me)
                .blockingFirst().getData().get(0).getReminder_uid());
        // The only reminder is deleted on the server, so the next load has none due today.
        ok(ApiUtil.getRemindApi().deletePrivateReminder(token(), reminder).blockingFirst());
        // The stop and start cycle makes the tab query again; with no reminder left, the tip
        // returns to the guess text.
        main.pause().stop().start().resume();
        waitFor(() -> "猜猜今天是什么日子~".equals(tip.getText().toString()));
    }

    /** Each return to the tab replaces the reminder carousel, so the tip changes once per 5 s. */
    @Test
    public void tabSwitchesLeaveOneCarousel() {
        String me = registerAndLogIn("13800000001", "pw");
        remind(me, DateUtil.getCurrentDateStr(), "纪念日");
        remind(me, "2099-01-01 00:00:00", "远方");
        WishFg tab = openWishTab();
        // The ViewModel is scoped to the fragment, so this is the same instance the tab uses.
        WishViewModel model = new ViewModelProvider(tab).get(WishViewModel.class);
        List<Long> posts = Collections.synchronizedList(new ArrayList<>());
        // Each postValue on this field is recorded with its time instead of being delivered, so
        // the list measures how often running carousels post.
        model.mCloseByRemind = new MutableLiveData<String>() {
            @Override
            public void postValue(String value) {
                posts.add(System.currentTimeMillis());
            }
        };
        // Two round trips to another tab and back, each of which restarts the carousel.
        for (int i = 0; i < 2; i++) {
            main.get().findViewById(R.id.iv_wishlist).performClick();
            settle();
            main.get().findViewById(R.id.iv_wish).performClick();
            settle(); // the tab's new list has come and its carousel has started
        }
        // Posts made during the switches are discarded, so only the steady state is measured.
        posts.clear();
        long end = System.currentTimeMillis() + 5500;
        waitFor(() -> System.currentTimeMillis() > end);
        // One carousel with a 5 s period fits at most one post into 5.5 s; a second post would
        // mean an older carousel is still running.
        assertTrue("tip changes in 5.5 s: " + posts.size(), posts.size() <= 1);
    }

    @Test
    public void avatarsTreeCalendarAndPopupOpenTheirScreens() {
        String me = registerAndLogIn("13800000001", "pw");
        String lover = otherUser("13800000002", "小红")[0];
        relate(me, lover, "lover");
        WishFg tab = openWishTab();
        ImageView loverView = tab.getView().findViewById(R.id.iv_up_lover);
        // The lover avatar must be loaded before it is clicked, otherwise the click could start a
        // screen without the lover's uid.
        waitFor(() -> shownResId(loverView) == R.mipmap.icon_default_lover);

        loverView.performClick();
        assertSendWish(nextStartedIntent(SendWishAc.class), lover, "lover");
        tab.getView().findViewById(R.id.btn_tree).performClick();
        // The tree button targets uid "1" with relation tree.
        assertSendWish(nextStartedIntent(SendWishAc.class), "1", "tree");
        tab.getView().findViewById(R.id.ll_calendar).performClick();
        nextStartedIntent(RemindAc.class);
        tab.getView().findViewById(R.id.iv_left_gene).performClick();
        // The empty left slot opens the add-friend screen.
        nextStartedIntent(AddFriendAc.class);
        clickPopupItem(tab, com.cyreria.library_widget.R.id.ll_todo);
        nextStartedIntent(SendTodoAc.class);
        clickPopupItem(tab, com.cyreria.library_widget.R.id.ll_wanna);
        nextStartedIntent(SendWannaAc.class);
    }

    /** With no close-by reminders the tab comes back (second query) and keeps its guess text. */
    @Test
    public void noReminderSurvivesReturningToTheTab() {
        registerAndLogIn("13800000001", "pw");
        WishFg tab = openWishTab();
        settle();
        main.pause().stop().start().resume();
        settle();
        // After a second query with no reminders, the tip keeps the guess text.
        assertEquals("猜猜今天是什么日子~",
                ((TextView) tab.getView().findViewById(R.id.tv_calendar_tip)).getText().toString());
    }
}
