/*
 * Checks that Payments and Sales each show only a Coming Soon snackbar and leave Main on top.
 */
package com.valrinix;

import static org.junit.Assert.assertEquals;

import com.valrinix.core.UserAccount;

import org.junit.Test;

public class ComingSoonTest extends AppTest {

  @Test
  public void paymentsAndSalesAreComingSoon() {
    launchAs(UserAccount.Database.ceres);
    host.tap("Payments");
    assertEquals("Coming Soon", snackbar());
    // Lets 3 s pass before the second tap, so the snackbar read next is the one Sales raised.
    host.settle(3000);
    host.tap("Sales");
    assertEquals("Coming Soon", snackbar());
    assertEquals("Main", host.top().getClass().getSimpleName());
  }
}
