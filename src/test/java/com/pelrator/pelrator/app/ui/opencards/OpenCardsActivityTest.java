/*
 * Opens OpenCardsActivity on the eng-deu-basic dictionary for a signed-in user and checks its
 * pager. The open and shown helpers are public static, so CardFragmentTest reuses them. The test
 * stores the sorting and first-side preferences before opening, then checks the pager position,
 * the card's text and which side is visible.
 */
package com.pelrator.pelrator.app.ui.opencards;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class OpenCardsActivityTest {

    public static OpenCardsActivity open(String cardId) {
        Intent intent = new Intent(TestSession.app(), OpenCardsActivity.class)
                .putExtra("dictionary_id", "eng-deu-basic")
                .putExtra("dictionary_type", 4)
                .putExtra("card_id", cardId);
        OpenCardsActivity activity = Robolectric.buildActivity(OpenCardsActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        // Returns only once the pager has an adapter and a visible page with a view, so callers
        // can read that page straight away.
        TestSession.idleUntil(() -> pager.getAdapter() != null && shown(activity) != null);
        return activity;
    }

    /** The page the user sees. */
    public static CardFragment shown(OpenCardsActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A ViewPager keeps neighbouring pages attached, so several CardFragments can exist at
            // once. The user-visible hint picks the current one, and the view check skips a
            // fragment whose view is not yet created.
            if (fragment instanceof CardFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return (CardFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void pagesTheCardsInTheStoredOrderFromTheChosenCardAndSide() {
        TestSession.signIn("open23@example.com");
        // Sorting "2" and first_card_side "1" are written before the activity starts; the
        // assertions below show they give A-to-Z order with the translation side first.
        PreferenceManager.getDefaultSharedPreferences(TestSession.app()).edit()
                .putString("sorting", "2").putString("first_card_side", "1").commit();

        OpenCardsActivity activity = open("eng-deu-basic-05");
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(10, pager.getAdapter().getCount());
        // A to Z: "danke", "das Brot", ...
        assertEquals(1, pager.getCurrentItem());
        View page = shown(activity).getView();
        assertEquals("das Brot", ((TextView) page.findViewById(R.id.openCardWordTV)).getText().toString());
        assertEquals("bread", ((TextView) page.findViewById(R.id.openTranslationTV)).getText().toString());
        // The translation side comes first.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.contentOpenCardsLL).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.contentOpenCardsTranslateLL).getVisibility());
        assertEquals(activity.getString(R.string.side_translate), activity.getTitle().toString());
    }
}
