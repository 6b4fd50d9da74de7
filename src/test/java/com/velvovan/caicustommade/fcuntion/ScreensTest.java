/*
 * Robolectric tests that open the order list, order details, pay and text template screens from
 * Intents while a local BackendServer answers their requests. Replies arrive on OkHttp threads and
 * are posted to the main looper, so the tests poll with waitFor, which sleeps and then runs
 * pending main-thread work. setUp sets the user phone and starts a fresh server; tearDown stops it
 * and puts PayTask's static status back to its default.
 */
package com.velvovan.caicustommade.fcuntion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.velvovan.caicustommade.R;
import com.velvovan.caicustommade.model.AnchorModel;
import com.velvovan.caicustommade.model.OrderModel;
import com.velvovan.caicustommade.stub.BackendServer;
import com.velvovan.caicustommade.util.ConfigurationVariable;
import com.velvovan.caicustommade.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The four screens started from their Intents, against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The logged-in phone; only orders created under it should show in the order list.
     */
    private static final String USER = "13900000000";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The screens read the user's phone from this static field, so it is set before any screen
        // starts.
        ConfigurationVariable.setUser_phone(USER);
        // Gives the device a known ANDROID_ID, so code that reads the device id gets a set value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        // A new server per test, so its in-memory order list starts empty and orders never leak
        // between tests.
        server = BackendServer.start("127.0.0.1");
    }

    @After
    public void tearDown() {
        server.stop();
        // PayTask keeps the status in a static field, so a test that sets a paid status must not
        // pass it on to the next test.
        PayTask.setResultStatus("6001");
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), and idles the main looper each round so
     * callbacks posted from OkHttp threads run; past that it fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits for any toast at all, then checks that the newest one starts with text, so a failure
     * message followed by its reason still matches.
     */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(text));
    }

    /**
     * Idles the main looper first so the RecyclerView has laid out its rows before they are
     * counted.
     */
    private static RecyclerView list(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static void assertClosesOnBack(Activity activity) {
        activity.findViewById(R.id.title_return).performClick();
        assertTrue(activity.isFinishing());
    }

    // Order list

    private static void createOrder(String userId, String dubbingId, String phones) throws Exception {
        // Seeds an order by posting straight to the server with a fresh client, bypassing the app;
        // execute blocks, so the order exists before the screen asks for orders.
        FormBody form = new FormBody.Builder().add("UserId", userId).add("Dubbing_Id", dubbingId).add("UserName", phones).build();
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8045/CustomBellAliPay/CreateOrder").post(form).build()).execute().close();
    }

    /**
     * setupActivity runs create, start and resume; the adapter appears only once the order reply
     * has been handled, which marks the list as loaded.
     */
    private static OrderListActivity openOrderList() throws Exception {
        OrderListActivity activity = Robolectric.setupActivity(OrderListActivity.class);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.orderlist_rv)).getAdapter() != null);
        return activity;
    }

    @Test
    public void orderListShowsTheUsersOrdersAndOpensOne() throws Exception {
        // Two orders under USER and one under another phone, so the list must show exactly two
        // rows.
        createOrder(USER, "1", "13800000001,13800000002");
        createOrder("13911111111", "1", "13800000003");
        createOrder(USER, "2", "13800000004");
        OrderListActivity activity = openOrderList();
        assertEquals(View.GONE, activity.findViewById(R.id.orderlist_iv).getVisibility());
        RecyclerView list = list(activity, R.id.orderlist_rv);
        assertEquals(2, list.getChildCount());
        // The second row is the order with Dubbing_Id 2, whose anchor the server names 阿杰 and
        // whose status it reports as 已接单 (accepted).
        View row = list.getChildAt(1);
        assertEquals("阿杰", text(row.findViewById(R.id.item_orderlist_name)));
        // Only the first 11 characters, the date, are compared, so a change of minute during the
        // test does not break it.
        assertTrue(text(row.findViewById(R.id.item_orderlist_date)).startsWith(Utils.getDateToString(System.currentTimeMillis()).substring(0, 11)));
        assertEquals("已接单", text(row.findViewById(R.id.item_orderlist_status)));

        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The details screen receives the model itself, whose username holds that order's phone
        // list.
        assertEquals("13800000004", ((OrderModel) started.getSerializableExtra("orderModel")).getUsername());
    }

    @Test
    public void orderListWithoutOrdersKeepsTheEmptyPicture() throws Exception {
        // With nothing seeded the list stays hidden and the empty-state picture stays shown.
        OrderListActivity activity = openOrderList();
        assertEquals(View.GONE, activity.findViewById(R.id.orderlist_rv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.orderlist_iv).getVisibility());
    }

    @Test
    public void orderListServerDown() throws Exception {
        // Stopping the server first makes the order request fail, so the failure toast shows and
        // the back button must still close the screen.
        server.stop();
        OrderListActivity activity = Robolectric.setupActivity(OrderListActivity.class);
        waitForToast("网络请求失败");
        assertClosesOnBack(activity);
    }

    // Order details

    private static OrderDetailsActivity openOrderDetails(String state, String phones) {
        // Built by hand and passed in the Intent, so the details screen needs no server reply; the
        // image URL cannot load, so the picture check expects the placeholder icon.
        OrderModel order = new OrderModel();
        order.setName("小雅");
        order.setImg_url("http://127.0.0.1:1/none.png");
        order.setCredatetime("2026年12月17日 10:00");
        order.setDubbing_state(state);
        order.setUsername(phones);
        return Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("orderModel", order)).setup().get();
    }

    /**
     * step 0 to 2 picks the matching text and view from two parallel id arrays; a step counts as
     * coloured only when both its text colour and its view background are colorpurple.
     */
    private static void assertStepColoured(Activity activity, int step, boolean coloured) {
        int[] texts = {R.id.orderdetails_text02, R.id.orderdetails_text03, R.id.orderdetails_text04};
        int[] views = {R.id.orderdetails_view01, R.id.orderdetails_view02, R.id.orderdetails_view03};
        int purple = activity.getResources().getColor(R.color.colorpurple);
        assertEquals(coloured, purple == ((TextView) activity.findViewById(texts[step])).getCurrentTextColor());
        assertEquals(coloured, purple == ((ColorDrawable) activity.findViewById(views[step]).getBackground()).getColor());
    }

    private static int resourceOf(Activity activity, int id) {
        // Robolectric records which resource a drawable was created from, so icons are compared by
        // resource id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void orderDetailsShowStepsPhonesAndPrice() {
        // 上传中 (uploading) with two numbers and a trailing comma: step 1 is expected coloured and
        // step 2 not, with two phone rows and the price doubled.
        OrderDetailsActivity activity = openOrderDetails("上传中", "13800000001,13800000002,");
        assertEquals("订单详情", text(activity, R.id.title_text));
        assertEquals("小雅", text(activity, R.id.orderdetails_name));
        // Only the date part of the creation text is shown, without the time.
        assertEquals("2026年12月17日", text(activity, R.id.orderdetails_date));
        assertEquals("上传中", text(activity, R.id.orderdetails_status));
        assertEquals(R.mipmap.icon_order03, resourceOf(activity, R.id.orderdetails_statusimg));
        assertEquals(R.mipmap.icon_order_shi, resourceOf(activity, R.id.orderdetails_dian03));
        assertEquals(R.mipmap.icon_order_img, resourceOf(activity, R.id.orderdetails_img));
        assertStepColoured(activity, 1, true);
        assertStepColoured(activity, 2, false);
        RecyclerView phones = list(activity, R.id.orderdetails_rv);
        assertEquals(2, phones.getChildCount());
        assertEquals("13800000002", text(phones.getChildAt(1)));
        // Unit price times phone count, printed with Java's double formatting: with the default
        // price text 10 this gives ¥20.0.
        assertEquals("¥" + Double.parseDouble(ConfigurationVariable.getPrice()) * 2, text(activity, R.id.orderdetails_price));
        assertClosesOnBack(activity);
    }

    @Test
    public void orderDetailsOfOnePhoneFinished() {
        // 已完成 (finished) colours the last step; a single number without a comma gives one row and
        // the plain unit price.
        OrderDetailsActivity activity = openOrderDetails("已完成", "13800000001");
        assertEquals(1, list(activity, R.id.orderdetails_rv).getChildCount());
        assertEquals("¥" + Double.parseDouble(ConfigurationVariable.getPrice()), text(activity, R.id.orderdetails_price));
        assertStepColoured(activity, 2, true);
    }

    // Pay

    private static PayActivity openPay() throws Exception {
        // Gson fills the fields although AnchorModel has no setters, and its lenient parsing
        // accepts the single quotes.
        AnchorModel anchor = new Gson().fromJson("{'id':2,'name':'阿杰','img_url':'http://127.0.0.1:1/a.png','message':'您好'}", AnchorModel.class);
        Intent intent = new Intent().putExtra("anchorModel", anchor)
                .putStringArrayListExtra("phones", new ArrayList<>(Arrays.asList("13800000001", "13800000002")));
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        Thread.sleep(1000); // Utils.backDouble ignores a tap within 1 s of the last one
        return activity;
    }

    @Test
    public void payPostsTheOrderAtTheServersPrice() throws Exception {
        PayActivity activity = openPay();
        // 19.9 is the server's price for the app and replaces the default; two phones give count 2
        // and a total of 39.8.
        waitFor(() -> text(activity, R.id.pay_amount).equals("19.9元"));
        assertEquals("2", text(activity, R.id.pay_count));
        assertEquals("39.8元", text(activity, R.id.pay_amounts));

        // The title's right text opens the notice; confirming it with no paid order only closes it
        // and leaves the screen open.
        activity.findViewById(R.id.title_right_text).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.notice_confirm).performClick();
        assertFalse(notice.isShowing());
        assertFalse(activity.isFinishing());

        // A second tap straight after the first falls inside the 1 s throttle, so exactly one
        // order reaches the server.
        activity.findViewById(R.id.pay_button).performClick();
        activity.findViewById(R.id.pay_button).performClick();
        // The default PayTask status is not a paid one, so the failure toast follows the order
        // creation.
        waitForToast("支付失败！");
        assertEquals(1, server.orders.size());
        Map<String, String> order = server.orders.get(0);
        // The posted form must carry the user, the joined phones, the count, the total, the anchor
        // id and message, and the order number shown on screen.
        assertEquals(Arrays.asList(USER, "13800000001,13800000002", "2", "39.8", "2", "您好", text(activity, R.id.pay_order)),
                Arrays.asList(order.get("UserId"), order.get("UserName"), order.get("count"), order.get("price"), order.get("Dubbing_Id"), order.get("Contents"), order.get("order_no")));
    }

    @Test
    public void paidOrderOpensItsDetails() throws Exception {
        PayActivity activity = openPay();
        // 9000 is the status the pay screen treats as paid.
        PayTask.setResultStatus("9000");
        activity.findViewById(R.id.pay_button).performClick();
        waitForToast("支付成功！");
        // Confirming the notice after payment opens details of an order built from the anchor and
        // the phones, each number followed by a comma, and finishes the pay screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        OrderModel order = (OrderModel) started.getSerializableExtra("orderModel");
        assertEquals(OrderDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("已接单", order.getDubbing_state());
        assertEquals("阿杰", order.getName());
        assertEquals("http://127.0.0.1:1/a.png", order.getImg_url());
        assertEquals("13800000001,13800000002,", order.getUsername());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payServerDown() throws Exception {
        // With the server down the order cannot be created, and the screen shows its own error
        // toast, which is compared in full here.
        server.stop();
        PayActivity activity = openPay();
        activity.findViewById(R.id.pay_button).performClick();
        waitFor(() -> "支付请求出错,请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Text templates

    @Test
    public void textTemplatesListedAndOneHandedBack() throws Exception {
        // Only create runs at first, so the progress dialog can be checked before the reply
        // arrives; it must close once the adapter is set.
        ActivityController<TextTemplateActivity> controller = Robolectric.buildActivity(TextTemplateActivity.class).create();
        TextTemplateActivity activity = controller.get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.texttemplate_rv)).getAdapter() != null);
        assertFalse(progress.isShowing());
        // visible() attaches the window so the RecyclerView lays out its rows.
        controller.visible();
        RecyclerView list = list(activity, R.id.texttemplate_rv);
        // One row for each of the server's two templates.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("感谢来电，祝您生活愉快！", text(row));

        // Tapping hands the row's text back as the activity result and finishes the screen.
        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("感谢来电，祝您生活愉快！", shadowOf(activity).getResultIntent().getStringExtra("text"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textTemplatesServerDown() throws Exception {
        server.stop();
        TextTemplateActivity activity = Robolectric.setupActivity(TextTemplateActivity.class);
        waitForToast("网络请求失败");
        // A failed request must also close the progress dialog, and the back button must still
        // work.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertClosesOnBack(activity);
    }
}
