/*
 * Shows the signed-in user's shopping cart, lets the user delete rows, tick single items or all
 * items, and starts checkout with the ticked ones. Every server call runs on a new worker thread
 * that posts a numbered message to mHandler, and the handler, on the UI thread, closes the
 * progress dialog, edits the shared list, refreshes the adapter and recomputes the totals. The
 * activity and the inner adapter share one list object, so a removal or flag change made by either
 * is seen by both. Rows are SlideViews, and onSlide keeps at most one of them open.
 */
package com.brinovia.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingCartBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.AsyncImageLoader;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.ListViewDel;
import com.brinovia.news.views.SlideView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 购物车页面
 */
public class ShoppingCartListActivity extends Activity implements View.OnClickListener, SlideView.OnSlideListener {

    private ImageView sliding_left_imageview;
    private TextView total, total_amount, bt_select, settlement;
    /**
     * Cart rows parsed from the server; replaced on every load and handed by reference to the
     * adapter built in message case 1, so edits here are visible to the list.
     */
    private List<ShoppingCartBean> shoppingCartBeans;
    private ShoppingCartListAdapter mAdapter;
    /**
     * Public static so it is readable outside this instance; rebuilt from the ticked rows each
     * time settlement is clicked, just before the order screen starts.
     */
    public static List<ShoppingCartBean> selectShoppingCartBeans;
    /**
     * True when every row is ticked; recomputed after loads and single-item toggles, and flipped
     * before the select-all request is sent.
     */
    public static boolean isSelectAll = false;
    /**
     * Sum of price times count over ticked rows, rounded to four decimals by getTotalMoney and
     * passed to the order screen as "totalMoney".
     */
    private double totalMoney;
    private CommonProgressDialog progressDialog = null;
    private ListViewDel mList;
    /**
     * The row last reported as slid open, kept so it can be closed when another row slides.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private Button button1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_list_activity);
        // Views must be looked up before loading, because the handler writes to total,
        // total_amount, bt_select and mList when the data arrives.
        initView();
        initListData();
    }

    /**
     * Looks up the footer and list views and sends back, select-all and settlement clicks to this
     * activity's onClick.
     */
    @SuppressLint("CutPasteId")
    private void initView() {
        mList = (ListViewDel) findViewById(R.id.Tianxialistview);
        sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
        total = (TextView) findViewById(R.id.total);
        total_amount = (TextView) findViewById(R.id.total_amount);
        bt_select = (TextView) findViewById(R.id.bt_select);
        settlement = (TextView) findViewById(R.id.settlement);

        sliding_left_imageview.setOnClickListener(this);
        bt_select.setOnClickListener(this);
        settlement.setOnClickListener(this);
    }

    /**
     * 初始化列表页数据
     */
    private void initListData() {
        // The dialog is shown here and closed by the handler, which calls stopProgressDialog for
        // every message it receives.
        startProgressDialog();
        new Thread() {
            public void run() {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
                // The blocking HTTP call runs on this worker thread; a null buffer is treated as a
                // network failure and routed to message 2.
                StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsapp.example/Shop/MyShopping_cart.aspx", nameValuePair);
                Logger.d("test", "url==http://www.newsapp.example/Shop/MyShopping_cart.aspx" + nameValuePair.toString());
                if (sb != null) {

                    // Written from the worker thread and only read by the handler after message 1
                    // is delivered, so the UI never sees a half-built list.
                    shoppingCartBeans = ResolveJson.shoppingCartListParse(sb.toString());
                    mHandler.sendEmptyMessage(1);

                } else {
                    Logger.d("aaa", "sb=null");
                    mHandler.sendEmptyMessage(2);
                }
            }

            ;
        }.start();
    }

