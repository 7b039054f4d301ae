/*
 * Drives the contacts tab end to end as a logged-in user with one other registered user on the
 * test server. Data is seeded through the app's own API clients, the tab is opened through
 * MainActivity, and the cards, the detail sheet and its dialogs are then read and clicked through
 * the view tree. Each check waits on the main looper, because cards, counts and wish pages fill in
 * only after network replies arrive. Server-side relation lists are read back to confirm what the
 * UI changed or left alone.
 */
package com.cyreria.module_contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.request.Request;
import com.cyreria.AppTestBase;
import com.cyreria.library_base.base_api.req_body.AddRelationBody;
import com.cyreria.library_base.base_api.req_body.EditWishBody;
import com.cyreria.library_base.base_api.req_body.LoginReqBody;
import com.cyreria.library_base.base_api.req_body.QueryWishesBody;
import com.cyreria.library_base.base_api.req_body.SendWannaBody;
import com.cyreria.library_base.base_api.req_body.SendWishBody;
import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.cyreria.library_base.base_api.res_data.LoginData;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_contact.addfriend.AddFriendAc;
import com.cyreria.module_contact.contact.ContactFg;
import com.cyreria.module_contact.share.ShareAc;
import com.cyreria.module_wishlist.imagePageAc.ImagePagerActivity;
import com.cyreria.module_wish.sendwish.SendWishAc;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** J15 contacts tab with its detail sheet, J16 add friend with its checks and the invitation. */
public class ContactTest extends AppTestBase {
    /**
     * Adapter positions of the three cards in rv_contact; each matches the relation string used in
     * addRelation ("gene", "friend", "lover").
     */
    private static final int GENE = 0, FRIEND = 1, LOVER = 2;
    private static final String TA_PHONE = "13800000002";
    private String myUid, taUid, taToken;

    @Before
    public void twoUsers() throws Exception {
        // The other user is logged in only through the API and never cached, so the app's stored
        // session stays with the user registered last.
        register(TA_PHONE, "pass2");
        LoginData ta = ApiUtil.getLoginApi().login(new LoginReqBody(TA_PHONE, "pass2")).blockingFirst().getData();
        taToken = ta.getToken();
        taUid = ta.getUser_uid();
        // Renaming the other user gives every card and sheet a known name, 小明, to wait for.
        UpdateUserInfoBody name = new UpdateUserInfoBody(taUid, "99");
        name.setName("小明");
        ApiUtil.getLoginApi().updateUserInfo(name).blockingFirst();
        // Runs last, so MMKV ends up holding this user's token and uid, and the app starts as this
        // user.
        myUid = registerAndLogIn("13800000001", "pass1");
    }

    /** The contacts tab as the user sees it. */
    private ContactFg openContactTab() {
        // Index 2 is the contacts icon in openTab's order.
        return openTab(2);
    }

    private static View card(ContactFg fg, int position) {
        RecyclerView rv = fg.requireView().findViewById(R.id.rv_contact);
        // A holder exists only once the adapter has bound that position, which happens after
        // layout and data arrive, so the lookup waits for it.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String cardName(ContactFg fg, int position) {
        TextView name = card(fg, position).findViewById(R.id.tv_name);
        // A hidden name means the card is the empty add-a-person slot, so this returns null for
        // it.
        return name.getVisibility() == View.VISIBLE ? name.getText().toString() : null;
    }

    private void addRelation(String relation) {
        String token = MMkvHelper.getInstance().getToken();
        // Creates a relation from this user to the other user with the cached token; a failed call
        // fails the test here, before any UI is opened.
        assertTrue(ApiUtil.getContactApi().addRelation(token, new AddRelationBody(myUid, taUid, relation)).blockingFirst().isSuccess());
    }

    private List<FriendInfo> relationsOnServer() {
        String token = MMkvHelper.getInstance().getToken();
        return ApiUtil.getContactApi().queryFriendList(token, myUid, myUid).blockingFirst().getData();
    }

