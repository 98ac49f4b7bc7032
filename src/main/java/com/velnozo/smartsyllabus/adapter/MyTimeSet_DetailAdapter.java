/*
 * Lists class periods, one per row. Each row shows the period number turned into text by MyUtil
 * and its start and end times joined as start ~ end.
 */
package com.velnozo.smartsyllabus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.info.MyClassTimeInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.List;

public class MyTimeSet_DetailAdapter extends ArrayAdapter<MyClassTimeInfo>{

	private List<MyClassTimeInfo> list;
	private LayoutInflater inflater;
	private TextView name, time;
	private Context context;
	
	
	/**
	 * Both resource ids are passed to ArrayAdapter, but getView ignores them and always inflates
	 * adapter_timeset_detail.
	 */
	public MyTimeSet_DetailAdapter(Context context, int resource,
			int textViewResourceId, List<MyClassTimeInfo> objects) {
		super(context, resource, textViewResourceId, objects);
		this.list = objects;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_timeset_detail, null);
		}
		// Each row rewrites both texts because a recycled view may hold another period's values.
		MyClassTimeInfo info = list.get(position);
		name = (TextView) convertView.findViewById(R.id.timeset_name);
		time = (TextView) convertView.findViewById(R.id.timeset_time);
		name.setText(MyUtil.numToStr(context, info.getIndex()));
		// Each end of the range is converted on its own by intTimeToStr, with a spaced tilde
		// between them.
		String timeStr = MyUtil.intTimeToStr(info.getStartTime()) + " ~ " + MyUtil.intTimeToStr(info.getEndTime());
		time.setText(timeStr);	
		return convertView;
	}

}
