/*
 * Shows the order summary built from the incoming extras, submits the order to the server, starts
 * an Alipay payment, and then records the payment. onCreate calls initView, which also creates
 * mHandler and PayUtil, then getData, which fills the views and computes the total and serverTime,
 * then initDoOrderTask. The OK button sends the order. A successful response stores orderId and
 * orderNo, opens payment and finishes the earlier screens through their static instance fields. A
 * payment result arriving on mHandler with what 1 and status "9000" triggers initOrderPay followed
 * by doOrderPay, which reads the orderId stored by the order response.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.PayUtil;
import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.DoOrderTask;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.OrderPay;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.DoOrderBack;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 家政确认订单
 */
public class HouseKeepDoOrderActivity extends BaseActionBarActivity implements View.OnClickListener {
	// 支付宝
	private PayUtil payUtil;
	private Button house_do_order_ok;
	private TextView house_do_order_time;
	private TextView house_do_order_go_time;
	private TextView house_do_order_address;
	private TextView house_do_order_aunt_count;
	private TextView house_do_order_money;
	private TextView house_do_order_comfirm_pay;
	private TextView house_do_order_ok_price;
	private TextView house_do_order_kind;
	private TextView house_do_order_goods;
	private RelativeLayout aunt_choose;
	private RelativeLayout coupon_choose;
	private ImageView house_do_order_toggle;//打开关闭保姆代办
	/**
	 * Toggled in onClick and used only for the icon and hint visibility; doDoOrderTask does not
	 * send it.
	 */
	private boolean clean_agent_flag;//保姆代办是否打开标志
	private TextView house_do_order_clean_agent_hint;
	private LinearLayout doOrderAunt;
	private LinearLayout doOrderTimeLong;
	//普通钟点工的布局
	private LinearLayout doOrderPrice;
	private LinearLayout doOrderGoods;
	// 订单数据
	private String goodsId;
	private String houseKeep;
	private int aunt_count;
	private double comfirm_hour;
	private double comfirm_price;
	private double pay;
	private String payNo;
	private String orderNo;//订单号
	private String allPrice;//总价
	private String comfirm_date;
	private String comfirm_weekday;
	private String comfirm_time;
	private String address;//服务地址
	private String addressId;//服务地址Id
	private String fullAddress;//选择服务地址时，服务地址
	private String name;//保姆类别
	private String type;//保姆类型
	private String extfiledName1="";
	private String orderId;//订单Id
	private String serverTime;
	// 初始化handler
	public static Handler mHandler;
	private DoOrderTask doOrderTask;
	private OrderPay orderPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_do_order_activity);
		setActionBarTitle("确定订单");
		// initView must come before getData, because getData writes into the views that initView
		// looks up.
		initView();
		getData();
		initDoOrderTask();
	}
	private void initHandler() {
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				PayResult payResult;
				switch (msg.what) {
				case 1://支付结果
					// msg.obj is expected to be the raw payment result string that PayResult
					// parses.
					payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// On "9000" the payment is recorded. initOrderPay must run before doOrderPay,
					// because it creates the orderPay object that doOrderPay uses.
					if (TextUtils.equals(resultStatus, "9000")) {
						String resultStr = "支付成功";
						Toast.makeText(HouseKeepDoOrderActivity.this, resultStr, Toast.LENGTH_SHORT).show();
						initOrderPay();
						doOrderPay();
						if(HouseKeepUsuallyIndexActivity.instance!=null){
							HouseKeepUsuallyIndexActivity.instance.finish();
						}
						if(HouseKeepUsuallyOrderActivity.instance!=null){
							HouseKeepUsuallyOrderActivity.instance.finish();
						}
						if(HouseKeepCleanOrderActivity.instance!=null){
							HouseKeepCleanOrderActivity.instance.finish();
						}
					} else if (TextUtils.equals(resultStatus, "8000")) {
						String resultStr = "支付结果确认中";
						Toast.makeText(HouseKeepDoOrderActivity.this, resultStr, Toast.LENGTH_SHORT).show();

					} else {
						String resultStr = "支付取消";
						Toast.makeText(HouseKeepDoOrderActivity.this, resultStr, Toast.LENGTH_SHORT).show();

					}
					// Reached for every status, so this screen closes whether the payment
					// succeeded, is pending or was cancelled.
					finish();
					break;
				default:
					break;
				}
			}
		};
	}

	private void getData() {
		//一些基本数据
		name=getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");
		goodsId = getIntent().getStringExtra("goodsId");
		extfiledName1 = getIntent().getStringExtra("extfiledName1");
		houseKeep = getIntent().getStringExtra("houseKeep");
		fullAddress = getIntent().getStringExtra("fullAddress");
		// Defaults apply when the extras are absent: 1 aunt, 2 hours, 30 per hour.
		aunt_count = getIntent().getIntExtra("aunt_count", 1);
		comfirm_hour = getIntent().getDoubleExtra("comfirm_hour", 2);
		comfirm_price = getIntent().getDoubleExtra("comfirm_price", 30);
		//时间有关
		comfirm_date=getIntent().getStringExtra("comfirm_date");
		comfirm_weekday=getIntent().getStringExtra("comfirm_weekday");
		comfirm_time=getIntent().getStringExtra("comfirm_time");
		address=getIntent().getStringExtra("address");
		addressId = getIntent().getStringExtra("addressId");
		//大日期，服务时间拼接
		Calendar ca=Calendar.getInstance();
		int year=ca.get(Calendar.YEAR);
		// comfirm_date must be non-null here. The current year is prefixed and slashes become
		// dashes, so year Y, a date text "M/D" and the time "09:30" give "Y-M-D 09:30".
		serverTime=year+"-"+comfirm_date.replace("/", "-")+" "+comfirm_time;
		house_do_order_kind.setText(name);
		house_do_order_aunt_count.setText(String.valueOf(aunt_count)+"位阿姨");
		house_do_order_time.setText(String.valueOf(comfirm_hour)+"小时");
		house_do_order_go_time.setText(comfirm_date+" ("+comfirm_weekday+") "+comfirm_time);
		house_do_order_money.setText(String.valueOf(comfirm_price)+"元"+" X "+String.valueOf(comfirm_hour)
				+"小时"+" X "+String.valueOf(aunt_count)+"位");
		// For example, 2 aunts × 2.0 hours × 30.0 gives 120.0, so allPrice is "120.0".
		pay=aunt_count*comfirm_hour*comfirm_price;
		allPrice=String.valueOf(pay);
		house_do_order_comfirm_pay.setText(allPrice + "元");
		house_do_order_ok_price.setText("总价：" + allPrice + "元");
		house_do_order_address.setText(address);
		house_do_order_goods.setText(extfiledName1);
		
		//根据type设置不同布局
		if(type.equals("normal")){
			doOrderPrice.setVisibility(View.VISIBLE);
			doOrderGoods.setVisibility(View.GONE);
		}else{
			allPrice=String.valueOf(comfirm_price);
			house_do_order_comfirm_pay.setText(allPrice + "元");
			house_do_order_ok_price.setText("总价：" + allPrice + "元");
			doOrderTimeLong.setVisibility(View.GONE);
			doOrderAunt.setVisibility(View.GONE);
			doOrderPrice.setVisibility(View.GONE);
			doOrderGoods.setVisibility(View.VISIBLE);
		}
		if(extfiledName1==null){
			// Without the extra, this falls back to "count,hours", for example "1,2.0", which is
			// later sent as extfiledVal1.
			extfiledName1=String.valueOf(aunt_count)+","+String.valueOf(comfirm_hour);
		}
	}

	private void initView() {
		initHandler();
		doOrderAunt = (LinearLayout) findViewById(R.id.doOrderAunt);
		doOrderTimeLong = (LinearLayout) findViewById(R.id.doOrderTimeLong);
		doOrderGoods = (LinearLayout) findViewById(R.id.doOrderGoods);
		doOrderPrice = (LinearLayout) findViewById(R.id.doOrderPrice);
		house_do_order_goods=(TextView) findViewById (R.id.house_do_order_goods);
		//顶部
		house_do_order_kind = (TextView) findViewById(R.id.house_do_order_kind);//保姆类别
		//中间
		house_do_order_address = (TextView) findViewById(R.id.house_do_order_address);//地址
		house_do_order_aunt_count = (TextView) findViewById(R.id.house_do_order_aunt_count);//多少阿姨
		house_do_order_time = (TextView) findViewById(R.id.house_do_order_time);
		house_do_order_go_time = (TextView) findViewById(R.id.house_do_order_go_time);
		house_do_order_money = (TextView) findViewById(R.id.house_do_order_money);
		house_do_order_comfirm_pay = (TextView) findViewById(R.id.house_do_order_comfirm_pay);
		house_do_order_ok_price = (TextView) findViewById(R.id.house_do_order_ok_price);
		//保姆代办
		house_do_order_clean_agent_hint=(TextView)findViewById(R.id.house_do_order_clean_agent_hint);
		//优惠券
		coupon_choose = (RelativeLayout) findViewById (R.id.coupon_choose);
		//选择阿姨
		aunt_choose = (RelativeLayout) findViewById (R.id.aunt_choose);
		house_do_order_ok = (Button) findViewById(R.id.house_do_order_ok);
		house_do_order_toggle = (ImageView) findViewById(R.id.house_do_order_toggle);
		aunt_choose.setOnClickListener(this);
		coupon_choose.setOnClickListener(this);
		house_do_order_toggle.setOnClickListener(this);
		house_do_order_ok.setOnClickListener(this);
		payUtil = new PayUtil(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.house_do_order_toggle:
			if(!clean_agent_flag){
				clean_agent_flag=true;
				house_do_order_toggle.setBackgroundResource(R.drawable.open_icon);
				house_do_order_clean_agent_hint.setVisibility(View.VISIBLE);
			}else{
				clean_agent_flag=false;
				house_do_order_toggle.setBackgroundResource(R.drawable.close_icon);
				house_do_order_clean_agent_hint.setVisibility(View.GONE);
			}
			break;
		case R.id.house_do_order_ok:
			doDoOrderTask();
			break;
		}
	}

	/**
	 * A response that GsonUtil cannot turn into a DoOrderBack is ignored. A non-null error code
	 * shows the server message. Otherwise orderId and orderNo are kept for the payment steps that
	 * follow.
	 */
	private void initDoOrderTask() {
		doOrderTask = new DoOrderTask(this);
		doOrderTask.setListeners(new BaseSuccess(this) {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				DoOrderBack back = GsonUtil.getObject(response, DoOrderBack.class);
				if (back != null) {
					if (back.getErrorCode() != null) {
						T.showL(HouseKeepDoOrderActivity.this, back.getErrorMsg());
					} else {
						T.showL(HouseKeepDoOrderActivity.this, "提交订单成功");
						orderId=back.getOrderId();
						orderNo=back.getOrderNo();
						//弹出支付框
						payUtil.OnclickPay(houseKeep,name, allPrice, "doOrder",orderNo);
						if(HouseKeepUsuallyIndexActivity.instance!=null){
							HouseKeepUsuallyIndexActivity.instance.finish();
						}
						if(HouseKeepUsuallyOrderActivity.instance!=null){
							HouseKeepUsuallyOrderActivity.instance.finish();
						}
						if(HouseKeepCleanOrderActivity.instance!=null){
							HouseKeepCleanOrderActivity.instance.finish();
						}
					}
				}
			}
		}, new BaseError(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
				T.showL(HouseKeepDoOrderActivity.this, "服务器连接失败");
			}
		});
	}

	/**
	 * Numeric fields go out as Java string forms, so 2.0 hours becomes "2.0" and the total
	 * becomes, for example, "120.0".
	 */
	private void doDoOrderTask() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("buyerId", App.getLoginUserId());//买家
		map.put("storeId", App.getLoginUserId());//卖家
		map.put("goodsId",goodsId);//商品(订单明细)
		map.put("shipmentState", "0");//配送方式
		map.put("timeLength", comfirm_hour + "");//时长
		map.put("orderType", "0");//订单类型
		map.put("serverTime", serverTime);//时间(已选时间)
		map.put("notes", "111");//服务要求
		map.put("addressId", addressId);//地址ID
		map.put("iscoupon", "0");//优惠券可不可用
		map.put("shippingFee", "0");//运费
		map.put("couponId", "");//优惠券ID
		map.put("goodsAmount",allPrice);//总价
		map.put("extfiledVal1",extfiledName1);
		doOrderTask.setMap(map);
		doOrderTask.doTask();
	}

	/**
	 * Both listeners only print the outcome; the user sees nothing about whether the payment was
	 * recorded.
	 */
	private void initOrderPay() {
		orderPay = new OrderPay(this);
		orderPay.setListeners(new BaseSuccess(this) {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
			}
		}, new BaseError(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
			}
		});
	}

	private void doOrderPay() {
		// LinkedHashMap keeps keys in insertion order, so the parameters and the signed fields
		// reach the task and SignUtils.getSign in the order they are put.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("orderId", orderId);
		// The first 10 digits of the 13-digit millisecond clock are the seconds since the epoch.
		map.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0, 10));
		map.put("payNo", "");
		map.put("payWay", "支付宝");
		map.put("userId", App.getLoginUserId());
		Map<String, String> map1 = new LinkedHashMap<String, String>();
		map1.put("orderId", orderId);
		map1.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0, 10));
		map1.put("token", App.getToken());
		// The signature is computed from map1, which holds the login token, together with the pay
		// endpoint address; the token itself is not put into map.
		map.put("sign", SignUtils.getSign(map1, "http://api.example:8080/FreeApp/service/v1/order/pay"));
		orderPay.setMap(map);
		orderPay.doTask();
	}
}
