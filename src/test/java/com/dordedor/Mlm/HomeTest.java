/*
 * Checks that the home screen lists the server's kits, and that a guest who adds to the cart gets
 * a user id and a running line count. kits and card are shared with CartAndJoiningTest.
 */
package com.dordedor.Mlm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordedor.Mlm.Activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HomeTest extends AppTest {

    static RecyclerView kits(MainActivity home) {
        RecyclerView kits = home.findViewById(R.id.recyclerview);
        // Waiting for the adapter and more than one laid-out child means the server reply has been
        // bound, so card can find view holders.
        waitFor(() -> kits.getAdapter() != null && kits.getChildCount() > 1);
        return kits;
    }

    static View card(RecyclerView kits, int position) {
        return kits.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeListsTheKitsOfTheServer() {
        RecyclerView kits = kits(start(MainActivity.class));
        assertEquals(3, kits.getAdapter().getItemCount());
        assertEquals("Starter kit", ((TextView) card(kits, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("1500", ((TextView) card(kits, 0).findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void guestAddToCartGetsAUserIdAndCountsTheLines() {
        MainActivity home = start(MainActivity.class);
        RecyclerView kits = kits(home);
        TextView badge = home.findViewById(R.id.count);
        card(kits, 0).findViewById(R.id.addtocart).performClick();
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        String userid = preferences().getvalue("USERID");
        // The first add gives the guest the id G1, and the second add reuses it rather than
        // getting a new one.
        assertEquals("G1", userid);

        card(kits, 1).findViewById(R.id.addtocart).performClick();
        waitFor(() -> badge.getText().toString().equals("2"));
        assertEquals(userid, preferences().getvalue("USERID"));
    }
}
