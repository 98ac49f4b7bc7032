/*
 * Draws each colour entry of a grid as a swatch filled with the entry's RGB value. A selected
 * entry gets an overlay image, and the auto entry gets a text label. Every getView call also
 * resizes the grid it was given so all rows of eight square cells fit.
 */
package com.velnozo.smartsyllabus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.info.MyColorInfo;

import java.util.List;

public class MyColorAdapter extends ArrayAdapter<MyColorInfo>{
	
	List<MyColorInfo> list;
	LayoutInflater inflater;
	GridView gridView;
	
	TextView text;
	ImageView bg, mid;
	
	int height = 0;

	public MyColorAdapter(Context context, int textViewResourceId, List<MyColorInfo> list, GridView gridView) {
		super(context, textViewResourceId, list);
		this.list = list;
		this.gridView = gridView;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_color, null);
		}
		
		text = (TextView) convertView.findViewById(R.id.color_text);
		bg = (ImageView) convertView.findViewById(R.id.color_bg);
		mid = (ImageView) convertView.findViewById(R.id.color_mid);
		
		// Both branches set the text because a recycled view may still carry the label from
		// another entry.
		if (list.get(position).isAuto()) {
			text.setText("随机");
		} else {
			text.setText("");
		}
		
		MyColorInfo colorInfo = list.get(position);
		bg.setBackgroundColor(Color.rgb(colorInfo.getR(), colorInfo.getG(), colorInfo.getB()));
		
		if (colorInfo.isSelect()) {
			mid.setImageResource(R.drawable.color_align);
		} else {
			mid.setImageResource(R.color.transparent);
		}
		
		//计算gridView的长度
		final int row = list.size() / 8 + ((list.size() % 8 == 0) ? 0 : 1);
		final int width = gridView.getWidth() / 8;
		gridView.getLayoutParams().height = row * width;
		return convertView;
	}
	
	
	
}
