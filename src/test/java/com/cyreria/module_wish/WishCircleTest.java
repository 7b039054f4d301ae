package com.cyreria.module_wish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.module_wish.remind.RemindAc;
import com.cyreria.module_wish.sendwish.SendWishAc;
import com.cyreria.module_wish.wishcircle.WishFg;
import com.cyreria.module_contact.addfriend.AddFriendAc;
import com.cyreria.module_todo.sendtodo.SendTodoAc;
import com.cyreria.module_wanna.sendwanna.SendWannaAc;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** J7: the wish circle tab. */
public class WishCircleTest extends WishTestBase {

    /** The wish circle tab; the lead points this at MainActivity's first tab after the merge. */
    private WishFg openWishTab() {
        return openTab(0);
    }

    private static int shownResId(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void clickPopupItem(WishFg tab, int itemId) {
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
        waitFor(() -> "今天是纪念日".equals(tip.getText().toString()));
        assertEquals(new SimpleDateFormat("dd").format(new Date()),
                ((TextView) tab.getView().findViewById(R.id.tv_calendar_date)).getText().toString());
        ImageView centre = tab.getView().findViewById(R.id.iv_center);
        waitFor(() -> shownResId(centre) == -1); // the portrait from the stand-in, not a resource
        ImageView lover = tab.getView().findViewById(R.id.iv_up_lover);
        waitFor(() -> shownResId(lover) == R.mipmap.icon_default_lover);
        assertEquals(R.mipmap.icon_add_gene, shownResId(tab.getView().findViewById(R.id.iv_left_gene)));
        assertEquals(R.mipmap.icon_add_friend, shownResId(tab.getView().findViewById(R.id.iv_right_friend)));

        clickPopupItem(tab, com.cyreria.library_widget.R.id.ll_wish);
        assertSendWish(nextStartedIntent(SendWishAc.class), me, "myself");
    }

    @Test
    public void avatarsTreeCalendarAndPopupOpenTheirScreens() {
        String me = registerAndLogIn("13800000001", "pw");
        String lover = otherUser("13800000002", "小红")[0];
        relate(me, lover, "lover");
        WishFg tab = openWishTab();
        ImageView loverView = tab.getView().findViewById(R.id.iv_up_lover);
        waitFor(() -> shownResId(loverView) == R.mipmap.icon_default_lover);

        loverView.performClick();
        assertSendWish(nextStartedIntent(SendWishAc.class), lover, "lover");
        tab.getView().findViewById(R.id.btn_tree).performClick();
        assertSendWish(nextStartedIntent(SendWishAc.class), "1", "tree");
        tab.getView().findViewById(R.id.ll_calendar).performClick();
        nextStartedIntent(RemindAc.class);
        tab.getView().findViewById(R.id.iv_left_gene).performClick();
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
        assertEquals("猜猜今天是什么日子~",
                ((TextView) tab.getView().findViewById(R.id.tv_calendar_tip)).getText().toString());
    }
}
