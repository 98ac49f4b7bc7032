/*
 * Edit screen opened from the detail screen. On Back it reopens DetailActivity for the same slot
 * index, then closes itself.
 */
package com.velnozo.smartsyllabus.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.info.MyClassInfo;

/**
 * 从Detail编辑按钮后进入的Activity类
 */
public class EditActivityFromDetail extends EditActivityParent{
	
	/**
	 * 重写返回函数，返回到DetailActivity
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent=new Intent(this,DetailActivity.class);
		// SINGLE_TOP reuses a DetailActivity already at the top of the task instead of stacking a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle=new Bundle();
		//新建一个传递内容的序列化对象
		MyClassInfo classInfo=new MyClassInfo();
		// Only the index is set, since DetailActivity reads just that and reloads the class from
		// the database.
		classInfo.setIndex(index);
		//将需要传递的数据放于.Bundle里
		bundle.putSerializable("classInfo", classInfo);
		//将Bundle放于Intent里
		intent.putExtras(bundle);
		startActivity(intent);
		// Replaces the default transition with these two animation resources, so it has to follow
		// startActivity.
		overridePendingTransition(R.anim.animal_donotmove, R.anim.animal_right_out);
		finish();
	}
}
