/*
 * Renders numbered entries in an eight-column grid, marking selected ones with their own highlight
 * drawable. Every getView call recomputes the grid's height from the entry count and the grid's
 * current width.
 */
package com.velnozo.smartsyllabus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.info.MyEditClassInfo;

import java.util.List;

public class MyEditTypeAdapter extends ArrayAdapter<MyEditClassInfo> {
	
	List<MyEditClassInfo> list;
	
	LayoutInflater inflater;
	
	GridView gridView;
	
	int height = 0;
	
	TextView editClass;

	public MyEditTypeAdapter(Context context, int textViewResourceId,
			List<MyEditClassInfo> l, GridView gw) {
		super(context, textViewResourceId, l);
		this.list = l;
		gridView = gw;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_editclass, null);
		}
		editClass = (TextView) convertView.findViewById(R.id.editClass_index);
		// Unselected entries fall back to the plain drawable so a reused view never keeps a stale
		// highlight.
		if(list.get(position).isSelect()){
			editClass.setBackgroundResource(R.drawable.edittypebutton);
		}else{
			editClass.setBackgroundResource(R.drawable.editclassbutton);
		}
		editClass.setText(list.get(position).getIndex() + "");
		//计算gridView的长度
		final int row = list.size() / 8 + ((list.size() % 8 == 0) ? 0 : 1);
		final int width = gridView.getWidth() / 8;
		gridView.getLayoutParams().height = row * width;
		return convertView;
	}

}
