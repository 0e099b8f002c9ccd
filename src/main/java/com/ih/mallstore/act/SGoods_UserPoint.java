/*
 * Shows a point balance and refreshes it after a transfer. The balance first comes from the
 * myPoint extra. The button sends the getUserPoint request, and only when that succeeds does the
 * handler chain openUserPoint, whose answer's point field replaces the shown value.
 */
package com.ih.mallstore.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;

/**
 * 我的积分：显示个人中心传来的积分（myPoint）。“积分转入”调用 integral.transfer，
 * 成功后用 integral.userPoint 重新取积分显示。
 */
public class SGoods_UserPoint extends SMallAppFrameAct {

	private TextView myPoint;
	private StoreGoodsHandler storeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_userpoint);
		_setHeaderTitle("我的积分");
		myPoint = (TextView) findViewById(R.id.myPoint);
		setPoint(getIntent().getStringExtra("myPoint"));

		storeHandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				// When the button's request succeeds, this shows the transfer toast and then asks
				// for the new balance.
				if (method.equals(ActUtil.getAPICMALL(SGoods_UserPoint.this) + Constantparams.method_getUserPoint_Store)) {
					PromptUtil.showToast(SGoods_UserPoint.this, "积分转入成功");
					storeHandler.openUserPoint();
				} else if (method.equals(ActUtil.getAPICMALL(SGoods_UserPoint.this)
						+ Constantparams.method_openUserPoint_Store)) {
					setPoint(MallStoreJsonUtil.getString(MallStoreJsonUtil.getJSONData(jsonMessage), "point"));
				}
			}
		});
		findViewById(R.id.userPoint).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				storeHandler.getUserPoint();
			}
		});
	}

	private void setPoint(String point) {
		// Null or empty input shows 0, so a missing extra never prints null.
		myPoint.setText("我的积分：" + (point == null || point.length() == 0 ? "0" : point));
	}
}
