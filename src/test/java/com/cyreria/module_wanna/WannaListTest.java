/*
 * Exercises the wanna list screen against the server. Wannas are seeded directly through the API
 * with the logged-in token, and the list is opened through the router. Card actions always follow
 * one order: clicking the card body opens its mask, and only then are finish or delete clicked.
 * Results are checked both on screen and by querying the server. Further tests cover two deletes
 * issued before the first reply, a card click that lands during the reload after pause and resume,
 * and a list load that the server refuses.
 */
package com.cyreria.module_wanna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.base_api.req_body.QueryWannaBody;
import com.cyreria.library_base.base_api.req_body.SendWannaBody;
import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_wanna.wannalist.WannaListAc;
import com.cyreria.module_wishlist.imagePageAc.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** J20: the wanna list and its card actions, and a list the server refuses. */
public class WannaListTest extends AppTestBase {
    /**
     * Both are captured right after login; the server checks use this token copy rather than
     * reading the cache again.
     */
    private String uid, token;

    @Before
    public void user() throws Exception {
        uid = registerAndLogIn("13800000001", "pass1");
        token = MMkvHelper.getInstance().getToken();
    }

    private List<WannaInfo> wannasOnServer() {
        return ApiUtil.getWannaApi().queryWanna(token, new QueryWannaBody(uid, uid)).blockingFirst().getData();
    }

    private WannaListAc openList() {
        RouterUtil.launchWannaList();
        return nextStarted(WannaListAc.class);
    }

    /**
     * Polls until a bound child of the list shows the given text and returns that view, so tests
     * do not depend on child order. found is a one-element array because the lambda can only write
     * through an effectively final reference.
     */
    private static View card(WannaListAc ac, String content) {
        RecyclerView rv = ac.findViewById(R.id.rv_wanna_list);
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View card = rv.getChildAt(i);
                if (content.equals(((TextView) card.findViewById(R.id.tv_content)).getText().toString())) {
                    found[0] = card;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void listFinishesDeletesAndPreviews() {
        // The picture URL is built from the server's base URL, so the preview intent can be
        // compared against the exact stored value.
        String pic = server.baseUrl() + "qualia/img/bike.jpg";
        ApiUtil.getWannaApi().sendWanna(token, new SendWannaBody(uid, "自行车", pic)).blockingFirst();
        ApiUtil.getWannaApi().sendWanna(token, new SendWannaBody(uid, "耳机", "")).blockingFirst();
        WannaListAc ac = openList();

        card(ac, "自行车").findViewById(R.id.iv_pics).performClick();
        // Tapping the picture must start the image pager with the stored URL in the img_url extra.
        assertEquals(pic, nextStartedIntent(ImagePagerActivity.class).getStringExtra("img_url"));

        // Clicking the card body opens the mask that holds the finish and delete buttons; the
        // clicks below only reach them after this.
        card(ac, "自行车").findViewById(R.id.layout_card).performClick();
        card(ac, "自行车").findViewById(R.id.ll_finish).performClick();
        // The finished status icon becomes visible once the server accepts the finish.
        waitFor(() -> card(ac, "自行车").findViewById(R.id.iv_card_status).getVisibility() == View.VISIBLE);
        assertEquals("done", wannasOnServer().get(0).getStatus());

        // The delete below needs the first card's mask to have closed, otherwise the second card's
        // click would meet an open card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the finished card's mask fades out
        card(ac, "耳机").findViewById(R.id.layout_card).performClick();
        card(ac, "耳机").findViewById(R.id.ll_delete).performClick();
        // Waits on the adapter's item count rather than the on-screen children, so the check
        // follows the data set itself.
        waitFor(() -> ((RecyclerView) ac.findViewById(R.id.rv_wanna_list)).getAdapter().getItemCount() == 1);
        assertEquals(1, wannasOnServer().size());
        assertEquals("自行车", wannasOnServer().get(0).getContent());
    }

    private static RecyclerView list(WannaListAc ac) {
        return ac.findViewById(R.id.rv_wanna_list);
    }

    private static String content(View card) {
        return ((TextView) card.findViewById(R.id.tv_content)).getText().toString();
    }

    /** Two cards deleted before the server answers the first: the third one stays. */
    @Test
    public void twoQuickDeletesLeaveTheThirdWanna() {
        // Three wannas without pictures, so the list starts with three cards.
        for (String content : new String[]{"自行车", "耳机", "相机"}) {
            ApiUtil.getWannaApi().sendWanna(token, new SendWannaBody(uid, content, "")).blockingFirst();
        }
        WannaListAc ac = openList();
        waitFor(() -> list(ac).getChildCount() == 3);
        // Both views are taken before any click, so the second delete targets the card that was on
        // screen before the first delete's reply could change the list.
        View first = list(ac).getChildAt(0), second = list(ac).getChildAt(1);
        String third = content(list(ac).getChildAt(2));
        first.findViewById(R.id.layout_card).performClick();
        first.findViewById(R.id.ll_delete).performClick();
        second.findViewById(R.id.layout_card).performClick();
        second.findViewById(R.id.ll_delete).performClick();
        // The server and the list must both settle at one item; checking only one side would not
        // show a delete sent for the wrong wanna.
        waitFor(() -> wannasOnServer().size() == 1 && list(ac).getChildCount() == 1);
        assertEquals(third, wannasOnServer().get(0).getContent());
        assertEquals(third, content(list(ac).getChildAt(0)));
    }

    /** A card opened while the list reloads on coming back still opens once the list is in. */
    @Test
    public void cardOpenedDuringTheReloadOpensAgainAfterIt() {
        ApiUtil.getWannaApi().sendWanna(token, new SendWannaBody(uid, "自行车", "")).blockingFirst();
        RouterUtil.launchWannaList();
        // Builds the activity from the router's intent instead of using nextStarted, so the test
        // holds the controller and can pause and resume it.
        ActivityController<WannaListAc> screen = Robolectric.buildActivity(WannaListAc.class, nextStartedIntent(WannaListAc.class)).setup();
        View card = card(screen.get(), "自行车");
        // Resuming starts the reload; the click below lands before that reload has answered.
        screen.pause().resume();
        card.findViewById(R.id.layout_card).performClick();
        // The mask opens at once, while the reload is still in flight.
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_mask).getVisibility());
        waitFor(() -> card.findViewById(R.id.layout_mask).getVisibility() == View.GONE); // the reload rebinds it
        // Earlier toasts are cleared so the null check below sees only what the second click might
        // show.
        ShadowToast.reset();
        card.findViewById(R.id.layout_card).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_mask).getVisibility());
        // No toast after the second click means the card opened again without any message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedListShowsTheReasonAndTheErrorView() {
        // A token that expired and a password changed elsewhere: the automatic login fails too.
        MMkvHelper.getInstance().saveToken("expired");
        MMkvHelper.getInstance().savePassword("changed");
        WannaListAc ac = openList();
        waitForToast("更新失败：000003  token无效，请重新登录");
        // When loading fails, the refresh container is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, ac.findViewById(R.id.srl_wanna_list).getVisibility());
    }
}
