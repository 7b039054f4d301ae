/*
 * Checks that a wish's picture opens in ImagePagerActivity and that a tap closes the viewer. The
 * first test uploads a picture, sends a wish that carries its preview URL, taps the picture on the
 * card in the wish list tab and follows the viewer that this starts. The second test starts the
 * viewer directly from an intent whose image URL has no upload behind it. Both tests end with a
 * DOWN then an UP event 50 ms apart at one point, and then require the viewer to be finishing.
 */
package com.cyreria.module_wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyreria.library_widget.ZoomImageView;
import com.cyreria.module_wish.WishTestBase;
import com.cyreria.module_wishlist.imagePageAc.ImagePagerActivity;
import com.cyreria.module_wishlist.wishlist.WishListFg;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J14: a wish's picture in the zoomable viewer. */
public class ImagePreviewTest extends WishTestBase {

    /** The wish list tab; the lead points this at MainActivity's second tab after the merge. */
    private WishListFg openWishListTab() {
        return openTab(1);
    }

    /** The viewer's page, once its picture has come from the stand-in. */
    private static ImageView shownPicture(ImagePagerActivity viewer) {
        // The pager is read twice, once in the wait and once for the return, because its single
        // page view exists only after the adapter has added it.
        ViewPager pager = viewer.findViewById(R.id.pager);
        // The wait needs both one page and a non-null drawable, so the returned view shows the
        // loaded picture and not an empty image view.
        waitFor(() -> pager.getChildCount() == 1
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
        return pager.getChildAt(0).findViewById(R.id.image);
    }

    @Test
    public void wishPictureOpensInTheZoomableViewer() throws Exception {
        String me = registerAndLogIn("13800000001", "pw");
        // The preview URL from upload goes into the wish's pics field, and that is why the card's
        // picture view is expected to be visible.
        String picture = upload(me, jpeg("wish.jpg"));
        // Only the logged-in sender's list is read, so exactly one card is expected whatever user
        // "1" is.
        sendWish(token(), me, "1", "带图的愿望", picture, "2024-01-01 10:00:00");
        WishListFg tab = openWishListTab();
        RecyclerView list = tab.getView().findViewById(R.id.rv_wishlist);
        waitFor(() -> list.getChildCount() == 1);
        View pics = list.getChildAt(0).findViewById(R.id.iv_pics);
        assertEquals(View.VISIBLE, pics.getVisibility());
        pics.performClick();
        // The click must start ImagePagerActivity, and the started instance is what gets
        // inspected.
        ImagePagerActivity viewer = nextStarted(ImagePagerActivity.class);
        ImageView shown = shownPicture(viewer);
        assertTrue(shown instanceof ZoomImageView);
        long now = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void tapClosesTheViewerBeforeAPictureIsShown() {
        // The URL names a file the server does not hold, so the page keeps no drawable, which is
        // checked below. The tap must close the viewer anyway.
        Intent intent = new Intent(app, ImagePagerActivity.class).putExtra("img_url", server.baseUrl() + "qualia/img/missing.jpg");
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        waitFor(() -> pager.getChildCount() == 1);
        ImageView image = pager.getChildAt(0).findViewById(R.id.image);
        assertNull(image.getDrawable());
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(viewer.isFinishing());
    }
}
