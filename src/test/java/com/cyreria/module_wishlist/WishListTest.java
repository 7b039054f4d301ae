/*
 * Sets up two named users through WishTestBase and sends wishes between them with fixed publish
 * dates. It then opens the wish list tab and clicks on cards, checking both the screen and the
 * wishes as the server holds them. As the position assertions show, cards are ordered newest
 * publish date first. Clicking a card's layout reveals a mask whose buttons depend on the wish:
 * accept and reject for a received wish, withdraw for one sent to someone else, delete for one
 * sent to oneself. Some tests idle the main looper for one or two seconds so that a delayed name
 * refresh runs before card text is read.
 */
package com.cyreria.module_wishlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.module_wish.WishTestBase;
import com.cyreria.module_wishlist.wishlist.WishListFg;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.Duration;

/** J11: the wish list tab. */
public class WishListTest extends WishTestBase {
    /**
     * Uid of the first user, set by twoUsers. The cached token belongs to this user.
     */
    private String me;
    /**
     * The second user's uid and token, in that order, as returned by otherUser. The token is used
     * to send wishes as that user.
     */
    private String[] other;

    /** The wish list tab; the lead points this at MainActivity's second tab after the merge. */
    private WishListFg openWishListTab() {
        return openTab(1);
    }

    /**
     * Both users are renamed so that card texts show known names. Because otherUser leaves the
     * cache alone, the first user stays logged in.
     */
    private void twoUsers() {
        me = registerAndLogIn("13800000001", "pw");
        rename(me, "小明");
        other = otherUser("13800000002", "小红");
    }

