/*
 * A new-card pay form that supplies a PayPresenter bound to itself to the shared base form.
 */
package com.fentenix.oneclickpay;

/**
 * 新卡（未绑定卡）支付表单
 */
public class UnbindCardActivity extends BaseUnbindCardActivity {

	@Override
	protected PayPresenter createPresenter() {
		return new PayPresenter(this);
	}
}