    /**
     * 更新购物车数据
     */
    private void updateShoppingCartData(final int position, final String ID, final String Count, final String isSelect, final String selectAll) {
        // An empty string marks a parameter to leave out of the request. The wrappers below fill
        // exactly one of Count and isSelect, and the reply is routed by which one was set and its
        // value.
        startProgressDialog();
        new Thread() {
            public void run() {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("ID", ID));
                if (!"".equals(Count)) {
                    nameValuePair.add(new BasicNameValuePair("Count", Count));
                }
                if (!"".equals(isSelect)) {
                    nameValuePair.add(new BasicNameValuePair("isSelect", isSelect));
                }
                if (!"".equals(selectAll)) {
                    nameValuePair.add(new BasicNameValuePair("selectAll", selectAll));
                }
                StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsapp.example/Shop/UpdateShopping_cart.aspx", nameValuePair);
                Logger.d("test", "url==http://www.newsapp.example/Shop/UpdateShopping_cart.aspx" + nameValuePair.toString());
                if (sb != null) {
                    String result = ResolveJson.deleteShoppingCartResultParse(sb.toString());

                    // Success means the parsed result is exactly the string "true". A Count of "0"
                    // posts what 3 with the row position in arg1; an isSelect of "0" or "1" posts
                    // what 5.
                    if (result != null && "true".equals(result)) {
                        if (!"".equals(Count)) {
                            if ("0".equals(Count)) {
                                Message msg = mHandler.obtainMessage(3, result);
                                msg.arg1 = position;
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            if ("0".equals(isSelect) || "1".equals(isSelect)) {
                                Message msg = mHandler.obtainMessage(5, result);
                                msg.arg1 = position;
                                mHandler.sendMessage(msg);
                            } else if ("0".equals(selectAll)) {
                                Message msg = mHandler.obtainMessage(6, result);
                                msg.arg1 = position;
                                mHandler.sendMessage(msg);
                            } else if ("1".equals(selectAll)) {
                                Message msg = mHandler.obtainMessage(7, result);
                                msg.arg1 = position;
                                mHandler.sendMessage(msg);
                            }
                        }
                    } else {
                        // The message object carries the toast text, and case 2 shows it.
                        Message msg = mHandler.obtainMessage(2, "修改失败，请稍候重试");
                        mHandler.sendMessage(msg);
                    }
                } else {
                    Logger.d("aaa", "sb=null");
                    Message msg = mHandler.obtainMessage(2, "网络不可用，请检查网络后重试");
                    mHandler.sendMessage(msg);
                }
            }

            ;
        }.start();
    }

    /**
     * 更新购物车全选数据
     */
    private void updateShoppingSelectAllData(final String selectAll) {
        // Changes every row of the user at once, keyed by UserID, with ISAll set to "0" to tick
        // all or "1" to clear all. A successful reply posts what 6 or 7.
        startProgressDialog();
        new Thread() {
            public void run() {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("UserID", Constants.uid));
                nameValuePair.add(new BasicNameValuePair("ISAll", selectAll));

                StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsapp.example/Shop/UpdateShopping_cart.aspx", nameValuePair);
                Logger.d("test", "url==http://www.newsapp.example/Shop/UpdateShopping_cart.aspx" + nameValuePair.toString());
                if (sb != null) {
                    String result = ResolveJson.deleteShoppingCartResultParse(sb.toString());
                    if (result != null && "true".equals(result)) {
                        if ("0".equals(selectAll)) {
                            Message msg = mHandler.obtainMessage(6, result);
                            mHandler.sendMessage(msg);
                        } else if ("1".equals(selectAll)) {
                            Message msg = mHandler.obtainMessage(7, result);
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = mHandler.obtainMessage(2, "修改失败，请稍候重试");
                        mHandler.sendMessage(msg);
                    }
                } else {
                    Logger.d("aaa", "sb=null");
                    Message msg = mHandler.obtainMessage(2, "数据获取失败，请检查网络后重试");
                    mHandler.sendMessage(msg);
                }
            }

            ;
        }.start();
    }

    /**
     * 更新购物车数量
     */
    private void updateShoppingCount(int position, String ID, String Count) {
        // A Count of "0" is how a row is deleted, and it is the only count value that posts a
        // reply message.
        updateShoppingCartData(position, ID, Count, "", "");
    }

    /**
     * 更新购物车选择状态
     */
    private void updateShoppingSelect(int position, String ID, String isSelect) {
        // isSelect "0" ticks the row and "1" clears it, matching what lvButtonListener sends.
        updateShoppingCartData(position, ID, "", isSelect, "");
    }

    /**
     * 更新购物车全选数据
     */
    private void updateShoppingSelectAll(final String selestAll) {
        updateShoppingSelectAllData(selestAll);
    }

