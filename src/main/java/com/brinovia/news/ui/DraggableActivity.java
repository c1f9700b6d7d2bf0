/*
 * Edits in memory the channel list read from the database. mList is the single list backing
 * DragAdapter, and every action (select toggle, drag reorder, delete, move to top) mutates it and
 * then refreshes the adapter. Nothing is written until submit, which replaces all stored rows with
 * mList in its current order and sets DepthFragment.refresh; leaving by the back arrow keeps the
 * database as it was. A drag starts on long press and is driven by the grid's touch listener until
 * the finger lifts.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.DragAdapter;
import com.brinovia.news.database.DeptDataBaseService;
import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.fragment.DepthFragment;
import com.brinovia.news.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 深度频道整理：长按拖动排序，点选频道后删除或置顶，提交后按新顺序写回 t_dept，
 * 并让 DepthFragment 在回到前台时重新读取
 */
public class DraggableActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "DraggableActivity";
	private GridView mGridView;
	private ImageView backImageView;
	private TextView submitTextView, deleteTextView, topTextView;
	private DragAdapter adapter;
	private ArrayList<DepthChildBean> mList;
	private DeptDataBaseService deptService;
	/**
	 * 正在拖动的频道的位置，-1 表示没有拖动
	 */
	private int dragPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dragg_activity);
		deptService = new DeptDataBaseService(this);
		mList = deptService.getAllDeptData();
		initView();
	}

	private void initView() {
		backImageView = (ImageView) findViewById(R.id.dragg_imageview);
		submitTextView = (TextView) findViewById(R.id.dragg_submit);
		deleteTextView = (TextView) findViewById(R.id.dragg_delete);
		topTextView = (TextView) findViewById(R.id.dragg_top);
		mGridView = (GridView) findViewById(R.id.draggridview);
		backImageView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		deleteTextView.setOnClickListener(this);
		topTextView.setOnClickListener(this);

		adapter = new DragAdapter(this, mList);
		mGridView.setAdapter(adapter);
		// 点一下选中或取消选中
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection is stored on the bean, so it survives reordering and is what delete
				// and move-to-top read.
				mList.get(position).setSelected(!mList.get(position).isSelected());
				adapter.notifyDataSetChanged();
			}
		});
		// 长按开始拖动，被拖动的格子先隐藏
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				adapter.setItemHide(position);
				// Returning true consumes the long press, so it does not also toggle selection.
				return true;
			}
		});
		// 拖动时手指所在的格子就是频道的新位置，松手结束拖动
		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false when no drag is active leaves taps, long presses and scrolling
				// to the grid.
				if (dragPosition == -1) {
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int position = mGridView.pointToPosition((int) event.getX(), (int) event.getY());
					if (position != AdapterView.INVALID_POSITION && position != dragPosition) {
						// Removing and then inserting shifts the items in between by one. Dragging
						// from 1 to 4 on [A,B,C,D,E] gives [A,C,D,E,B].
						mList.add(position, mList.remove(dragPosition));
						dragPosition = position;
						adapter.setItemHide(position);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					dragPosition = -1;
					adapter.setItemHide(-1);
					break;
				}
				// During a drag every event is consumed, so the grid does not scroll under the
				// finger.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dragg_imageview:
			finish();
			break;
		case R.id.dragg_delete:
			List<DepthChildBean> selected = getSelected();
			if (selected.isEmpty()) {
				Toast.makeText(getApplicationContext(), "请先选择频道", Toast.LENGTH_SHORT).show();
			} else {
				// Deleted channels are dropped only from the in-memory list; the table changes
				// only on submit.
				mList.removeAll(selected);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.dragg_top:
			List<DepthChildBean> tops = getSelected();
			if (tops.isEmpty()) {
				Toast.makeText(getApplicationContext(), "请先选择频道", Toast.LENGTH_SHORT).show();
			} else {
				// 选中的频道按原来的先后移到最前面
				mList.removeAll(tops);
				mList.addAll(0, tops);
				// Selection is cleared so that a following delete or move-to-top does not act on
				// these channels again.
				for (DepthChildBean bean : tops) {
					bean.setSelected(false);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.dragg_submit:
			// 表里的行按插入顺序读出，所以清空后按当前顺序重新插入就是新的排列
			deptService.deleteAllDept();
			for (DepthChildBean bean : mList) {
				deptService.addDeptBean(bean);
			}
			Logger.d(TAG, "saved " + mList.size() + " channels");
			// A static flag read by DepthFragment; it is set after the table has been rewritten,
			// so a reload sees the new order.
			DepthFragment.refresh = true;
			Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

	private List<DepthChildBean> getSelected() {
		List<DepthChildBean> selected = new ArrayList<DepthChildBean>();
		for (DepthChildBean bean : mList) {
			if (bean.isSelected()) {
				selected.add(bean);
			}
		}
		return selected;
	}
}
