/*
 * List adapter that renders a list of maps as rows with a title, an icon, a subtitle and a value.
 * The constructor copies the from keys and to view ids into parallel arrays, and getView pairs
 * them by index: 0 title, 1 icon, 2 subtitle, 3 value. Both arrays therefore need at least four
 * entries. Rows are reused through a ConfRowHolder stored as the view's tag.
 */
package com.velterex.icsomething.widget.black;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class WidgetConf_ListAdapter extends BaseAdapter
{

	private ArrayList<Map<String, Object>> items;
	private Context context;
	private LayoutInflater inflater;
	private String [] keys;
	private int [] ids;

	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private ConfRowHolder holder;
	public WidgetConf_ListAdapter(Context context, ArrayList<Map<String, Object>> items, int resource, String[] from, int[] to)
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
		// A recycled row already carries its holder in its tag, so the id lookups run only when a
		// new row is inflated.
		if (convertView != null)
		{
			holder = (ConfRowHolder)convertView.getTag();
		}
		else
		{
			convertView = inflater.inflate(R.layout.uisetting_item_row, null);
			holder = new ConfRowHolder(this);
			holder.title  =(TextView)convertView.findViewById(ids[0]);
			holder.icon  =(ImageView)convertView.findViewById(ids[1]);
			holder.subtitle =(TextView)convertView.findViewById(ids[2]);
			holder.value =(TextView)convertView.findViewById(ids[3]);
			convertView.setTag(holder);
		}
		
		Map<String, Object> map = items.get(position);
		// A null map leaves the row's views with whatever text they last held.
		if (map != null)
		{
			String title = (String)map.get(keys[0]);
			String subtitle = (String)map.get(keys[2]);
			String value = (String)map.get(keys[3]);
			
			// The entry under keys[1] is a source string that WidgetSystem.getWeaSrcRes turns into
			// a resource id; it is set as the icon's background, not its image.
			String wea_src = (String)map.get(keys[1]);
			holder.icon.setBackgroundResource(WidgetSystem.getWeaSrcRes(wea_src));
			holder.title.setText(title);
			holder.subtitle.setText(subtitle);
			holder.value.setText(value);

		}
		return convertView;
    }
	
	
	
	
}