    private static RecyclerView list(WishListFg tab) {
        return tab.getView().findViewById(R.id.rv_wishlist);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound holder, which
     * would throw here, so callers first wait for the child count.
     */
    private static View card(WishListFg tab, int position) {
        return list(tab).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsSentAndReceivedAndTheReceiverAccepts() {
        twoUsers();
        // The received wish is dated a day before the sent one, so it sits at position 1 and the
        // sent wish at position 0.
        String received = sendWish(other[1], other[0], me, "请我吃饭", null, "2024-01-01 10:00:00");
        String sent = sendWish(token(), me, other[0], "陪我看电影", null, "2024-01-02 10:00:00");
        // Marking the sent wish read is why card 0 hides its new badge while the unread received
        // wish in card 1 shows one.
        editWish(token(), sent, null, "true");
        WishListFg tab = openWishListTab();
        waitFor(() -> list(tab).getChildCount() == 2);
        assertEquals("小明向小红许愿  陪我看电影", text(card(tab, 0), R.id.tv_content));
        assertEquals("2024-01-02 10:00:00", text(card(tab, 0), R.id.tv_pub_date));
        assertEquals(View.INVISIBLE, card(tab, 0).findViewById(R.id.tv_new).getVisibility());
        assertEquals("小红向小明许愿  请我吃饭", text(card(tab, 1), R.id.tv_content));
        assertEquals(View.VISIBLE, card(tab, 1).findViewById(R.id.tv_new).getVisibility());
        // Background colour follows direction: the wish to the other user is drawn with
        // card_to_unknown, the wish to the logged-in user with card_to_me.
        assertEquals(app.getColor(R.color.card_to_unknown), color(card(tab, 0)));
        assertEquals(app.getColor(R.color.card_to_me), color(card(tab, 1)));

        card(tab, 1).findViewById(R.id.layout_card).performClick();
        assertEquals(View.VISIBLE, card(tab, 1).findViewById(R.id.layout_mask).getVisibility());
        // After accept, the test waits first for the server's record to read accepted and then for
        // the card's status icon, which is set only once the reply arrives.
        card(tab, 1).findViewById(R.id.ll_accept).performClick();
        waitFor(() -> "accepted".equals(wish(token(), me, received).getStatus()));
        ImageView status = card(tab, 1).findViewById(R.id.iv_card_status);
        waitFor(() -> status.getVisibility() == View.VISIBLE
                && shadowOf(status.getDrawable()).getCreatedFromResId() == R.mipmap.icon_wish_accept);
    }

    @Test
    public void senderWithdrawsASentWishAndDeletesOneToHimself() {
        twoUsers();
        String toOther = sendWish(token(), me, other[0], "陪我看电影", null, "2024-01-02 10:00:00");
        String toMe = sendWish(token(), me, me, "早睡早起", null, "2024-01-01 10:00:00");
        WishListFg tab = openWishListTab();
        waitFor(() -> list(tab).getChildCount() == 2);
        card(tab, 0).findViewById(R.id.layout_card).performClick();
        assertEquals(View.VISIBLE, card(tab, 0).findViewById(R.id.layout_mask_withdraw).getVisibility());
        // withdrawn before the delayed name refresh of the two-card list has run
        card(tab, 0).findViewById(R.id.ll_withdraw).performClick();
        // The toast shows the withdraw reply has arrived. The card then leaves the list, while the
        // server still holds the wish with status invisible.
        waitForToast("撤回/删除愿望成功");
        waitFor(() -> list(tab).getChildCount() == 1);
        assertEquals("invisible", wish(token(), me, toOther).getStatus());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // that refresh runs now

        // After the withdraw, the wish to oneself is at position 0, and its card shows the delete
        // mask instead of the withdraw mask.
        card(tab, 0).findViewById(R.id.layout_card).performClick();
        assertEquals(View.VISIBLE, card(tab, 0).findViewById(R.id.layout_mask_delete).getVisibility());
        card(tab, 0).findViewById(R.id.ll_delete).performClick();
        waitFor(() -> list(tab).getChildCount() == 0);
        assertEquals("invisible", wish(token(), me, toMe).getStatus());
    }

    /** Two cards deleted before the server answers the first: the third one stays. */
    @Test
    public void twoQuickDeletesLeaveTheThirdWish() {
        twoUsers();
        sendWish(token(), me, me, "早睡", null, "2024-01-03 10:00:00");
        sendWish(token(), me, me, "早起", null, "2024-01-02 10:00:00");
        sendWish(token(), me, me, "跑步", null, "2024-01-01 10:00:00");
        WishListFg tab = openWishListTab();
        waitFor(() -> list(tab).getChildCount() == 3);
        // Both card views are taken before any click, so the second delete acts on the original
        // second card even if the first removal shifts positions.
        View first = card(tab, 0), second = card(tab, 1);
        first.findViewById(R.id.layout_card).performClick();
        first.findViewById(R.id.ll_delete).performClick();
        second.findViewById(R.id.layout_card).performClick();
        second.findViewById(R.id.ll_delete).performClick();
        // One card left means both deletes took effect. The assertion below requires it to be the
        // oldest wish.
        waitFor(() -> list(tab).getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the names are filled in
        assertEquals("小明向小明许愿  跑步", text(card(tab, 0), R.id.tv_content));
    }

    @Test
    public void receiverRejectsOneAndDismissingAnotherMarksItRead() {
        twoUsers();
        // The first wish is a day newer than the second, so it sits at position 0 and the second
        // at position 1.
        String first = sendWish(other[1], other[0], me, "请我吃饭", null, "2024-01-02 10:00:00");
        String second = sendWish(other[1], other[0], me, "陪我逛街", null, "2024-01-01 10:00:00");
        WishListFg tab = openWishListTab();
        waitFor(() -> list(tab).getChildCount() == 2);
        card(tab, 0).findViewById(R.id.layout_card).performClick();
        card(tab, 0).findViewById(R.id.ll_reject).performClick();
        waitFor(() -> "rejected".equals(wish(token(), me, first).getStatus()));
        ImageView status = card(tab, 0).findViewById(R.id.iv_card_status);
        waitFor(() -> shadowOf(status.getDrawable()).getCreatedFromResId() == R.mipmap.icon_wish_reject);

        // Lets the delayed work on the main looper run before the second card is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card(tab, 1).findViewById(R.id.layout_card).performClick();
        // Clicking the mask itself, not one of its buttons, dismisses it. That only sets read to
        // true and leaves the status pending, as the next two checks show.
        card(tab, 1).findViewById(R.id.layout_mask).performClick();
        waitFor(() -> "true".equals(wish(token(), me, second).getRead()));
        assertEquals("pending", wish(token(), me, second).getStatus());
        waitFor(() -> card(tab, 1).findViewById(R.id.tv_new).getVisibility() == View.INVISIBLE);
    }

    /** Pulling the list down queries again. */
    @Test
    public void pullToRefreshQueriesAgain() {
        twoUsers();
        sendWish(other[1], other[0], me, "请我吃饭", null, "2024-01-01 10:00:00");
        WishListFg tab = openWishListTab();
        waitFor(() -> list(tab).getChildCount() == 1);
        // This wish is sent after the list has loaded. settle() then lets any requests still in
        // progress be answered, and the count staying at 1 shows the tab does not reload without a
        // refresh.
        sendWish(other[1], other[0], me, "陪我逛街", null, "2024-01-02 10:00:00");
        settle();
        assertEquals(1, list(tab).getChildCount());
        ((SmartRefreshLayout) tab.getView().findViewById(R.id.srl_wishlist)).autoRefresh();
        // autoRefresh only starts the pull, and idling two seconds lets it reach the new query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list(tab).getChildCount() == 2);
        // The later-dated wish now comes first.
        assertEquals("小红向小明许愿  陪我逛街", text(card(tab, 0), R.id.tv_content));
    }

    /**
     * Reads the solid colour of the card layout's GradientDrawable background. Any other
     * background type would throw ClassCastException.
     */
    private static int color(View card) {
        return ((GradientDrawable) card.findViewById(R.id.layout_card).getBackground()).getColor().getDefaultColor();
    }
}
