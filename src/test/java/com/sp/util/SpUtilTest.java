package com.sp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.jsona.JsonUtil;
import com.sp.util.jsona.anotation.DateFormat;
import com.sp.util.jsona.anotation.JsonAlias;
import com.sp.util.other.RegexPattern;
import com.teldanex.proxy.dev.Harness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {
    @Before
    public void newProcess() {
        Harness.newProcess(); // the database connection is static: not the one of an earlier test
    }

    /** The current user's row as BraviNex keeps it: insert, query, update the saved account by userId, delete. */
    @Test
    public void sqliteKeepsTheCurrentUser() throws Exception {
        SQLiteEasyHelper db = SQLiteEasyHelper.getInstance();
        db.initEDB(RuntimeEnvironment.getApplication(), "u9timegc01.db", new Class[]{UserBean.class, UserNowBean.class});
        UserBean user = new UserBean();
        user.setUserId("42");
        user.setToken("tok");
        user.setUserName("bob");
        user.setIsBind(1);
        user.setRemember(true);
        UserNowBean now = new UserNowBean();
        now.setAll(user);
        db.insertEDB(now);

        List<UserNowBean> rows = db.queryListEDB(UserNowBean.class, null, null);
        assertEquals(1, rows.size());
        assertEquals("tok", rows.get(0).getToken());
        assertEquals("bob", rows.get(0).getUserName());
        assertEquals(1, rows.get(0).getIsBind());
        assertTrue(rows.get(0).isRemember());
        assertFalse(rows.get(0).isThirdLogin());

        db.updateEDB(user, "userId", "42"); // no row yet: inserted
        user.setToken("");
        db.updateEDB(user, "userId", "42"); // logged out: the row's token is cleared
        List<UserBean> saved = db.queryListEDB(UserBean.class, "userId", new String[]{"42"});
        assertEquals(1, saved.size());
        assertEquals("", saved.get(0).getToken());
        assertEquals("bob", saved.get(0).getUserName());

        assertEquals(1, db.deleteEDB(UserNowBean.class, null, null));
        assertNull(db.queryListEDB(UserNowBean.class, null, null));
    }

    /** A row with a null text field is stored and read back as null; a closed database opens again on use. */
    @Test
    public void sqliteStoresNullFieldsAndReopensAfterClose() throws Exception {
        SQLiteEasyHelper db = SQLiteEasyHelper.getInstance();
        db.initEDB(RuntimeEnvironment.getApplication(), "u9timegc01.db", new Class[]{UserBean.class, UserNowBean.class});
        UserNowBean now = new UserNowBean();
        now.setUserId("42");
        now.setPhoneNumber(null);
        db.insertEDB(now);
        db.closeEDB();

        List<UserNowBean> rows = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
        assertEquals("42", rows.get(0).getUserId());
        assertNull(rows.get(0).getPhoneNumber());
    }

    /** A server reply fills a UserBean through its aliases; ignored fields keep their local value. */
    @Test
    public void jsonFillsUserBeanThroughAliases() throws Exception {
        JSONObject data = new JSONObject("{\"id\":\"42\",\"t\":\"tok\",\"lt\":\"ltok\",\"l\":\"1500000000\",\"b\":1,"
                + "\"u\":\"bob\",\"mp\":\"13800000000\",\"u2\":\"Bob\",\"spareStr01\":\"x\",\"thirdPartName\":\"qq\"}");
        UserBean user = new JsonUtil().parserJson(data, UserBean.class);
        assertEquals("42", user.getUserId());
        assertEquals("tok", user.getToken());
        assertEquals("ltok", user.getLongToken());
        assertEquals("1500000000000", user.getExpiry());
        assertEquals(1, user.getIsBind());
        assertEquals("bob", user.getUserName());
        assertEquals("13800000000", user.getPhoneNumber());
        assertEquals("Bob", user.getNickname());
        assertEquals("", user.getSpareStr01());
        assertEquals("", user.getThirdPartName());
    }

    public static class Bean {
        Date day;
        Integer count;
        boolean open;
        List<Long> ids;
        @DateFormat(value = "yyyy", time = true)
        String year;
        @JsonAlias(name = "ns")
        List<String> names;

        public void setDay(Date day) { this.day = day; }
        public void setCount(Integer count) { this.count = count; }
        public void setOpen(boolean open) { this.open = open; }
        public void setIds(List<Long> ids) { this.ids = ids; }
        public void setYear(String year) { this.year = year; }
        public void setNames(List<String> names) { this.names = names; }
    }

    /** Dates, wrapper numbers, a plain boolean, a list of longs and a formatted date string all fill; a list read by the template falls back from its alias to its own name. */
    @Test
    public void jsonFillsEachFieldKind() throws Exception {
        Bean bean = new JsonUtil().parserJson("{\"day\":86400000,\"count\":3,\"open\":true,\"ids\":[1,2],"
                + "\"year\":1500000000000,\"names\":[\"a\"]}", Bean.class);
        assertEquals(new Date(86400000L), bean.day);
        assertEquals(Integer.valueOf(3), bean.count);
        assertTrue(bean.open);
        assertEquals(Arrays.asList(1L, 2L), bean.ids);
        assertEquals("2017", bean.year);
        Bean listed = new JsonUtil().parserJsonFromTemplete("{\"names\":[\"a\",\"b\"]}", "names", Bean.class, String.class, List.class);
        assertEquals(Arrays.asList("a", "b"), listed.names);
    }

    @Test
    public void regexChecks() {
        assertTrue(RegexPattern.isLoginName("bob@x.cn"));
        assertFalse(RegexPattern.isLoginName("bob"));
        assertFalse(RegexPattern.isRegistName("bob smith"));
        assertFalse(RegexPattern.isRegistName(new String(new char[51]).replace('\0', 'a')));
        assertTrue(RegexPattern.isPassWord("pa$$-word"));
        assertFalse(RegexPattern.isPassWord("12345"));
        assertFalse(RegexPattern.isPassWord("密码密码密码"));
        assertTrue(RegexPattern.isPhone("13800000000"));
        assertFalse(RegexPattern.isPhone("12800000000"));
        assertFalse(RegexPattern.isPhone("1380000000"));
    }
}
