/*
 * Drives the list, detail and consultation screens under Robolectric against AppServer and checks
 * what a user would see: titles, rows, paging, pull-to-refresh, empty and failed loads, offline
 * handling, the banner with its dots, and navigation. Phone opens each screen and pumps the main
 * looper until the HTTP answers land, while the helpers read rows and the refresh header straight
 * from the list's adapter. Because the server runs once for the whole run, the tests that stop it
 * restart it in finally.
 */
package com.sollevik.naotanzhiliao;

import static com.sollevik.naotanzhiliao.Phone.rows;
import static com.sollevik.naotanzhiliao.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollevik.naotanzhiliao.activity.DetailActivity;
import com.sollevik.naotanzhiliao.activity.ProfessorActivity;
import com.sollevik.naotanzhiliao.activity.ReasonActivity;
import com.sollevik.naotanzhiliao.activity.WebViewActivity;
import com.sollevik.naotanzhiliao.app.constans.HttpConstants;
import com.sollevik.naotanzhiliao.weidgt.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import appserver.AppServer;
import zrc.widget.ZrcListView;

/** One sandbox for all (NATIVE graphics, for the banner's dots), so one stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of row i (from 0) of the list. */
    private static String row(ZrcListView list, int i, int titleId) {
        // Passing null as convertView makes the adapter build a fresh row, and adding the header
        // count shifts i onto the data rows.
        View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(titleId)).getText().toString();
    }

    private static View header(ZrcListView list) {
        // Position 0 is the pull-to-refresh header, whose text reports the outcome of the last
        // load.
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * Waiting first and asserting afterwards makes a timeout fail with the expected and actual row
     * counts.
     */
    private static ZrcListView loaded(Activity activity, int rows) throws Exception {
        ZrcListView list = activity.findViewById(R.id.listview);
        waitFor(() -> rows(list) == rows);
        assertEquals(rows, rows(list));
        return list;
    }

    @Test
    public void professorListShowsFirstPageOfColumn() throws Exception {
        ProfessorActivity activity = Phone.open(ProfessorActivity.class, "权威专家");
        // This column's first page gives ten rows, and the professor screen hides both the banner
        // frame and the no-data view.
        ZrcListView list = loaded(activity, 10);
        assertEquals("权威专家", text(activity, R.id.title_tv_center));
        assertEquals(View.GONE, activity.findViewById(R.id.viewFlowFrame).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals("王建国 主任医师", row(list, 0, R.id.professor_item_name));
        assertEquals("吴敏 主任医师", row(list, 9, R.id.professor_item_name));
    }

    @Test
    public void reasonListRetitlesTwoColumns() throws Exception {
        ReasonActivity activity = Phone.open(ReasonActivity.class, "特色疗法");
        // The shown title differs from the KEY: 特色疗法 shows 癫痫前沿 and 成功案例 shows 康复训练, while 权威专家 is
        // kept. The banner frame is visible on this screen.
        ZrcListView list = loaded(activity, 3);
        assertEquals("癫痫前沿", text(activity, R.id.title_tv_center));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewFlowFrame).getVisibility());
        assertEquals("生酮饮食治疗难治性癫痫", row(list, 0, R.id.reason_item_text1));
        assertEquals("康复训练", text(Phone.open(ReasonActivity.class, "成功案例"), R.id.title_tv_center));
        assertEquals("权威专家", text(Phone.open(ReasonActivity.class, "权威专家"), R.id.title_tv_center));
    }

    @Test
    public void pullingDownRefreshesFirstPage() throws Exception {
        ProfessorActivity activity = Phone.open(ProfessorActivity.class, "权威专家");
        ZrcListView list = loaded(activity, 10);
        long now = SystemClock.uptimeMillis();
        // A drag from y 10 to y 300 pulls the list down far enough to start a refresh, which
        // empties the rows at once.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals(0, rows(list));
        // The first page comes back rather than an appended one, and the header reports success.
        loaded(activity, 10);
        assertEquals("王建国 主任医师", row(list, 0, R.id.professor_item_name));
        assertEquals("加载成功", ((TextView) header(list)).getText().toString());
    }

    @Test
    public void reachingTheEndAppendsNextPageUntilAnEmptyOne() throws Exception {
        ProfessorActivity activity = Phone.open(ProfessorActivity.class, "权威专家");
        ZrcListView list = loaded(activity, 10);
        // Selecting the last adapter position, which is the footer, starts load-more. Reaching 12
        // rows means page 2 added two items after the first ten.
        list.setSelection(list.getAdapter().getCount() - 1);
        loaded(activity, 12);
        assertEquals("孙丽华 主治医师", row(list, 11, R.id.professor_item_name));
        // page 3 is empty: load-more stops and its footer closes
        for (int i = 0; i < 2; i++) {
            // Two more attempts follow, with a second of settling each; an empty page must add no
            // rows and must close the load-more footer.
            list.setSelection(list.getAdapter().getCount() - 1);
            long settle = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > settle);
        }
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Measured with unspecified specs, a footer height of 0 shows that the footer has been
        // closed.
        footer.measure(0, 0);
        assertEquals(0, footer.getMeasuredHeight());
        assertEquals(12, rows(list));
    }

    @Test
    public void emptyColumnShowsNoDataViewAndClosesRefresh() throws Exception {
        // The same empty column must show the no-data view on both screens and still end the
        // refresh with success.
        for (Activity activity : new Activity[] {Phone.open(ReasonActivity.class, "常见问题"),
                Phone.open(ProfessorActivity.class, "常见问题")}) {
            View noData = activity.findViewById(R.id.layout_no_data);
            waitFor(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, noData.getVisibility());
            assertEquals("加载成功", ((TextView) header(activity.findViewById(R.id.listview))).getText().toString());
        }
    }

    @Test
    public void nonOkResultShowsFailure() throws Exception {
        // An unknown column must end in the failure header and the failure toast.
        ProfessorActivity activity = Phone.open(ProfessorActivity.class, "没有的栏目");
        ZrcListView list = activity.findViewById(R.id.listview);
        waitFor(() -> "加载失败".contentEquals(((TextView) header(list)).getText()));
        assertEquals("加载失败", ((TextView) header(list)).getText().toString());
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    /** Opens ReasonActivity with the server down; a request fails after about retrySleep ms. */
    private static ReasonActivity openWithServerDown(int retrySleep) throws Exception {
        // build without setup leaves the screen uncreated, so the server can be stopped and the
        // client reconfigured before any request goes out.
        ActivityController<ReasonActivity> controller = Phone.build(ReasonActivity.class, "特色疗法");
        AppServer.stop();
        // One retry, with retrySleep as the timeout argument, bounds how long a failing request
        // takes.
        controller.get().asyncHttpClient.setMaxRetriesAndTimeout(1, retrySleep);
        return controller.setup().get();
    }

    @Test
    public void failedRequestsShowFailureAndDefaultBanner() throws Exception {
        try {
            ReasonActivity activity = openWithServerDown(0);
            ZrcListView list = activity.findViewById(R.id.listview);
            waitFor(() -> "加载失败".contentEquals(((TextView) header(list)).getText()));
            assertEquals("加载失败", ((TextView) header(list)).getText().toString());
            assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
            ViewFlow flow = activity.findViewById(R.id.main_viewflow);
            waitFor(() -> flow.getAdapter() != null);
            // With no config, the banner falls back to the bundled images, whose first item is a
            // drawable id.
            assertEquals(R.drawable.main_tubiao1, flow.getAdapter().getItem(0));
        } finally {
            // Restarted in finally so that later tests in the sandbox find the server running.
            AppServer.start();
        }
    }

    @Test
    public void offlineOpensWifiPickerShowsDefaultBannerAndStillAsks() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isNetworkConnected report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            // The 3000 ms retrySleep delays the failure of the request, so the offline handling is
            // checked first; the later failure toast then shows the request was still sent.
            ReasonActivity activity = openWithServerDown(3000);
            assertTrue(ShadowToast.showedToast("没有网络，请获取网络！"));
            assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).getNextStartedActivity().getAction());
            ViewFlow flow = activity.findViewById(R.id.main_viewflow);
            assertEquals(R.drawable.main_tubiao1, flow.getAdapter().getItem(0));
            waitFor(() -> ShadowToast.showedToast("获取数据失败"));
            assertTrue(ShadowToast.showedToast("获取数据失败"));
        } finally {
            AppServer.start();
        }
    }

    @Test
    public void bannerShowsConfigImagesTurnsAndOpensReferUrl() throws Exception {
        ReasonActivity activity = Phone.open(ReasonActivity.class, "特色疗法");
        ViewFlow flow = activity.findViewById(R.id.main_viewflow);
        // A String item means the config adapter has replaced the default one, whose items are
        // drawable ids.
        waitFor(() -> flow.getAdapter() != null && flow.getAdapter().getItem(0) instanceof String);
        assertEquals(3, flow.getAdapter().getCount());
        assertEquals(HttpConstants.HOST + "img/banner3.png", flow.getAdapter().getItem(2));
        assertEquals(0, flow.getDisplayedChild());
        // Five seconds advance one flip. Ten more seconds flip twice, from 1 to 2 and then
        // wrapping to 0 over the three images.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, flow.getDisplayedChild());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, flow.getDisplayedChild());

        // the indicator's dots: the shown one white, the others grey
        View dots = activity.findViewById(R.id.main_viewflowindic);
        // The dot positions come from CircleFlowIndicator. The separation is 4 times the 4 dp
        // radius, so with three dots across the screen width the first sits 16 dp left of center
        // and the second at the center.
        Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(bitmap));
        float separation = 16 * activity.getResources().getDisplayMetrics().density;
        int first = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() / 2 - separation);
        // Child 0 is shown, so the first dot is white and the center dot is grey.
        assertEquals(0xffffffff, bitmap.getPixel(first, dots.getHeight() / 2));
        assertEquals(0xff888888, bitmap.getPixel((int) (first + separation), dots.getHeight() / 2));

        // Tapping the shown image opens the config's ReferUrl with ACTION_VIEW.
        flow.getCurrentView().findViewById(R.id.flow_item_Img).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(HttpConstants.HOST + "online.html", open.getDataString());
    }

    @Test
    public void tappingRowOpensDetailUnderShownTitle() throws Exception {
        ProfessorActivity professor = Phone.open(ProfessorActivity.class, "权威专家");
        ZrcListView list = loaded(professor, 10);
        // The clicked position adds the header count, so this opens the second data row.
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(professor).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra("id"));
        assertEquals(HttpConstants.HOST + "img/professor.png", intent.getStringExtra("photo"));
        // The detail screen is built from the same Intent the list sent, so KEY, title, desc and
        // photo arrive unchanged.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("权威专家", text(detail, R.id.title_tv_center));
        assertEquals("李秀兰 主任医师", text(detail, R.id.detail_title));
        assertEquals("擅长小儿癫痫的诊断与药物治疗", text(detail, R.id.text_html));
        // The title-bar back button finishes the screen.
        detail.findViewById(R.id.title_mv).performClick();
        assertTrue(detail.isFinishing());

        ReasonActivity reason = Phone.open(ReasonActivity.class, "特色疗法");
        ZrcListView reasons = loaded(reason, 3);
        reasons.performItemClick(null, reasons.getHeaderViewsCount(), 0);
        // Opened from the retitled column, the detail screen gets the shown title 癫痫前沿 as KEY, not
        // 特色疗法.
        assertEquals("癫痫前沿", shadowOf(reason).getNextStartedActivity().getStringExtra("KEY"));
    }

    @Test
    public void consultationButtonOpensConsultationPage() throws Exception {
        ReasonActivity activity = Phone.open(ReasonActivity.class, "特色疗法");
        // The phone_number button opens the consultation screen with the push_left_in transition,
        // and that screen takes its title 在线咨询 from its KEY.
        activity.findViewById(R.id.phone_number).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.push_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("在线咨询", text(web, R.id.title_tv_center));
        WebView webview = web.findViewById(R.id.webview);
        // Robolectric's WebView shadow records the URL instead of loading it.
        assertEquals(HttpConstants.Online, shadowOf(webview).getLastLoadedUrl());
        web.findViewById(R.id.title_mv).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backClosesListScreen() throws Exception {
        ProfessorActivity activity = Phone.open(ProfessorActivity.class, "权威专家");
        // The list screen's back button finishes it as well.
        activity.findViewById(R.id.title_mv).performClick();
        assertTrue(activity.isFinishing());
    }
}
