/*
 * Robolectric tests of the home and gym screens against the fake backend. A simulated GPS position
 * picks the city, and the home list, the gym list tab, the gym pages, the city picker and the
 * messages list are checked by row counts and row texts. row lays a RecyclerView out at the base
 * class's fixed size before reading a view holder, and pick chooses an entry in the latest popup
 * window a filter opens. Dial and map actions are checked through the intents the screens start,
 * after the map apps' packages are added to the shadow package manager. The last test uses DBUtil
 * directly.
 */
package com.fenrebex.cracksoundfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrebex.cracksoundfit.bean.AllCityBean;
import com.fenrebex.cracksoundfit.fragments.GymFragment;
import com.fenrebex.cracksoundfit.location.City;
import com.fenrebex.cracksoundfit.ui_main.GymDetailActivity;
import com.fenrebex.cracksoundfit.ui_main.GymInfoActivity;
import com.fenrebex.cracksoundfit.ui_main.LocationActivity;
import com.fenrebex.cracksoundfit.ui_main.MsgActivity;
import com.fenrebex.cracksoundfit.ui_main.MsgDetailActivity;
import com.fenrebex.cracksoundfit.ui_main.MyCaptureActivity;
import com.fenrebex.cracksoundfit.ui_mine.UserGideActivity;
import com.fenrebex.cracksoundfit.utils.DBUtil;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home and gyms: drawer, home tab, gym pages, gym list with filters, city picker, messages. */
public class GymsTest extends AppTestBase {
    /** The device's GPS position: known before the app starts, or reported while it runs. */
    private void gps(double lat, double lng, boolean lastKnown) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With lastKnown set, this is the position the app finds when it asks at start; otherwise
        // the position is delivered to listeners that are already registered.
        if (lastKnown) shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        else shadowOf(lm).simulateLocation(l);
        idle();
    }

    private static int count(RecyclerView rv) {
        // A list with no adapter yet counts as empty, so a wait on it simply keeps polling.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row of this adapter position, laid out. */
    private static View row(RecyclerView rv, int i) {
        // The list is laid out first: without that no view holder exists and
        // findViewHolderForAdapterPosition gives null.
        layout(rv);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Picks the entry with this text in the open filter popup. */
    private void pick(String text) {
        // Polls until the latest popup window exists and is showing, because the filter popup
        // opens after the tap.
        waitFor("the popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        RecyclerView rv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        for (int i = 0; i < count(rv); i++) {
            // Each row is laid out again and matched on its trimmed text; the first match is
            // clicked, and if no entry matches the test fails.
            if (texts(row(rv, i)).trim().equals(text)) {
                row(rv, i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }


    /** The other drawer items open their screens in their own tests (fromDrawer). */
    @Test
    public void drawerGuideOpensTheUserGuide() {
        // fromDrawer logs in, waits for the header and fires the guide item; the guide page must
        // contain both texts.
        String page = texts(launch(UserGideActivity.class, fromDrawer(R.id.guide, UserGideActivity.class)));
        assertTrue(page, page.contains("用户指南") && page.contains("扫码开始"));
    }

    @Test
    public void homeTabTakesTheLocationNamesTheCityAndListsItsGyms() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.gym_recyclerView);
        RecyclerView coach = main.findViewById(R.id.recyclerView);
        // Before any position is known, the home list shows the gyms of all cities, 9 of them, and
        // the location label shows the locating text.
        waitFor("the gyms of all cities", () -> count(home) == 9);
        assertEquals("定位中", ((TextView) main.findViewById(R.id.main_local)).getText().toString());

        // A live position rather than a last-known one, because the app is already running.
        gps(30.652, 104.081, false);
        waitFor("the city of the location", () -> ((TextView) main.findViewById(R.id.main_local)).getText().toString().equals("成都"));
        // The position resolves to 成都, and the home list narrows from 9 gyms to that city's 7.
        waitFor("the gyms of 成都", () -> count(home) == 7);
        assertTrue(texts(row(home, 0)).startsWith("动力健身(春熙路店)"));
        // The "cityChange" broadcast reached the gym list tab: it loaded the gyms of 成都.
        waitFor("the gym list tab", () -> count(coach) == 7);

        // A row click starts the older gym page and passes the gym's id and name as extras.
        row(home, 0).performClick();
        Intent detail = next(main, GymDetailActivity.class);
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("动力健身(春熙路店)", detail.getStringExtra("name"));

        tap(main, R.id.gym_scan);
        next(main, MyCaptureActivity.class);
    }

    @Test
    public void olderGymPageShowsTheGymCallsAndOffersMaps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GymDetailActivity.class)
                .putExtra("id", "1").putExtra("name", "动力健身(春熙路店)");
        // The page loads the gym, puts its address in the title view and loads a web page whose
        // URL ends in the id.
        GymDetailActivity page = launch(GymDetailActivity.class, intent);
        TextView address = page.findViewById(R.id.gymdetail_title);
        waitFor("the gym", () -> address.getText().toString().equals("成都市锦江区春熙路88号3楼"));
        assertTrue(texts(page).contains("动力健身(春熙路店)"));
        WebView web = page.findViewById(R.id.gymdetail_webView);
        assertEquals("https://app.example/page/gym/1", shadowOf(web).getLastLoadedUrl());

        // The phone button opens a dialog; tapping the number there starts an ACTION_DIAL intent
        // with a tel: URI.
        tap(page, R.id.gymdetail_telphone);
        TextView tel = ShadowDialog.getLatestDialog().findViewById(R.id.tel_tel);
        assertEquals("028-86660001", tel.getText().toString());
        tel.performClick();
        Intent dial = nextStarted(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:028-86660001", dial.getDataString());

        tap(page, R.id.gymdetail_location);
        // Without the map app installed, choosing it only shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.map_baidu).performClick();
        assertEquals("没有安装百度地图客户端", toast());
        // With the map apps installed, both routes lead to this gym.
        for (String app : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = app;
            shadowOf(page.getPackageManager()).installPackage(p);
        }
        // The expected coordinates come from the backend's own state for gym 1.
        String lat = server.state().gym("1").getString("lat"), lng = server.state().gym("1").getString("lng");
        tap(page, R.id.gymdetail_location);
        ShadowDialog.getLatestDialog().findViewById(R.id.map_baidu).performClick();
        String route = nextStarted(page).getDataString();
        // The two map apps take the destination in different URI forms: destination=lat,lng in
        // one, dlat and dlon in the other.
        assertTrue(route, route.contains("destination=" + lat + "," + lng));
        tap(page, R.id.gymdetail_location);
        ShadowDialog.getLatestDialog().findViewById(R.id.map_gaode).performClick();
        route = nextStarted(page).getDataString();
        assertTrue(route, route.contains("dlat=" + lat + "&dlon=" + lng));
    }

    @Test
    public void gymListFiltersAndSortsAndOpensAGym() {
        // The position is known before launch, so the gym list loads 成都's 7 gyms without a live
        // update.
        gps(30.652, 104.081, true);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor("the gyms of 成都", () -> count(list) == 7);
        // The second child of main_ll switches tabs; afterwards only the GymFragment is hidden and
        // every other fragment is shown.
        tap(((ViewGroup) main.findViewById(R.id.main_ll)).getChildAt(1));
        // The list tab takes the home tab's place.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) assertEquals(f.toString(), f instanceof GymFragment, f.isHidden());
        // Distances are in km: gym 1 is about 560 m away.
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("位置:距离当前位置0.56km"));

        // Each sort choice reorders the list and shows its own name on the order button; the
        // checks look at the first or second row.
        tap(main, R.id.tv_order_type);
        pick("好评优先");
        waitFor("best rated first", () -> texts(row(list, 0)).startsWith("蓝鲸游泳健身(高新店)"));
        assertEquals("好评优先", ((TextView) main.findViewById(R.id.tv_order_type)).getText().toString());
        tap(main, R.id.tv_order_type);
        pick("销量最高");
        waitFor("best sold first", () -> texts(row(list, 1)).startsWith("动力健身(春熙路店)"));
        tap(main, R.id.tv_order_type);
        pick("离我最近");
        waitFor("nearest first", () -> texts(row(list, 1)).startsWith("动力健身(天府广场店)"));

        // Filters stack. The brand leaves 2 gyms and yoga narrows them to 1. Adding 武侯区 leaves 0,
        // and resetting the type keeps brand and area, which gives the brand's gym in that area,
        // id 4.
        tap(main, R.id.tv_brand);
        pick("悦跑体育");
        waitFor("the brand's gyms", () -> count(list) == 2);
        assertTrue(texts(row(list, 0)).startsWith("悦跑体育(武侯祠店)"));
        tap(main, R.id.tv_gym_type);
        pick("瑜伽");
        waitFor("its yoga gyms", () -> count(list) == 1 && texts(row(list, 0)).startsWith("悦跑体育(建设路店)"));
        tap(main, R.id.tv_area);
        pick("武侯区");
        waitFor("none in 武侯区", () -> count(list) == 0);
        tap(main, R.id.tv_gym_type);
        pick("全部类型");
        waitFor("the brand's gym in 武侯区", () -> count(list) == 1);

        row(list, 0).performClick();
        Intent info = next(main, GymInfoActivity.class);
        assertEquals("4", info.getStringExtra("id"));
        assertEquals("悦跑体育(武侯祠店)", info.getStringExtra("name"));
    }

    @Test
    public void gymDetailShowsTheGymAndPagesItsComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GymInfoActivity.class)
                .putExtra("id", "1").putExtra("name", "动力健身(春熙路店)");
        GymInfoActivity page = launch(GymInfoActivity.class, intent);
        RecyclerView comments = page.findViewById(R.id.recyclerView);
        // Comments come 10 to a page; pulling up appends the 2 that remain, 12 in all.
        waitFor("the first page of comments", () -> count(comments) == 10);
        String shown = texts(page);
        assertTrue(shown, shown.contains("成都市锦江区春熙路88号3楼") && shown.contains("器械区500平米") && shown.contains("动力健身(春熙路店)"));

        pullUp(page.findViewById(R.id.refreshLayout));
        waitFor("the second page appended", () -> count(comments) == 12);
        // server.awaitRequest confirms on the backend's side that the comment path was requested.
        assertTrue(server.awaitRequest("Index/gym_comment", 2, 1000));

        // This page dials straight from the phone view, without the number dialog the older page
        // shows.
        page.findViewById(R.id.gym_phone).performClick();
        Intent dial = nextStarted(page);
        assertEquals("tel:028-86660001", dial.getDataString());
        tap(page, R.id.gymdetail_location);
        ShadowDialog.getLatestDialog().findViewById(R.id.map_gaode).performClick();
        assertEquals("没有安装高德地图客户端", toast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(page.getPackageManager()).installPackage(amap);
        tap(page, R.id.gymdetail_location);
        ShadowDialog.getLatestDialog().findViewById(R.id.map_gaode).performClick();
        String route = nextStarted(page).getDataString();
        // The route URI names the app as its source and ends with fixed style and t parameters.
        assertTrue(route, route.contains("?sourceApplication=跑儿&") && route.endsWith("&style=2&t=2"));
    }

    @Test
    public void cityPickerLetterBarWaitsForTheCities() {
        // With the backend stopped, the city request fails and the failure string is shown as a
        // toast.
        server.stop();
        LocationActivity picker = launch(LocationActivity.class);
        waitToast(picker.getString(R.string.get_failed_please_check));
        View bar = picker.findViewById(R.id.side_letter_bar);
        later(100);
        // The letter bar splits its height into 27 equal slots, with H in slot 8 counting from 0,
        // so this touch lands mid-slot at 8.5/27 of the height; the overlay shows H even with no
        // cities loaded.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 8.5f / 27, 0));
        assertEquals("H", ((TextView) picker.findViewById(R.id.tv_letter_overlay)).getText().toString());
    }

    @Test
    public void cityPickerSortsSearchesAndReturnsTheCity() {
        gps(30.652, 104.081, true);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor("the gyms of 成都", () -> count(list) == 7);
        tap(((ViewGroup) main.findViewById(R.id.main_ll)).getChildAt(1));
        tap(main, R.id.tv_area);
        // An area filter is set first so the later city change can be seen to reset it.
        pick("青羊区");
        waitFor("the gym in 青羊区", () -> count(list) == 1);
        tap(main, R.id.main_local);
        // main_local starts the picker for a result; the request intent is kept so the answer can
        // be delivered later.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        LocationActivity picker = launch(LocationActivity.class, request);
        ListView all = picker.findViewById(R.id.listview_all_city);
        waitFor("the cities", () -> all.getAdapter() != null);
        List<String> names = new ArrayList<>();
        // Entry 0 is the header, which holds the hot-city list used below, so cities are read from
        // index 1.
        for (int i = 1; i < all.getAdapter().getCount(); i++) names.add(((City) all.getAdapter().getItem(i)).getName());
        // The order goes by first letter only: within C, 成都 and 重庆 come before 长沙, and 杭州 comes
        // before 哈尔滨, which is not the order of the whole spelling.
        assertEquals(Arrays.asList("北京", "成都", "重庆", "长沙", "广州", "贵阳", "杭州", "哈尔滨", "昆明", "绵阳",
                "南京", "青岛", "上海", "深圳", "天津", "武汉", "西安", "厦门"), names);

        View bar = picker.findViewById(R.id.side_letter_bar);
        later(100);
        float y = bar.getHeight() * (8 + 0.5f) / 27; // "H"
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("H", ((TextView) picker.findViewById(R.id.tv_letter_overlay)).getText().toString());
        later(100);
        // Touching H scrolls the list so the first H city, 杭州, is at the top.
        assertEquals("杭州", ((City) all.getItemAtPosition(all.getFirstVisiblePosition())).getName());

        EditText search = picker.findViewById(R.id.et_search);
        // A search with no match shows the empty view; 京 matches two cities, and picking the first
        // returns it.
        search.setText("火星");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_view).getVisibility());
        search.setText("京");
        assertEquals(View.GONE, picker.findViewById(R.id.empty_view).getVisibility());
        ListView found = picker.findViewById(R.id.listview_search_result);
        assertEquals(2, found.getAdapter().getCount());
        layout(found);
        found.performItemClick(found.getChildAt(0), 0, 0);
        // A pick finishes the picker, and the result carries the city's name and its coordinates
        // as strings.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("北京", result.getStringExtra("picked_city"));
        assertEquals("39.904200", result.getStringExtra("Lat"));
        assertEquals("116.407396", result.getStringExtra("Lng"));

        // The picker was launched on its own, so its result is handed to MainActivity directly.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        assertEquals("北京", ((TextView) main.findViewById(R.id.main_local)).getText().toString());
        waitFor("the gyms of 北京", () -> count(list) == 1 && texts(row(list, 0)).startsWith("动力健身(国贸店)"));
        // The new city reloads the list and resets the area filter to its default.
        assertEquals("附近", ((TextView) main.findViewById(R.id.tv_area)).getText().toString());

        // Again, from the kept cities: a hot city returns its own place.
        picker = launch(LocationActivity.class, request);
        // This time there is no wait for the cities, since the picker fills from those kept
        // earlier; hot row 2 returns 上海 with its own coordinates.
        ListView again = picker.findViewById(R.id.listview_all_city);
        layout(again);
        RecyclerView hot = again.getChildAt(0).findViewById(R.id.city_hot_recycler);
        row(hot, 2).performClick();
        result = shadowOf(picker).getResultIntent();
        assertEquals("上海", result.getStringExtra("picked_city"));
        assertEquals("31.230416", result.getStringExtra("Lat"));
    }

    @Test
    public void messagesPageAndOpenTheirPage() throws Exception {
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.main_msg_view);
        MsgActivity page = launch(MsgActivity.class, next(main, MsgActivity.class));
        // later moves the clock on 1.3 s, so delayed work posted by the page has run before the
        // wait for the first 10 messages.
        later(1300);
        RecyclerView list = page.findViewById(R.id.msg_recycle);
        waitFor("the first page", () -> count(list) == 10);
        assertTrue(texts(row(list, 0)).startsWith("健身App上线啦"));
        // Pulling up, then moving the clock on 1.1 s, appends the 2 remaining messages, 12 in all.
        pullUp(page.findViewById(R.id.refresh));
        later(1100);
        waitFor("the second page", () -> count(list) == 12);

        // A row starts a screen whose messageBeen extra holds the message page's URL.
        row(list, 0).performClick();
        Intent detail = nextStarted(page);
        assertEquals("https://app.example/page/news/1", detail.getStringExtra("messageBeen"));
        MsgDetailActivity shown = launch(MsgDetailActivity.class, detail);
        String url = shadowOf((WebView) shown.findViewById(R.id.msgdetail_webView)).getLastLoadedUrl();
        assertEquals("https://app.example/page/news/1", url);
        // The URL is fetched from the backend over the network, so the page's HTML itself is
        // checked.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h3>健身App上线啦</h3><p>扫码入场，按次付费，无需办卡。</p>"));
        assertTrue(texts(shown).contains("消息通知"));
    }

    @Test
    public void dbUtilSavesAndReadsCitiesOfBothTables() {
        DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
        // The duplicate 成都 is stored once, and the query keeps the first-seen order.
        db.saveAllUsual(Arrays.asList(new City("成都", "chengdu"), new City("北京", "beijing"), new City("成都", "chengdu")));
        // A hot city keeps its name and coordinate strings through the save and read.
        db.saveAllHot(Arrays.asList(new AllCityBean.DataBean.HotCity("上海", "31.230416", "121.473701")));
        List<String> usual = new ArrayList<>();
        for (City c : db.queryAllUsual()) usual.add(c.getName() + "/" + c.getPinyin());
        assertEquals(Arrays.asList("成都/chengdu", "北京/beijing"), usual);
        AllCityBean.DataBean.HotCity hot = db.queryAllHot().get(0);
        assertEquals(1, db.queryAllHot().size());
        assertEquals("上海 31.230416 121.473701", hot.getNamecn() + " " + hot.getLat() + " " + hot.getLng());
    }
}
