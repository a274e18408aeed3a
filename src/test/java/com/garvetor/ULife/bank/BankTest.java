/*
 * Drives the two-step add-card screen against the test server. Step one takes the card number and
 * checks it; step two takes the phone, asks for an SMS code and submits it. Each test makes a
 * fresh BankFixture and stops it afterwards. The helpers type into the current step fragment and
 * call its click handlers directly, then await the server or the screen instead of assuming either
 * responds at once.
 */
package com.garvetor.ULife.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.BankAddActivity;
import com.garvetor.ULife.activity.BankListActivity;
import com.garvetor.ULife.cache.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankTest {
    private BankFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new BankFixture();
    }

    @After
    public void tearDown() throws Exception {
        fx.stop();
    }

    @Test
    public void cardBoundEndToEndIsListedFirst() throws Exception {
        fx.bindCard("6228480000000000002");
        final BankListActivity list = Robolectric.buildActivity(BankListActivity.class).setup().get();
        final RecyclerView cards = list.findViewById(R.id.recycler_view);
        // The card bound through the server shows up once the list's request returns.
        BankFixture.await(() -> cards.getAdapter().getItemCount() == 1);

        list.findViewById(R.id.btn_add).performClick();
        // The add screen is built from the intent the list started, so it gets whatever extras the
        // list passes.
        BankAddActivity add = Robolectric.buildActivity(BankAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        enterCard(add, "6222020000000000001");
        BankAddStep2Fragment step2 = requestCode(add);
        // The simulated SMS carries the code the server just sent; the next line checks that the
        // screen filled it into the code field by itself.
        BankFixture.deliverSms("【连连支付】您绑卡的验证码为" + fx.server.lastSmsCode(BankFixture.PHONE) + "，请勿泄露");
        assertEquals(fx.server.lastSmsCode(BankFixture.PHONE), ((EditText) step2.getView().findViewById(R.id.et_verify_code)).getText().toString());
        step2.onNextClick(null);
        // The activity finishing marks the bind as complete.
        BankFixture.await(add::isFinishing);

        // The list now holds the earlier card and the new one, the new card first.
        assertEquals(2, cards.getAdapter().getItemCount());
        // The 19-digit number shows its first six and last four digits with nine asterisks between
        // them.
        assertEquals("622202*********0001", ((TextView) BankFixture.row(cards, 0).findViewById(R.id.tv_bankno)).getText().toString());
        // The app cache also lists the new card first.
        assertEquals("6222020000000000001", AppCache.getInstance(list).getBankList().bankcard_list.get(0).card_no);
    }

    @Test
    public void cardNumberTheBinLookupRefusesStaysOnStepOne() throws Exception {
        // This test passes 3 to newIntent; the credit card test passes 1, and there a credit card
        // is refused.
        BankAddActivity add = Robolectric.buildActivity(BankAddActivity.class, BankAddActivity.newIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        enterCard(add, "9999990000000000001");
        // The refusal arrives as a toast; waiting for its exact text shows the lookup has
        // finished.
        BankFixture.await(() -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast()));

        // Step one is still the fragment shown, so the flow never moved to step two.
        assertTrue(add.getSupportFragmentManager().findFragmentById(R.id.layout_main) instanceof BankAddStep1Fragment);
    }

    @Test
    public void creditCardIsRefusedWhereADebitCardIsNeeded() throws Exception {
        BankAddActivity add = Robolectric.buildActivity(BankAddActivity.class, BankAddActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        enterCard(add, "4367420000000000001");
        // Here the refusal toast carries the hint_not_deposit_card string.
        BankFixture.await(() -> add.getString(R.string.hint_not_deposit_card).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(add.getSupportFragmentManager().findFragmentById(R.id.layout_main) instanceof BankAddStep1Fragment);
    }

    @Test
    public void wrongSmsCodeBindsNoCard() throws Exception {
        BankAddActivity add = Robolectric.buildActivity(BankAddActivity.class, BankAddActivity.newIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        enterCard(add, "6222020000000000001");
        BankAddStep2Fragment step2 = requestCode(add);
        String code = fx.server.lastSmsCode(BankFixture.PHONE);
        ((EditText) step2.getView().findViewById(R.id.et_verify_code)).setText(code.equals("000000") ? "111111" : "000000");
        step2.onNextClick(null);
        BankFixture.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        // The screen stays open and no bank list is cached after the failed verify.
        assertFalse(add.isFinishing());
        assertNull(AppCache.getInstance(add).getBankList());
    }

    /** Types the card number on step one and taps next. */
    private static void enterCard(BankAddActivity add, String cardNo) {
        BankAddStep1Fragment step1 = (BankAddStep1Fragment) add.getSupportFragmentManager().findFragmentById(R.id.layout_main);
        ((EditText) step1.getView().findViewById(R.id.et_card_no)).setText(cardNo);
        step1.onNextClick(null);
    }

    /** Once step two shows, types the phone and asks for the code; returns once the server has sent it. */
    private BankAddStep2Fragment requestCode(BankAddActivity add) throws Exception {
        // Step two replaces step one in layout_main only after step one's check completes, so the
        // test waits for it.
        BankFixture.await(() -> add.getSupportFragmentManager().findFragmentById(R.id.layout_main) instanceof BankAddStep2Fragment);
        BankAddStep2Fragment step2 = (BankAddStep2Fragment) add.getSupportFragmentManager().findFragmentById(R.id.layout_main);
        ((EditText) step2.getView().findViewById(R.id.et_phone)).setText(BankFixture.PHONE);
        // The code from signing up is remembered so that a change in the server's last code shows
        // a new code was sent.
        final String loginCode = fx.server.lastSmsCode(BankFixture.PHONE);
        step2.onClickVerifyCode(null);
        BankFixture.await(() -> !loginCode.equals(fx.server.lastSmsCode(BankFixture.PHONE)));
        return step2;
    }
}
