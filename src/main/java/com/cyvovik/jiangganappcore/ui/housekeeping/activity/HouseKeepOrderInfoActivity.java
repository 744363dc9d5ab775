/*
 * Shows one housekeeping order's details and lets the user pay for, cancel, complete or delete it.
 * onCreate reads the order id, builds the views, shows a loading dialog and sets up the detail
 * task with a URL carrying that id. The detail response is copied into string fields, and
 * setViewData then uses them to choose the visible sections and buttons. The cancel, complete and
 * delete actions each send a signed request and close the screen on success. Alipay results come
 * back through the static handler.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.PayUtil;
import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.CanselOrderTask;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.CompleteOrderTask;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.DeleteOrderTask;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.OrderInfoTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.OrderModel;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HouseKeepOrderInfoActivity extends BaseActionBarActivity implements View.OnClickListener {

	/**
	 * Which of these buttons show depends on dealState; each one is routed to onClick.
	 */
	private Button deleteBtn,canselBtn,completeBtn,payBtn;
	private String orderId;
	private OrderInfoTask orderInfoTask;
	private LinearLayout goTimeLayout;	
	private LinearLayout HouseTimeLongLayotut;
	private LinearLayout HouseAuntCountLayout;
	/**
	 * Copied from the detail response; all stay null until it arrives, and setViewData and the pay
	 * button read them.
	 */
	private String orderNo,goodsName,address,dealState,serverTime,timeLength,orderTime,payPrice,
	               personNums,extfiledVal1,type;
	private LinearLayout goodsLayout;
	private TextView goodsInfoMore,hosue_order_info_stateTv;
	private ImageView house_order_info_stateIv;
	private TextView house_order_info_num,house_order_info_kind,
				     house_order_info_address,house_order_info_aunt_count,
	                 house_order_info_serviceTime,house_order_info_go_time,
	                 house_order_info_money,house_order_info_time;  
	private LinearLayout house_order_info_all;
	private CompleteOrderTask completeOrderTask;
	/**
	 * Static, so code holding no reference to this activity can post pay results to it;
	 * initHandler replaces it each time a screen is built.
	 */
	public static Handler mHandler;
	private PayUtil payUtil ;
	ProgressDialog pd;
	/**
	 * Set to false when the user cancels the loading dialog.
	 */
	private boolean progressShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_order_info_activity);
		// Must be read before any task is built, because the detail URL and all three action
		// requests use it.
		orderId = getIntent().getStringExtra("orderId");
		initView();
		initOrderInfoTask();
		doOrderInfoTask();
	}

	private void initView(){
		// The handler is created before the views and the pay helper, so it is in place before a
		// payment can start.
		initHandler();
		house_order_info_all=(LinearLayout)findViewById(R.id.house_order_info_all);
		// Hidden until a detail response parses, so an empty or failed load never shows blank
		// fields.
		house_order_info_all.setVisibility(View.GONE);
		house_order_info_time=(TextView)findViewById(R.id.house_order_info_time);
		goTimeLayout=(LinearLayout)findViewById(R.id.goTimeLayout);
		HouseTimeLongLayotut=(LinearLayout)findViewById(R.id.HouseTimeLongLayotut);
		HouseAuntCountLayout=(LinearLayout)findViewById(R.id.HouseAuntCountLayout);
		goodsInfoMore=(TextView)findViewById(R.id.house_order_info_goods);
		goodsLayout=(LinearLayout)findViewById(R.id.house_order_info_more_layout);
		deleteBtn=(Button)findViewById(R.id.house_order_info_delete);
		canselBtn=(Button)findViewById(R.id.house_order_info_cansel);
		payBtn=(Button)findViewById(R.id.house_order_info_pay);
		hosue_order_info_stateTv=(TextView)findViewById(R.id.hosue_order_info_stateTv);
		house_order_info_stateIv=(ImageView)findViewById(R.id.house_order_info_stateIv);
		house_order_info_num=(TextView)findViewById(R.id.house_order_info_num);
		house_order_info_kind=(TextView)findViewById(R.id.house_order_info_kind);
		house_order_info_address=(TextView)findViewById(R.id.house_order_info_address);
		house_order_info_aunt_count=(TextView)findViewById(R.id.house_order_info_aunt_count);
		house_order_info_serviceTime=(TextView)findViewById(R.id.house_order_info_serviceTime);
		house_order_info_go_time=(TextView)findViewById(R.id.house_order_info_go_time);
		house_order_info_money=(TextView)findViewById(R.id.house_order_info_money);
		completeBtn=(Button)findViewById(R.id.house_order_info_complete);
		completeBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		canselBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		progressShow = true;	
		// Shown before the detail task is set up, so the response and error listeners always have
		// a dialog to dismiss.
		pd= new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		// Touches outside cannot close the dialog, so this runs only when the user cancels it, for
		// example with the back key.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage("正在加载,请稍后...");
		pd.show();	
		payUtil=new PayUtil(this,this);
	}
	/**
	 * Runs only after the detail response has filled the fields, because it reads type, dealState
	 * and the other values directly.
	 */
	private void setViewData(){
		getImageState();
		// "normal" shows every row except the extra goods row. "order" hides the go-time, time,
		// duration and aunt-count rows. "special" hides only the duration and aunt-count rows. Any
		// other type changes no layout.
		if(type.equals("normal")){
			goodsLayout.setVisibility(View.GONE);
		}else if(type.equals("order")){
			hosue_order_info_stateTv.setText("订单服务中");
			goTimeLayout.setVisibility(View.GONE);
			// The extra goods row is shown only when extfiledVal1 has text; otherwise it keeps the
			// visibility from the layout.
			if(extfiledVal1!=null&&!extfiledVal1.equals("")){
				goodsLayout.setVisibility(View.VISIBLE);
				goodsInfoMore.setText(extfiledVal1);
			}
			house_order_info_time.setVisibility(View.GONE);
			HouseTimeLongLayotut.setVisibility(View.GONE);
			HouseAuntCountLayout.setVisibility(View.GONE);
		}else if(type.equals("special")){
			if(extfiledVal1!=null&&!extfiledVal1.equals("")){
				goodsLayout.setVisibility(View.VISIBLE);
				goodsInfoMore.setText(extfiledVal1);
			}
			HouseTimeLongLayotut.setVisibility(View.GONE);
			HouseAuntCountLayout.setVisibility(View.GONE);
		}
		house_order_info_num.setText(orderNo);
		house_order_info_kind.setText(goodsName);
		house_order_info_address.setText(address);
		// Price and aunt count are shown with a unit suffix, so "120" shows as "120元" and "2" as
		// "2位阿姨".
		house_order_info_money.setText(payPrice+"元");
		house_order_info_serviceTime.setText(timeLength);
		house_order_info_go_time.setText(serverTime);
		house_order_info_aunt_count.setText(personNums+"位阿姨");
		house_order_info_time.setText("");
	}
	@SuppressLint("NewApi")
	private void getImageState(){
		if(dealState.equals("0")){
			hosue_order_info_stateTv.setText("订单已取消");
			initButton();
			// INVISIBLE keeps the slot's space, so the delete button stays in place; GONE removes
			// the space entirely.
			canselBtn.setVisibility(View.INVISIBLE);
			completeBtn.setVisibility(View.INVISIBLE);
			payBtn.setVisibility(View.GONE);
			house_order_info_stateIv.setBackground(getResources().getDrawable(R.drawable.order_state_one));
		}else if(dealState.equals("10")){
			hosue_order_info_stateTv.setText("订单未付款");
			initButton();
			completeBtn.setVisibility(View.GONE);
			house_order_info_stateIv.setBackground(getResources().getDrawable(R.drawable.order_state_one));
		}else if(dealState.equals("20")){
			hosue_order_info_stateTv.setText("订单已付款");
			initButton();
			payBtn.setVisibility(View.GONE);
			house_order_info_stateIv.setBackground(getResources().getDrawable(R.drawable.order_state_two));
		}else if(dealState.equals("40")){
			hosue_order_info_stateTv.setText("订单已完成");
			initButton();
			canselBtn.setVisibility(View.INVISIBLE);
			payBtn.setVisibility(View.INVISIBLE);
			completeBtn.setVisibility(View.GONE);
			house_order_info_stateIv.setBackground(getResources().getDrawable(R.drawable.order_state_last));
		}
	}
	/**
	 * Resets every button to visible so that a branch in getImageState starts from the same state
	 * before it hides some.
	 */
	private void initButton(){
		canselBtn.setVisibility(View.VISIBLE);
		deleteBtn.setVisibility(View.VISIBLE);
		payBtn.setVisibility(View.VISIBLE);
		completeBtn.setVisibility(View.VISIBLE);
	}
	/**
	 * Only registers the listeners; the URL is set separately in doOrderInfoTask.
	 */
	private void initOrderInfoTask(){
		orderInfoTask = new OrderInfoTask(this);
		orderInfoTask.setListeners(new BaseSuccess(
				this) {
			@Override
			public void onResponse(String response) {
				pd.dismiss();
				System.out.println(response);
				// The body is parsed directly as a single order; a null result, meaning it could
				// not be read, shows a network error toast instead.
				final OrderModel.Order back = GsonUtil.getObject(response,OrderModel.Order.class );
				if (back!= null) {
					// Reveals the detail panel before the fields are filled and setViewData
					// applies them.
					house_order_info_all.setVisibility(View.VISIBLE);
					orderNo=back.getOrderNo();
					goodsName=back.getGoodsName();
					address=back.getAddress();
					dealState=back.getDealState();
					serverTime=back.getServerTime();
					timeLength=back.getTimeLength();
					orderTime=back.getOrderTime();
					payPrice=back.getPayPrice();
					personNums=back.getPersonNums();
					extfiledVal1=back.getExtfiledVal1();
					type=back.getType();
					setViewData();
				} else {
					pd.dismiss();
					T.showS(HouseKeepOrderInfoActivity.this, "网络连接失败");			
				}

			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				pd.dismiss();
				System.out.println(error);
				T.showS(HouseKeepOrderInfoActivity.this, "服务器异常");
			}
		});
	}
	
	/**
	 * The order id is sent as a query parameter built by ForFl from the map.
	 */
	private void doOrderInfoTask(){
	    Map<String,String> map=new HashMap<String,String>();
	    map.put("orderId", orderId);
		orderInfoTask.setUrl(ForFl.getPUTUrl(map,"http://app.example:8080/FreeApp/service/v1/order/getOrderDetail"));
	}
	
	/**
	 * Builds a signed delete request. On a message equal to "成功" it toasts and closes this screen;
	 * any other parsed message is shown as a toast. Network errors are only printed.
	 */
	private void doDeleteOrderTask(String orderId){
		DeleteOrderTask deleteOrderTask = new DeleteOrderTask(this);
		deleteOrderTask.setListeners(new BaseSuccess(
				this) {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				OrderModel back = GsonUtil.getObject(response, OrderModel.class);
				if (back!= null&&back.getMessage().equals("成功")) {	
					T.showS(HouseKeepOrderInfoActivity.this, "删除成功");
					finish();
				} else if (back != null) {
					T.showS(HouseKeepOrderInfoActivity.this, back.getMessage());					
				}

			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
			}
		});
		Map<String,String> map=new HashMap<String,String>();
		// A LinkedHashMap keeps the key order userId, timestamp, token, which may matter to how
		// SignUtils builds the sign. orderId is not part of the signed values.
		Map<String,String> signMap=new LinkedHashMap<String,String>();
		map.put("orderId", orderId);
		map.put("userId",App.getLoginUserId());
		// Cuts the 13-digit millisecond clock to its first 10 digits, which gives Unix seconds;
		// for example, 1700000000123 becomes "1700000000".
		map.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0,10));
		signMap.put("userId",App.getLoginUserId());
		signMap.put("timestamp", 
				String.valueOf(System.currentTimeMillis()).substring(0,10));
		// The token goes only into the sign input and is never sent as a request parameter.
		signMap.put("token", App.getToken());
		map.put("sign",SignUtils.getSign(signMap, "http://app.example:8080/FreeApp/service/v1/order/deleteOrder"));
		deleteOrderTask.setMap(map);
		deleteOrderTask.doTask();
	}
	
	/**
	 * Same request shape and result handling as delete, but signed against the cancel endpoint.
	 */
	private void doCanselOrderTask(String orderId){
		CanselOrderTask	canselOrderTask = new CanselOrderTask(this);
		canselOrderTask.setListeners(new BaseSuccess(
				this) {
			@Override
			public void onResponse(String response) {
				System.out.println(response);				
				OrderModel back = GsonUtil.getObject(response, OrderModel.class);
				if (back!= null&&back.getMessage().equals("成功")) {	
					T.showS(HouseKeepOrderInfoActivity.this, "取消订单成功");
					finish();
				} else if (back != null) {
					T.showS(HouseKeepOrderInfoActivity.this, back.getMessage());					
				}
			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
			}
		});
		Map<String,String> map=new HashMap<String,String>();
		Map<String,String> signMap=new LinkedHashMap<String,String>();
		map.put("orderId", orderId);
		map.put("userId",App.getLoginUserId());
		map.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0,10));
		signMap.put("userId",App.getLoginUserId());
		signMap.put("timestamp", 
				String.valueOf(System.currentTimeMillis()).substring(0,10));
		signMap.put("token", App.getToken());
		map.put("sign",SignUtils.getSign(signMap, "http://app.example:8080/FreeApp/service/v1/order/cancelOrder"));
		canselOrderTask.setMap(map);
		canselOrderTask.doTask();
	}

	/**
	 * Same signed request and success rule as cancel and delete, against the completion endpoint.
	 * Network errors are ignored without any output.
	 */
	private void initCompleteOrder(String orderId){
		completeOrderTask = new CompleteOrderTask(this);
		completeOrderTask.setListeners(new BaseSuccess(
				this) {
			@Override
			public void onResponse(String response) {	
				OrderModel back = GsonUtil.getObject(response, OrderModel.class);
				if (back!= null&&back.getMessage().equals("成功")) {	
					T.showS(HouseKeepOrderInfoActivity.this, "订单确定完成");
					finish();
				} else if (back != null) {
					T.showS(HouseKeepOrderInfoActivity.this, back.getMessage());					
				}
			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		Map<String,String> map=new HashMap<String,String>();
		Map<String,String> signMap=new LinkedHashMap<String,String>();
		map.put("orderId", orderId);
		map.put("userId",App.getLoginUserId());
		map.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0,10));
		signMap.put("userId",App.getLoginUserId());
		signMap.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0,10));
		signMap.put("token", App.getToken());
		map.put("sign",SignUtils.getSign(signMap, "http://app.example:8080/FreeApp/service/v1/order/overOrder"));
		completeOrderTask.setMap(map);
		completeOrderTask.doTask();
	}
	@Override
	public void onClick(View v) {		
		// Buttons that getImageState hid cannot be clicked, so which actions are reachable depends
		// on dealState.
		switch (v.getId()) {
		//支付
		case R.id.house_order_info_pay:
			// Uses the name, price and order number from the detail response, so it needs a load
			// that succeeded first.
			payUtil.OnclickPay(goodsName, "fg", 
					payPrice,
					"orderInfo",
					orderNo);
			break;
			
		case R.id.house_order_info_cansel:
			//调用取消订单
			doCanselOrderTask(orderId);
			break;
		//确定完成
		case R.id.house_order_info_complete:
			initCompleteOrder(orderId);
			break;
		//删除订单
		case R.id.house_order_info_delete:
			doDeleteOrderTask(orderId);
			break;
		default:
			break;
		}
	}	
	private void initHandler(){
		// Messages with what 1 carry the Alipay result string in obj; every other message is
		// ignored.
		mHandler= new Handler() {	
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 支付宝支付结果
				case 1:
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(HouseKeepOrderInfoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// On success, also closes the other housekeeping screens through their
						// static instance fields, but only if they still exist.
						if(HouseKeepUsuallyIndexActivity.instance != null) {
							HouseKeepUsuallyIndexActivity.instance.finish();
						}
						if(HouseKeepUsuallyOrderActivity.instance != null) {
							HouseKeepUsuallyOrderActivity.instance.finish();
						}
					} else {
						// "8000"代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(HouseKeepOrderInfoActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值判断为支付失败
							Toast.makeText(HouseKeepOrderInfoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
				}
			};
		};
	}
}
