/*
 * Fills each note row with the note's first time formatted as month/day, its body, and a check
 * mark image. Whether the check mark appears depends on the note's mode value.
 */
package com.velnozo.smartsyllabus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.List;

public class MyNoteListAdapter extends ArrayAdapter<MyNoteInfo>{

	LayoutInflater inflater;
	List<MyNoteInfo> list;
	
	TextView time, body;
	ImageView checkBox;
	
	public MyNoteListAdapter(Context context, int textViewResourceId, List<MyNoteInfo> l) {
		super(context, textViewResourceId, l);
		this.list = l;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are reused when offered, so every field below is rewritten for each position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_notelist, null);
		}
		
		time = (TextView) convertView.findViewById(R.id.time_noteList);
		body = (TextView) convertView.findViewById(R.id.note_body);
		checkBox = (ImageView) convertView.findViewById(R.id.check_noteList);
		
		// Only month and day are shown, so notes from different years display alike.
		time.setText(MyUtil.timeToStr(list.get(position).getFirstTime(),
				"MM/dd"));
		body.setText(list.get(position).getBody());
		
		// Mode 1 hides the check mark entirely. Any other mode shows it, with the selected or
		// unselected image chosen from the note's select flag.
		if (list.get(position).getModel() == 1){
			//一般模式状态
			checkBox.setVisibility(View.GONE);
		} else {
			//多选模式
			checkBox.setVisibility(View.VISIBLE);
			if (list.get(position).isSelect()) {
				checkBox.setImageResource(R.drawable.right_fuhao_select);
			} else {
				checkBox.setImageResource(R.drawable.right_fuhao_unselect);
			}
		}
		return convertView;
	}
	
	
}
