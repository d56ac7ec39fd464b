/*
 * Covers the cart and the joining flow: kits are added from the home screen and their quantities
 * change in the cart. Checkout then takes a guest through registration, or takes a signed-in
 * member straight to the payment page. cartWith and lines wrap the RecyclerView steps and wait for
 * the badge and the line count after each server round trip. The tests then read back the payment
 * page's HTML, the stored preferences, a direct Retrofit call, the server log and other activities
 * to show what the server recorded. Further tests follow a shared referral link and the
 * registration form's checks in order.
 */
package com.dordedor.Mlm;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordedor.Mlm.Activity.CarrList;
import com.dordedor.Mlm.Activity.LoginActivity;
import com.dordedor.Mlm.Activity.MainActivity;
import com.dordedor.Mlm.Activity.PurchaseHistoryActivity;
import com.dordedor.Mlm.Activity.ReferelCodeActivity;
import com.dordedor.Mlm.Activity.RegistrationActivity;
import com.dordedor.Mlm.Activity.TermsAndCondition;
import com.dordedor.Mlm.Activity.TreeActivity;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartAndJoiningTest extends AppTest {

    /** Adds the home screen's kits at the given positions to the cart and opens the cart. */
    private static CarrList cartWith(MainActivity home, int... positions) {
        // Reuses the HomeTest helpers, which wait until the kit list is filled.
        RecyclerView kits = HomeTest.kits(home);
        TextView badge = home.findViewById(R.id.count);
        for (int i = 0; i < positions.length; i++) {
            HomeTest.card(kits, positions[i]).findViewById(R.id.addtocart).performClick();
            // After the i-th add the badge must read i+1, so positions 0 and 1 give 1 and then 2.
            // Each add is therefore confirmed before the next click.
            String lines = String.valueOf(i + 1);
            waitFor(() -> badge.getText().toString().equals(lines));
        }
        // GotoCart is called directly with a null view, and the cart is opened from the intent it
        // started.
        home.GotoCart(null);
        CarrList cart = follow(home, CarrList.class);
        // Returns only once the cart shows one line for each kit added.
        waitFor(() -> lines(cart).getAdapter().getItemCount() == positions.length);
        return cart;
    }

    private static RecyclerView lines(CarrList cart) {
        RecyclerView lines = cart.findViewById(R.id.recyclerview);
        // Idles the main looper before returning, so pending adapter and layout updates are
        // applied and view holders exist.
        idle();
        return lines;
    }

    private static View line(CarrList cart, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so callers ask only for lines on screen.
        return lines(cart).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void fillForm(RegistrationActivity form, String mobile) {
        // Fills the first part of the form with valid values and accepts the terms. Only the
        // mobile number varies, because the server refuses a number already taken, as the
        // registration test shows with 9000000001.
        type(form.getWindow().getDecorView(), R.id.firstname, "Nila Menon");
        type(form.getWindow().getDecorView(), R.id.email, "nila@example.com");
        type(form.getWindow().getDecorView(), R.id.city, "Kochi");
        type(form.getWindow().getDecorView(), R.id.number, mobile);
        type(form.getWindow().getDecorView(), R.id.pincode, "682001");
        type(form.getWindow().getDecorView(), R.id.state, "Kerala");
        type(form.getWindow().getDecorView(), R.id.address, "5 Marine Drive");
        type(form.getWindow().getDecorView(), R.id.date, "1994-07-21");
        ((CheckBox) form.findViewById(R.id.termsandconditons)).setChecked(true);
    }

    @Test
    public void cartChangesQuantitiesAndHomeShowsTheNewCount() {
        // Home is built through a controller so that the test can later take it through pause and
        // resume.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        CarrList cart = cartWith(home.get(), 0, 1);
        // The first two kits cost 1500 and 3000, so the total is 4500. One more starter kit makes
        // 6000, and taking it off returns the total to 4500.
        assertEquals("Starter kit", text(line(cart, 0), R.id.name));
        assertEquals("Total: 4500", text(cart.getWindow().getDecorView(), R.id.total));

        line(cart, 0).findViewById(R.id.increment).performClick();
        waitFor(() -> text(cart.getWindow().getDecorView(), R.id.total).equals("Total: 6000"));
        assertEquals("Qty: 2", text(line(cart, 0), R.id.qty));
        line(cart, 0).findViewById(R.id.decrement).performClick();
        waitFor(() -> text(cart.getWindow().getDecorView(), R.id.total).equals("Total: 4500"));
        // Removing the second line leaves a single line.
        line(cart, 1).findViewById(R.id.remove).performClick();
        waitFor(() -> lines(cart).getAdapter().getItemCount() == 1);

        // After home goes through pause, stop, restart and resume, its badge must count the one
        // remaining line.
        home.pause().stop().restart().start().resume();
        TextView badge = home.get().findViewById(R.id.count);
        waitFor(() -> badge.getText().toString().equals("1"));
        // Removing the last line shows the empty view and disables checkout.
        line(cart, 0).findViewById(R.id.remove).performClick();
        waitFor(() -> cart.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertFalse(cart.findViewById(R.id.checkout).isEnabled());
    }

    @Test
    public void quantityNeverGoesBelowOne() {
        CarrList cart = cartWith(start(MainActivity.class), 2);
        // At quantity one the decrement button is disabled, and a click performed anyway still
        // leaves the quantity at 1.
        View decrement = line(cart, 0).findViewById(R.id.decrement);
        assertFalse(decrement.isEnabled());
        decrement.performClick();
        idle();
        assertEquals("Qty: 1", text(line(cart, 0), R.id.qty));
    }

    @Test
    public void guestCheckoutJoinsAndTheNewMemberSignsIn() throws Exception {
        // A guest cart of the Starter and Gold kits totals 1500 + 5000 = 6500. The guest id given
        // on the first add is kept to compare after joining.
        CarrList cart = cartWith(start(MainActivity.class), 0, 2);
        String guest = preferences().getvalue("USERID");
        // Without a signed-in member, checkout opens registration instead of payment.
        cart.checkout(null);
        RegistrationActivity form = follow(cart, RegistrationActivity.class);
        fillForm(form, "9000000099");
        // The second part of the form is in the same window, so it is filled through the decor
        // view as well.
        View second = form.getWindow().getDecorView();
        type(second, R.id.referralid, "1");
        type(second, R.id.adharid, "432143214321");
        type(second, R.id.accountname, "Nila Menon");
        type(second, R.id.accountnumber, "60200098765");
        type(second, R.id.confirmaccountnum, "60200098765");
        type(second, R.id.ifsccode, "CNRB0000123");
        Spinner banks = form.findViewById(R.id.spinner);
        // The bank list comes from the server. Position 2 is chosen, and it comes back below as
        // the stored bank name.
        waitFor(() -> banks.getCount() == 5);
        banks.setSelection(2);
        form.findViewById(R.id.next).performClick();
        // The next click submits to the server, so the test waits until an activity has been
        // started.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        // TreeActivity shows the payment as HTML loaded into its WebView. The page lists both
        // kits, the amount of 6500 and that no payment has been made yet.
        TreeActivity payment = follow(form, TreeActivity.class);
        String page = shadowOf((WebView) payment.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Starter kit") && page.contains("Gold kit") && page.contains("Amount: 6500"));
        assertTrue(page.contains("Payment not made"));
        // The new member gets id 7 and code MLM7, and the stored ids switch from the guest id to
        // 7. The amount and a transaction id are stored too.
        assertEquals("7", preferences().getvalue("CUSTOMERID"));
        assertEquals("7", preferences().getvalue("USERID"));
        assertEquals("Nila Menon", preferences().getvalue("NAME"));
        assertEquals("MLM7", preferences().getvalue("CODE"));
        assertEquals("6500", preferences().getvalue("AMOUNT"));
        assertNotNull(preferences().getvalue("TRANSACTIONID"));
        assertFalse(guest.equals("7"));
        // Reads the children list from the server through the app's own Retrofit interface. Its
        // last entry is the new member, carrying the details typed into the form.
        JSONArray waiting = new JSONObject(MlmRetrofit.getRetrofitConnection().getallChilds("1", "10", "0").execute().body())
                .getJSONObject("pagination").getJSONArray("pageData");
        JSONObject member = waiting.getJSONObject(waiting.length() - 1);
        assertEquals("7 432143214321 Nila Menon 60200098765 CNRB0000123 Canara Bank", member.getString("id") + " "
                + member.getString("adhaar") + " " + member.getString("accountname") + " " + member.getString("accountnumber")
                + " " + member.getString("ifsc") + " " + member.getString("bankname"));

        // The server writes each mail it sends to its log. The last line ends with the generated
        // password, which then signs the new member in as id 7.
        List<String> log = Files.readAllLines(Paths.get("target/mlm-server.log"));
        String mail = log.get(log.size() - 1);
        assertTrue(mail, mail.contains("username 9000000099, password "));
        preferences().clearAll();
        LoginActivity login = start(LoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.username, "9000000099");
        type(login.getWindow().getDecorView(), R.id.password, mail.substring(mail.lastIndexOf(' ') + 1));
        login.login(null);
        waitFor(() -> login.isFinishing());
        assertEquals("7", preferences().getvalue("CUSTOMERID"));
    }

    @Test
    public void memberCheckoutRedeemsTheCartIntoPurchases() {
        // A signed-in member skips registration: checkout goes straight to the payment page, here
        // for one Silver kit at 3000.
        signInSeedMember();
        CarrList cart = cartWith(start(MainActivity.class), 1);
        cart.checkout(null);
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        TreeActivity payment = follow(cart, TreeActivity.class);
        String page = shadowOf((WebView) payment.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Silver kit: 3000") && page.contains("Amount: 3000"));

        // The purchase history then holds three entries.
        PurchaseHistoryActivity history = start(PurchaseHistoryActivity.class);
        RecyclerView purchases = history.findViewById(R.id.recyclerview);
        waitFor(() -> purchases.getAdapter() != null);
        assertEquals(3, purchases.getAdapter().getItemCount());
    }

    @Test
    public void referralLinkMakesTheNewMemberTheReferrersReferral() {
        signInSeedMember();
        ReferelCodeActivity referral = start(ReferelCodeActivity.class);
        // The referral screen shows the member's code, and the shared link is built from that code
        // and the customer id, MLM1 and 1 here.
        assertEquals("MLM1", text(referral.getWindow().getDecorView(), R.id.referralid));
        referral.Share(null);
        // Share starts a chooser, so the actual share intent is carried in its EXTRA_INTENT extra.
        Intent shared = shadowOf(referral).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("http://portal.example/Referal/MLM1/1", link);

        preferences().clearAll();
        // Signed out, the link is opened as a VIEW intent limited to the app's package, and the
        // manifest must resolve it to MainActivity.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage("com.dordedor.Mlm");
        assertEquals(MainActivity.class.getName(), org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        // Starting home with that intent stores the referrer's id and code as REFERRALCODE and
        // REFERRALVALUE. Registration then shows the code already filled in.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertEquals("1", preferences().getvalue("REFERRALCODE"));
        assertEquals("MLM1", preferences().getvalue("REFERRALVALUE"));

        RegistrationActivity form = start(RegistrationActivity.class);
        assertEquals("MLM1", text(form.getWindow().getDecorView(), R.id.referralid));
        // No referral id is typed, so the joining relies on the stored referral.
        fillForm(form, "9000000098");
        form.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        // The referrer now finds the new member waiting for a place in the tree.
        signInSeedMember();
        com.dordedor.Mlm.Activity.getAllChild waiting = start(com.dordedor.Mlm.Activity.getAllChild.class);
        RecyclerView members = waiting.findViewById(R.id.recyclerviews);
        waitFor(() -> members.getAdapter() != null);
        // The list now holds three entries.
        assertEquals(3, members.getAdapter().getItemCount());
    }

    @Test
    public void registrationChecksTheFormInOrder() {
        RegistrationActivity form = start(RegistrationActivity.class);
        View root = form.getWindow().getDecorView();
        // Each click stops at the first failing check, so the test breaks one field at a time.
        form.findViewById(R.id.next).performClick();
        assertEquals("Name Required", ((EditText) form.findViewById(R.id.firstname)).getError().toString());

        fillForm(form, "9000000001");
        // nila@example is refused as invalid, while the longer address with subdomains, a hyphen
        // and capital letters passes.
        type(root, R.id.email, "nila@example");
        form.findViewById(R.id.next).performClick();
        assertEquals("Invalid Email", ((EditText) form.findViewById(R.id.email)).getError().toString());

        type(root, R.id.email, "nila.m@Mail.Kochi-1.example.in");
        type(root, R.id.date, "");
        form.findViewById(R.id.next).performClick();
        assertEquals("Pick Your Date Of Birth", ((EditText) form.findViewById(R.id.date)).getError().toString());

        // Clicking the date field opens a DatePickerDialog. Its month is zero-based, so month 6 is
        // written as 07, giving 1994-07-01.
        form.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1994, 6, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1994-07-01", text(root, R.id.date));

        ((CheckBox) form.findViewById(R.id.termsandconditons)).setChecked(false);
        // Unticked terms give a toast and start nothing.
        form.findViewById(R.id.next).performClick();
        assertEquals("Accept Our Terms and Conditions", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).peekNextStartedActivity());

        // The eye view opens the terms screen.
        form.findViewById(R.id.eye).performClick();
        assertEquals(TermsAndCondition.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        ((CheckBox) form.findViewById(R.id.termsandconditons)).setChecked(true);
        // With everything else valid, 9000000001 already belongs to the seed member, so the server
        // refuses it and no member id is stored.
        form.findViewById(R.id.next).performClick();
        waitFor(() -> "Mobile already taken".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(preferences().getvalue("CUSTOMERID"));
    }
}
