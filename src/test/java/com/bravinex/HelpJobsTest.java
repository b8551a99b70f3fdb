package com.bravinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.bean.UserQuestionHistoryBean;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.pop.BiubiuWindowManager;
import com.bravinex.ui.GameBBSActivity;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.teldanex.proxy.LaunchActivity;
import com.teldanex.proxy.dev.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import standins.StandIns;

/** Help, more games, the community link and the recharge history, from the game through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    private Harness h;

    @Before
    public void logIn() throws Exception {
        StandIns.startAll();
        for (String field : new String[]{"smallWindow", "smallWindowParams", "mWindowManager"}) // another test's floating menu
            ReflectionHelpers.setStaticField(BiubiuWindowManager.class, field, null);
        h = new Harness();
        h.launch(LaunchActivity.class);
        if (h.find("biubiu_btn_quick_in_sure") != null)
            h.click("biubiu_btn_quick_in_sure"); // another test's user is stored: switch account
        h.click("biubiu_btn_login_register");
        h.click("btn_register_selnormal");
        h.type("et_register_account", "help" + System.nanoTime());
        h.type("et_register_password", "secret1");
        h.click("btn_register_sure");
        h.waitMs(3500);
    }

    /** The floating menu and the database are static: the next test starts without this one's user. */
    @After
    public void forgetTheUser() throws Exception {
        BiubiuWindowManager.removePopView(RuntimeEnvironment.getApplication());
        SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
        SQLiteEasyHelper.getInstance().deleteEDB(UserBean.class, null, null);
    }

    /** The floating menu's user centre → user info → modify password, whose back goes to UserCenterActivity. */
    private void userCenter() {
        h.click("iv_pop_menu_narrow");
        h.click("个人中心");
        h.click("biubiu_btn_user_info_bindaccount_or_modifypwd");
        h.click("btn_title_back");
        assertEquals("UserCenterActivity", h.top().getClass().getSimpleName());
    }

    private String text(String id) {
        return ((TextView) h.need(id)).getText().toString();
    }

    private static String text(View row, String id) {
        return ((TextView) row.findViewById(ViewUtil.getId(row.getContext(), id, "id"))).getText().toString();
    }

    /** Hands the gallery's answer back: a picked file with this name. */
    private void pick(String name) throws Exception {
        h.click("biubiu_tv_feedback_screenshot_add");
        h.click("相册选取");
        Intent gallery = h.external().get(h.external().size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        ContentValues image = new ContentValues(); // the gallery's picture, in the media store
        image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        Uri uri = h.top().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor row = h.top().getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        h.result(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void askWithAPickedImageAndReadTheReply() throws Exception {
        userCenter();
        h.click("biubiu_btn_contact_customer_service");
        assertEquals("忘记密码怎么办？", text("tv_common_question"));
        h.click("btn_to_contact_help");
        assertEquals("800000001", text("biubiu_tx_cs_qq_number"));
        h.click("biubiu_btn_help_contact_choice_pay_problem");
        pick("shot.png");
        assertNotNull(h.find("biubiu_fl_feedback_screenshot_1"));
        h.type("biubiu_et_feedback_content", "充值未到账");
        h.type("biubiu_et_feedback_phone_num", "13800000001");
        h.click("biubiu_btn_feedback");
        assertEquals("提交问题成功，请耐心等待客服反馈!", ShadowToast.getTextOfLatestToast());

        h.click("biubiu_btn_contact_customer_service");
        h.click("btn_title_history");
        assertEquals("【充值】", text("tv_help_item_question_type"));
        assertEquals("充值未到账", text("tv_help_item_user_question"));
        assertEquals("反馈成功，正在处理，请耐心等待...", text("tv_help_item_cs_response"));
        h.waitMs(500);
        // the uploaded picture (60x40), through the image loader
        assertEquals(60, ((ImageView) h.need("iv_help_item_user_screenshot1")).getDrawable().getIntrinsicWidth());

        ListView list = (ListView) h.need("biubiu_lt_help_history");
        String ask = ((UserQuestionHistoryBean) list.getItemAtPosition(list.getHeaderViewsCount())).getId();
        h.click("btn_title_back"); // the title's back goes to the FAQ
        StandIns.sdk.answerAsk(ask, "已为您补发");
        h.click("btn_title_history");
        assertEquals("已为您补发", text("tv_help_item_cs_response"));

        String uid = ((UserNowBean) SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null).get(0)).getUserId();
        for (int i = 2; i <= 6; i++) // five more questions: the history's pages hold five
            HttpHelper.getInstance().biuSubmitQuestion(h.top(), "1", uid, "问题" + i, "13800000001", new HashMap<>(), json -> { });
        h.settle();
        h.click("btn_title_back");
        h.click("btn_title_history");
        list = (ListView) h.need("biubiu_lt_help_history");
        assertEquals("问题6", text("tv_help_item_user_question"));
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        tapTheEnd(list);
        assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("充值未到账", text(list.getAdapter().getView(list.getHeaderViewsCount() + 5, null, list), "tv_help_item_user_question"));
    }

    /** A tap on the list's end (below the screen here): the next page. */
    private void tapTheEnd(ListView list) {
        View end = list.getAdapter().getView(list.getCount() - 1, null, list);
        end.findViewById(ViewUtil.getId(end.getContext(), "xlistview_footer_content", "id")).performClick();
        h.settle();
    }

    @Test
    public void helpChecksWhatItIsGiven() throws Exception {
        userCenter();
        h.click("biubiu_btn_contact_customer_service");
        h.click("btn_title_history");
        assertEquals("暂无提问记录", text("tv_help_history_no_data")); // no question asked yet
        h.click("btn_title_back");
        h.click("btn_to_contact_help");
        h.click("biubiu_btn_help_contact_choice_game_problem");
        h.click("biubiu_btn_feedback");
        assertEquals("反馈内容和联系手机不能为空，请填写正确后提交", ShadowToast.getTextOfLatestToast());
        h.type("biubiu_et_feedback_content", "卡顿");
        h.type("biubiu_et_feedback_phone_num", "12345");
        h.click("biubiu_btn_feedback");
        assertEquals("手机号格式不正确", ((EditText) h.need("biubiu_et_feedback_phone_num")).getError().toString());

        h.click("biubiu_tv_feedback_screenshot_add");
        h.click("相册选取");
        h.result(h.external().get(h.external().size() - 1), Activity.RESULT_CANCELED, null);
        assertEquals("选择图片异常", ShadowToast.getTextOfLatestToast());
        pick("shot.gif"); // only .png and .jpg are taken
        assertEquals("选择图片文件不正确", ShadowToast.getTextOfLatestToast());
        assertNull(h.find("biubiu_fl_feedback_screenshot_1"));
    }

    @Test
    public void moreGamesAndTheCommunityLink() {
        userCenter();
        h.click("biubiu_btn_game_bbs");
        Intent browser = h.external().get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(StandIns.sdk.accountBase() + "/bbs", browser.getDataString());

        h.click("biubiu_btn_more_games");
        assertEquals("RandomPvp 2", text("tv_more_games_title"));
        h.waitMs(500);
        assertNotNull(((ImageView) h.need("iv_more_games")).getDrawable()); // the icon, through the image loader
        h.click("ll_more_games_down");
        assertEquals(StandIns.sdk.accountBase() + "/games/1", h.external().get(1).getDataString());

        // Nothing in the code starts GameBBSActivity (the user centre opens the link in the browser): by hand, it shows it.
        h.launch(GameBBSActivity.class);
        assertEquals("游戏社区", text("tv_title_text"));
        assertEquals(StandIns.sdk.accountBase() + "/bbs", shadowOf((WebView) h.need("biubiu_web_game_bbs")).getLastLoadedUrl());
        h.click("btn_title_back");
        assertEquals("UserCenterActivity", h.top().getClass().getSimpleName());
    }

    /** Places an order for the game's product on the channel page and leaves it. */
    private String order() {
        h.click("Pay 6.00");
        h.click("biubiu_recharge_btn");
        h.back();
        return StandIns.sdk.lastOrder();
    }

    @Test
    public void rechargeHistoryListsTheAccountsOrders() {
        h.click("Pay 6.00");
        h.click("btn_title_history");
        assertEquals("暂无充值记录", text("tv_recharge_history_no_data"));
        h.click("btn_title_back");
        assertEquals("RechargeListActivity", h.top().getClass().getSimpleName());
        h.back();

        String paid = order();
        StandIns.sdk.setPaid(paid);
        String unpaid = null;
        for (int i = 0; i < 5; i++)
            unpaid = order();
        h.click("Pay 6.00");
        h.click("btn_title_history");
        ListView list = (ListView) h.need("list_recharge_history");
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()); // a page
        assertEquals(unpaid, text("tv_recharge_history_order_number")); // the newest first
        assertEquals("6.00", text("tv_recharge_history_amount"));
        assertEquals("支付失败", text("tv_recharge_history_result"));
        assertNull(h.find("交易成功"));
        tapTheEnd(list); // the next page: the oldest order, paid
        assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View oldest = list.getAdapter().getView(list.getHeaderViewsCount() + 5, null, list);
        assertEquals(paid, text(oldest, "tv_recharge_history_order_number"));
        assertEquals("交易成功", text(oldest, "tv_recharge_history_result"));
    }
}
