/*
 * Lists identity cards, one row per ColumnItem, built from the card_bigpic layout. getIcon()
 * carries a code from "0" to "7" that picks the card picture, the left icon and the issuer text.
 * getType() holds the bound card number: non-null and non-empty means the card is bound. The bind
 * button checks for a logged-in user through UserDao at click time. It then opens
 * CardSubmitActivity for an unbound card, or asks for confirmation and calls
 * UserInfoPresenter.verify for a bound one.
 */
package com.eldero.android.product.application.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.base.user.CardSubmitActivity;
import com.eldero.android.product.base.user.mvp.ColumnItem;
import com.eldero.android.product.base.user.mvp.UserDao;
import com.eldero.android.product.base.user.mvp.UserInfoPresenter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CardListAdapter extends BaseAdapter{
	
	/**
	 * The constructor replaces this with the caller's list, kept by reference.
	 */
	private List<ColumnItem> items = new ArrayList<ColumnItem>();
	private UserInfoPresenter userInfoPresenter;
	private Activity activity;
	public CardListAdapter(UserInfoPresenter userInfoPresenter,Activity activity,List<ColumnItem> items){
		this.userInfoPresenter = userInfoPresenter;
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public int getViewTypeCount() {
		return 17;
	}
	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColumnItem columnItem = items.get(position);
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.card_bigpic,parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.zhengjian_img);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.im_left);
			holder.belong = (TextView) convertView.findViewById(R.id.tv_belong);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.bindButton = (TextView) convertView.findViewById(R.id.bangding);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because recycled rows reuse the same button view.
		holder.bindButton.setVisibility(View.VISIBLE);
		// Turns the string code into a flag; any other code leaves -1, which matches no case
		// below, so the row keeps whatever images and texts its recycled view last held.
		String type = columnItem.getIcon();
		int flag = -1;
		switch (type) {
			case "0":
				flag = 0;
				break;
			case "1":
				flag = 1;
				break;
			case "2":
				flag = 2;
				break;
			case "3":
				flag = 3;
				break;
			case "4":
				flag = 4;
				break;
			case "5":
				flag = 5;
				break;
			case "6":
				flag = 6;
				break;
			case "7":
				flag = 7;
				break;
		}
		// Every case fills the same four views the same way; cases differ only in the two images
		// and the issuer label.
		switch (flag) {
			case 0://驾驶证
				holder.image.setImageResource(R.drawable.jiashizheng);
				holder.leftIcon.setImageResource(R.drawable.icon_jiashi);
				holder.belong.setText("示范发证机关");
				holder.name.setText("");

				// "".equals is tested first so that a null type cannot throw; a bound card shows
				// its number and uses the jiebang colour, and an unbound one clears the number and
				// uses bangding.
				if(!"".equals(columnItem.getType()) && columnItem.getType() != null){
					holder.number.setText(columnItem.getType());
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.jiebang);
				}else{
					holder.number.setText("");
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.bangding);
				}
				break;
			case 1://台胞证
				holder.image.setImageResource(R.drawable.taiwan);
				holder.leftIcon.setImageResource(R.drawable.icon_taiwan);
				holder.belong.setText("示范发证机关");
				holder.name.setText("");
				if(!"".equals(columnItem.getType()) && columnItem.getType() != null){
					holder.number.setText(columnItem.getType());
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.jiebang);
				}else{
					holder.number.setText("");
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.bangding);
				}
				break;
			case 2://行驶证
				holder.image.setImageResource(R.drawable.xingshizheng);
				holder.leftIcon.setImageResource(R.drawable.icon_xingshi);
				holder.belong.setText("示范发证机关");
				holder.name.setText("");
				if(!"".equals(columnItem.getType()) && columnItem.getType() != null){
					holder.number.setText(columnItem.getType());
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.jiebang);
				}else{
					holder.number.setText("");
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.bangding);
				}
				break;
			case 3://军官证
				holder.image.setImageResource(R.drawable.junguanzheng);
				holder.leftIcon.setImageResource(R.drawable.icon_junguan);
				holder.belong.setText("");
				holder.name.setText("");
				if(!"".equals(columnItem.getType()) && columnItem.getType() != null){
					holder.number.setText(columnItem.getType());
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.jiebang);
				}else{
					holder.number.setText("");
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.bangding);
				}
				break;
			case 4://身份证
				holder.image.setImageResource(R.drawable.shenfenzheng);
				holder.leftIcon.setImageResource(R.drawable.icon_shenfen);
				holder.belong.setText("示范发证机关");
				holder.name.setText("");
				if(!"".equals(columnItem.getType()) && columnItem.getType() != null){
					holder.number.setText(columnItem.getType());
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.jiebang);
				}else{
					holder.number.setText("");
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.bangding);
				}
				break;
			case 5://港澳通行证
				holder.image.setImageResource(R.drawable.gangao);
				holder.leftIcon.setImageResource(R.drawable.icon_gangao);
				holder.belong.setText("示范发证机关");
				holder.name.setText("");
				if(!"".equals(columnItem.getType()) && columnItem.getType() != null){
					holder.number.setText(columnItem.getType());
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.jiebang);
				}else{
					holder.number.setText("");
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.bangding);
				}
				break;
			case 6://护照
				holder.image.setImageResource(R.drawable.huzhao);
				holder.leftIcon.setImageResource(R.drawable.icon_huzhao);
				holder.belong.setText("示范发证机关");
				holder.name.setText("");
				if(!"".equals(columnItem.getType()) && columnItem.getType() != null){
					holder.number.setText(columnItem.getType());
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.jiebang);
				}else{
					holder.number.setText("");
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.bangding);
				}
				break;
			case 7://社保卡
				holder.image.setImageResource(R.drawable.shebaozheng);
				holder.leftIcon.setImageResource(R.drawable.icon_shebao);
				holder.belong.setText("示范人事机关");
				holder.name.setText("");
				if(!"".equals(columnItem.getType()) && columnItem.getType() != null){
					holder.number.setText(columnItem.getType());
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.jiebang);
				}else{
					holder.number.setText("");
					holder.bindButton.setText("");
					holder.bindButton.setTextColor(R.color.bangding);
				}
				break;
		}

		// A new listener is set on each bind and replaces the one from the view's earlier item, so
		// a click acts on the columnItem captured for this position.
		holder.bindButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The user is looked up when the button is clicked rather than when the row is
				// drawn, so a login after the list appears takes effect without a redraw.
				final UserInfo userInfo = new UserDao().queryUser();
				if(userInfo == null ){
					ToastUtils.show("请登录后再进行绑定");
				}else {
					// An unbound card opens the submit screen with its code as the "type" extra; a
					// bound card opens a dialog whose positive button calls verify with the user
					// id and code, while the neutral button only dismisses.
					if(columnItem.getType() == null || "".equals(columnItem.getType())){
						Intent intent = new Intent(activity,CardSubmitActivity.class);
						intent.putExtra("type", columnItem.getIcon());
						activity.startActivity(intent);
					}else {
						new AlertDialog.Builder(activity).setTitle("").setMessage("")
								.setPositiveButton(R.string.sure, (dialog, which) -> {
									userInfoPresenter.verify(userInfo.getUserid(), columnItem.getIcon());
									dialog.dismiss();
								}).setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * View references cached as the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		private ImageView image;
		private ImageView leftIcon;
		private TextView belong;
		private TextView name;
		private TextView number;
		private TextView bindButton;
	}
}
