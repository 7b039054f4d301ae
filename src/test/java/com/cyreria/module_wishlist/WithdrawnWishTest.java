/*
 * Checks WithDrawListAc, which lists the wishes the server holds with status invisible. Each test
 * marks a wish invisible through editWish before starting the activity, then waits until its
 * RecyclerView shows that wish. The first test also clicks the card and checks the EditWishAc
 * intent. The second sets the status back to pending, pauses and resumes the activity, and expects
 * the list to become empty.
 */
package com.cyreria.module_wishlist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.module_wish.WishTestBase;
import com.cyreria.module_wish.editwish.EditWishAc;
import com.cyreria.module_wishlist.withdrawlist.WithDrawListAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J12: the withdrawn wishes. */
public class WithdrawnWishTest extends WishTestBase {

    private static RecyclerView list(WithDrawListAc screen) {
        return screen.findViewById(R.id.rv_withdraw_list);
    }

    @Test
    public void withdrawnWishIsListedAndOpensEditWish() {
        String me = registerAndLogIn("13800000001", "pw");
        rename(me, "小明");
        String other = otherUser("13800000002", "小红")[0];
        String withdrawn = sendWish(token(), me, other, "陪我看电影", null, "2024-01-02 10:00:00");
        // This second wish stays pending, so only the withdrawn one may appear and exactly one
        // card is expected.
        sendWish(token(), me, other, "请我吃饭", null, "2024-01-01 10:00:00");
        editWish(token(), withdrawn, "invisible", null);
        WithDrawListAc screen = Robolectric.buildActivity(WithDrawListAc.class).setup().get();
        waitFor(() -> list(screen).getChildCount() == 1);
        View card = list(screen).getChildAt(0);
        assertEquals("小明向小红许愿  陪我看电影", ((TextView) card.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tv_new).getVisibility());

        card.findViewById(R.id.layout_card).performClick();
        // Clicking the card must start EditWishAc with the wish serialized under wish_data, and
        // its uid must be the withdrawn wish's uid.
        Intent edit = nextStartedIntent(EditWishAc.class);
        assertEquals(withdrawn, ((WishData) edit.getSerializableExtra("wish_data")).getUid());
    }

    /** Once its last wish is re-sent elsewhere, the list comes back empty. */
    @Test
    public void listEmptiesWhenNothingIsWithdrawnAnyMore() {
        String me = registerAndLogIn("13800000001", "pw");
        String withdrawn = sendWish(token(), me, "1", "愿望", null, "2024-01-01 10:00:00");
        editWish(token(), withdrawn, "invisible", null);
        ActivityController<WithDrawListAc> screen = Robolectric.buildActivity(WithDrawListAc.class).setup();
        waitFor(() -> list(screen.get()).getChildCount() == 1);
        editWish(token(), withdrawn, "pending", null);
        // The wish is no longer invisible on the server. The empty list after pause and resume
        // shows the screen queries again on resume.
        screen.pause().resume();
        waitFor(() -> list(screen.get()).getChildCount() == 0);
    }
}
