/*
 * Checks the downline, placement, report and order screens against the in-memory server: each test
 * signs in the seed member, sometimes points CUSTOMERID at another member, opens a screen and
 * waits for its reply before reading views, toasts, dialogs and started intents. Replies come
 * asynchronously, so checks on loaded data go through waitFor, and idle lets a RecyclerView lay
 * out rows before they are read. Two tests hold SERVER's lock to keep replies back until a screen
 * has closed or timed out.
 */
package com.dordedor.Mlm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dordedor.Mlm.Activity.OrderActivity;
import com.dordedor.Mlm.Activity.PayoutActivity;
import com.dordedor.Mlm.Activity.ProductDetails;
import com.dordedor.Mlm.Activity.ProfileActivity;
import com.dordedor.Mlm.Activity.PurchaseHistoryActivity;
import com.dordedor.Mlm.Activity.SuccesActivity;
import com.dordedor.Mlm.Activity.Tree;
import com.dordedor.Mlm.Activity.TreeActivity;
import com.dordedor.Mlm.Activity.TreeArrange;
import com.dordedor.Mlm.Activity.TreeTest;
import com.dordedor.Mlm.Activity.getAllChild;
import com.dordedor.Mlm.Utils.URLS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TreeAndReportsTest extends AppTest {

    @Test
    public void downlineListsAndTheirCsvExport() throws Exception {
        signInSeedMember();
        TreeTest tree = start(TreeTest.class);
        ListView left = tree.findViewById(R.id.listview1);
        ListView right = tree.findViewById(R.id.listview2);
        // The list adapters are set only once the tree reply comes in, so reading them earlier
        // would find null.
        waitFor(() -> left.getAdapter() != null);
        // Imran Shaikh follows Ravi Kumar because the server lists each side depth-first, with a
        // member before everyone below it.
        assertEquals("Ravi Kumar", left.getAdapter().getItem(0));
        assertEquals("Imran Shaikh", left.getAdapter().getItem(1));
        assertEquals("Meena Das", right.getAdapter().getItem(0));

        tree.findViewById(R.id.download).performClick();
        DownloadManager downloads = (DownloadManager) tree.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download is queued only after the export call answers, so the test waits for exactly
        // one request.
        waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        String address = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        // The server names an export tree-N.csv, where N is one more than the number of files it
        // holds, so tree-1.csv expects no file stored since its data was last reset.
        assertEquals(URLS.DOWNLOADURL + "tree-1.csv", address);
        try (InputStream csv = new URL(address).openStream()) {
            // Rows run to the longer side and leave the shorter one blank: two left names and one
            // right name give a second row holding Imran Shaikh and an empty cell.
            assertEquals("Left,Right\nRavi Kumar,Meena Das\nImran Shaikh,\n", new String(csv.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void emptyDownlineSaysNoData() {
        signInSeedMember();
        // The test expects member 5 to have nobody on either side, so both name lists come back
        // empty.
        preferences().save("CUSTOMERID", "5");
        start(TreeTest.class);
        waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void treeTableShowsTheChildrenAndSaysATappedCell() {
        signInSeedMember();
        Tree tree = start(Tree.class);
        TableLayout table = tree.findViewById(R.id.table);
        // The two rows are the header and one row holding the whole downline, left side first:
        // Ravi Kumar, Imran Shaikh, Meena Das.
        waitFor(() -> table.getChildCount() == 2);
        TableRow header = (TableRow) table.getChildAt(0);
        assertEquals("LEFTCHILD", ((TextView) header.getChildAt(0)).getText().toString());
        TableRow children = (TableRow) table.getChildAt(1);
        assertEquals(3, children.getChildCount());
        children.getChildAt(2).performClick();
        // The third cell, index 2, is reported as row 3, with its name in capitals.
        assertEquals("Clicked on row :: 3, Text :: MEENA DAS", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placingAWaitingMemberPutsItUnderTheChosenParent() {
        signInSeedMember();
        getAllChild waiting = start(getAllChild.class);
        RecyclerView members = waiting.findViewById(R.id.recyclerviews);
        waitFor(() -> members.getAdapter() != null);
        // Without idling, findViewHolderForAdapterPosition can return null because the rows are
        // not laid out yet.
        idle();
        // Only members who name this member as referrer and are not yet in the tree are listed.
        assertEquals(2, members.getAdapter().getItemCount());
        View row = members.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Kiran Rao", text(row, R.id.tx_requested_id));
        assertEquals("3 Temple Lane", text(row, R.id.tx_category));
        assertEquals("Mysuru", text(row, R.id.tx_status));
        assertEquals("Karnataka", text(row, R.id.tx_state));
        assertEquals("9000000005", text(row, R.id.tx_mobile));

        row.findViewById(R.id.image).performClick();
        TreeArrange arrange = follow(waiting, TreeArrange.class);
        // Continuing before a position is picked is refused with a toast.
        arrange.Continue(null);
        assertEquals("Select A position", ShadowToast.getTextOfLatestToast());
        Spinner parent = arrange.findViewById(R.id.parent);
        // The parent list has one entry ahead of the three downline members the server sends, so
        // Ravi Kumar sits at 1 and Meena Das at 3.
        assertEquals(4, parent.getAdapter().getCount());
        assertEquals("Meena Das", parent.getAdapter().getItem(3));
        Spinner position = arrange.findViewById(R.id.position);
        parent.setSelection(1);
        idle();
        assertEquals("Ravi Kumar", parent.getSelectedItem());
        assertEquals(2, position.getAdapter().getCount()); // his left side is taken
        assertEquals("Right", position.getAdapter().getItem(1));
        parent.setSelection(3);
        idle();
        // Meena Das has no children, so the server marks both of her sides vacant and the list
        // holds the leading entry plus two sides.
        assertEquals(3, position.getAdapter().getCount());
        position.setSelection(2);
        idle();
        arrange.Continue(null);
        // The screen moves on only after the save call answers, so the test waits for that start.
        waitFor(() -> shadowOf(arrange).peekNextStartedActivity() != null);
        assertEquals(getAllChild.class.getName(), shadowOf(arrange).getNextStartedActivity().getComponent().getClassName());

        ProfileActivity profile = start(ProfileActivity.class);
        // The right count rises from 1 to 2 because Kiran Rao now sits under Meena Das, who is on
        // the member's right side.
        waitFor(() -> text(profile.getWindow().getDecorView(), R.id.right).equals("2"));
    }

    @Test
    public void placementNeedsTheMemberInTheTree() {
        signInSeedMember();
        preferences().save("CUSTOMERID", "5");
        getAllChild waiting = start(getAllChild.class);
        // Member 5 is not in the tree, so the screen shows the toast and closes itself instead of
        // offering placement.
        waitFor(waiting::isFinishing);
        assertEquals("You have to be in tree", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseAndPayoutReportsListTheMembersRecords() {
        signInSeedMember();
        PayoutActivity payouts = start(PayoutActivity.class);
        RecyclerView payoutList = payouts.findViewById(R.id.recyclerview);
        waitFor(() -> payoutList.getAdapter() != null);
        idle();
        assertEquals(2, payoutList.getAdapter().getItemCount());
        View payout = payoutList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Binary income", text(payout, R.id.tx_requested_id));
        assertEquals("1200", text(payout, R.id.tx_category));

        PurchaseHistoryActivity purchases = start(PurchaseHistoryActivity.class);
        RecyclerView purchaseList = purchases.findViewById(R.id.recyclerview);
        waitFor(() -> purchaseList.getAdapter() != null);
        idle();
        View purchase = purchaseList.findViewHolderForAdapterPosition(0).itemView;
        // Each purchase row carries the signed-in member's name beside the kit name and date.
        assertEquals("Asha Verma", text(purchase, R.id.tx_requested_id));
        assertEquals("Silver kit", text(purchase, R.id.tx_category));
        assertEquals("2026-01-05", text(purchase, R.id.tx_date));
    }

    @Test
    public void reportsWithoutRecordsSayNoDataAndClose() {
        signInSeedMember();
        // The test expects member 2 to have no payouts and no purchases, so each report gets an
        // empty page.
        preferences().save("CUSTOMERID", "2");
        for (Class<? extends android.app.Activity> report : new Class[]{PayoutActivity.class, PurchaseHistoryActivity.class}) {
            android.app.Activity screen = start(report);
            waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No data found", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(screen.isFinishing());
            // Clearing the recorded dialogs keeps the next report's wait from seeing this dialog's
            // message.
            ShadowAlertDialog.reset();
        }

        ShadowToast.reset();
        synchronized (SERVER) { // the member leaves before the purchases arrive
            // The screen is finished and destroyed while the lock holds back its purchase reply,
            // so the reply reaches a closed screen.
            ActivityController<PurchaseHistoryActivity> left = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup();
            left.get().finish();
            left.pause().stop().destroy();
        }
        waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
        // The latest alert dialog is still the loading one: a closed screen answers an empty
        // report with a toast and shows no No data found dialog.
        assertEquals("Loading", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void downlineAndPayoutsCloseTheirLoadingDialogWhenTheServerFails() throws Exception {
        BooleanSupplier noDialogShows = () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
        signInSeedMember();
        preferences().save("CUSTOMERID", "99"); // no such member: the server answers 404
        start(PayoutActivity.class);
        start(TreeTest.class);
        // Both screens must close their loading dialogs when the error reply arrives.
        waitFor(noDialogShows);
        assertEquals("404", ShadowToast.getTextOfLatestToast());

        preferences().save("CUSTOMERID", "1");
        ShadowToast.reset();
        synchronized (SERVER) { // no answer comes before the calls time out after 10 s
            start(PayoutActivity.class);
            start(TreeTest.class);
            // Sleeping past the ten-second timeout while holding the lock makes both calls fail
            // with no answer, and each screen then shows one toast.
            Thread.sleep(10_500);
            waitFor(() -> ShadowToast.shownToastCount() == 2);
        }
        assertTrue(noDialogShows.getAsBoolean());
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensOpenedByIntentShowWhatTheyAreGiven() {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ProductDetails.class)
                .putExtra("product", "Gold kit").putExtra("color", "Red").putExtra("meterial", "Steel");
        ProductDetails product = Robolectric.buildActivity(ProductDetails.class, details).setup().get();
        assertEquals(":Gold kit", text(product.getWindow().getDecorView(), R.id.product));
        assertEquals(":Red", text(product.getWindow().getDecorView(), R.id.colour));
        assertEquals(":Steel", text(product.getWindow().getDecorView(), R.id.meterial));

        signInSeedMember();
        preferences().save("AMOUNT", "4500");
        OrderActivity order = start(OrderActivity.class);
        // The name and email come from the signed-in member, and the amount comes from the saved
        // AMOUNT preference.
        assertEquals("Asha Verma", text(order.getWindow().getDecorView(), R.id.name));
        assertEquals("asha@example.com", text(order.getWindow().getDecorView(), R.id.email));
        assertEquals("4500", text(order.getWindow().getDecorView(), R.id.amount));
        order.findViewById(R.id.proceed).performClick();
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(TreeActivity.class.getName(), pay.getComponent().getClassName());
        // The amount passed on to payment is a hundred times the saved one: 4500 becomes 450000.
        assertEquals("450000", pay.getStringExtra("amount"));

        assertFalse(start(SuccesActivity.class).isFinishing());
    }
}
