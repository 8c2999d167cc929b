/*
 * Shopping cart screen: loads the cart from the server, lets the user select rows, change a row's
 * quantity in a NumberAlterWindow dialog, delete the selected rows, or open
 * MemberSureOrderActivity with the selected ids. Each network call runs as a ShoppingCartListTask
 * on a fresh Timer. Type 1 loads the list, type 2 changes a quantity and type 3 deletes. The task
 * hands its outcome to shoppingCartHandler, which updates the adapter on the main thread. Request
 * bodies are built on the UI thread from prefixes made in initView and read by the tasks. Totals
 * are recomputed in alterHappen whenever the adapter reports a change. The static isrefresh flag
 * lets other screens ask for a reload on the next resume.
 */
package pts.lianshangpintai.namespace;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.adapter.ShoppingCartListAdapter;
import pts.lianshangpintai.control.GetDateFromHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SharedSave;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.ShoppingCartListBean;
import pts.lianshangpintai.data.ShoppingCartListItemBean;
import pts.lianshangpintai.widget.NumberAlterWindow;

/**
 * 购物车
 */
public class MemberShoppingCartActivity extends BaseActivity implements View.OnClickListener,ShoppingCartListAdapter.OnAlterHappenListener{
	/**
	 * Message codes sent by ShoppingCartListTask and handled by shoppingCartHandler.
	 */
	private static final int MSG_PROGRESS_SHOW=1;
	private static final int MSG_PROGRESS_DISMISS=2;
	private static final int MSG_ADDDATA_LIST=3;
	private static final int MSG_UPDATA_LIST=4;
	private static final int MSG_DELETE_SUCCESS=5;
	private RelativeLayout relative_title;
	private ListView listView;
	private TextView btn_pay;
	private ImageView image_back;
	private Button btn_del;
	private TextView tv_totle,tv_price_totle,tv_post_totle;
	
	private GetDateFromHttp getDateFromHttp;
	private SharedSave saveInfoService;
	
	private Timer timer;
	private ShoppingCartListBean shoppingCartListBean;
	private  ShoppingCartListAdapter shoppingCartListAdapter;
	/**
	 * postdata is the list request body; postdata_alternum and postdata_del are rebuilt for each
	 * action from the prefixes in postdata_alternum_1 and postdata_del_1.
	 */
	private String postdata,postdata_alternum,postdata_del;
	private String postdata_del_1,postdata_alternum_1;
	private NumberAlterWindow numberAlterWindow;
	private Button btn_alter_num_add,btn_alter_num_cancle,btn_alter_num_reduce,btn_alter_num_sure;
	private TextView tv_alter_num;
	
