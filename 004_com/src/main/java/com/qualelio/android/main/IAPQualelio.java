package com.qualelio.android.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualelio.android.intf.InterfaceIAP;
import com.qualelio.android.intf.JSONHelper;
import com.qualelio.android.intf.PayListener;
import com.qualelio.android.intf.UIHelper;
import com.qualelio.android.sdk.api.PayInfo;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.sdk.api.QualelioPurchaseInfo;
import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.pwdlogin.service.QualelioLogin;
import com.qualelio.pwdlogin.view.VisitorPayNoticeDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IAPQualelio {

    /**
     * Holds the Activity given to the constructor; onResult and visitorPaySuccessNotice post their
     * work to its UI thread, so the constructor must run before any result is reported.
     */
    private static Activity mContext;
    /**
     * Carrier code set by checkOperator: 1, 2 or 3 for the recognised SIM operator codes, 0 when
     * the SIM is not ready, the code is unknown, or reading it fails.
     */
    private static Integer  sOperator;
    /**
     * Shared with PurchaseActivity, which reads the channel list and starts payments through it;
     * it is replaced each time an IAPQualelio is constructed.
     */
    static IAPManager       mIAPManager;
    /**
     * Set by startPayActivity before the purchase screen opens; onResult reports every success and
     * failure to it.
     */
    private static QualelioCallback payCallback;
    /**
     * User id of the payment in progress, copied from the PayInfo in startPayActivity and attached
     * to every download-log entry.
     */
    static String mUserid = null;

    /**
     * Keeps the payment channels read from the asset file: mTable looks them up by name, and
     * mItems holds the same entries sorted by priority. Both PurchaseActivity and
     * payProductByChannel work from these two collections.
     */
    class IAPManager {

        /**
         * Sorted view of mTable, filled lazily by getItems; once it is non-empty it is not
         * rebuilt.
         */
        private List<Hashtable<String, Object>> mItems = new ArrayList<Hashtable<String, Object>>();
        /**
         * Channel entries keyed by their "name" value; a later entry with the same name replaces
         * an earlier one.
         */
        private Hashtable<String, Hashtable<String, Object>> mTable = new Hashtable<String, Hashtable<String, Object>>();
        /**
         * Orders entries by ascending "priority", so poll returns the lowest number first. A value
         * that is not an Integer is parsed from its text. Example: priorities "3" and 1 give 1 - 3
         * = -2, so the entry with priority 1 is polled first.
         */
        private Queue<Hashtable<String, Object>> mQueue = new PriorityQueue<Hashtable<String, Object>>(6, new Comparator<Hashtable<String, Object>>(){
			@Override
			public int compare(Hashtable<String, Object> lhs, Hashtable<String, Object> rhs) {
				int res = 0;
				Object p1 = lhs.get("priority");
				Object p2 = rhs.get("priority");
				// An entry with no priority counts as equal to every other entry, so its position
				// relative to them is not fixed.
				if(p1 != null && p2 != null) {
					int pos1 = p1 instanceof Integer ? (Integer)p1 : parsePriority(p1.toString());
					int pos2 = p2 instanceof Integer ? (Integer)p2 : parsePriority(p2.toString());
					res = pos1 - pos2;
				}
				return res;
			}
        });

        private IAPManager() {
        }

        /**
         * Only a channel that passes every check is stored. Its name must pass checkName, its icon
         * and title must be non-empty, its class must load, and its disable value must not be
         * exactly "true". mItems is cleared so that the next getItems rebuilds the sorted list;
         * mTable is not cleared, so channels from an earlier call stay.
         */
        private void registerItem(List<Map<String, Object>> items) {
            mItems.clear();
            for(Map<String, Object> item : items) {
                String name, icon, klass, title, disable;
                name = (String)item.get("name");
                icon = (String)item.get("icon");
                klass = (String)item.get("class");
                title = (String)item.get("title");
                disable = (String)item.get("disable");
                if(name != null && checkName(name)&& icon != null && icon.length() != 0 &&
                   klass != null && checkClass(klass) && title != null && title.length() != 0 &&
                   (disable == null || !"true".equals(disable))) {
                	// Stores the same map object that came from the parsed JSON, so adding
                	// "instance" later changes that entry everywhere it is referenced.
                	mTable.put(name, (Hashtable<String, Object>)item);
                }
            }
        }

        /**
         * Builds mItems on the first call after it has been cleared by draining a priority queue
         * loaded with every mTable entry. The queue is emptied each time, so entries are never
         * carried over between rebuilds.
         */
        private List<Hashtable<String, Object>> getItems() {
            if(mItems.isEmpty()) {
            	mQueue.addAll(mTable.values());
            	Hashtable<String, Object> item = null;
            	do {
            		// poll returns null once the queue is empty, which ends the loop.
            		item = mQueue.poll();
            		if(item != null) {
            			mItems.add(item);
            		} else {
            			break;
            		}
            	} while(true);
            }
            return mItems;
        }
        
        /**
         * Turns a priority string into a number; text that is not a whole number gives 0, which
         * sorts it with the highest-ranked entries.
         */
        private Integer parsePriority(String p) {
    		Integer pos = 0;
            try {
                pos = Integer.parseInt(p);
            } catch(NumberFormatException e) {
            }
            return pos;
        }

        /**
         * Returns the "title" of the first sorted channel whose name matches, or null for a null,
         * empty or unknown name.
         */
        private String getPayName(String name) {
            String payname = null;
            if(name != null && name.length() > 0) {
                List<Hashtable<String, Object>> items = getItems();
                Iterator<Hashtable<String, Object>> iter = items.iterator();
                while(iter.hasNext()) {
                    Hashtable<String, Object> item = iter.next();
                    String key = (String)item.get("name");
                    if(name.equals(key)) {
                        payname = (String)item.get("title");
                        break;
                    }
                }
            }
            return payname;
        }

        /**
         * Pays through the channel already stored on cpInfo; an empty channel falls back to the
         * first channel by priority.
         */
        final boolean payForProduct(Context mContext, QualelioPurchaseInfo cpInfo) {
            String channel = cpInfo.getPayChannel();
            return payProductByChannel(mContext, cpInfo, channel);
        }

        /**
         * A channel counts only if Class.forName can load its class; the stack trace is printed
         * for a class that is missing.
         */
        private boolean checkClass(String classname) {
            Class<?> clazz = null;
            try {
                clazz = Class.forName(classname);
                if(clazz != null) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Names of any length other than 9, or not ending in "sms", are always kept. For a
         * 9-character "...sms" name, the fifth character picks the carrier. 'M' is kept only when
         * operator is 1, 'U' only for 2 and 'T' only for 3, so with no SIM (operator 0) every such
         * name is dropped.
         */
        private boolean checkName(String name) {
            boolean add = true;
            if(name.length() == 9 && name.endsWith("sms")) {
                add = false;
                Integer operator = getOperator();
                String channel = name.substring(4, 5);
                if(operator == 1 && channel.equalsIgnoreCase("M")) {
                    add = true;
                } else if(operator == 2 && channel.equalsIgnoreCase("U")) {
                    add = true;
                } else if(operator == 3 && channel.equalsIgnoreCase("T")) {
                    add = true;
                }
            }
            return add;
        }

        /**
         * Finds the channel entry and makes sure it has a payment object, then starts the payment
         * with the shared payCallback. It returns true once that call is made and false when no
         * entry or no InterfaceIAP object could be obtained.
         */
        private boolean payProductByChannel(Context mContext, QualelioPurchaseInfo cpInfo, String channel) {
            boolean res = false;
            InterfaceIAP iap = null;
            Hashtable<String, Object> item = null;
            if(channel == null || channel.length() == 0) {
            	// An empty channel means the highest-priority channel.
            	item = getItems().get(0);
            } else {
                item = mTable.get(channel);
            }
            // A payment object created earlier is cached in the entry under "instance" and reused.
            Object object = item != null ? item.get("instance") : null;
            if(object == null) {
                // First use: the channel class is built through its public constructor that takes
                // a Context. The object is cached and given the entry's "config" table once
                // through payInit, so payInit is not called again while the cached object stays.
                try {
                    String klass = (String)item.get("class");
                    Class<?> clazz = Class.forName(klass);
                    Class<?>[] types = new Class<?>[1];
                    types[0] = Context.class;
                    Constructor<?> c = clazz.getConstructor(types);
                    object = c.newInstance(mContext);
                    if(object != null && object instanceof InterfaceIAP) {
                        iap = (InterfaceIAP)object;
                        item.put("instance", iap);
                        Hashtable<String, String> params = (Hashtable<String, String>)item.get("config");
                        if(params != null) {
                            iap.payInit(params);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(object != null && object instanceof InterfaceIAP) {
                iap = (InterfaceIAP)object;
            }
            if(iap != null) {
            	iap.payForProduct(cpInfo, payCallback);
                res = true;
            }
            return res;
        }

    }

    /**
     * Purchase screen opened by startPayActivity. It lists the channels that accept the product's
     * price and pays through the one the user taps. It can also pay at once through the pushed
     * channel when that channel accepts the price. It receives channel results through PayListener
     * and passes them on to onResult.
     */
    public static class PurchaseActivity extends Activity implements PayListener {
        private Context mContext;
        private GridView mGridView;
        private ImageView mCloseButton;
        private Button mHelpButton;
        LinearLayout mMainLayout;
        LinearLayout mListLayout;
        RelativeLayout mHelpLayout;
        ExpandableListView mHelpView;
        List<Hashtable<String, Object>> mGridItems;
        QualelioPurchaseInfo cpInfo = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            QualelioLog.getQualelioLog().logd("test5");
        	super.onCreate(savedInstanceState);
            mContext = this;
            Intent intent = getIntent();
            // The "product" extra is put there by startPayActivity; the screen needs it to start.
            cpInfo = (QualelioPurchaseInfo)intent.getExtras().getSerializable("product");
            // Layouts and views are looked up by resource name through get, not through generated
            // ids.
            setContentView(get(mContext, "layout", "qualelio_iap_main_layout"));
            mMainLayout = (LinearLayout)findViewById(get(this, "id", "qualelio_iap_main_view_layout"));
            mListLayout = (LinearLayout)findViewById(get(this, "id", "qualelio_iap_main_list_layout"));
            mGridView = (GridView)findViewById(get(this, "id", "qualelio_iap_main_grid_list_view"));
            mHelpButton = (Button)findViewById(get(this, "id", "qualelio_iap_main_hint_help_button"));
            mHelpButton.setOnClickListener(onHelpListener);
            mCloseButton = (ImageView)findViewById(get(this, "id", "qualelio_iap_main_title_close_button"));
            mCloseButton.setOnClickListener(onCloseListener);
            TextView titlebold =(TextView)findViewById(get(this, "id", "qualelio_iap_main_title_view"));
            titlebold.getPaint().setFakeBoldText(true);
            mMainLayout.setVisibility(View.VISIBLE);
            List<Hashtable<String, Object>> list = mIAPManager.getItems();
            // Only channels whose price tiers include the product amount, or that set no tiers,
            // are offered.
            mGridItems = filterItemsWithPrice(list, cpInfo);
            mGridView.setVerticalScrollBarEnabled(false);
            mGridView.setAdapter(new GridItemAdapter(this, mGridItems));
            mGridView.setOnItemClickListener(new GridView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Writes the tapped channel onto cpInfo before paying, because payForProduct
                    // reads the channel from it.
                    Hashtable<String, Object> t = mGridItems.get(position);
                    String value = (String)t.get("name");
                    String channelname = (String)t.get("title");
                    cpInfo.setPayChannelName(channelname);
                    cpInfo.setPayChannel(value);
                    QualelioDownLog.getDownLog().logcat("支付渠道", channelname + "开始", mUserid);
                    boolean result = mIAPManager.payForProduct(PurchaseActivity.this, cpInfo);
                    if(!result) {
                        // 1010008 is reported when the channel has no usable payment object.
                        onResult(1010008, "没有该支付方式");
                    }
                }
            });

            // When the pushed channel accepts this price, payment starts straight away through it,
            // without waiting for a tap.
            String channel = checkPrice(cpInfo.getPayInfo().getProductAmount());
            if(channel != null && channel.length() > 0){
                String channelname =  mIAPManager.getPayName(channel);
                cpInfo.setPayChannel(channel);
                cpInfo.setPayChannelName(channelname);
                QualelioDownLog.getDownLog().logcat("支付渠道", channelname + "开始", mUserid);
                boolean result = mIAPManager.payProductByChannel(this, cpInfo, channel);
                if(!result) {
                    onResult(1010008, "没有该支付方式");
                }
            }
        }

        /**
         * Looks only at the channel whose name equals the pushed channel. It returns that name
         * when its tiers contain the exact price string, or when it has no tiers, and returns null
         * otherwise. Example: tiers ["1","5"] with price "5" match; price "5.0" does not, because
         * the strings are compared as text.
         */
        private String checkPrice(String price){
            List<Hashtable<String, Object>> items = mIAPManager.getItems();
            Iterator<Hashtable<String, Object>> iter = items.iterator();
            while(iter.hasNext()) {
                Hashtable<String, Object> item = iter.next();
                ArrayList<String> tiers = (ArrayList<String>)item.get("tiers");
                String name = (String)item.get("name");
                if(!name.equals(cpInfo.getPushPayChannel())) {
                	continue;
                }
                if(tiers != null) {
                    for (String t : tiers) {
                        if (t.equals(price)) {
                            return name;
                        }
                    }
                } else {//无限制
                    return name;
                }
            }
            return null;
        }

        /**
         * While help is shown, close returns to the channel grid; otherwise it closes the screen
         * and reports a cancel (1010003).
         */
        private View.OnClickListener onCloseListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mHelpLayout == null) {
                    finish();
                    onResult(1010003, "操作取消");
                } else if(mHelpLayout != null){
                    mMainLayout.removeView(mHelpLayout);
                    mListLayout.setVisibility(View.VISIBLE);
                    mHelpLayout = null;
                    mHelpView = null;
                }
            }
        };

        /**
         * Swaps the channel grid for an expandable FAQ list built from the same filtered channels;
         * a second tap while help is open does nothing.
         */
        private View.OnClickListener onHelpListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mHelpLayout == null) {
                    mListLayout.setVisibility(View.GONE);
                    LayoutInflater infalter = getLayoutInflater();
                    int id = get(PurchaseActivity.this, "layout", "qualelio_iap_help_list_layout");
                    mHelpLayout = (RelativeLayout)infalter.inflate(id, null);
                    id = get(PurchaseActivity.this, "id", "qualelio_iap_help_expandable_list_view");
                    mHelpView = (ExpandableListView) mHelpLayout.findViewById(id);
                    mHelpView.setAdapter(new HelpItemAdapter(PurchaseActivity.this, mGridItems));
                    mMainLayout.addView(mHelpLayout);
                }
            }
        };

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            // Leaving with Back counts as a cancel.
            onResult(1010003, "操作取消");
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Drops the cached payment objects of the channels shown here, so the next purchase
            // screen builds new ones with its own Context; entries that were filtered out keep
            // theirs.
            clearInstanceInItem();
        }

        @Override
        public void onPayResult(int resultCode, String resultInfo) {
            String channel_name = cpInfo.getPayChannelName();
            switch(resultCode) {
            case 1010010: //订单提交成功
            case 1010001: //充值成功
                QualelioDownLog.getDownLog().logcat("支付渠道", channel_name + "成功", mUserid);
                finish();
                break;
            case 1010003: //操作取消
                break;
            default:
                QualelioDownLog.getDownLog().logcat("支付渠道", channel_name + "失败", mUserid);
                break;
            }
            onResult(resultCode,resultInfo);
        }


        /**
         * Removes the "instance" key from the shared entries, so the next payProductByChannel for
         * them runs the reflection setup again.
         */
        private void clearInstanceInItem() {
            if(mGridItems != null) {
                for(Hashtable<String, Object> item : mGridItems) {
                    if(item.containsKey("instance")) {
                        item.remove("instance");
                    }
                }
            }
        }

        /**
         * Resolves a resource id by name and type in the app's own package;
         * Resources.getIdentifier returns 0 when no such resource exists.
         */
        final int get(Context context, String type, String key) {
            return context.getResources().getIdentifier(key, type, context.getPackageName());
        }

        /**
         * Returns a new list, so the shared sorted list is not changed. A null price or an empty
         * input gives an empty list, and a channel is added at most once because the loop breaks
         * on its first matching tier.
         */
        private List<Hashtable<String, Object>> filterItemsWithPrice(List<Hashtable<String, Object>> items, QualelioPurchaseInfo cpInfo) {
            String price = cpInfo.getPayInfo().getProductAmount();
            List<Hashtable<String, Object>> list = new ArrayList<Hashtable<String, Object>>();
            if(price != null && items != null && items.size() > 0) {
                try {
                    Iterator<Hashtable<String, Object>> iter = items.iterator();
                    while(iter.hasNext()) {
                        Hashtable<String, Object> item = iter.next();
                        ArrayList<String> tiers = (ArrayList<String>)item.get("tiers");
                        if(tiers != null) {
                            for (String t : tiers) {
                                if (t.equals(price)) {
                                    list.add(item);
                                    break;
                                }
                            }
                        } else {
                            list.add(item);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        public class GridItemAdapter extends BaseAdapter {

            private Context mContext;
            private List<Hashtable<String, Object>> mList;

            GridItemAdapter(Context context, List<Hashtable<String, Object>> list) {
                mContext = context;
                mList = list;
            }

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Reuses the recycled row when one is given; it sets the title and sets the icon from
             * the drawable named by the entry's "icon". When the entry is the pushed channel, it
             * adds a badge aligned to the bottom and right edge of the icon.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int id;
                LinearLayout view = null;
                if(convertView == null) {
                    LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    id = get(mContext, "layout", "qualelio_iap_main_grid_item");
                    view = (LinearLayout)inflater.inflate(id, null);
                } else {
                    view = (LinearLayout)convertView;
                }
                id = get(mContext, "id", "qualelio_iap_main_item_text_view");
                TextView textView = (TextView)view.findViewById(id);
                Hashtable<String, Object> item = mList.get(position);
                String key = (String)item.get("icon");
                String title = (String)item.get("title");
                textView.setText(title);
                id = get(mContext, "drawable", key);

                int pgid = get(mContext, "id", "qualelio_iap_main_item_image_view");
                ImageView bv = (ImageView)view.findViewById(pgid);
                bv.setBackgroundResource(id);
                String payName = (String)item.get("name");
                String pushPayChannel = cpInfo.getPushPayChannel();
                if(pushPayChannel != null && payName.equals(pushPayChannel)) {
                	ImageView ab = new ImageView(mContext);
                	ab.setBackgroundResource(get(mContext, "drawable","qualelio_iap_item_push_bg"));
                    RelativeLayout mainview = (RelativeLayout)view.findViewById(get(mContext, "id", "qualelio_iap_main_item_layout_view"));
                    try {
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        p.addRule(RelativeLayout.ALIGN_RIGHT, pgid);
                        // Any failure while adding the badge is ignored, and the row is still
                        // returned.
                        mainview.addView(ab, p);
                    } catch (Exception e) {
                    }
                }
                return view;
            }
        }

        /**
         * Shows one group per offered channel, titled by its "title", with one child per item of
         * its "faq" list.
         */
        public class HelpItemAdapter extends BaseExpandableListAdapter {

            private Context mContext;
            private List<Hashtable<String, Object>> mList;

            HelpItemAdapter(Context context, List<Hashtable<String, Object>> list) {
                mContext = context;
                mList = list;
            }

            @Override
            public int getGroupCount() {
                return mList.size();
            }

            @Override
            public int getChildrenCount(int groupPos) {
            	ArrayList<Object> list = (ArrayList<Object>)mList.get(groupPos).get("faq");
                return list != null && list instanceof ArrayList ? list.size() : 0;
            }

            @Override
            public Object getGroup(int groupPos) {
                return mList.get(groupPos);
            }

            @Override
            public Object getChild(int groupPos, int childPos) {
            	ArrayList<Object> list = (ArrayList<Object>)mList.get(groupPos).get("faq");
                return list != null && list instanceof ArrayList && list.size() != 0 ? list.get(childPos) : null;
            }

            @Override
            public long getGroupId(int groupPos) {
                return groupPos;
            }

            @Override
            public long getChildId(int groupPos, int childPos) {
                return childPos;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
                int id;
                LinearLayout view = null;
                if(convertView == null) {
                    LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    id = get(mContext, "layout", "qualelio_iap_help_list_item1");
                    view = (LinearLayout)inflater.inflate(id, null);
                } else {
                    view = (LinearLayout)convertView;
                }
                id = get(mContext, "id", "qualelio_iap_help_item1_text_view");
                TextView textView = (TextView)view.findViewById(id);
                Object title = ((Hashtable<String, Object>)getGroup(groupPos)).get("title");
                textView.setText(title.toString());
                return view;
            }

            @Override
            public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
                int id;
                LinearLayout view = null;
                if(convertView == null) {
                    LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    id = get(mContext, "layout", "qualelio_iap_help_list_item2");
                    view = (LinearLayout)inflater.inflate(id, null);
                } else {
                    view = (LinearLayout)convertView;
                }
                id = get(mContext, "id", "qualelio_iap_help_item2_text_view1");
                TextView textView = (TextView)view.findViewById(id);
                id = get(mContext, "id", "qualelio_iap_help_item2_text_view2");
                TextView textView2 = (TextView)view.findViewById(id);
                // Each FAQ child is a table whose "q" and "a" values fill the two text views.
                Hashtable<String, String> hash = (Hashtable<String, String>)getChild(groupPos, childPos);
                String q = hash.get("q");
                String a = hash.get("a");
                textView.setText(q);
                textView2.setText(a);
                return view;
            }

            @Override
            public boolean isChildSelectable(int groupPos, int childPos) {
                return false;
            }

        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            Bundle mo9bundle = data != null ? data.getExtras() : null;
            int mo9result = mo9bundle != null ? mo9bundle.getInt("resultCode") : 0;
            int mo9requst = mo9bundle != null ? mo9bundle.getInt("requestId") : 0;
            QualelioLog.getQualelioLog().logd("IAPQualelio onActivityResult REQUESTID:"+mo9requst+" RESULTCODE:"+mo9result+" requestCode:"+requestCode);
            if(requestCode == 462378) {
            	QualelioLog.getQualelioLog().logd("IAPQualelio Mo9result:"+resultCode+"data:"+data);
                // For request 462378, activity result 10 or 0 counts as a submitted order
                // (1010010) and closes the screen; any other value reports 1010002 and leaves it
                // open.
                if(resultCode == 10 || resultCode == 0){
                    QualelioDownLog.getDownLog().logcat("支付渠道", "先玩后付mo9成功", mUserid);
                    finish();
                    onResult(1010010, "订单提交成功");
                } else {
                    QualelioDownLog.getDownLog().logcat("支付渠道", "先玩后付mo9失败", mUserid);
                    onResult(1010002, "操作失败");
                }
            } else if(requestCode == 462379) {
                //支付结果返回
                Bundle bundle = data != null ? data.getExtras() : null;
                // For request 462379, a missing bundle or a non-zero "resultCode" is reported as
                // failure 1010002.
                if(bundle != null) {
                    int result = bundle.getInt("resultCode");
                    if(result == 0) {
                        QualelioDownLog.getDownLog().logcat("支付渠道", "电信短信支付成功", mUserid);
                        finish();
                        onResult(1010001, "操作成功");
                        return;
                    }
                }
                onResult(1010002, "操作失败");
                QualelioDownLog.getDownLog().logcat("支付渠道", "电信短信支付失败", mUserid);
            }
        }
    }

    /**
     * The context must be an Activity, because results are later posted to its UI thread. A new
     * IAPManager replaces the shared one, and the carrier is read now so that checkName can use it
     * when the channels are registered.
     */
    public IAPQualelio(Context context){
        mContext = (Activity)context;
        mIAPManager = new IAPManager();
        checkOperator();
        QualelioLog.getQualelioLog().logv("IAPQualelio  checkOperator --"+getOperator());
    }

    /**
     * Loads the channel list from the "iap_channels" array of the JSON asset
     * "qualelio_iap_channels" and registers it. The result is false only when that array is
     * missing or empty; exceptions are printed and do not change the returned value.
     */
    public boolean QualelioPayInit() {
        boolean res = true;
        String filename = "qualelio_iap_channels";
        String jsonstring = readAsset(mContext, filename);
        try {
            JSONTokener jsonParser = new JSONTokener(jsonstring);
            JSONObject obj = (JSONObject) jsonParser.nextValue();
            Map<String, Object> map = JSONHelper.toMap(obj);
            
            List<Map<String, Object>> items = (List<Map<String, Object>>) map.get("iap_channels");
            if(items == null || items.size() == 0) {
                res = false;
            }
            mIAPManager.registerItem(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Wraps the PayInfo in a new QualelioPurchaseInfo and opens the purchase screen on the UI
     * thread, so it can be called from any thread.
     */
    public void payForProduct(final PayInfo payInfo, final QualelioCallback callback) {
    	final QualelioPurchaseInfo cpInfo = new QualelioPurchaseInfo();
        cpInfo.setPayInfo(payInfo);
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Dialog mLoading = UIHelper.showProgress(mContext, "", "加载中...", false, false);
                mLoading.dismiss();
                startPayActivity(cpInfo, callback);
            }
        });
    }

    private String getPushUrl(PayInfo payInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://mpay-sdk.example/router.php?service=recommend&action=query");
        sb.append("&app_id="+payInfo.getAppId());
        sb.append("&user_id="+payInfo.getUserId());
        sb.append("&fee="+payInfo.getProductAmount());
        sb.append("&sp="+getOperator());
        QualelioLog.getQualelioLog().logd("IAPQualelio getPushUrl request:"+sb.toString());
        return sb.toString();
    }

    private void parsPushResult( QualelioPurchaseInfo payInfo,String content){
        if(content!=null&&content.length()>0){
            try {
                JSONObject obj = new JSONObject(content);
                int ret = obj.optInt("return");
                String pushNum = obj.optString("recommend_id");
                String pushPay = obj.optString("recommend");
                if(ret == 0&&pushNum!=null&&pushNum.length()>0&&pushPay!=null&&pushPay.length()>0){
                    payInfo.setPushPayChannel(pushPay);
                    payInfo.setPushPayId(pushNum);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The callback and user id go into static fields because the purchase screen and onResult read
     * them from there rather than from the intent.
     */
    private void startPayActivity(QualelioPurchaseInfo cpInfo, QualelioCallback callback) {
    	payCallback = callback;
    	mUserid = cpInfo.getPayInfo().getUserId();
        QualelioDownLog.getDownLog().logcat("支付总计", "开始支付",mUserid);
        Intent intent = new Intent(mContext,PurchaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", cpInfo);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets the screen start without depending on the caller's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void checkOperator() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without a ready SIM the carrier stays 0, which hides every carrier-bound "...sms"
            // channel in checkName.
            if(tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                sOperator = 0;
                return;
            }
            else {
                sOperator = 0;
            }
            String operator = tm.getSimOperator();
            if(operator != null && operator.length() > 0) {
                // The operator code string is read as a number; a parse failure is caught below
                // and gives 0.
                Integer num = Integer.parseInt(operator);
                if(num > 0) {
                    switch(num) {
                        case 46000:
                        case 46002:
                        case 46007:
                            sOperator = 1;
                            break;
                        case 46001:
                        case 46006:
                            sOperator = 2;
                            break;
                        case 46003:
                        case 46005:
                            sOperator = 3;
                            break;
                        default:
                            sOperator = 0;
                            break;
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            sOperator = 0;
        }
    }

    /**
     * Reads the whole asset in 1024-byte chunks and decodes it with the platform default charset.
     * It returns null for an empty name, an empty file or an IOException.
     */
    private String readAsset(Context context, String filename) {
        String jsonstring = null;
        if(filename != null && filename.length() != 0) {
            try {
                AssetManager assets = context.getAssets();
                InputStream is = assets.open(filename);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read = 0;
                while((read = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, read);
                }
                byte[] array = baos.toByteArray();
                is.close();
                baos.close();
                if(array != null && array.length > 0) {
                    jsonstring = new String(array);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonstring;
    }

    private Integer getOperator() {
        return sOperator;
    }

    /**
     * Posts the result to the UI thread and then calls payCallback. 1010001 and 1010010 are
     * successes, and only 1010001 also shows the visitor notice. Every other code goes to
     * onFailure, and a cancel (1010003) is not logged as a failure.
     */
    static void onResult(final int requestCode, final String message) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	if(requestCode==1010001){
            		QualelioDownLog.getDownLog().logcat("支付总计", "支付成功",mUserid);
            		visitorPaySuccessNotice();
            		payCallback.onSuccess(requestCode, message);
            	} else if(requestCode == 1010010) {
            		QualelioDownLog.getDownLog().logcat("支付总计", "支付成功",mUserid);
            		payCallback.onSuccess(requestCode, message);
            	}else{
            		if(requestCode!=1010003){
            			QualelioDownLog.getDownLog().logcat("支付总计", "支付失败",mUserid);
            		}
            		payCallback.onFailure(requestCode, message);
            	}
            }
        });
    }
    
    /**
     * Shows the notice only when the remembered login mode equals "visitor".
     */
    private static void visitorPaySuccessNotice() {
        if(QualelioLogin.getInstance().getmIsRemember() != null){
            if(QualelioLogin.getInstance().getmIsRemember().equals("visitor")){      
                new VisitorPayNoticeDialog(mContext).show();
            }
        }
    }

}
