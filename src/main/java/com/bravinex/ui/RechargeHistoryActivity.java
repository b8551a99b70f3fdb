package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinex.adapter.PayHistoryAdapter;
import com.bravinex.bean.PayHistoryBean;
import com.bravinex.bean.PayParamsBean;
import com.bravinex.enter.BraviNex;
import com.bravinex.httphelper.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.refreshlistview.PullRefreshListView;
import com.sp.util.warnview.SPPopupWarn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a paged recharge history in a pull-to-refresh list; each request sends the order_sn of the
 * last row shown as a cursor, and the list view calls back into onRefresh and onLoadMore.
 */
public class RechargeHistoryActivity extends Activity implements PullRefreshListView.PullRefreshListViewListener {
		
	private Context context;
	
	private PayParamsBean payParams;
	
	/**
	 * Resource ids resolved by name in findView; the index order must match the four casts that
	 * follow.
	 */
	private int[] views;
	
	/**
	 * TitleText
	 */
	private ImageView iv_title_text;
	
	/**
	 * Back
	 */
	private Button btn_title_back;
	/**
	 * 充值记录列表
	 */
	private PullRefreshListView list_recharge_history;
	
	/**
	 *列表无数据TextView
	 */
	private TextView tv_recharge_history_no_data;
	
	/**
	 * 获取数据
	 */
	private List<PayHistoryBean> myRechargeHistoryList = new ArrayList<PayHistoryBean>();
	/**
	 * Holds only the most recently fetched follow-up page before it is appended through the
	 * adapter.
	 */
	private List<PayHistoryBean> myRechargeAddList = new ArrayList<PayHistoryBean>();
	
	/**
	 * 充值记录Adapter
	 */
	private PayHistoryAdapter payHistoryAdapter;
	
    /**
     * token
     */
   	private String token;
   	
   	/**
	 * 充值记录类型 
	 */
	private String type = "all";
	
	/**
	 * 充值记录分页底部
	 */
	private String orderLast = "";
	
	/**
	 * 每页条数
	 */
	private String lines = "5";
	
	/**
	 * 记录是否是Back
	 */
	private boolean isBack = false;
	
	/**
	 * 是否可以加载更多
	 */
	private boolean isLoadMore = true;
	
	/**
	 * 分页页数
	 */
	private int pageNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		// Kept only so the back button can pass it on to RechargeListActivity.
		payParams = (PayParamsBean) getIntent().getSerializableExtra("payParams");
		token = getIntent().getStringExtra("token");
		setContentView(ViewUtil.getId(context, "biubiu_recharge_history", "layout"));
		
