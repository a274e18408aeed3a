/*
 * Robolectric tests of repaying loans and instalment orders against a BankFixture, which binds one
 * card in setUp and is stopped in tearDown. A test creates a debt on the fixture's server, opens
 * the repay plan list and taps repay. It then drives RepayActivity or PartRepayActivity through
 * the SMS verification code until the screen finishes, and waits for the list to change. Other
 * tests cover swipe refresh after logging out or with an expired token, retrying a failed next
 * page, spinner dialogs after network failures, and the list activity being recreated. The helpers
 * share the host and plans fields, which openPlans sets, so it or openFirstPlan must run before
 * planCount or swipe.
 */
package com.garvetor.ULife.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.ULife.BorrowTest;
import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.PartRepayActivity;
import com.garvetor.ULife.activity.RepayActivity;
import com.garvetor.ULife.activity.RepayPlanListActivity;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.helper.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RepayTest {
    /**
     * The screens show this card by its last four digits, so the waits look for "0001" in the bank
     * label.
     */
    private static final String CARD = "6222020000000000001";
    private BankFixture fx;
    /**
     * Null until openPlans runs; every helper that reads the list goes through this fragment's
     * view.
     */
    private RepayPlanFragment plans;
    private RepayPlanListActivity host;

    @Before
    public void setUp() throws Exception {
        fx = new BankFixture();
        fx.bindCard(CARD);
    }

    @After
    public void tearDown() throws Exception {
        fx.stop();
    }

    @Test
    public void loanRepaidInFullIsGoneFromThePlan() throws Exception {
        fx.borrow("200001", 500, 7, CARD, new double[]{10, 5, 5, 5});
        // The intent the plan list fired when repay was tapped starts the repay screen, as the app
        // would.
        RepayActivity repay = Robolectric.buildActivity(RepayActivity.class, openFirstPlan()).setup().get();
        payWithCode(repay, "【样例钱包】验证码：");

        // await polls until the plan is gone; once the list is empty the bottom bar is hidden.
        BankFixture.await(() -> planCount() == 0);
        assertEquals(View.GONE, plans.getView().findViewById(R.id.v_bottom).getVisibility());
    }

    @Test
    public void instalmentRepaidInFullIsGoneFromThePlan() throws Exception {
        fx.server.placeConsumeOrder(BankFixture.PHONE, "示例商户", "手机", 300, 1);
        RepayActivity repay = Robolectric.buildActivity(RepayActivity.class, openFirstPlan()).setup().get();
        assertEquals("￥303.00", ((TextView) repay.findViewById(R.id.tv_amount_need_repay)).getText().toString());
        payWithCode(repay, "【样例钱包】验证码：");

        BankFixture.await(() -> planCount() == 0);
    }

    @Test
    public void partRepaymentLowersWhatIsDue() throws Exception {
        fx.borrow("200002", 1000, 7, CARD, new double[]{8, 4, 4, 10});
        Intent intent = openFirstPlan();
        String due = ((TextView) plans.getView().findViewById(R.id.tv_amount_repay)).getText().toString();
        assertEquals("合计1000.00元", due);
        assertTrue(com.garvetor.ULife.StartHost.texts(plans.getView()).contains("第1/1期"));  // a cash loan is repaid at once
        partRepay(intent, "300");

        // 1000.00 owed minus the 300 repaid leaves the total at 700.00.
        BankFixture.await(() -> ((TextView) plans.getView().findViewById(R.id.tv_amount_repay)).getText().toString().equals("合计700.00元"));
    }

    @Test
    public void lastPartIsRepaidInFull() throws Exception {
        fx.borrow("200002", 1000, 7, CARD, new double[]{8, 4, 4, 10});
        // Repaying 950 of the 1000 leaves 50.00.
        partRepay(openFirstPlan(), "950");

        // 50.00 left, under the 100 part minimum: the plan opens the full-repay screen
        RepayActivity repay = Robolectric.buildActivity(RepayActivity.class, openFirstPlan()).setup().get();
        assertEquals("￥50.00", ((TextView) repay.findViewById(R.id.tv_amount_need_repay)).getText().toString());
        payWithCode(repay, "【样例钱包】验证码：");
        BankFixture.await(() -> planCount() == 0);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void amountsGoOutWithAPointWhereTheLocaleWritesAComma() throws Exception {
        // Reruns the part-then-full repayment under a German locale, so its "￥50.00" check and
        // both payments pass only if amounts are written with a point there too.
        lastPartIsRepaidInFull();
    }

    @Test
    public void amountOutOfBoundsIsRefused() throws Exception {
        fx.borrow("200002", 1000, 7, CARD, new double[]{8, 4, 4, 10});
        PartRepayActivity part = Robolectric.buildActivity(PartRepayActivity.class, openFirstPlan()).setup().get();
        EditText amount = part.findViewById(R.id.et_repay_amt);
        // 5000 is over the 1000.00 owed, and the field holds it at the amount due.
        amount.setText("5000");
        assertEquals("1000.00", amount.getText().toString());
        // 99 is under the 100.00 minimum, so the click below is refused with a toast, the screen
        // stays open and the plan remains.
        amount.setText("99");
        final TextView bank = part.findViewById(R.id.tv_bank);
        // Waits for the bound card so that the screen has its card when the button is pressed.
        BankFixture.await(() -> bank.getText().toString().contains("0001"));
        ((EditText) part.findViewById(R.id.et_verify_code)).setText("123456");
        part.findViewById(R.id.btn_repay).performClick();

        assertEquals("还款金额不能低于100.00元", ShadowToast.getTextOfLatestToast());
        assertFalse(part.isFinishing());
        assertEquals(1, planCount());
    }

    @Test
    public void aSwipeLoadsThePlansAfterALoadWhileLoggedOut() throws Exception {
        openPlans();
        // This counts adapter items, not plans, and no order exists yet, so the item seen is not a
        // plan.
        BankFixture.await(() -> ((RecyclerView) plans.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        AccountUtils.clearLoginUser(host);
        // This refresh runs with no saved user. The test then needs the refresh after logging back
        // in to load the new order.
        swipe();
        AccountUtils.saveLoginUser(host, fx.user);
        fx.server.placeConsumeOrder(BankFixture.PHONE, "示例商户", "手机", 300, 1);
        swipe();
        BankFixture.await(() -> planCount() == 1);
    }

    @Test
    public void aSwipeLoadsThePlansAfterALoadWithAnExpiredToken() throws Exception {
        fx.server.placeConsumeOrder(BankFixture.PHONE, "示例商户", "手机", 300, 1);
        openPlans();
        BankFixture.await(() -> planCount() == 1);
        String token = fx.user.token;
        // With a bad token the refresh ends with the list starting another screen; the real token
        // is then restored and saved.
        fx.user.token = "expired";
        swipe();
        BankFixture.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        fx.user.token = token;
        AccountUtils.saveLoginUser(host, fx.user);
        fx.server.placeConsumeOrder(BankFixture.PHONE, "示例商户", "手机", 300, 1);
        swipe();
        // Both orders, the one before and the one after the expired refresh, must be listed.
        BankFixture.await(() -> planCount() == 2);
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        // 21 orders and a first page of 20 plans, so the 21st comes only with the next page.
        for (int i = 0; i < 21; i++) fx.server.placeConsumeOrder(BankFixture.PHONE, "示例商户", "手机", 300, 1);
        openPlans();
        BankFixture.await(() -> planCount() == 20);
        BaseRecyclerAdapter list = (BaseRecyclerAdapter) ((RecyclerView) plans.getView().findViewById(R.id.recycler_view)).getAdapter();
        BorrowTest.online(false);
        // The retry offline fails with a toast; the same listener, asked again online, must load
        // the missing page.
        list.getRetryListener().onRetry();
        BankFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);
        BorrowTest.online(true);
        list.getRetryListener().onRetry();
        BankFixture.await(() -> planCount() == 21);
    }

    @Test
    public void partRepaymentThatFailsLeavesNoSpinner() throws Exception {
        fx.borrow("200002", 1000, 7, CARD, new double[]{8, 4, 4, 10});
        Intent intent = openFirstPlan();
        assertEquals(0, BorrowTest.showingDialogs());  // the plan list leaves no spinner behind
        BorrowTest.online(false);
        PartRepayActivity part = Robolectric.buildActivity(PartRepayActivity.class, intent).setup().get();
        // cards that fail to load offer only the reload, which loads them once the network is back
        BankFixture.await(() -> com.garvetor.ULife.StartHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(part.getString(R.string.hint_reload)));
        // The only dialog showing is the reload prompt; the loading spinner is gone.
        assertEquals(1, BorrowTest.showingDialogs());
        BorrowTest.online(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        BankFixture.await(() -> ((TextView) part.findViewById(R.id.tv_bank)).getText().toString().contains("0001"));
        // a repayment that fails shows its message and leaves no dialog
        ((EditText) part.findViewById(R.id.et_verify_code)).setText("123456");
        BorrowTest.online(false);
        // Cleared so that the wait below sees only the toast from this click.
        ShadowToast.reset();
        part.findViewById(R.id.btn_repay).performClick();
        BankFixture.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(0, BorrowTest.showingDialogs());
    }

    @Test
    public void planListKeepsOneFragmentWhenRecreated() {
        org.robolectric.android.controller.ActivityController<RepayPlanListActivity> list = Robolectric.buildActivity(RepayPlanListActivity.class).setup();
        list.recreate();
        // After recreation the container must hold a single fragment view, not a second one added
        // on top.
        assertEquals(1, ((android.view.ViewGroup) list.get().findViewById(R.id.layout_content)).getChildCount());
    }

    private void openPlans() {
        host = Robolectric.buildActivity(RepayPlanListActivity.class).setup().get();
        // The list's fragment is found by the container it sits in.
        plans = (RepayPlanFragment) host.getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    /** The user pulls the plan list down. */
    private void swipe() throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in this private field; reflection calls
        // onRefresh directly, as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(plans.getView().findViewById(R.id.refresh_layout))).onRefresh();
    }

    /** Opens the plan list, waits for the one plan and taps repay; returns the repay screen's intent. */
    private Intent openFirstPlan() throws Exception {
        openPlans();
        // The plan must have loaded before its repay button can be tapped.
        BankFixture.await(() -> planCount() == 1);
        plans.getView().findViewById(R.id.btn_repay).performClick();
        BankFixture.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the host's queue after peek has shown it is
        // there.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Repays the amount on the part-repay screen the intent opens. */
    private void partRepay(Intent intent, String amount) throws Exception {
        PartRepayActivity part = Robolectric.buildActivity(PartRepayActivity.class, intent).setup().get();
        ((EditText) part.findViewById(R.id.et_repay_amt)).setText(amount);
        // The part-repay code arrives under a different sender prefix than the full repay's.
        payWithCode(part, "【示例钱包】验证码：");
    }

    /**
     * Waits for the card to show, asks for the code, lets its text message fill it in and pays;
     * the screen then closes.
     */
    private void payWithCode(Activity screen, String smsPrefix) throws Exception {
        final TextView bank = screen.findViewById(R.id.tv_bank);
        BankFixture.await(() -> bank.getText().toString().contains("0001"));
        // The code before the tap is kept so the wait below notices a newly sent one.
        final String before = fx.server.lastSmsCode(BankFixture.PHONE);
        screen.findViewById(R.id.btn_get_verify_code).performClick();
        BankFixture.await(() -> !before.equals(fx.server.lastSmsCode(BankFixture.PHONE)));
        // The SMS carries the new code; the assertion after it checks the screen filled the code
        // field from the message by itself.
        BankFixture.deliverSms(smsPrefix + fx.server.lastSmsCode(BankFixture.PHONE) + "，5分钟内有效");
        assertEquals(fx.server.lastSmsCode(BankFixture.PHONE), ((EditText) screen.findViewById(R.id.et_verify_code)).getText().toString());
        screen.findViewById(R.id.btn_repay).performClick();
        // The screen finishing marks the payment as done; the caller then waits on the plan list.
        BankFixture.await(screen::isFinishing);
    }

    private int planCount() {
        RecyclerView list = plans.getView().findViewById(R.id.recycler_view);
        // getDataCount counts only the plans, unlike the adapter's item count.
        return ((BaseRecyclerAdapter) list.getAdapter()).getDataCount();
    }
}
