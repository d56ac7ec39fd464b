/*
 * Drives sign-in, password recovery and change, log-out, the KYC form and the drawer picture
 * through the real activities, against the server that AppTest resets before each test. Helpers
 * type into views, sign in through the login screen, seed a signed-in member with a chosen
 * customer id, and answer the image picker with a small PNG file. Each test checks its results
 * through toasts, field errors, drawer item visibility and the stored preferences. It waits on the
 * main looper wherever a server reply comes back asynchronously.
 */
package com.dordedor.Mlm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dordedor.Mlm.Activity.ChangePassword;
import com.dordedor.Mlm.Activity.LoginActivity;
import com.dordedor.Mlm.Activity.MainActivity;
import com.dordedor.Mlm.Activity.ProfileActivity;
import com.dordedor.Mlm.Activity.UpdateKyc;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    /**
     * Bytes of a PNG file, decoded once from Base64. pick writes them to disk so the activity
     * receives a real image file.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /**
     * Searches inside the activity's decor view so that the View-based helper in AppTest can be
     * reused.
     */
    private static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Fills both fields and calls the login handler directly with a null view, since no click
     * takes place. It returns the same activity so callers can wait on it finishing.
     */
    private static LoginActivity signIn(LoginActivity login, String username, String password) {
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        login.login(null);
        return login;
    }

    /** Signs in as the seed member whose KYC is in the given state, and opens home. */
    private static MainActivity homeOf(String id) {
        // Seeds the stored values of a signed-in member, then overrides CUSTOMERID so the home
        // screen asks the server about the given id. The tests pass 1, 5 and 6 for a verified, an
        // unverified and a waiting KYC.
        signInSeedMember();
        preferences().save("CUSTOMERID", id);
        return start(MainActivity.class);
    }

    private static Menu drawer(MainActivity home) {
        // The drawer menu belongs to the NavigationView, so item visibility and titles can be
        // read, and items triggered, without opening the drawer.
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    /** Picks the image as the system picker would answer. */
    private static void pick(Activity activity) {
        // Takes the request that the last click started, so pick must come right after the click
        // that opened the picker. The ACTION_PICK assertion catches a click that started something
        // else.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // The image is written to the app's cache directory so that the Uri points at a file that
        // really exists and can be read back.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try {
            Files.write(file.toPath(), PNG);
        } catch (IOException e) {
            // An I/O failure fails the test instead of being declared by every caller.
            throw new AssertionError(e);
        }
        Uri image = Uri.fromFile(file);
        // Delivers RESULT_OK with the file Uri as its data to the activity's result handler, as
        // the system picker would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void signInShowsTheDrawerAndWrongOrEmptyFieldsAreRefused() {
        MainActivity home = start(MainActivity.class);
        // Without a signed-in member, home offers the login button, and clicking it starts the
        // login screen.
        home.findViewById(R.id.login).performClick();
        LoginActivity login = follow(home, LoginActivity.class);
        // An empty submit is refused with an error set on the username field.
        login.login(null);
        assertEquals("Username Required", ((EditText) login.findViewById(R.id.username)).getError().toString());
        // A wrong password shows the server's refusal as a toast and stores no customer id.
        signIn(login, "9000000001", "wrong");
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(preferences().getvalue("CUSTOMERID"));

        // With the seed member's real password the login screen finishes after handling the reply,
        // and it stores id 1 and code MLM1.
        signIn(login, "9000000001", "asha123");
        waitFor(login::isFinishing);
        assertEquals("1", preferences().getvalue("CUSTOMERID"));
        assertEquals("MLM1", preferences().getvalue("CODE"));
        MainActivity signedIn = follow(login, MainActivity.class);
        // Once signed in, home shows imageview3 and hides the login button.
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.imageview3).getVisibility());
        assertEquals(View.GONE, signedIn.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void forgotPasswordMailsANewOne() {
        LoginActivity login = start(LoginActivity.class);
        // Opens a dialog whose view is an EditText for the e-mail address.
        login.forgot(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("asha@example.com");
        // Confirming sends the address to the server, which answers that a new password was
        // mailed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "A new password is sent to asha@example.com".equals(ShadowToast.getTextOfLatestToast()));
        // The old password is now refused, which shows that the server replaced it.
        signIn(login, "9000000001", "asha123");
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutClearsThePreferencesAndOpensSignIn() {
        MainActivity home = homeOf("1");
        // Triggers the drawer's log-out item as a selection, without a tap on the screen.
        drawer(home).performIdentifierAction(R.id.nav_logout, 0);
        // Both ids are removed, and the next started activity is the login screen.
        assertNull(preferences().getvalue("CUSTOMERID"));
        assertNull(preferences().getvalue("USERID"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerFollowsTheThreeKycStates() {
        Menu verified;
        synchronized (SERVER) { // holds the KYC reply back
            verified = drawer(homeOf("1"));
            // The update-KYC item is already hidden before any reply is handled, so its starting
            // state is hidden and not only its verified result.
            assertFalse(verified.findItem(R.id.nav_updatekyc).isVisible());
        }
        // After member 1's reply the item stays hidden, while the tree and payout items show.
        waitFor(() -> !verified.findItem(R.id.nav_updatekyc).isVisible());
        assertTrue(verified.findItem(R.id.nav_tree).isVisible() && verified.findItem(R.id.nav_payout).isVisible());

        // Member 6 waits for approval: the update item carries the waiting title, the tree is
        // hidden, and tapping the item starts nothing.
        MainActivity waiting = homeOf("6");
        Menu waitingMenu = drawer(waiting);
        waitFor(() -> waitingMenu.findItem(R.id.nav_updatekyc).getTitle().toString().equals("Waiting kyc Aproval"));
        assertFalse(waitingMenu.findItem(R.id.nav_tree).isVisible());
        waitingMenu.performIdentifierAction(R.id.nav_updatekyc, 0);
        assertNull(shadowOf(waiting).getNextStartedActivity());

        // Member 5 is unverified: the update item stays visible, purchase and tree-assign are
        // hidden, and tapping the item opens UpdateKyc.
        MainActivity unverified = homeOf("5");
        Menu unverifiedMenu = drawer(unverified);
        waitFor(() -> !unverifiedMenu.findItem(R.id.nav_tree).isVisible());
        assertTrue(unverifiedMenu.findItem(R.id.nav_updatekyc).isVisible());
        assertFalse(unverifiedMenu.findItem(R.id.nav_purchase).isVisible() || unverifiedMenu.findItem(R.id.nav_treeasign).isVisible());
        unverifiedMenu.performIdentifierAction(R.id.nav_updatekyc, 0);
        assertEquals(UpdateKyc.class.getName(), shadowOf(unverified).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kycFormChecksEachFieldInOrder() {
        MainActivity home = homeOf("5");
        // KYC 0 in the preferences shows that home has stored member 5's unverified state, which
        // decides how UpdateKyc opens.
        waitFor(() -> "0".equals(preferences().getvalue("KYC")));
        UpdateKyc earlier = start(UpdateKyc.class); // an image picked there is not this form's
        // The image picked in the earlier form must not count for the later one, which must still
        // ask for its own image.
        earlier.findViewById(R.id.service_image).performClick();
        pick(earlier);
        UpdateKyc kyc = start(UpdateKyc.class);
        // The arrays run in parallel: each submit reports one error, the next in order, on
        // fields[i], and then that field gets values[i]. Confirm and IFSC appear twice because a
        // second check fires once they are filled. For example, 50100012399 differs from
        // 50100012345, so the next submit reports "not matching". Likewise the ten-character
        // HDFC000123 is refused as incorrect, and the eleven-character HDFC0001234 then passes.
        int[] fields = {R.id.adharid, R.id.accountname, R.id.accountnumber, R.id.confirmaccountnumber,
                R.id.confirmaccountnumber, R.id.ifsccode, R.id.ifsccode};
        String[] errors = {"Adhar No Required", "Account name Required", " Account Number Required",
                "Confirm account number", "Account number not matching", "IFSC Required", "Incorrect IFSC"};
        String[] values = {"123412341234", "Kiran Rao", "50100012345", "50100012399", "50100012345", "HDFC000123", "HDFC0001234"};
        for (int i = 0; i < fields.length; i++) {
            kyc.onClickBtn(null);
            assertEquals(errors[i], String.valueOf(((EditText) kyc.findViewById(fields[i])).getError()));
            type(kyc, fields[i], values[i]);
        }
        // With every field valid, only the image is missing, so a toast asks for it and the form
        // stays open.
        kyc.onClickBtn(null);
        assertEquals("Upload Your KYC Image", ShadowToast.getTextOfLatestToast());
        assertFalse(kyc.isFinishing());

        // With KYC -1 stored, the form opens in its waiting state: textkyc is visible and no
        // dialog appears. The dialog record is reset first so that an older dialog cannot spoil
        // the null check.
        preferences().save("KYC", "-1");
        ShadowDialog.reset();
        UpdateKyc waiting = start(UpdateKyc.class);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.textkyc).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateKycSendsTheFormAndTheServerWaitsForApproval() {
        MainActivity home = homeOf("5");
        waitFor(() -> "0".equals(preferences().getvalue("KYC")));
        // Opens the form from the drawer item, the same path a member takes.
        drawer(home).performIdentifierAction(R.id.nav_updatekyc, 0);
        UpdateKyc kyc = follow(home, UpdateKyc.class);
        Spinner banks = kyc.findViewById(R.id.spinner);
        // The bank spinner fills from a server reply, so the test waits for its adapter. Five
        // entries come back, and the last one is chosen.
        waitFor(() -> banks.getAdapter() != null);
        assertEquals(5, banks.getAdapter().getCount());
        banks.setSelection(4);
        type(kyc, R.id.adharid, "123412341234");
        type(kyc, R.id.accountname, "Kiran Rao");
        type(kyc, R.id.accountnumber, "50100012345");
        type(kyc, R.id.confirmaccountnumber, "50100012345");
        type(kyc, R.id.ifsccode, "HDFC0001234");
        kyc.findViewById(R.id.service_image).performClick();
        // Picking an image after every field is valid lets the submit go through; the form
        // finishes and shows the server's success toast.
        pick(kyc);
        kyc.onClickBtn(null);
        waitFor(kyc::isFinishing);
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        // A fresh home for member 5 now shows the waiting title, so the submit changed the
        // member's KYC state on the server.
        Menu menu = drawer(homeOf("5"));
        waitFor(() -> menu.findItem(R.id.nav_updatekyc).getTitle().toString().equals("Waiting kyc Aproval"));
    }

    @Test
    public void profileShowsTheDashboardAndChangesThePassword() {
        signInSeedMember();
        ProfileActivity profile = start(ProfileActivity.class);
        // The dashboard fills from the server: revenue 2000, the member's name, and 2 and 1
        // members on the left and right.
        waitFor(() -> text(profile, R.id.revenue).equals("2000"));
        assertEquals("Asha Verma", text(profile, R.id.username));
        assertEquals("2", text(profile, R.id.left));
        assertEquals("1", text(profile, R.id.right));

        profile.findViewById(R.id.changepassword).performClick();
        ChangePassword change = follow(profile, ChangePassword.class);
        // The server refuses a wrong current password and the screen stays open; with the right
        // one the screen finishes.
        type(change, R.id.current, "wrong");
        type(change, R.id.newpassword, "asha456");
        type(change, R.id.confirm, "asha456");
        change.change(null);
        waitFor(() -> "Current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        type(change, R.id.current, "asha123");
        change.change(null);
        waitFor(change::isFinishing);

        // Clearing the preferences signs the member out. The new password then signs in, which
        // shows that the change reached the server.
        preferences().clearAll();
        LoginActivity login = signIn(start(LoginActivity.class), "9000000001", "asha456");
        waitFor(login::isFinishing);
    }

    @Test
    public void headerPictureIsPickedUploadedAndShown() {
        MainActivity home = homeOf("1");
        // The picture sits in the drawer's header view, not in the activity layout, so it is found
        // through getHeaderView.
        ImageView picture = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.profile_dp);
        picture.performClick();
        pick(home);
        // The upload reply stores the image path under IMAGE; for member 1 the server returns
        // /profile/1-1.jpg.
        waitFor(() -> preferences().getvalue("IMAGE") != null && !preferences().getvalue("IMAGE").isEmpty());
        assertEquals("/profile/1-1.jpg", preferences().getvalue("IMAGE"));
        // The picture is then loaded into the ImageView by Picasso, and the test recognises it by
        // the drawable's class name.
        waitFor(() -> picture.getDrawable() != null && picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }
}
