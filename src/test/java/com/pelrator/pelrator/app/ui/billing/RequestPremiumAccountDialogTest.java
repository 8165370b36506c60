/*
 * Tests the premium purchase dialog that the profile's premium button opens, against the test
 * server and database the suite provides. openDialog clicks the button and polls the fragment
 * manager until the dialog is attached and its content is showing, then returns it. The tests
 * cover a purchase that is abandoned without paying, and a signed-out buyer who is sent to
 * registration or login. They also cover a store "already owned" answer that is accepted only once
 * the server profile reports premium.
 */
package com.pelrator.pelrator.app.ui.billing;

import static com.pelrator.pelrator.TestSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.login.LoginActivity;
import com.pelrator.pelrator.app.ui.profile.ProfileActivity;
import com.pelrator.pelrator.app.ui.registration.RegistrationActivity;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RequestPremiumAccountDialogTest {

    /** Opens the price dialog from the profile's premium button and waits until billing answers. */
    private static RequestPremiumAccountDialog openDialog(ProfileActivity profile) {
        profile.findViewById(R.id.premiumAccessBtn).performClick();
        // The dialog is added through a fragment transaction, so it is looked up again on each
        // poll instead of once after the click.
        idleUntil(() -> {
            RequestPremiumAccountDialog dialog = (RequestPremiumAccountDialog) profile.getSupportFragmentManager()
                    .findFragmentByTag(RequestPremiumAccountDialog.TAG);
            // Both null checks are needed because a poll can run before the fragment is attached
            // or before it has created its view.
            return dialog != null && dialog.getView() != null
                    && dialog.getView().findViewById(R.id.dialogContentRL).getVisibility() == View.VISIBLE;
        });
        return (RequestPremiumAccountDialog) profile.getSupportFragmentManager().findFragmentByTag(RequestPremiumAccountDialog.TAG);
    }

    @Test
    public void unpaidPurchaseLeavesTheUserFree() {
        TestSession.signIn("premium.unpaid@example.com");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView accountType = profile.findViewById(R.id.accountTypeTV);
        // Waits until the profile has loaded the free state, so the final free assertion compares
        // against a settled screen rather than the text before loading.
        idleUntil(() -> profile.getString(R.string.free_account).equals(accountType.getText().toString()));

        RequestPremiumAccountDialog dialog = openDialog(profile);
        dialog.getView().findViewById(R.id.monthPaymentLL).performClick();
        idleUntil(() -> true);
        // Cancelling closes the dialog without completing a payment.
        dialog.getView().findViewById(R.id.cancelBtn).performClick();
        idleUntil(() -> profile.getSupportFragmentManager().findFragmentByTag(RequestPremiumAccountDialog.TAG) == null);

        // The free state is checked at all three levels: a fresh call to the server's user
        // endpoint, the local user row and the profile text.
        assertFalse(new ApiConnection(TestSession.preferences()).getRetrofit().create(UserApi.class)
                .getUser().blockingGet().getPremium());
        assertFalse(TestSession.database().getUserTable().getCurrentUser().isPremium());
        assertEquals(profile.getString(R.string.free_account), accountType.getText().toString());
    }

    @Test
    public void signedOutBuyerIsSentToRegistrationOrLogin() {
        // No sign-in here, so choosing a payment option is expected to close the dialog and show
        // an alert instead of starting a purchase.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        openDialog(profile).getView().findViewById(R.id.monthPaymentLL).performClick();
        idleUntil(() -> profile.getSupportFragmentManager().findFragmentByTag(RequestPremiumAccountDialog.TAG) == null);
        // The positive button of that alert leads to registration.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertEquals(RegistrationActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // The dialog is opened a second time from the annual option, so both payment rows get the
        // signed-out check; the neutral button leads to login.
        openDialog(profile).getView().findViewById(R.id.annualPaymentLL).performClick();
        idleUntil(() -> profile.getSupportFragmentManager().findFragmentByTag(RequestPremiumAccountDialog.TAG) == null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleUntil(() -> true);
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void alreadyOwnedAnswerIsCheckedAgainstTheServerProfile() {
        TestSession.signIn("premium.owned@example.com");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView accountType = profile.findViewById(R.id.accountTypeTV);
        idleUntil(() -> profile.getString(R.string.free_account).equals(accountType.getText().toString()));

        // The store says "already owned" (7) but the server has no payment: the dialog ends unpaid.
        openDialog(profile).billingManager.onPurchasesUpdated(7, null);
        idleUntil(() -> profile.getSupportFragmentManager().findFragmentByTag(RequestPremiumAccountDialog.TAG) == null);
        // With no payment on the server, an error toast is expected and the account stays free.
        assertEquals(profile.getString(R.string.message_error_problems_with_payment), ShadowToast.getTextOfLatestToast());
        assertEquals(profile.getString(R.string.free_account), accountType.getText().toString());

        // Once the server marks the account premium, the same store answer must turn the profile
        // to premium and update the local user row.
        AppTestRunner.server().setPremium("premium.owned@example.com", true);
        openDialog(profile).billingManager.onPurchasesUpdated(7, null);
        idleUntil(() -> profile.getString(R.string.premium_account).equals(accountType.getText().toString()));
        assertTrue(TestSession.database().getUserTable().getCurrentUser().isPremium());
    }
}
