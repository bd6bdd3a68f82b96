/*
 * Shows the stores behind one slice of a pie chart as a list of names and counts. The slice
 * arrives as a Serializable PieChartView.Pie under the property_stores extra; its type labels the
 * heading and its store list is copied into the adapter. VRPStoreListAdapter keeps its own list,
 * so later changes to the Pie's list do not reach the screen until updateAdapter is called again.
 */
package com.dramerio.model.vrp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.vrp.R;
import com.dramerio.model.vrp.http.entity.VRPStore;
import com.dramerio.model.vrp.view.PieChartView;

import java.util.ArrayList;

public class VRPStoreListActivity extends BaseTitleBarActivity {
	/**
	 * Intent extra key under which callers must put the Pie to display.
	 */
	public static final String property_stores = "property_stores";
	
	private TextView textview;
	private ListView create_list;
	VRPStoreListAdapter adapter ;

	PieChartView.Pie pie ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_protery_detail);
		initViews();
	}
	private void initViews() {
		textview = (TextView) this.findViewById(R.id.textview);
		create_list = (ListView) this.findViewById(R.id.chooseEvent);
		adapter = new VRPStoreListAdapter(this);
		create_list.setAdapter(adapter);
		
		pie = (PieChartView.Pie) this.getIntent().getSerializableExtra(property_stores);
		if(pie != null){
			String name = "";
			if(!TextUtils.isEmpty(pie.getType())){
				name = pie.getType();
				// Only the text before the first "(" is kept, so a type "Cash (12)" becomes "Cash
				// " in the heading.
				if(name.contains("(")){
					name = name.substring(0, name.indexOf("("));
				}
			}
			textview.setText(String.format(getString(R.string.vrp_property_title), "\u201c"+name+"\u201d"));
			// A Pie without stores leaves the adapter's empty list, so only the heading is shown.
			if(pie.getStores() != null)  adapter.updateAdapter( pie.getStores());
		}
	}
	
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.vrp_property_detail);
	}

	public class VRPStoreListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<VRPStore> stores ;
		
		public VRPStoreListAdapter(Context context){
			mInflater = LayoutInflater.from(context);
			stores = new ArrayList<VRPStore>();
		}
		
		/**
		 * Clears before copying, so each call replaces the rows instead of appending, then tells
		 * the ListView to redraw.
		 */
		public void updateAdapter(ArrayList<VRPStore> stores){
			this.stores.clear();
			this.stores.addAll(stores);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return stores.size();
		}
		@Override
		public Object getItem(int position) {
			return stores.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Positions serve as ids because the rows have no stable key.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
			// row is first inflated.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_protery_detail, null);
				holder.storename = (TextView)convertView.findViewById(R.id.storename);
				holder.storecount = (TextView)convertView.findViewById(R.id.storecount);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			VRPStore store = stores.get(position);
			holder.storename.setText(store.getStore_name());
			// Concatenating with an empty string turns the count into text before it reaches
			// setText.
			holder.storecount.setText(store.getTotal_count()+"");
			return convertView;
		}
		private class ViewHolder{
			TextView storename;
			TextView storecount;
		}
	}
	
}
