/*
 * Shows the signed-in user's question history as a paged list with pull-to-refresh. fillData reads
 * the stored user and sends anyone without a token to the login screen; otherwise it asks for the
 * first page. getdata requests up to lines items after the cursor lastID, and each reply adds its
 * items to the list and moves the cursor to the last item's id. pageNum, lastID and isLoadMore are
 * shared by the reply handler and by the list callbacks onRefresh and onLoadMore, which reset or
 * reuse them. isBack stops new requests once the screen is leaving.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinex.adapter.UserQuestionHistoryAdapter;
import com.bravinex.bean.UserNowBean;
import com.bravinex.bean.UserQuestionHistoryBean;
import com.bravinex.enter.BraviNex;
import com.bravinex.httphelper.HttpHelper;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.refreshlistview.PullRefreshListView;
import com.sp.util.warnview.SPPopupWarn;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpHistoryActivity extends Activity implements PullRefreshListView.PullRefreshListViewListener{
	/**
	 * Resource ids looked up by name; findView reads them by position, so the order of this array
	 * and the indexes used there must match.
	 */
	private int[] views;
	private Context context;
	private Button btn_title_back,btn_title_history;
	private ImageView iv_title_text;
	private PullRefreshListView lt_help_history;
	private UserNowBean user;
	private ArrayList<UserQuestionHistoryBean> userQuestionList = new ArrayList<UserQuestionHistoryBean>();
	private UserQuestionHistoryAdapter userQuestionHistoryAdapter;
	private ArrayList<UserQuestionHistoryBean> userQuestionAddList = new ArrayList<UserQuestionHistoryBean>();
	/**
	 * Paging cursor holding the id of the last item shown; the empty string asks the server for
	 * the first page.
	 */
	private String lastID = "";
	/**
	 * Page size sent to the server as a string. The reply handler compares against the literal 5,
	 * so the two values must change together.
	 */
	private String lines = "5";
	private boolean isBack = false;
	private boolean isLoadMore = true;
	private TextView tv_help_history_no_data;
	/**
	 * Counts the non-empty pages received since the last refresh. While it is zero, the next
	 * non-empty reply builds a new adapter instead of appending to the existing one.
	 */
	private int pageNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The layout, and every id and drawable below, is resolved by name through ViewUtil, so
		// the resource names must exist in the host package.
		View v = LayoutInflater.from(context).inflate(ViewUtil.getId(context, "biubiu_help_history", "layout"), null);
		setContentView(v);
		findView();
		fillData();
		AndroidUtil.addActivity(this);
	}
	
	private void findView(){
		views = new int[]{
			ViewUtil.getId(context, "iv_title_text", "id"),//iv
			ViewUtil.getId(context, "btn_title_back", "id"),//返回
			ViewUtil.getId(context, "btn_title_history", "id"),//提问
			ViewUtil.getId(context, "biubiu_lt_help_history", "id"),
			ViewUtil.getId(context, "tv_help_history_no_data", "id"),
		};
		iv_title_text = (ImageView) findViewById(views[0]);
		btn_title_back = (Button) findViewById(views[1]);
		btn_title_history = (Button) findViewById(views[2]);
		btn_title_history.setVisibility(View.GONE);
		lt_help_history = (PullRefreshListView) findViewById(views[3]);
		// Enables the load-more footer; onRefresh enables it again after a reset.
		lt_help_history.setPullLoadEnable(true);
		lt_help_history.setPullRefreshListViewListener(this);
		tv_help_history_no_data = (TextView) findViewById(views[4]);
	}
	
	private void fillData(){
		iv_title_text.setImageResource(ViewUtil.getId(context, "biubiu_ic_img_title_text_help_history", "drawable"));
		try {
			// Only the first stored UserNowBean row is used as the current user. If the query
			// returns null, user stays null and the login check below handles it.
			if(SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null)!= null){
				user = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null).get(0);
			}
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		}
		
		// Returning before getdata means getdata can rely on user being non-null.
		if(user == null || TextUtils.isEmpty(user.getToken())){
			SPPopupWarn.showSPToast(context, "您还未登录账户，请先登录！", Toast.LENGTH_LONG);
			Intent intent = new Intent(context,LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		
		btn_title_back.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
			
			@Override
			public void onClicked(View v) {
				// The back button opens HelpActivity before this screen finishes.
				startActivity(new Intent(context, HelpActivity.class));
				onKeyBack();
			}
		}));
		
		getdata(lastID);
	}
	
	private void getdata(final String lastId){
		// Once onKeyBack has set isBack, later refresh or load-more calls send no request.
		if(isBack){
			return;
		}
		
		// The callback captures lastId so that, when the reply arrives, it can compare the cursor
		// at request time with the current field.
		HttpHelper.getInstance().biuGetUserQuestionHistory(context, BraviNex.APPID, user.getUserId(), lastID,lines, new HttpHelper.BIUHttpCallback() {
			
			@Override
			public void onBack(JSONObject result) {
				// A reply for a cursor that is no longer the current one is a page already shown.
				if (!lastId.equals(lastID)) {
					return;
				}
				try {
					int code = result.getInt("code");
					if(code == (0)){
						JSONArray jsonArray = result.getJSONArray("data");
						// An empty reply before any page has arrived swaps the list for the
						// no-data text.
						if(jsonArray.length()==0 && pageNum ==0){
							tv_help_history_no_data.setVisibility(View.VISIBLE);
							lt_help_history.setVisibility(View.GONE);
						}
						if(jsonArray.length() != 0)
						{
							// The append buffer is reused for each page and cleared here, so
							// addList receives only this page's beans.
							userQuestionAddList.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								UserQuestionHistoryBean  bean = new UserQuestionHistoryBean();
								JSONObject object = jsonArray.getJSONObject(i);
								bean.setCreatetime(object.getString("createtime"));
								bean.setId(object.getString("id"));
								bean.setType(object.getString("type"));
								bean.setIs_reply(Integer.parseInt(object.getString("is_reply")));
								bean.setComment(object.getString("comment"));
								
								// imglist and replylist are each reduced to a string array holding
								// one field per entry: uri for images and comment for replies.
								String[] uri = new String[object.getJSONArray("imglist").length()];
								for (int j = 0; j < uri.length; j++) {
									uri[j] = object.getJSONArray("imglist").getJSONObject(j).getString("uri");
								}
								bean.setImglist(uri);
								
								String[] reply = new String[object.getJSONArray("replylist").length()];
								for (int j = 0; j < reply.length; j++) {
									reply[j] = object.getJSONArray("replylist").getJSONObject(j).getString("comment");
								}
								bean.setReplylist(reply);
								
								// On the first page the beans go straight into userQuestionList,
								// which the new adapter wraps below.
								if(pageNum == 0){
									userQuestionList.add(bean);
								}else{
									userQuestionAddList.add(bean);
								}
							}
							if(pageNum == 0 ){
								userQuestionHistoryAdapter = new UserQuestionHistoryAdapter(context, userQuestionList);
								lt_help_history.setAdapter(userQuestionHistoryAdapter);
								// Moves the cursor forward. For example, a page whose last item
								// has id "e" sets lastID to "e", and the next getdata sends "e".
								lastID = userQuestionList.get(userQuestionList.size()-1).getId();
							}else{
								lastID = userQuestionAddList.get(userQuestionAddList.size()-1).getId();
								userQuestionHistoryAdapter.addList(userQuestionAddList);
							}
							// Incremented before the checks below run. A first page of 3 items
							// makes pageNum 1, so it is the third check (fewer than 5 items with
							// pageNum not 0) that ends paging. An empty first page leaves pageNum
							// at 0 and hits the first check.
							pageNum++;
						}
						if(jsonArray.length() < 5 && pageNum == 0){
							isLoadMore = false;
							lt_help_history.noMoreData();
							onLoad();
						}
						if(jsonArray.length() == 0 && pageNum != 0){
							isLoadMore = false;
							lt_help_history.noMoreData();
							onLoad();
						}
						if(jsonArray.length() < 5 && pageNum != 0){
							isLoadMore = false;
							lt_help_history.noMoreData();
							onLoad();
						}
						
					}else {
						// A non-zero code shows the server's message, and the paging state stays
						// unchanged.
						SPPopupWarn.showSPToast(context, result.getString("message"),Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	
	private void onKeyBack() {
		// Set before finish so that any later getdata call returns immediately.
		isBack = true;
		HelpHistoryActivity.this.overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After onKeyBack runs, the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Resets the cursor and counters and empties userQuestionList, so the next reply builds a
		// fresh adapter from page one. onLoad runs right away, so the refresh indicator stops
		// before the reply arrives.
		pageNum = 0;
		isLoadMore = true;
		lastID = "";
		userQuestionList.clear();
		lt_help_history.setPullLoadEnable(true);
		getdata(lastID);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Once the last page has been seen, the footer shows the no-data state and no request is
		// sent.
		if(isLoadMore){
			getdata(lastID);
		}else{
			lt_help_history.noData();
		}
		onLoad();
	}
	
	/**
	 * Stops both the refresh and load-more indicators and sets the refresh-time label.
	 */
	private void onLoad() {
		lt_help_history.stopRefresh();
		lt_help_history.stopLoadMore();
		lt_help_history.setRefreshTime("刚刚");
	}
	
}
