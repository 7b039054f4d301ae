/*
 * Covers the reminders list and the add-reminder screen. Reminders are seeded through the API with
 * dates from day(), which shifts today by a number of days. That keeps the tests valid on any
 * calendar date. The list tests check several things: that past reminders are left out, the order
 * and count label of the rest, that a delete needs the card's mask opened first, and that only one
 * card may be open at a time. The add tests drive the calendar picker dialog by finding the day
 * cell whose content description is the wanted date.
 */
package com.cyreria.module_wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.library_base.base_api.res_data.CustomReminder;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.module_wish.addremind.AddRemindAc;
import com.cyreria.module_wish.remind.RemindAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J9 reminders and J10 add reminder, with the calendar picker. */
public class ReminderTest extends WishTestBase {

    /**
     * Uses the default time zone and locale. For example, fromToday = -1 with "yyyy-MM-dd
     * 09:00:00" gives yesterday at nine. The time part is copied literally because digits and
     * colons are not pattern letters.
     */
    private static String day(int fromToday, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static List<CustomReminder> reminders(String uid) {
        // Reads the server's list, which also holds reminders the screen leaves out.
        return ApiUtil.getRemindApi().queryCustomReminderList(token(), uid).blockingFirst().getData();
    }

    private static View card(RemindAc screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_remind_list);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this is only called after waitFor has seen the cards.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int cards(RemindAc screen) {
        // Counts attached children, which equals the item count only while every card fits on
        // screen.
        return ((RecyclerView) screen.findViewById(R.id.rv_remind_list)).getChildCount();
    }

    @Test
    public void comingRemindersAreListedAndOneIsDeleted() {
        String me = registerAndLogIn("13800000001", "pw");
        Calendar today = Calendar.getInstance();
        // the 1st of next month (of next year in December): a few days away on most days
        int ahead = today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH) + 1;
        remind(me, day(ahead, "yyyy-MM-dd 09:00:00"), "以后的");
        // A reminder from yesterday must not appear; one at midnight today must.
        remind(me, day(-1, "yyyy-MM-dd 09:00:00"), "过去的");
        remind(me, day(0, "yyyy-MM-dd 00:00:00"), "今天的");
        RemindAc screen = Robolectric.buildActivity(RemindAc.class).setup().get();
        // Only two cards show, today's and the future one.
        waitFor(() -> cards(screen) == 2);
        assertEquals("今天的", ((TextView) card(screen, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("今天", ((TextView) card(screen, 0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals(day(0, "yyyy/MM/dd"), ((TextView) card(screen, 0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("以后的", ((TextView) card(screen, 1).findViewById(R.id.tv_content)).getText().toString());
        // Fewer than 30 days shows a day count, otherwise one month. Because ahead runs from 1 to
        // 31, ahead = 3 gives the three-day label, while the 1st of a 31-day month gives ahead =
        // 31 and the month label.
        assertEquals(ahead < 30 ? "还有" + ahead + "天" : "还有1个月",
                ((TextView) card(screen, 1).findViewById(R.id.tv_count)).getText().toString());

        card(screen, 0).findViewById(R.id.layout_card).performClick();
        // The first click on a card opens its delete mask; the delete button is clicked only after
        // that.
        assertEquals(View.VISIBLE, card(screen, 0).findViewById(R.id.layout_mask_delete).getVisibility());
        card(screen, 0).findViewById(R.id.ll_delete).performClick();
        waitFor(() -> cards(screen) == 1);
        assertEquals("以后的", ((TextView) card(screen, 0).findViewById(R.id.tv_content)).getText().toString());
        // Only today's reminder was deleted, so the past one and the future one remain on the
        // server.
        assertEquals(2, reminders(me).size());
    }

    /** Two cards deleted before the server answers the first: the third one stays. */
    @Test
    public void twoQuickDeletesLeaveTheThirdReminder() {
        String me = registerAndLogIn("13800000001", "pw");
        remind(me, day(1, "yyyy-MM-dd 09:00:00"), "一");
        remind(me, day(2, "yyyy-MM-dd 09:00:00"), "二");
        remind(me, day(3, "yyyy-MM-dd 09:00:00"), "三");
        RemindAc screen = Robolectric.buildActivity(RemindAc.class).setup().get();
        waitFor(() -> cards(screen) == 3);
        // Both views are taken before any click, so the second delete targets the card shown
        // before the first reply could change the list.
        View first = card(screen, 0), second = card(screen, 1);
        first.findViewById(R.id.layout_card).performClick();
        first.findViewById(R.id.ll_delete).performClick();
        second.findViewById(R.id.layout_card).performClick();
        second.findViewById(R.id.ll_delete).performClick();
        // The server and the list must both end with the third reminder alone.
        waitFor(() -> reminders(me).size() == 1 && cards(screen) == 1);
        assertEquals("三", ((TextView) card(screen, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void secondCardWaitsWhileOneIsOpen() {
        String me = registerAndLogIn("13800000001", "pw");
        remind(me, day(1, "yyyy-MM-dd 09:00:00"), "一");
        remind(me, day(2, "yyyy-MM-dd 09:00:00"), "二");
        RemindAc screen = Robolectric.buildActivity(RemindAc.class).setup().get();
        waitFor(() -> cards(screen) == 2);
        card(screen, 0).findViewById(R.id.layout_card).performClick();
        card(screen, 1).findViewById(R.id.layout_card).performClick();
        // While the first card is open, clicking another card only warns, and that card's mask
        // stays GONE.
        waitForToast("请先处理激活的卡片");
        assertEquals(View.GONE, card(screen, 1).findViewById(R.id.layout_mask_delete).getVisibility());
    }

    /** A user with no reminders comes back to the list (second query). */
    @Test
    public void noReminderSurvivesComingBack() {
        registerAndLogIn("13800000001", "pw");
        ActivityController<RemindAc> remind = Robolectric.buildActivity(RemindAc.class).setup();
        settle();
        // Resuming makes the list query a second time with an empty result; the list must still
        // end with no cards.
        remind.pause().resume();
        settle();
        assertEquals(0, cards(remind.get()));
    }

    private static void pickDay(AddRemindAc screen, String date) {
        ((View) screen.findViewById(R.id.tv_date).getParent()).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ArrayList<View> cells = new ArrayList<>();
        // Day cells are matched by content description in yyyy-MM-dd form; get(0) throws if the
        // picker has no such cell.
        picker.getWindow().getDecorView().findViewsWithText(cells, date, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        cells.get(0).performClick();
    }

    @Test
    public void reminderWithPickedDayIsAdded() {
        String me = registerAndLogIn("13800000001", "pw");
        ActivityController<RemindAc> remind = Robolectric.buildActivity(RemindAc.class).setup();
        remind.get().findViewById(R.id.iv_add_remind).performClick();
        // The list is paused as if left for the add screen; the resume at the end makes it reload
        // and show the new reminder.
        remind.pause();
        AddRemindAc screen = nextStarted(AddRemindAc.class);
        ((EditText) screen.findViewById(R.id.et_desc)).setText("看电影");
        pickDay(screen, day(0, "yyyy-MM-dd"));
        assertEquals(day(0, "yyyy/MM/dd"), ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        // Picking a day shows the cross that clears it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_cross).getVisibility());
        screen.findViewById(R.id.btn_confirm).performClick();
        waitForToast("上传成功");
        assertTrue(screen.isFinishing());
        // The picked day is stored as midnight of that day.
        assertEquals(day(0, "yyyy-MM-dd 00:00:00"), reminders(me).get(0).getDate());
        assertEquals("看电影", reminders(me).get(0).getDescription());

        remind.resume();
        waitFor(() -> cards(remind.get()) == 1);
    }

    @Test
    public void emptyDescriptionAndMissingOrClearedDayAreRefused() {
        String me = registerAndLogIn("13800000001", "pw");
        AddRemindAc screen = Robolectric.buildActivity(AddRemindAc.class).setup().get();
        screen.findViewById(R.id.btn_confirm).performClick();
        waitForToast("请输入提醒内容");
        ((EditText) screen.findViewById(R.id.et_desc)).setText("看电影");
        screen.findViewById(R.id.btn_confirm).performClick();
        waitForToast("请选择提醒日期");
        pickDay(screen, day(0, "yyyy-MM-dd"));
        // The cross empties the date label and hides itself, so a confirm after it must be refused
        // again.
        screen.findViewById(R.id.iv_cross).performClick();
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_cross).getVisibility());
        ShadowToast.reset();
        screen.findViewById(R.id.btn_confirm).performClick();
        waitForToast("请选择提醒日期");
        // Pending work is allowed to finish so the empty server list proves that no refused
        // confirm was sent.
        settle();
        assertTrue(reminders(me).isEmpty());
    }
}