	/**
	 * Read and reset in onResume; setting it to true from elsewhere makes the next resume reload
	 * the cart once.
	 */
	public static boolean isrefresh=false;
	/**
	 * Static reference to the latest created instance, set in onCreate and cleared in onDestroy.
	 */
	public static MemberShoppingCartActivity intence=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_shopping_cart);
		intence=this;
		getDateFromHttp=new GetDateFromHttp(this);
		saveInfoService=new SharedSave(this);
		initView();
	}
	
	private void initView()
	{
		relative_title=(RelativeLayout) findViewById(R.id.relative_shopping_cart_1);
		listView=(ListView) findViewById(R.id.listview_member_shopping_cart);
		image_back=(ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		btn_pay=(TextView) findViewById(R.id.btn_shopping_cart_pay);
		btn_pay.setOnClickListener(this);
		tv_totle=(TextView) findViewById(R.id.tv_shopping_cart_total);
		tv_price_totle=(TextView) findViewById(R.id.tv_shopping_cart_proprice);
		tv_post_totle=(TextView) findViewById(R.id.tv_shopping_cart_freight);
		btn_del=(Button) findViewById(R.id.btn_shopping_cart_delete);
		btn_del.setOnClickListener(this);
		
		numberAlterWindow=new NumberAlterWindow(this,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, R.style.NumberAlterDialog);
		// Cancelling the window clears the row position and item id it holds, so a later confirm
		// cannot reuse the previous row's values.
		numberAlterWindow.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(numberAlterWindow!=null)
				{
					numberAlterWindow.setPos(0);
					numberAlterWindow.setId_alter("");
				}
			}
		});
		
		// These views live inside the dialog, yet this activity is their click listener, so
		// onClick handles ids from both the screen and the dialog.
		tv_alter_num=(TextView) numberAlterWindow.findViewById(R.id.tv_modify_number_num);
		btn_alter_num_add=(Button) numberAlterWindow.findViewById(R.id.btn_modify_number_add);
		btn_alter_num_reduce=(Button) numberAlterWindow.findViewById(R.id.btn_modify_number_reduce);
		btn_alter_num_sure=(Button) numberAlterWindow.findViewById(R.id.btn_modify_number_sure);
		btn_alter_num_cancle=(Button) numberAlterWindow.findViewById(R.id.btn_modify_number_cancle);
		
		btn_alter_num_cancle.setOnClickListener(this);
		btn_alter_num_add.setOnClickListener(this);
		btn_alter_num_reduce.setOnClickListener(this);
		btn_alter_num_sure.setOnClickListener(this);
		themeChange();
			
		// The token is read from storage once here; a token changed later is not picked up by this
		// instance.
		postdata="appkey="+Interfaces.appKey+
				"&token="+saveInfoService.getData("token");
		postdata_alternum_1="appkey="+Interfaces.appKey+
				"&token="+saveInfoService.getData("token");
		postdata_del_1="appkey="+Interfaces.appKey+
				"&token="+saveInfoService.getData("token")+"&type=del";
		timer=new Timer();
		// The first cart load starts 380 ms after the views are set up.
		timer.schedule(new ShoppingCartListTask(1), 380);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the static reference if it still points to this instance, so destroying an
		// older instance cannot wipe a newer one's reference.
		if(intence==this)
			intence=null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset right after scheduling, so one request gives exactly one reload,
		// started after 100 ms.
		if(isrefresh)
		{
			timer=new Timer();
			timer.schedule(new ShoppingCartListTask(1), 100);
			isrefresh=false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_shopping_cart_delete:
			// With no adapter or an empty list, the click does nothing and shows no message.
			if(shoppingCartListAdapter!=null
					&&shoppingCartListAdapter.getCount()>0)
			{
				String ids_del=getIDFromSelectedItem();
				if(!TextUtils.isEmpty(ids_del))
				{
					// Selected ids arrive comma-joined, for example "12,15", and are appended to
					// the prefix without encoding.
					postdata_del=postdata_del_1+"&id="+ids_del;
					timer=new Timer();
					timer.schedule(new ShoppingCartListTask(3), 0);
				}
				else
					ToastUtil.showToast("请选择产品！", this);
			}
			break;
		case R.id.btn_shopping_cart_pay:
			if(shoppingCartListAdapter!=null
					&&shoppingCartListAdapter.getCount()>0)
			{
				String ids_pay=getIDFromSelectedItem();
				if(!TextUtils.isEmpty(ids_pay))
				{
					Intent intent=new Intent(this,MemberSureOrderActivity.class);
					intent.putExtra("id", ids_pay);
					// Passes on the "from" extra this activity was started with.
					intent.putExtra("from", getIntent().getStringExtra("from"));
					startActivity(intent);
				}
				else
					ToastUtil.showToast("请选择产品！", this);
			}
			break;
		// Clicks on a row's quantity label arrive here; the label's tags carry the item id and the
		// row position.
		case R.id.tv_item_shopping_cart_number:
			if(numberAlterWindow!=null)
			{
				if(numberAlterWindow.isShowing())
				{
					numberAlterWindow.dismiss();
				}
				else
				{
					numberAlterWindow.show();
					numberAlterWindow.setId_alter(String.valueOf(v.getTag(R.string.tag_id)));
					// Drops the label's first three characters and uses the rest as the starting
					// count, so the label must be at least three characters long.
					tv_alter_num.setText(((TextView)v).getText().toString().substring(3));
					// The stored position is used later by MSG_UPDATA_LIST to update that same
					// row.
					numberAlterWindow.setPos((Integer) v.getTag(R.integer.tag_pos));
				}
				
			}			
			break;
		case R.id.btn_modify_number_reduce:
			if(numberAlterWindow!=null)
			{
				// The count never falls below 1: 2 becomes 1, and 1 stays 1. Text that is not a
				// number throws NumberFormatException.
				int count=Integer.valueOf(tv_alter_num.getText().toString());
				if(count>1)
				{
					count=count-1;
					tv_alter_num.setText(count+"");
				}
			}
			break;
		case R.id.btn_modify_number_add:
			if(numberAlterWindow!=null)
			{
				int count1=Integer.valueOf(tv_alter_num.getText().toString());
				// Increments have no upper limit.
				count1+=1;
				tv_alter_num.setText(count1+"");
			}
			break;
		case R.id.btn_modify_number_cancle:
			if(numberAlterWindow!=null
					&&numberAlterWindow.isShowing())
				numberAlterWindow.cancel();
			break;
		case R.id.btn_modify_number_sure:
			if(numberAlterWindow!=null
					&&numberAlterWindow.isShowing())
			{
				// Sends the id and the count shown in the dialog; the window stays open until the
				// server reports success.
				postdata_alternum=postdata_alternum_1+"&id="+numberAlterWindow.getId_alter()+
					"&num="+tv_alter_num.getText().toString();
				timer=new Timer();
				timer.schedule(new ShoppingCartListTask(2), 0);
			}			
			break;
		default:
			break;
		}
	}
	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_pay.setBackgroundColor(Color.parseColor(themeColor));
	}
	
	/**
	 * 获得选中条目的id字符串
	 */
	public String getIDFromSelectedItem()
	{
		// Joins the ids of all selected rows in list order, for example rows with ids 7 and 9 give
		// "7,9". It returns "" when nothing is selected, the adapter is missing or the list is
		// empty.
		int count=0;
		String result="";
		if(shoppingCartListAdapter!=null
				&&shoppingCartListAdapter.getCount()>0)
		{
			for(int i=0;i<shoppingCartListAdapter.getCount();i++)
			{
				ShoppingCartListItemBean itemBean=shoppingCartListAdapter.getListContent().get(i);
				if(itemBean.isSelect())
				{
					// count only tells the first selected id apart from later ones, so no leading
					// comma is written.
					if(count==0)
						result+=itemBean.getId();
					else if(count>0)
						result+=","+itemBean.getId();
					count++;
				}
			}
			return result;
			
		}
		else
			return "";
	}
	
	@SuppressLint("HandlerLeak")
	private Handler shoppingCartHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			
			// shoppingCartListBean was set on the timer thread before this message was sent. The
			// first load creates the adapter with this activity as its OnAlterHappenListener, and
			// later loads pass the new list to updata.
			case MSG_ADDDATA_LIST:
				dismissProgress();
				if(shoppingCartListAdapter==null)
				{
					shoppingCartListAdapter=new ShoppingCartListAdapter(MemberShoppingCartActivity.this,
							shoppingCartListBean.getList(),
							MemberShoppingCartActivity.this);
					listView.setAdapter(shoppingCartListAdapter);
				}
				else
				{
					shoppingCartListAdapter.updata(shoppingCartListBean.getList());
				}
				break;
			case MSG_UPDATA_LIST:
				dismissProgress();
				if(shoppingCartListAdapter!=null)
				{
					// The row update must come before cancel(), because cancelling runs the cancel
					// listener, which resets the stored position to 0.
					shoppingCartListAdapter.alter(numberAlterWindow.getPos(), tv_alter_num.getText().toString());
					Log.e("shoppingCartListAdapter", "---alterpos---"+numberAlterWindow.getPos()+"---sum---"+tv_alter_num.getText().toString());
					if(numberAlterWindow!=null&&numberAlterWindow.isShowing())
						numberAlterWindow.cancel();
				}
				break;
			case MSG_DELETE_SUCCESS:
				dismissProgress();
				if(shoppingCartListAdapter!=null)
				{
					shoppingCartListAdapter.delete();
				}
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * 发送handler消息
	 */
	private void sendHandlerMessage(int what)
	{
		Message msg=shoppingCartHandler.obtainMessage();
		msg.what=what;
		shoppingCartHandler.sendMessage(msg);
	}
	/**
	 * 购物车请求
	 *
	 */
	private class ShoppingCartListTask extends TimerTask
	{
		/**
		 * Chosen by the caller and fixed for the life of the task.
		 */
		private int type;//1获取购物车列表，2修改数量，3删除
		/**
		 * Captures the timer current at creation, so cancel() below stops this task's own timer
		 * even if a newer click replaced the field.
		 */
		private final Timer taskTimer=timer;
		public ShoppingCartListTask(int which) 
		{
			type = which;
		}
		@Override
		public void run() {
			// The Timer is cancelled at the end, so this timer thread finishes with the request.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			switch (type) {
			case 1:
				String content=getDateFromHttp.obtainDataForPost(Interfaces.URL_SHOPPINGCART_LIST, postdata);
				if(!TextUtils.isEmpty(content))
				{
					// A null result from parsing only hides the progress indicator.
					shoppingCartListBean=ParseData.parseShoppingCartList(content);
					if(shoppingCartListBean!=null)
					{
						// "0" means the server refused, and its message is shown; any other value
						// counts as success.
						if(shoppingCartListBean.getReturns().equals("0"))
						{
							ToastUtil.showToast(shoppingCartListBean.getMessage(), MemberShoppingCartActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						}
						else
						{
							sendHandlerMessage(MSG_ADDDATA_LIST);
						}
							
					}
					else
					{
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				}else
				{
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
			case 2:
				// Quantity change; if the reply is empty, unparsable or refused, only the progress
				// indicator is hidden and the dialog stays open.
				String content2=getDateFromHttp.obtainDataForPost(Interfaces.URL_SHOPPINGCART_UPDATA_COUNT, postdata_alternum);
				if(!TextUtils.isEmpty(content2))
				{
					try {
						JSONObject jsonObject=new JSONObject(content2);
						if(jsonObject.getString("returns").equals("0"))
						{
							ToastUtil.showToast(jsonObject.getString("message"), MemberShoppingCartActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						}
						else
						{
							ToastUtil.showToast("修改数量成功！", MemberShoppingCartActivity.this);
							sendHandlerMessage(MSG_UPDATA_LIST);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				}else
				{
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
			case 3:
				// Delete request; only a successful reply reaches MSG_DELETE_SUCCESS.
				String content3=getDateFromHttp.obtainDataForPost(Interfaces.URL_SHOPPINGCART_UPDATA_DEL, postdata_del);
				if(!TextUtils.isEmpty(content3))
				{
					try {
						JSONObject jsonObject=new JSONObject(content3);
						if(jsonObject.getString("returns").equals("0"))
						{
							ToastUtil.showToast(jsonObject.getString("message"), MemberShoppingCartActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						}
						else
						{
							ToastUtil.showToast("删除成功！", MemberShoppingCartActivity.this);
							sendHandlerMessage(MSG_DELETE_SUCCESS);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				}else
				{
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
			default:
				break;
			}
			taskTimer.cancel();
		}
	}
	/**
	 * Sums price times quantity over the selected items. Items whose price or quantity is the
	 * literal string "null" add 0. For example, price "12.5" with quantity "2" adds 25.0, shown as
	 * "￥25.0". A value that is not a number throws NumberFormatException.
	 */
	@Override
	public void alterHappen(List<ShoppingCartListItemBean> list) {
		double price=0;
		double post=0;
		for(int i=0;i<list.size();i++)
		{
			ShoppingCartListItemBean itemBean=list.get(i);
			if(itemBean.isSelect())
			{
				if(!itemBean.getNum().equals("null")&&!itemBean.getPrice().equals("null"))
				{
					price+=Double.valueOf(itemBean.getPrice())*Double.valueOf(itemBean.getNum());
				}
				else
					price+=0;
				
			}
		}
		// post is never increased, so the total always equals the product sum and freight shows as
		// "￥0.0".
		double totle=price+post;
		tv_totle.setText("￥"+totle);
		tv_price_totle.setText("商品总额:￥"+price);
		tv_post_totle.setText("运费:￥"+post);
	}
}
