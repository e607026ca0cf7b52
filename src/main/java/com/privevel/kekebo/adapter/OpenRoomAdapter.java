/*
 * Lists room types in a ListView as single-choice rows, each with a select icon and a name. The
 * selection is stored in each DataBean's select flag, so it lives in the caller's list rather than
 * in the adapter. Tapping a row unselects every bean and selects the tapped one. It then sends the
 * bean's id as a string and its name to the OpenRoomInterface and redraws all rows.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevel.kekebo.R;
import com.privevel.kekebo.dialog.OpenRoomInterface;
import com.privevel.kekebo.login.model.OpenRoomModel;

import java.util.List;

public class OpenRoomAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Must be set through setOpenRoomInterface before a row is tapped, because the click handler
	 * calls it directly.
	 */
	private OpenRoomInterface openRoomInterface;
	private List<OpenRoomModel.DataBean> openRoomModelList;
	
	public OpenRoomAdapter(Context mContext, List<OpenRoomModel.DataBean> openRoomModelList) {
		this.mContext = mContext;
		this.openRoomModelList = openRoomModelList;
	}
	
	public void setOpenRoomInterface(OpenRoomInterface openRoomInterface){
		this.openRoomInterface = openRoomInterface;
	}

	@Override
	public int getCount() {
		return openRoomModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A null convert view means a new row: it is inflated and its holder is cached in the tag.
		// Otherwise the holder stored earlier is reused.
		if (view == null){
			view =  LayoutInflater.from(mContext).inflate(R.layout.item_openroom,viewGroup,false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final OpenRoomModel.DataBean openRoomModel = openRoomModelList.get(position);
		// A null entry skips binding, so the row keeps the icon, text and click handler from its
		// previous use.
		if (null != openRoomModel){
			//判断选中
			if (openRoomModel.isSelect()){
				viewHolder.itemImg.setImageResource(R.mipmap.img_select_true);
			}else {
				viewHolder.itemImg.setImageResource(R.mipmap.img_select_false);
			}

			viewHolder.tv_name.setText(openRoomModel.getName());

			viewHolder.openroom_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//多类型切记单选 所以新的item item 选中 之前的item集合修改unselect
					for (OpenRoomModel.DataBean bean : openRoomModelList ){
						bean.setSelect(false);
					}

					openRoomModel.setSelect(true);//最新的选中数据集
					// The id is turned into its decimal string, so 5 becomes "5".
					openRoomInterface.setRoomType(openRoomModel.getId() + "");// 接口会传 房间类型的id
					openRoomInterface.updateTypeName(openRoomModel.getName()); // 视图显示房间类型名称
					// All rows are redrawn so the previously selected icon switches back to the
					// unselected image.
					notifyDataSetChanged();
				}
			});
		}


		return view;
	}

	private class ViewHolder {
		ImageView itemImg;
		LinearLayout openroom_ll ;
		TextView tv_name;

		public ViewHolder(View view) {
			itemImg = view.findViewById(R.id.img_open);
			openroom_ll = view.findViewById(R.id.openroom_ll);
			tv_name = view.findViewById(R.id.tv_name);
		}
	}

}
