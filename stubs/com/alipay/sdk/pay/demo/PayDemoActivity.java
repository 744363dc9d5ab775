// Billing stand-in for the Alipay payment demo screen: shows the order (extras name, des, price) and a
// pay button that answers unpaid, as PayUtil does.
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PayDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView order = new TextView(this);
		Bundle extras = getIntent().getExtras();
		order.setText(extras == null ? "" : "商品：" + extras.get("name") + "\n描述：" + extras.get("des")
				+ "\n价格：" + extras.get("price"));
		layout.addView(order);
		Button pay = new Button(this);
		pay.setText("确认支付");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(PayDemoActivity.this, "支付失败：" + new PayResult(PayUtil.UNPAID).getMemo(),
						Toast.LENGTH_SHORT).show();
			}
		});
		layout.addView(pay);
		setContentView(layout);
	}
}
