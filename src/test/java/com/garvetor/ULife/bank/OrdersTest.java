/*
 * Covers the order screens against the test server. The order list and the dynamic list page by
 * twenty and can retry a failed next page, and their rows open the consume order detail. The
 * consume detail fills in and builds the instalment repay info, failed loads stop spinners or
 * offer a reload, and the cash detail repays a fresh loan. Orders are placed directly on the
 * server before a screen is built, and every assertion that depends on a network reply first
 * awaits it.
 */
package com.garvetor.ULife.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garvetor.ULife.BorrowTest;
import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.DynamicListActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.activity.OrderConsumeDetailActivity;
import com.garvetor.ULife.activity.OrderListActivity;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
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
    public void orderListPagesByTwentyAndOpensTheDetail() throws Exception {
        String newest = null;
        // Twenty-one orders are one more than a page; the last one placed is kept as the newest.
        for (int i = 0; i < 21; i++) newest = fx.server.placeConsumeOrder(BankFixture.PHONE, "示例商户", "手机", 300, 3);
        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final BaseRecyclerAdapter orders = adapter(screen);
        // The first page stops at twenty and the load-more row shows because more orders remain.
        BankFixture.await(() -> orders.getDataCount() == 20);
        assertTrue(orders.isShowLoadMore());

        // Calling the retry listener makes the same request the load-more row makes, and it brings
        // the remaining order.
        orders.getRetryListener().onRetry();
        BankFixture.await(() -> orders.getDataCount() == 21);
        // With all 21 loaded, the load-more row is gone.
        assertFalse(orders.isShowLoadMore());
        // The first row is the newest order, the last one placed.
        assertEquals(newest, openedOrder(screen));
    }

    @Test
    public void aNextPageThatFailedComesWithTheNextRetry() throws Exception {
        for (int i = 0; i < 21; i++) fx.server.placeConsumeOrder(BankFixture.PHONE, "示例商户", "手机", 300, 3);
        // Both list screens use BaseRecyclerAdapter, so the same failure and retry steps run on
        // each.
        for (Class<? extends Activity> list : java.util.Arrays.asList(OrderListActivity.class, DynamicListActivity.class)) {
            final BaseRecyclerAdapter rows = adapter(Robolectric.buildActivity(list).setup().get());
            BankFixture.await(() -> rows.getDataCount() == 20);
            // With the network off, the next-page request fails and shows a toast; the toast
            // record is reset first so an earlier toast cannot end the wait.
            BorrowTest.online(false);
            ShadowToast.reset();
            rows.getRetryListener().onRetry();
            BankFixture.await(() -> ShadowToast.getLatestToast() != null);
            BorrowTest.online(true);
            // Back online, one more retry still loads the twenty-first row, so the failed page can
            // be asked for again.
            rows.getRetryListener().onRetry();
            BankFixture.await(() -> rows.getDataCount() == 21);
        }
    }

    @Test
    public void dynamicListOpensTheOrder() throws Exception {
        String order = fx.server.placeConsumeOrder(BankFixture.PHONE, "示例商户", "手机", 300, 3);
        DynamicListActivity screen = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        BankFixture.await(() -> adapter(screen).getDataCount() == 1);
        assertEquals(order, openedOrder(screen));
    }

    @Test
    public void consumeDetailIsFilledAndInstalmentsChosen() throws Exception {
        String order = fx.server.placeConsumeOrder(BankFixture.PHONE, "示例商户", "手机", 300, 3);
        Intent intent = OrderConsumeDetailActivity.newIntent(RuntimeEnvironment.getApplication(), order);
        OrderConsumeDetailActivity detail = Robolectric.buildActivity(OrderConsumeDetailActivity.class, intent).setup().get();
        final TextView trader = detail.findViewById(R.id.tv_trader);
        // The merchant name appears once the detail request returns, so the other fields are read
        // only after it.
        BankFixture.await(() -> "示例商户".equals(trader.getText().toString()));
        assertEquals(order, ((TextView) detail.findViewById(R.id.tv_no)).getText().toString());
        assertEquals("300.00元", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        TextView selected = detail.findViewById(R.id.tv_repay);
        // Before the check box is tapped, the total shown is 101.00, not the full 300.00.
        assertEquals("合计101.00元", selected.getText().toString());

        // The check box inside layout_repay switches the total; the repay button below passes the
        // new total on.
        detail.findViewById(R.id.layout_repay).findViewById(R.id.check_box).performClick();
        assertEquals("合计303.00元", selected.getText().toString());
        detail.findViewById(R.id.btn_repay).performClick();
        // The repay screen's intent carries the selection as a ConsumeRepayInfo parcelable;
        // show_amt and period follow the chosen total and the three instalments.
        ConsumeRepayInfo info = shadowOf(detail).getNextStartedActivity().getParcelableExtra("CONSUME_REPAY_INFO");
        assertEquals("303.00", info.show_amt);
        assertEquals("3", info.period);
        // the repay screen gets it in a parcel: each instalment keeps its number of periods
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writing, rewinding to position 0 and reading back checks that aging_period survives the
        // parcel.
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("3", ConsumeRepayInfo.CREATOR.createFromParcel(parcel).order_repay_list.get(0).aging_period);
    }

    @Test
    public void consumeDetailThatFailsToLoadOffersAReloadWithoutTheSpinner() throws Exception {
        String order = fx.server.placeConsumeOrder(BankFixture.PHONE, "示例商户", "手机", 300, 3);
        // Stopping the server after placing the order makes the detail request fail.
        fx.server.stop();
        Intent intent = OrderConsumeDetailActivity.newIntent(RuntimeEnvironment.getApplication(), order);
        OrderConsumeDetailActivity detail = Robolectric.buildActivity(OrderConsumeDetailActivity.class, intent).setup().get();
        // The wait searches the texts in the latest dialog's views for the reload hint.
        BankFixture.await(() -> com.garvetor.ULife.StartHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(detail.getString(R.string.hint_reload)));
        // BorrowTest.showingDialogs reports one dialog, the reload one, so no loading dialog stays
        // up.
        assertEquals(1, BorrowTest.showingDialogs());
    }

    @Test
    public void orderListThatFailsToLoadStopsItsSpinner() throws Exception {
        // The network is off before the screen is built, so its first load fails.
        BorrowTest.online(false);
        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        BankFixture.await(() -> ShadowToast.getLatestToast() != null);
        // After the failure toast, the pull-to-refresh spinner is no longer running.
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) screen.findViewById(R.id.refresh_layout)).isRefreshing());
    }

    @Test
    public void cashDetailIsFilledAndRepaysWhatIsOwed() throws Exception {
        fx.bindCard("6222020000000000001");
        // Borrows 500 for 7 days on the card just bound; with these rates the fixture sends the
        // amounts 3.50, 1.75 and 6.75.
        String order = fx.borrow("200001", 500, 7, "6222020000000000001", new double[]{10, 5, 5, 5});
        Intent intent = OrderCashDetailActivity.newIntent(RuntimeEnvironment.getApplication(), order);
        OrderCashDetailActivity detail = Robolectric.buildActivity(OrderCashDetailActivity.class, intent).setup().get();
        // Waits until the repay button is found in the view tree before reading the filled fields.
        BankFixture.await(() -> detail.findViewById(R.id.btn_repay) != null);
        assertEquals("500.00元", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(order, ((TextView) detail.findViewById(R.id.tv_no)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_state)).getText().toString().startsWith("还款日"));
        assertEquals("立即还款", ((TextView) detail.findViewById(R.id.btn_repay)).getText().toString());

        detail.findViewById(R.id.btn_repay).performClick();
        // Repaying passes the owed 500.00 and the order number as withdraw_no in a CashRepayInfo
        // parcelable.
        CashRepayInfo info = shadowOf(detail).getNextStartedActivity().getParcelableExtra("CASH_REPAY_INFO");
        assertEquals("500.00", info.show_amt);
        assertEquals(order, info.withdraw_no);
    }

    /**
     * The cast needs each list screen to keep a BaseRecyclerAdapter on recycler_view.
     */
    private static BaseRecyclerAdapter adapter(Activity screen) {
        return (BaseRecyclerAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }

    /** Taps the first row and returns the order number the started detail screen gets. */
    private static String openedOrder(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        BankFixture.row(list, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A row tap must open the consume order detail, with the order number in the ORDER_NO
        // extra.
        assertEquals(OrderConsumeDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("ORDER_NO");
    }
}
