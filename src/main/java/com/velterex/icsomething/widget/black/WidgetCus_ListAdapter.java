/*
 * List adapter that shows each map as a two-line row. The text under the first from key goes into
 * the view with the first to id, and the text under the second key goes into the view with the
 * second id. Rows are inflated once and then reused through an AppListViewHolder kept as the
 * view's tag.
 */
package com.velterex.icsomething.widget.black;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class WidgetCus_ListAdapter extends BaseAdapter
{

	private ArrayList<Map<String, Object>> items;
	private Context context;
	private LayoutInflater inflater;
	private String [] keys;
	private int [] ids;

	/**
	 * Reassigned on each getView call, so it only refers to the row being bound at that moment.
	 */
	private AppListViewHolder holder;
	public WidgetCus_ListAdapter(Context context, ArrayList<Map<String, Object>> items, int resource, String[] from, int[] to)
	{
		this.items = items;
		this.context = context;
		
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		keys = new String[from.length];
        ids = new int[to.length];
        
        System.arraycopy(from, 0, keys, 0, from.length);
        System.arraycopy(to, 0, ids, 0, to.length);
	}

	@Override
    public int getCount()
	{
		return items.size();
    }

	@Override
    public Object getItem(int position)
    {
		return items.get(position);
    }

	@Override
    public long getItemId(int position)
    {
		return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		if (convertView != null)
		{
			// Recycled rows reuse the holder from their tag, skipping the findViewById calls.
			holder = (AppListViewHolder)convertView.getTag();
		}
		else
		{
			convertView = inflater.inflate(R.layout.cusx_app_black_gadget_item_row, null);
			holder = new AppListViewHolder(this);
			holder.titleView  =(TextView)convertView.findViewById(ids[0]);
			holder.subtitleView =(TextView)convertView.findViewById(ids[1]);
			convertView.setTag(holder);
		}
		
		Map<String, Object> map = items.get(position);
		if (map != null)
		{
			String title = (String)map.get(keys[0]);
			String subtitle = (String)map.get(keys[1]);		
			// Appending an empty string turns a missing map value into the text "null" rather than
			// passing null to setText.
			holder.titleView.setText(title+"");
			holder.subtitleView.setText(subtitle+"");
		}
		return convertView;
    }
	
	
	
	
}