		// findView must run before fillData, which uses the views it assigns.
		findView();
		fillData();
		AndroidUtil.addActivity(this);	
	}
	
	/**
	 * @Description find view
	 */
	private void findView(){
		views = new int[]{
				ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "list_recharge_history", "id"),
				ViewUtil.getId(context, "tv_recharge_history_no_data", "id"),
		}; 
		
		iv_title_text = (ImageView) findViewById(views[0]);                                
		btn_title_back = (Button) findViewById(views[1]);
		list_recharge_history = (PullRefreshListView) findViewById(views[2]);
		tv_recharge_history_no_data = (TextView) findViewById(views[3]);
		list_recharge_history.setPullLoadEnable(true);
		list_recharge_history.setPullRefreshListViewListener(this);
	}
	
	/**
	 * @Description fill data
	 */
	private void fillData(){
		
		iv_title_text.setImageResource(ViewUtil.getId(context, "biubiu_ic_img_title_text_recharge_history", "drawable"));
		
		// The back button opens RechargeListActivity with the same payParams, then finishes this
		// screen through onKeyBack.
		btn_title_back.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
			
			@Override
			public void onClicked(View view) {
				SPPopupWarn.dismissSPLoadingDialog();
			
				Intent intent = new Intent();
				intent.setClass(context, RechargeListActivity.class);
				intent.putExtra("payParams",payParams);
				startActivity(intent);
				onKeyBack();
			}
		}));
		
		// Once onKeyBack has set isBack, no first-page request is sent.
		if(isBack)
			return;
		// orderLast is still empty here, so this asks for the first page.
		getdata(orderLast);
	}
	
	private void getdata(final String order) {

		HttpHelper.getInstance().biuRechargeHistory(context, token, BraviNex.APPID, type
				, order, lines, new HttpHelper.BIUHttpCallback() {
			
			@Override
			public void onBack(JSONObject json) {
				// A reply for a cursor that is no longer the current one is a page already shown.
				if (!order.equals(orderLast)) {
					return;
				}
				Gson gson = new Gson(); 
				JSONArray pay_history = null;
				try {
					pay_history = json.getJSONArray("data");

					// An empty first page shows the no-data text in place of the list.
					if(pay_history.length() == 0 && pageNum == 0){
						tv_recharge_history_no_data.setVisibility(View.VISIBLE);
						list_recharge_history.setVisibility(View.GONE);
					}
					if(pay_history.length() != 0){
						// A first page replaces the list and the adapter; later pages are appended
						// to the adapter.
						if(pageNum == 0){
							myRechargeHistoryList = gson.fromJson(json.getJSONArray("data").toString(), 
									new TypeToken<ArrayList<PayHistoryBean>>(){}.getType());
							payHistoryAdapter = new PayHistoryAdapter(context, myRechargeHistoryList);
							list_recharge_history.setAdapter(payHistoryAdapter);
							// The last row's order_sn becomes the cursor for the next onLoadMore
							// request.
							orderLast = myRechargeHistoryList.get(myRechargeHistoryList.size() - 1).getOrder_sn();
						}else{
							myRechargeAddList.clear();
							myRechargeAddList = gson.fromJson(json.getJSONArray("data").toString(),
									new TypeToken<ArrayList<PayHistoryBean>>(){}.getType());
							payHistoryAdapter.addList(myRechargeAddList);
							
							orderLast = myRechargeAddList.get(myRechargeAddList.size() - 1).getOrder_sn();
						}
						// Counted before the checks below, so after any non-empty reply pageNum is
						// at least 1 and only an empty first page reaches the pageNum == 0 branch.
						pageNum++;
					}
					// The threshold 5 is the page size also sent in lines; a shorter reply means
					// the end. For example, a first reply of 3 rows sets pageNum to 1, and the
					// check at 213 then stops loading.
					if(pay_history.length() < 5 && pageNum == 0){
						isLoadMore = false;
						list_recharge_history.noMoreData();
						onLoad();
					}
					if(pay_history.length() == 0 && pageNum != 0){
						isLoadMore = false;
						list_recharge_history.noMoreData();
						onLoad();
					}
					if(pay_history.length() < 5 && pageNum != 0){
						isLoadMore = false;
						list_recharge_history.noMoreData();
						onLoad();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * @description 退出
	 */
	private void onKeyBack(){
		// Marks the screen as closed so fillData will not start a fetch.
		isBack = true;
		overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),
				ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
		RechargeHistoryActivity.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the custom animation, then still passes the key to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			onKeyBack();
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		// Closes any loading dialog still showing so it does not outlive this screen.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Resets the paging state so the next reply is handled as a new first page and passes the
		// cursor check with an empty order.
		pageNum = 0;
		isLoadMore = true;
		orderLast = "";
		myRechargeHistoryList.clear();
		list_recharge_history.setPullLoadEnable(true);
		getdata(orderLast);
		// Stops the refresh indicator right away instead of waiting for the reply.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		if(isLoadMore){
			getdata(orderLast);
		}else{
			// When the end was already reached, no request is sent and the list only shows its
			// no-data state.
			list_recharge_history.noData();
		}
		onLoad();
	}
	
	/**
	 * @Description stop refresh
	 */
	private void onLoad() {
		list_recharge_history.stopRefresh();
		list_recharge_history.stopLoadMore();
		// Sets the last-refresh label to the text for "just now".
		list_recharge_history.setRefreshTime("刚刚");
	}
	
}
