/*
 * Exercises the first-launch guide: the paged intro, the enter button that opens login, and the
 * consent dialog shown on start. Link spans in the dialog text are found through the Spanned text
 * and clicked directly, and activity lifecycles are stepped through ActivityController to check
 * that the dialog reappears or stays single. The drag test walks the pager's view tree to find a
 * title and checks the parallax offsets applied to it.
 */
package com.cyreria.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreria.AppTestBase;
import com.cyreria.library_widget.parallaxviewpager.ParallaxViewPager;
import com.cyreria.module_login.dialog.PrivacyDialogFg;
import com.cyreria.module_login.guide.GuideAc;
import com.cyreria.module_login.login.LoginAc;
import com.cyreria.module_mine.privacy.PrivacyAc;
import com.cyreria.module_mine.user_agreement.UserAgreementAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J2: the guide pages, the enter button on the last page and the consent dialog. */
public class GuideTest extends AppTestBase {

    @Test
    public void lastPageShowsEnterWhichOpensLogin() {
        GuideAc guide = Robolectric.buildActivity(GuideAc.class).setup().get();
        ParallaxViewPager pager = guide.findViewById(R.id.parallax_view_pager);
        View enter = guide.findViewById(R.id.btn_enter);
        // Five pages, indices 0 to 4; enter stays hidden until the last one.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        // Jumping without a smooth scroll changes the page at once, so visibility can be checked
        // right away.
        pager.setCurrentItem(4, false);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        nextStartedIntent(LoginAc.class);
    }

    @Test
    public void consentDialogLinksOpenPoliciesAgreeClosesExitGoesHome() {
        ActivityController<GuideAc> controller = Robolectric.buildActivity(GuideAc.class).setup();
        GuideAc guide = controller.get();
        // The dialog is added during setup under "privacyDialog" and is already showing.
        PrivacyDialogFg dialog = (PrivacyDialogFg) guide.getSupportFragmentManager().findFragmentByTag("privacyDialog");
        assertTrue(dialog.getDialog().isShowing());
        TextView content = dialog.getView().findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        // Spans come back in text order: the first covers privacy_2 and opens the privacy page,
        // the second covers privacy_4 and opens the user agreement.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(guide.getString(R.string.privacy_2), linkText(text, links[0]));
        assertEquals(guide.getString(R.string.privacy_4), linkText(text, links[1]));

        links[0].onClick(content);
        nextStarted(PrivacyAc.class);
        // Coming back from the policy page must not add a second consent dialog; exactly one may
        // exist afterwards.
        controller.pause().stop().start().resume(); // back from the privacy policy
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, guide.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrivacyDialogFg).count());
        links[1].onClick(content);
        UserAgreementAc agreement = nextStarted(UserAgreementAc.class);
        // The agreement page's back icon finishes it, returning to the guide.
        agreement.findViewById(com.cyreria.module_mine.R.id.iv_back).performClick();
        assertTrue(agreement.isFinishing());

        // Agreeing removes the dialog once the looper has run.
        dialog.getView().findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(guide.getSupportFragmentManager().findFragmentByTag("privacyDialog"));

        // After a pause and resume the dialog is found again under the same tag, so exit is tested
        // on that new instance.
        controller.pause().resume();
        dialog = (PrivacyDialogFg) guide.getSupportFragmentManager().findFragmentByTag("privacyDialog");
        dialog.getView().findViewById(R.id.btn_exit).performClick();
        // Exit sends the user to the home screen with a MAIN/HOME intent but leaves the guide
        // activity running.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(guide.isFinishing());
    }

    @Test
    public void draggingMovesTaggedViewsByTheirFactors() {
        GuideAc guide = Robolectric.buildActivity(GuideAc.class).setup().get();
        ParallaxViewPager pager = guide.findViewById(R.id.parallax_view_pager);
        TextView title = findText(pager, guide.getString(R.string.guide_1));
        pager.beginFakeDrag();
        // A drag of -100 px scrolls toward the next page; each offset is the drag times the
        // factor: -100 × 0.3 = -30 across and -100 × -0.1 = +10 down, within half a pixel.
        pager.fakeDragBy(-100);
        // guide_fg_1's title moves out at 0.3 across and -0.1 down per pixel scrolled
        assertEquals(-30f, title.getTranslationX(), 0.5f);
        assertEquals(10f, title.getTranslationY(), 0.5f);
    }

    private static String linkText(Spanned text, ClickableSpan link) {
        // Returns the exact characters the span covers, for comparison with the string resources.
        return text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Searches depth-first and returns the first match in child order, or null when none is
        // found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