    private View openDetail(ContactFg fg, int position) {
        card(fg, position).findViewById(R.id.layout_card).performClick();
        // The sheet is a dialog fragment added to the tab's parent manager under the tag
        // "detailDialog"; it shows up only after the click is processed.
        waitFor(() -> fg.getParentFragmentManager().findFragmentByTag("detailDialog") != null);
        return fg.getParentFragmentManager().findFragmentByTag("detailDialog").requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void friendCardOpensDetailSheetWithCountsWannasAndSendWish() throws Exception {
        addRelation("friend");
        String myToken = MMkvHelper.getInstance().getToken();
        // Seeds three wishes from this user to the other user and two in the other direction, so
        // the sheet's two wish counts differ.
        for (int i = 0; i < 3; i++) {
            ApiUtil.getWishApi().sendWish(myToken, new SendWishBody(myUid, taUid, "我的愿望" + i, null, null)).blockingFirst();
        }
        for (int i = 0; i < 2; i++) {
            ApiUtil.getWishApi().sendWish(taToken, new SendWishBody(taUid, myUid, "Ta的愿望" + i, null, null)).blockingFirst();
        }
        // Picks the first wish the other user sent and accepts it as this user, which should count
        // as one wish realized by this user and none by the other.
        QueryWishesBody fromTa = new QueryWishesBody();
        fromTa.setSubject_uid(taUid);
        EditWishBody accept = new EditWishBody();
        accept.setOperator_uid(myUid);
        accept.setWish_uid(ApiUtil.getWishApi().queryWishes(myToken, fromTa).blockingFirst().getData().get(0).getUid());
        accept.setStatus("accepted");
        ApiUtil.getWishApi().editWish(myToken, accept).blockingFirst();
        String pic = server.baseUrl() + "qualia/img/book.jpg";
        // The other user's wanna carries a picture on the test server, so the sheet's page has an
        // image to tap.
        ApiUtil.getWannaApi().sendWanna(taToken, new SendWannaBody(taUid, "一本书", pic)).blockingFirst();

        ContactFg fg = openContactTab();
        waitFor(() -> "小明".equals(cardName(fg, FRIEND)));
        // Only the friend slot is filled; gene and lover stay empty cards.
        assertNull(cardName(fg, GENE));
        assertNull(cardName(fg, LOVER));

        View sheet = openDetail(fg, FRIEND);
        // Counts load after the sheet opens, so the test waits on one of them before asserting the
        // rest directly.
        waitFor(() -> "2".equals(text(sheet, R.id.tv_ta_wish_num)));
        assertEquals("小明", text(sheet, R.id.tv_name));
        assertEquals("朋友的我", text(sheet, R.id.tv_relation));
        assertEquals("3", text(sheet, R.id.tv_my_wish_num));
        assertEquals("1", text(sheet, R.id.tv_i_realize_num));
        assertEquals("0", text(sheet, R.id.tv_ta_realize_num));
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, which gives access
        // to page holders.
        RecyclerView pages = (RecyclerView) ((ViewPager2) sheet.findViewById(R.id.viewpager)).getChildAt(0);
        waitFor(() -> pages.findViewHolderForAdapterPosition(0) != null
                && "一本书".equals(text(pages.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content)));
        assertEquals(1, pages.getAdapter().getItemCount());
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pics).performClick();
        // Tapping the picture hands its URL unchanged to the image viewer as "img_url".
        assertEquals(pic, nextStartedIntent(ImagePagerActivity.class).getStringExtra("img_url"));

        sheet.findViewById(R.id.btn_wish).performClick();
        Intent sendWish = nextStartedIntent(SendWishAc.class);
        assertEquals(taUid, sendWish.getStringExtra("target_uid"));
        assertEquals("friend", sendWish.getStringExtra("relation"));
        // Sending a wish closes the sheet and leaves the single relation as it was.
        waitFor(() -> fg.getParentFragmentManager().findFragmentByTag("detailDialog") == null);
        assertEquals(1, relationsOnServer().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardAndDetailSheetDrawThePortraitEachWithItsOwnBorder() throws Exception {
        UpdateUserInfoBody portrait = new UpdateUserInfoBody(taUid, "3");
        // The portrait is a local JPEG path, so Glide loads it without any network.
        portrait.setPortrait(jpeg("ta.jpg").getAbsolutePath());
        ApiUtil.getLoginApi().updateUserInfo(portrait).blockingFirst();
        addRelation("friend");
        ContactFg fg = openContactTab();
        waitFor(() -> "小明".equals(cardName(fg, FRIEND)));
        Bitmap onCard = loadedPortrait(card(fg, FRIEND));
        Bitmap onSheet = loadedPortrait(openDetail(fg, FRIEND));
        // the card's border is 6 dp wide, the sheet's 7 dp
        assertFalse(onCard.sameAs(onSheet));
    }

    private static Bitmap loadedPortrait(View root) {
        ImageView portrait = root.findViewById(R.id.iv_portrait);
        // Glide stores its Request in this view tag; waiting until that request completes makes
        // sure the drawable is the final image and not a placeholder.
        waitFor(() -> portrait.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null
                && ((Request) portrait.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
        return ((BitmapDrawable) portrait.getDrawable()).getBitmap();
    }

    @Test
    public void endRelationDeletesOnlyAfterConfirmation() {
        addRelation("gene");
        ContactFg fg = openContactTab();
        waitFor(() -> "小明".equals(cardName(fg, GENE)));
        View sheet = openDetail(fg, GENE);
        // Opening a gene card shows the gene relation label; with no wannas, the first page holds
        // the placeholder text instead.
        waitFor(() -> "血缘的我".equals(text(sheet, R.id.tv_relation)));
        RecyclerView pages = (RecyclerView) ((ViewPager2) sheet.findViewById(R.id.viewpager)).getChildAt(0);
        waitFor(() -> pages.findViewHolderForAdapterPosition(0) != null);
        assertEquals("原来Ta什么都不想要", text(pages.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content));

        sheet.findViewById(R.id.btn_end).performClick();
        waitFor(() -> fg.getParentFragmentManager().findFragmentByTag("endDialogFg") != null);
        // Cancel must only close the confirmation: the sheet stays open and the relation is still
        // on the server.
        fg.getParentFragmentManager().findFragmentByTag("endDialogFg").requireView().findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> fg.getParentFragmentManager().findFragmentByTag("endDialogFg") == null);
        assertNotNull(fg.getParentFragmentManager().findFragmentByTag("detailDialog"));
        assertEquals(1, relationsOnServer().size());

        sheet.findViewById(R.id.btn_end).performClick();
        waitFor(() -> fg.getParentFragmentManager().findFragmentByTag("endDialogFg") != null);
        // Confirm deletes the relation, shows a toast, closes the sheet and turns the gene card
        // back into an empty slot.
        fg.getParentFragmentManager().findFragmentByTag("endDialogFg").requireView().findViewById(R.id.btn_confirm).performClick();
        waitForToast("删除成功");
        assertTrue(relationsOnServer().isEmpty());
        assertNull(fg.getParentFragmentManager().findFragmentByTag("detailDialog"));
        assertNull(cardName(fg, GENE));
    }

    @Test
    public void detailSheetClosesWhenTheScreenIsRecreated() {
        addRelation("friend");
        ContactFg fg = openContactTab();
        waitFor(() -> "小明".equals(cardName(fg, FRIEND)));
        openDetail(fg, FRIEND);
        // Recreating the activity must not bring the sheet back, while the restored contacts
        // fragment, still tagged "f2", reloads its cards.
        main.recreate();
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("detailDialog") == null);
        ContactFg restored = (ContactFg) main.get().getSupportFragmentManager().findFragmentByTag("f2");
        waitFor(() -> "小明".equals(cardName(restored, FRIEND)));
    }

    @Test
    public void emptyCardAddsFriendByPhone() {
        ContactFg fg = openContactTab();
        // Tapping an empty card opens the add screen for that card's relation, so the lover slot
        // gives a lover title.
        card(fg, LOVER).findViewById(R.id.layout_card).performClick();
        AddFriendAc add = nextStarted(AddFriendAc.class);
        assertEquals("添加爱情的我", text(add.getWindow().getDecorView(), R.id.tv_title));
        ((TextView) add.findViewById(R.id.et_phone)).setText(TA_PHONE);
        add.findViewById(R.id.btn_add).performClick();
        waitForToast("添加成功");
        // A successful add closes the add screen, and the server stores the relation under the
        // card's relation string.
        assertTrue(add.isFinishing());
        assertEquals("lover", relationsOnServer().get(0).getRelation());

        // The cards reload on resume, so pausing and resuming MainActivity makes the new lover
        // card show up.
        main.pause().resume();
        waitFor(() -> "小明".equals(cardName(fg, LOVER)));
    }

    private AddFriendAc openAddFriend(String relation) {
        // Builds the add screen directly with a relation extra, bypassing the card tap.
        return Robolectric.buildActivity(AddFriendAc.class, new Intent().putExtra("relation", relation)).setup().get();
    }

    private static void add(AddFriendAc add, String phone) {
        ((TextView) add.findViewById(R.id.et_phone)).setText(phone);
        add.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void addFriendRefusesBadShortOwnAndExistingNumbers() {
        addRelation("friend");
        ContactFg fg = openContactTab();
        waitFor(() -> "小明".equals(cardName(fg, FRIEND)));
        AddFriendAc ac = openAddFriend("gene");

        // A number one digit short fails the format check; this user's own number is refused next.
        add(ac, "1380000000");
        waitForToast("请输入正确手机号");
        add(ac, "13800000001");
        waitForToast("无法添加自己");
        // A user who already has a relation is refused even when a different relation is asked
        // for. None of the three refusals leaves the progress bar showing or opens the invitation,
        // and the server still holds one relation.
        add(ac, TA_PHONE);
        waitForToast("该用户已经是您的好友");
        assertEquals(View.GONE, ac.findViewById(R.id.progressbar).getVisibility());
        assertNull(ac.getSupportFragmentManager().findFragmentByTag("inviteDialog"));
        assertEquals(1, relationsOnServer().size());
    }

    @Test
    public void unregisteredNumberOffersInvitationThatOpensShare() {
        AddFriendAc ac = openAddFriend("friend");
        add(ac, "13900000009");
        // The server's failure code and message appear in the toast, and an unregistered number
        // then opens the invitation dialog.
        waitForToast("添加失败：000004  该用户尚未注册");
        waitFor(() -> ac.getSupportFragmentManager().findFragmentByTag("inviteDialog") != null);
        View invite = ac.getSupportFragmentManager().findFragmentByTag("inviteDialog").requireView();
        ((TextView) invite.findViewById(R.id.et_wish)).setText("一起去看海");
        invite.findViewById(R.id.btn_share).performClick();
        // The typed wish goes to the share page unchanged as "wish_content", and sharing closes
        // the dialog.
        assertEquals("一起去看海", nextStartedIntent(ShareAc.class).getStringExtra("wish_content"));
        waitFor(() -> ac.getSupportFragmentManager().findFragmentByTag("inviteDialog") == null);

        // An invitation without a text shares the default one.
        add(ac, "13900000009");
        waitFor(() -> ac.getSupportFragmentManager().findFragmentByTag("inviteDialog") != null);
        ac.getSupportFragmentManager().findFragmentByTag("inviteDialog").requireView().findViewById(R.id.btn_share).performClick();
        assertEquals("我有一个愿望想告诉你...", nextStartedIntent(ShareAc.class).getStringExtra("wish_content"));
    }
}