    /**
     * Created during field initialisation on the UI thread, so handleMessage runs there and may
     * touch views that the worker threads must not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopProgressDialog();
            switch (msg.what) {
                case 1:
                    if (shoppingCartBeans != null) {
                        // The adapter receives this same list instance, so the later remove in
                        // case 3 and the flag changes in cases 6 and 7 need only
                        // notifyDataSetChanged.
                        mAdapter = new ShoppingCartListAdapter(getApplicationContext(), shoppingCartBeans, total, total_amount, bt_select);
                        mList.setAdapter(mAdapter);
                        getTotalMoney();
//					设置全选状态
                        for (int i = 0; i < shoppingCartBeans.size(); i++) {
                            if (!shoppingCartBeans.get(i).isSelected()) {
                                isSelectAll = false;
                                Drawable myImage = getResources().getDrawable(R.drawable.ic_unselect_all);
                                bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);

                                break;
                            } else {
                                isSelectAll = true;
                                Drawable myImage = getResources().getDrawable(R.drawable.selected);
                                bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);

                            }
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // arg1 is the position captured when the row was bound, so the removed index
                    // is the one whose delete button was clicked.
                    shoppingCartBeans.remove(msg.arg1);
                    mAdapter.notifyDataSetChanged();
                    getTotalMoney();
                    break;
                // The bean's flag was already flipped in lvButtonListener; this redraws the row,
                // recomputes the totals and re-derives the select-all state.
                case 5:
                    mAdapter.notifyDataSetChanged();
                    getTotalMoney();
                    setSelectAllDrawable(getApplicationContext());
                    break;
                case 6:
                    // What 6 follows ISAll "0", so every row is ticked locally to match the
                    // server.
                    for (int i = 0; i < shoppingCartBeans.size(); i++) {
                        shoppingCartBeans.get(i).setSelected(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    Drawable myImage = getResources().getDrawable(R.drawable.ic_select_all);
                    bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                    getTotalMoney();
                    break;
                case 7:
                    for (int i = 0; i < shoppingCartBeans.size(); i++) {
                        shoppingCartBeans.get(i).setSelected(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    Drawable myImages = getResources().getDrawable(R.drawable.ic_unselect_all);
                    bt_select.setCompoundDrawablesWithIntrinsicBounds(myImages, null, null, null);
                    // All rows are now unticked, so the texts are written as zero directly instead
                    // of summing.
                    total.setText("总计：￥ 0.00");
                    total_amount.setText("商品总额：￥ 0.00");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds each cart bean to a SlideView row whose content is the inflated item layout. Tick and
     * delete clicks go back to the activity's update methods.
     */
    public class ShoppingCartListAdapter extends BaseAdapter {

        private String TAG = "AttentionDataListAdapter";
        private int selectIndex = -1;

        private LayoutInflater mLayoutInflater;
        private List<ShoppingCartBean> shoppingCartBeans;
        private AsyncImageLoader mAsyncImageLoader;
        private TextView total, total_amount, bt_select;
        private Context mContext;
        private String typeId;
        /**
         * Holds the holder of the row bound most recently; lvButtonListener only reads its button
         * id, which is the same in every row.
         */
        private ViewHolder holder;
        private double totalMoney;


        public ShoppingCartListAdapter(Context mContext, List<ShoppingCartBean> shoppingCartBeans, TextView total, TextView total_amount, TextView bt_select) {
            this.mContext = mContext;
            this.shoppingCartBeans = shoppingCartBeans;
            mLayoutInflater = LayoutInflater.from(mContext);
            mAsyncImageLoader = new AsyncImageLoader(mContext);
            this.typeId = typeId;
            this.total = total;
            this.total_amount = total_amount;
            this.bt_select = bt_select;

        }

        @Override
        public int getCount() {
            return shoppingCartBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return shoppingCartBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id shifts when a row before it is removed.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // The cast is valid because every row this adapter returns is a SlideView created
            // below, and the tag is used to reuse its holder.
            SlideView slideView = (SlideView) convertView;
            if (slideView == null) {
                View itemView = mLayoutInflater.inflate(R.layout.shopping_cart_list_item, null);
                slideView = new SlideView(ShoppingCartListActivity.this);
                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(ShoppingCartListActivity.this);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            //设置资源
            if (shoppingCartBeans.get(position).isSelected()) {
                holder.bt_select.setImageResource(R.drawable.selected);
            } else {
                holder.bt_select.setImageResource(R.drawable.ic_unselect_all);
            }
            holder.bt_name.setText(shoppingCartBeans.get(position).getShop_Name());
            holder.bt_count.setText(shoppingCartBeans.get(position).getCount());
            holder.bt_price.setText(shoppingCartBeans.get(position).getShop_Price());
            holder.bt_icon.setImageUrl(shoppingCartBeans.get(position).getShop_ImgURL());

            // A new listener per bind captures the current position, so a recycled row acts on the
            // bean it now shows.
            holder.bt_select.setOnClickListener(new lvButtonListener(position));
            ShoppingCartBean item = shoppingCartBeans.get(position);
            // The bean points at the row that now displays it, and shrink closes a recycled row
            // that was left slid open.
            item.slideView = slideView;
            item.slideView.shrink();
            holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A delete is sent as a count of "0"; the row is removed only after the server
                    // confirms, in message case 3.
                    updateShoppingCount(position, shoppingCartBeans.get(position).getID(), "0");
                }
            });
            return slideView;
        }


        /**
         * Caches the child views of one row so rebinding does not search the layout again.
         */
        private class ViewHolder {

            public TextView bt_name, bt_price, bt_count;
            public ImageView bt_select;
            public ViewGroup deleteHolder;
            public RelativeLayout loadMore;
            public SmartImageView bt_icon;

            ViewHolder(View view) {
                bt_name = (TextView) view.findViewById(R.id.bt_name);
                bt_price = (TextView) view.findViewById(R.id.bt_price);
                bt_count = (TextView) view.findViewById(R.id.bt_count);
                bt_icon = (SmartImageView) view.findViewById(R.id.bt_icon);
                bt_select = (ImageView) view.findViewById(R.id.bt_select);
                deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
            }
        }

        /**
         * Toggles one row's tick. The local flag is flipped right after the request thread starts,
         * before the server replies.
         */
        class lvButtonListener implements View.OnClickListener {
            private int position;

            lvButtonListener(int pos) {
                position = pos;
            }

            @Override
            public void onClick(View v) {
                int vid = v.getId();
                if (vid == holder.bt_select.getId()) {
                    ShoppingCartBean mBean = shoppingCartBeans.get(position);
                    // A ticked row sends "1" and becomes unticked; an unticked row sends "0" and
                    // becomes ticked.
                    if (mBean.isSelected()) {
                        updateShoppingSelect(position, mBean.getID(), "1");
                        shoppingCartBeans.get(position).setSelected(false);
                    } else {
                        updateShoppingSelect(position, mBean.getID(), "0");
                        shoppingCartBeans.get(position).setSelected(true);
                    }
                }
            }
        }

    }

    /**
     * Handles the back image, the select-all toggle and the settlement button from the footer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sliding_left_imageview:
                finish();
                break;
            case R.id.bt_select:
                // The flag flips before the request: when all rows are ticked this sends "1" to
                // clear them (case 7), otherwise "0" to tick them (case 6).
                if (isSelectAll) {
                    isSelectAll = false;
                    updateShoppingSelectAll("1");

                } else {
                    isSelectAll = true;
                    updateShoppingSelectAll("0");

                }
                break;
            case R.id.settlement:
                selectShoppingCartBeans = new ArrayList<ShoppingCartBean>();
                // The null check in the loop condition lets settlement be clicked before the first
                // load finishes; the empty result then shows the toast.
                for (int i = 0; shoppingCartBeans != null && i < shoppingCartBeans.size(); i++) {
                    if (shoppingCartBeans.get(i).isSelected()) {
                        selectShoppingCartBeans.add(shoppingCartBeans.get(i));
                    }
                }
                if (selectShoppingCartBeans.size() == 0) {
                    Toast.makeText(getApplicationContext(), "您还没有选择宝贝哦", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ShoppingMakeOrderActivity.class);
                    // Passes the total from the last getTotalMoney call.
                    intent.putExtra("totalMoney", totalMoney);
                    startActivity(intent);
                    Logger.d("aaa", "===" + selectShoppingCartBeans.size());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sums price times count over ticked rows. Both strings must parse as doubles, or
     * Double.parseDouble throws NumberFormatException. For example, a price "12.5" with count "3"
     * adds 37.5.
     */
    private void getTotalMoney() {
        totalMoney = 0;
        for (int i = 0; i < shoppingCartBeans.size(); i++) {
            if (shoppingCartBeans.get(i).isSelected()) {
                totalMoney += Double.parseDouble(shoppingCartBeans.get(i).getShop_Price()) * Double.parseDouble(shoppingCartBeans.get(i).getCount());
            }
        }
        // Rounds to four decimals to drop floating-point noise: 0.1 times 3 gives
        // 0.30000000000000004, times 10000 is 3000.0000000000005, which rounds to 3000, and
        // dividing by 10000 gives 0.3.
        totalMoney = (double) Math.round(totalMoney * 10000) / 10000;
        total.setText("总计：￥ " + totalMoney);
        total_amount.setText("商品总额：￥ " + totalMoney);
    }

    /**
     * Same rule as the loop in case 1: the first unticked row sets the flag false with the untick
     * icon; if all rows are ticked, the flag ends true.
     */
    private void setSelectAllDrawable(Context mContext) {
        for (int i = 0; i < shoppingCartBeans.size(); i++) {
            if (!shoppingCartBeans.get(i).isSelected()) {

                isSelectAll = false;
                Drawable myImage = mContext.getResources().getDrawable(R.drawable.ic_unselect_all);
                bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                Logger.d("aaa", "111111111111111");
                break;
            } else {
                isSelectAll = true;

                Drawable myImage = mContext.getResources().getDrawable(R.drawable.selected);
                bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                Logger.d("aaa", "2222222222222");

            }
        }
    }

    @Override
    public void onSlide(View view, int status) {

        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: the item has been slid open
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.SHOP_CART_CHANGE) {
            initListData();
            Constants.SHOP_CART_CHANGE = false;
        }
    }

    /**
     * ======================对话框相关======================
     */
    private void startProgressDialog() {
        // Created lazily because stopProgressDialog drops the instance; each request after a stop
        // builds a new dialog.
        if (progressDialog == null) {
            progressDialog = CommonProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        // Nulling after dismiss makes repeated stops harmless and forces startProgressDialog to
        // create a fresh dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
