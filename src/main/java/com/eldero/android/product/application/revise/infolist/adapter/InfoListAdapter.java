/*
 * Turns a list of InfoEntity items into list rows, picking a row layout from each item's list-type
 * code and reusing recycled views through holders kept in their tags. getView first calls
 * getItemViewType, which also re-reads the save-flow preference that gates most image loads. It
 * then splits the item's comma-separated image field into up to three URLs before filling the
 * chosen layout. Audio rows share one static MediaPlayer: taps pass through playAudioIfAllowed
 * into startAudio, whose prepare and error callbacks update playState, playingPosition and each
 * entity's isVideoShow flag, then call notifyDataSetChanged so rows redraw their play state. A
 * Timer task posts the elapsed and total time onto the UI thread once a second until the track's
 * duration is reached, and column header taps are forwarded to an OnResourceClickListener the host
 * sets.
 */
package com.eldero.android.product.application.revise.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.utils.ViewFinder;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.article.activity.NHNewArticleActivity;
import com.eldero.android.product.application.view.myview.JCVideoPlayerRoundCornerView;
import com.eldero.android.product.application.view.myview.MixtureTextView;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.config.AppConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The NewApi suppression covers calls such as Activity.isDestroyed, which the platform added in
 * API level 17 and which the image loads here check before calling Glide.
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
	
	/**
	 * Row view type ids returned by getItemViewType. ListView requires each to lie between 0 and
	 * getViewTypeCount() - 1, so an id above 20 also means raising the count of 21. A recycled
	 * convertView is only handed back for the same id, which is what lets each case cast its tag
	 * to its own holder class.
	 */
	private final int typeOnlyTitle = 0,typeTitleTime = 1,typeNoPic = 2,typeLeftPic = 3,typeRightPic = 4,typeThreePic = 5,typeBigPic = 6,
			typeLeftOneRightTwo = 7,typeLeftTwoRightOne = 8,typeLeftPicComment = 9,typeBigVideo = 10,typeLeftVideo = 11,typeTitleTimeI=12,
			typeAudio = 13,typeMore = 14, typeFifteen = 15, typeSixteen = 16, typeSeventeen = 17,typeDefinedVideo=18,
			typeOnlyBigPic = 19,typeSearch = 20;
	
	/**
	 * Used for inflation, color lookup, Glide and navigation, and held for the adapter's whole
	 * life.
	 */
	private Activity activity;
	/**
	 * Static, so one player is shared by every instance of this adapter and survives a new adapter
	 * being built. startAudio creates it lazily on the first tap and replaces it when another row
	 * is tapped.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * Static like the two below, so each constructor call recomputes them for all instances.
	 * Example on a 1080 px wide screen at density 3: 24 dp is 72 px, contentWidth is 1008 and
	 * videoHeight is (1008 / 3) * 2 = 672.
	 */
	private static int screenWidth;
	private static int contentWidth;
	private static int videoHeight;
	/**
	 * Boxed and refreshed from preferences on every getItemViewType call. getView calls that
	 * method first, so the value is set before loadImage and the Glide branches unbox it.
	 */
	private Boolean saveFlowOpen;
	/**
	 * Created and discarded together with progressTask: startProgressTimer builds both and
	 * stopProgressTimer cancels and nulls both, so a non-null progressTask means a one-second
	 * schedule is live.
	 */
	private Timer timer;// 定时器
	// 定时任务
	private TimerTask progressTask;
	/**
	 * In whole seconds, from MediaPlayer.getDuration() divided by 1000 when a track is prepared.
	 */
	private int duration;// 歌曲的总时间
	/**
	 * Whole seconds played, written on each timer tick and reset to 0 whenever a track starts,
	 * fails or reaches its end. A paused current row shows it next to duration.
	 */
	private int elapsedSeconds;
	/**
	 * A value of -1 means no row has been played yet, or the last track failed.
	 */
	private int playingPosition = -1;
	/**
	 * Only startAudio's same-row branch reads it, to choose between pause and resume; the prepare
	 * callbacks set 1, pauseAudio sets 2 and the error callbacks set 0.
	 */
	private int playState = 0;
	/**
	 * Overwritten by each typeOnlyBigPic row as it binds, so it holds the URL of whichever such
	 * row getView bound last, not necessarily one on screen.
	 */
	public String sourceImageUrl = "";
	/**
	 * setItems stores the caller's list object itself, so later addItems calls append to that same
	 * object, and changes the caller makes to it show up here at the next redraw.
	 */
	private List<InfoEntity> items = new ArrayList<>();
	
	/**
	 * Captures screen metrics once; a rotation or size change is not picked up until another
	 * adapter is constructed.
	 */
	public InfoListAdapter(Activity activity) {
		this.activity = activity;
		screenWidth = ScreenUtils.getScreenWidth();
		contentWidth = screenWidth - DensityUtils.dp2px(24.0F);
		videoHeight = (contentWidth/3)*2;  // 宽高比3:2
	}

	/**
	 * Replaces the list and redraws. Audio row state lives in each entity's isVideoShow flag, so
	 * the new list shows whatever flags its entities already carry.
	 */
	public void setItems(List<InfoEntity> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	/**
	 * Appends in place and redraws. Existing rows keep their positions, so playingPosition still
	 * points at the same row.
	 */
	public void addItems(List<InfoEntity> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	public List<InfoEntity> getItems() {
		return items;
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
		// The position doubles as the id, so ids are not stable across setItems or insertions.
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the highest type constant plus one, because ListView keeps one recycle pool
		// per type id below this count.
		return 21;
	}

	/**
	 * Maps the item's list-type string to a layout. For example, "4" gives typeLeftPic, and "5"
	 * gives typeRightPic only when imageurl is non-empty, else typeTitleTime. "118" gives
	 * typeDefinedVideo, any other non-empty value such as "99" gives typeTitleTime, and null or ""
	 * gives typeMore, the column header row.
	 */
	@Override
	public int getItemViewType(int position) {
		// This read happens here because getView calls this method before binding. The setting is
		// therefore re-read for each row, and toggling it takes effect on the next redraw.
		saveFlowOpen = SpUtils.getInstance().getBoolean("issetting_saveflowopen", false);
		InfoEntity item = items.get(position);
		String imgUrl = item.getImageurl();
		String type = item.getListType();
		if ("1".equals(type)) {
			return typeOnlyTitle;// 1 无正文标题样式列表项
		} else if ("2".equals(type)) {
			return typeTitleTime;// 2 标题与时间样式列表
		} else if ("3".equals(type)) {
			return typeNoPic; // 3 有正文且不带图片列表项
		} else if ("4".equals(type)) {
			return typeLeftPic; // 4 左图右文样式列表项
		} else if ("5".equals(type)) {
			// A type-5 item without an image falls back to the title-and-time row rather than
			// showing an empty picture slot.
			if(imgUrl==null || "".equals(imgUrl)){
				return typeTitleTime;// 5 右图左文样式列表项或无图标题加时间列表样式
			}else{
				return typeRightPic; // 5 右图左文样式列表项或无图标题加时间列表样式
			}
		} else if ("6".equals(type)) {
			return typeThreePic; // 6 三图样式列表项
		} else if ("7".equals(type)) {
			return typeBigPic; // 7 大图样式列表项
		} else if ("8".equals(type)) {
			return typeLeftOneRightTwo; // 8 左一右二样式列表项
		} else if ("9".equals(type)) {
			return typeLeftTwoRightOne; // 9 左二右一样式列表项
		} else if ("10".equals(type)) {
			return typeLeftPicComment; // 10 左图带评论样式列表项
		} else if ("11".equals(type)) {
			return typeBigVideo; // 11 大图视频带播放图标样式列表项
		} else if ("12".equals(type)) {
			return typeLeftVideo; // 12 左图视频样式列表项
		} else if ("13".equals(type)) {
			return typeTitleTimeI; // 13 标题与时间样式列表（带i点击查看详情）
		} else if ("14".equals(type)) {
			return typeAudio ; // 左图音频样式列表项
		} else if (type != null && !"".equals(type)) {
			if ("118".equals(type)) {
				return typeDefinedVideo; // 自定义视频播放网络视频
			}
			if("303".equals(type)){
				return typeSearch;//神搜问答界面样式
			}else if ("304".equals(type)){
				return typeOnlyBigPic;//仅有大图片
			}
			return typeTitleTime;// 其他类型按标题与时间样式列表
		} else {
			return typeMore; // 更多样式
		}
	}

	/**
	 * Binds one row: it derives the shared strings once, then each case either reuses a
	 * convertView through its tag holder or inflates a fresh layout. The typeTitleTimeI and
	 * typeAudio cases inflate on every call and ignore convertView. Several cases reattach click
	 * listeners on each bind so the lambdas capture the current item and position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BigPicHolder bigPicHolder;
		NoPicHolder noPicHolder;
		LeftPicHolder leftPicHolder;
		RightPicHolder rightPicHolder;
		TitleTimeHolder titleTimeHolder;
		OnlyTitleHolder onlyTitleHolder;
		LeftOneRightTwoHolder leftOneRightTwoHolder;
		LeftTwoRightOneHolder leftTwoRightOneHolder;
		LeftPicCommentHolder leftPicCommentHolder;
		BigVideoHolder bigVideoHolder;
		LeftVideoHolder leftVideoHolder;
		ThreePicHolder threePicHolder;
		
		// Called first so saveFlowOpen is refreshed before any image branch below reads it.
		final int itemViewType = getItemViewType(position);
		final InfoEntity item = items.get(position);
		String title = item.getInfotitle();
		String subtext = item.getTitleSubtext();
		String updateTime = "";
		String firstTime = "";
		// The time field is parsed as a decimal long, so a non-numeric value makes Long.parseLong
		// throw NumberFormatException. updateTime and firstTime get the same text and are used by
		// different layouts.
		if (!StringUtils2.isEmpty(item.getTime())) {
			updateTime = TimeUtils.formatDate(Long.parseLong(item.getTime()));
		}
		if (!StringUtils2.isEmpty(item.getTime())) {
			firstTime = TimeUtils.formatDate(Long.parseLong(item.getTime()));
		}
		String infoType = item.getInfoType();
		String poiType = item.getPoitype();
		String imgUrl = item.getImageurl();
		String otherImgUrl = item.getOtherpicurl();
		String firstimgUrl = "";
		String secondimgUrl = "";
		String thirdimgUrl = "";
		String itemUrl = item.getUrl();
		// Splits a comma list into up to three URLs and derives a "_big" variant of the first.
		// Example: "a_middle.jpg,b.jpg,c.jpg,d.jpg" gives imgUrl "a_middle.jpg", secondimgUrl
		// "b.jpg", thirdimgUrl "c.jpg" and firstimgUrl "a_big.jpg"; extra entries are dropped.
		if (imgUrl != null && !"".equals(imgUrl)) {
			if (imgUrl.contains(",")) {
				String[] s = imgUrl.split(",");
				firstimgUrl = s[0].replaceAll("_middle", "_big");
				// String.split drops trailing empty strings, so "a.jpg," yields one element and
				// only imgUrl is set.
				if (s.length != 1) {
					if (s.length == 2) {
						imgUrl = s[0];
						secondimgUrl = s[1];
						thirdimgUrl = "";
					} else if (s.length >= 3) {
						imgUrl = s[0];
						secondimgUrl = s[1];
						thirdimgUrl = s[2];
					} else {
						imgUrl = "";
						secondimgUrl = "";
						thirdimgUrl = "";
					}
				} else {
					imgUrl = s[0];
				}
			} else {
				// A single URL keeps imgUrl as is; only firstimgUrl gets the "_middle" to "_big"
				// swap, used by the big picture, video cover and search header.
				firstimgUrl = imgUrl.replaceAll("_middle", "_big");
			}
		} else {
			// Turns null into "" so the loads and checks below always receive a string.
			imgUrl = "";
		}
		boolean isRead = item.isRead();
		String colName = item.getSource();
		int commentCount = item.getCommentcount();
		String videoUrl = item.getUrl();
		View view = null;

		// In each recycling case, the holder class cast from getTag must match the one set at
		// inflation. This holds because getItemViewType gives ListView the same id for the same
		// layout.
		switch (itemViewType) {
		case typeOnlyTitle:
			if (convertView == null) {
				onlyTitleHolder = new OnlyTitleHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_onlytitle, parent, false);
				onlyTitleHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_title);
				view.setTag(onlyTitleHolder);
			} else {
				onlyTitleHolder = (OnlyTitleHolder) convertView.getTag();
				view = convertView;
			}
			onlyTitleHolder.title.setText(item.getInfotitle());
			if (isRead) {
				onlyTitleHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				onlyTitleHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}
			return view;
		case typeTitleTime:
			if (convertView == null) {
				titleTimeHolder = new TitleTimeHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_titletime, parent, false);
				titleTimeHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_title);
				titleTimeHolder.time = (TextView) view
						.findViewById(R.id.infolist_item_time);
				titleTimeHolder.source = (TextView) view
						.findViewById(R.id.infolist_item_source);
				titleTimeHolder.icon = (ImageView) view.findViewById(R.id.infotype_icon);
				view.setTag(titleTimeHolder);
			} else {
				titleTimeHolder = (TitleTimeHolder) convertView.getTag();
				view = convertView;
			}

			// Overwrites the time slot with a label for some info types; see bindInfoTypeLabel.
			bindInfoTypeLabel(infoType, poiType, firstTime, titleTimeHolder.time);
			titleTimeHolder.title.setText(title);
			titleTimeHolder.source.setText(colName);
			if (isRead) {
				titleTimeHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_isread));
			} else {
				titleTimeHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_color));
			}

			return view;
		case typeNoPic:
			if (convertView == null) {
				noPicHolder = new NoPicHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_nopic, parent, false);
				noPicHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_title);
				noPicHolder.content = (TextView) view
						.findViewById(R.id.infolist_item_content);
				noPicHolder.time = (TextView) view
						.findViewById(R.id.infolist_item_time);
				noPicHolder.icon = (ImageView) view.findViewById(R.id.infotype_icon);
				view.setTag(noPicHolder);
			} else {
				noPicHolder = (NoPicHolder) convertView.getTag();
				view = convertView;
			}
			bindInfoTypeLabel(infoType, poiType, firstTime, noPicHolder.time);
			// Titles longer than 25 chars are cut and an ellipsis appended, so a 30-char title
			// shows its first 25 chars plus "…".
			if (title.length() > 25) {
				noPicHolder.title.setText(title.subSequence(0, 25) + "…");
			} else {
				noPicHolder.title.setText(title);
			}

			noPicHolder.content.setText(subtext);

			if (isRead) {
				noPicHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_isread));
			} else {
				noPicHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_color));
			}

			return view;
		case typeLeftPic:
			if (convertView == null) {
				leftPicHolder = new LeftPicHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftpic, parent, false);
				leftPicHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_title);
				leftPicHolder.time = (TextView) view
						.findViewById(R.id.infolist_item_time);
				leftPicHolder.source = (TextView) view
						.findViewById(R.id.infolist_item_source);
				leftPicHolder.image = (ImageView) view
						.findViewById(R.id.infolist_item_image);
				view.setTag(leftPicHolder);
			} else {
				leftPicHolder = (LeftPicHolder) convertView.getTag();
				view = convertView;
			}
			bindInfoTypeLabel(infoType, poiType, firstTime, leftPicHolder.time);
			leftPicHolder.title.setText(title);
			leftPicHolder.source.setText(colName);
			if (isRead) {
				leftPicHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_isread));
			} else {
				leftPicHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_color));
			}
			// Only this case checks for emptiness before loading. The others pass "" straight to
			// loadImage, which still sets the placeholder first.
			if(!StringUtils2.isEmpty(imgUrl)){
				loadImage(leftPicHolder.image, imgUrl);
			}
			return view;
		case typeRightPic:
			if (convertView == null) {
				rightPicHolder = new RightPicHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_rightpic, parent, false);
				rightPicHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_title);
				rightPicHolder.time = (TextView) view
						.findViewById(R.id.infolist_item_time);
				rightPicHolder.source = (TextView) view
						.findViewById(R.id.infolist_item_source);
				rightPicHolder.image = (ImageView) view
						.findViewById(R.id.infolist_item_image);
				rightPicHolder.icon = (ImageView) view.findViewById(R.id.infotype_icon);
				view.setTag(rightPicHolder);
			} else {
				rightPicHolder = (RightPicHolder) convertView.getTag();
				view = convertView;
			}
			bindInfoTypeLabel(infoType, poiType, firstTime, rightPicHolder.time);
			rightPicHolder.title.setText(title);
			rightPicHolder.source.setText(colName);
			if (isRead) {
				rightPicHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_isread));
			} else {
				rightPicHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_color));
			}
			loadImage(rightPicHolder.image, imgUrl);
			return view;
		case typeThreePic:
			if (convertView == null) {
				threePicHolder = new ThreePicHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_threepic, parent, false);
				threePicHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_title);
				threePicHolder.image1 = (ImageView) view
						.findViewById(R.id.imageView1);
				threePicHolder.image2 = (ImageView) view
						.findViewById(R.id.imageView2);
				threePicHolder.image3 = (ImageView) view
						.findViewById(R.id.imageView3);
				threePicHolder.time = (TextView) view
						.findViewById(R.id.infolist_item_time);
				threePicHolder.source = (TextView) view
						.findViewById(R.id.infolist_item_source);
				threePicHolder.icon = (ImageView) view.findViewById(R.id.infotype_icon);
				view.setTag(threePicHolder);
			} else {
				threePicHolder = (ThreePicHolder) convertView.getTag();
				view = convertView;
			}
			bindInfoTypeLabel(infoType, poiType, firstTime, threePicHolder.time);
			threePicHolder.title.setText(title);
			if (isRead) {
				threePicHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_isread));
			} else {
				threePicHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_color));
			}
			threePicHolder.source.setText(colName);

			// Each of the three pictures gets a 3:2 height based on a third of the width left
			// after 44 dp of margins. On a 1080 px screen at density 3 that is (1080 - 132) / 3 =
			// 316 px, giving a height of 210 px.
			int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(44.0F)) / 3;
			int height = (width * 2) / 3;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			threePicHolder.image1.setLayoutParams(layoutParams);
			threePicHolder.image2.setLayoutParams(layoutParams);
			threePicHolder.image3.setLayoutParams(layoutParams);
			loadImage(threePicHolder.image1, imgUrl);
			loadImage(threePicHolder.image2, secondimgUrl);
			loadImage(threePicHolder.image3, thirdimgUrl);
			return view;
		case typeBigPic:
			if (convertView == null) {
				bigPicHolder = new BigPicHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_bigpic, parent, false);
				bigPicHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_first_text);
				bigPicHolder.image = (ImageView) view
						.findViewById(R.id.infolist_item_first_img);
				view.setTag(bigPicHolder);
			} else {
				bigPicHolder = (BigPicHolder) convertView.getTag();
				view = convertView;
			}
			bigPicHolder.title.setText(title);
			if (isRead) {
				bigPicHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_isread));
			} else {
				bigPicHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_color));
			}
			// Uses firstimgUrl, the "_big" variant, and a 2:1 placeholder instead of loadImage's
			// default one.
			if (!saveFlowOpen && activity != null && !activity.isDestroyed()) {
				Glide.with(activity).load(firstimgUrl).into(bigPicHolder.image);
			} else {
				bigPicHolder.image.setImageResource(R.drawable.general_default_imagebg2_1);
			}
			return view;

		case typeLeftOneRightTwo:
			if (convertView == null) {
				leftOneRightTwoHolder = new LeftOneRightTwoHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftonerighttwo, parent, false);
				leftOneRightTwoHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_title);
				leftOneRightTwoHolder.time = (TextView) view
						.findViewById(R.id.infolist_item_time);
				leftOneRightTwoHolder.bigImage = (ImageView) view
						.findViewById(R.id.bigimage);
				leftOneRightTwoHolder.smallImage1 = (ImageView) view
						.findViewById(R.id.small1);
				leftOneRightTwoHolder.smallImage2 = (ImageView) view
						.findViewById(R.id.small2);
				view.setTag(leftOneRightTwoHolder);
			} else {
				leftOneRightTwoHolder = (LeftOneRightTwoHolder) convertView
						.getTag();
				view = convertView;
			}
			leftOneRightTwoHolder.title.setText(title);
			if (isRead) {
				leftOneRightTwoHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_isread));
			} else {
				leftOneRightTwoHolder.title
						.setTextColor(ContextCompat.getColor(activity,
								R.color.list_title_color));
			}
			leftOneRightTwoHolder.time.setText(firstTime);

			// The big picture takes two thirds of the width left after 34 dp of margins, with a
			// 3:2 height. Each small picture gets half the big width and half the big height less
			// 10 dp. On a 1080 px screen at density 3 that gives 652 x 434 for the big one and 326
			// x 202 for each small one.
			int bigWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34.0F)) * 2 / 3;
			int bigHeight = bigWidth * 2 / 3;
			int smallWidth = bigWidth / 2;
			int smallHeight = (bigHeight - DensityUtils.dp2px(10.0F)) / 2;
			LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigWidth,
					bigHeight);
			LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(smallWidth,
					smallHeight);
			leftOneRightTwoHolder.bigImage.setLayoutParams(bigParams);
			leftOneRightTwoHolder.smallImage1.setLayoutParams(smallParams);
			leftOneRightTwoHolder.smallImage2.setLayoutParams(smallParams);

			loadImage(leftOneRightTwoHolder.bigImage, imgUrl);
			loadImage(leftOneRightTwoHolder.smallImage1, secondimgUrl);
			loadImage(leftOneRightTwoHolder.smallImage2, thirdimgUrl);
			return view;
		case typeLeftTwoRightOne:
			if (convertView == null) {
				leftTwoRightOneHolder = new LeftTwoRightOneHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_lefttworightone, parent, false);
				leftTwoRightOneHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_title);
				leftTwoRightOneHolder.time = (TextView) view
						.findViewById(R.id.infolist_item_time);
				leftTwoRightOneHolder.smallImage1 = (ImageView) view
						.findViewById(R.id.small1);
				leftTwoRightOneHolder.smallImage2 = (ImageView) view
						.findViewById(R.id.small2);
				leftTwoRightOneHolder.bigImage = (ImageView) view
						.findViewById(R.id.bigimage);
				view.setTag(leftTwoRightOneHolder);
			} else {
				leftTwoRightOneHolder = (LeftTwoRightOneHolder) convertView
						.getTag();
				view = convertView;
			}
			leftTwoRightOneHolder.title.setText(title);
			if (isRead) {
				leftTwoRightOneHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_isread));
			} else {
				leftTwoRightOneHolder.title
						.setTextColor(ContextCompat.getColor(activity,
								R.color.list_title_color));
			}
			leftTwoRightOneHolder.time.setText(firstTime);

			// Same sizing as the left-one-right-two layout; only the layout resource and the order
			// of its pictures differ.
			int width3 = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34.0F)) * 2 / 3;
			int height3 = width3 * 2 / 3;
			int width4 = width3 / 2;
			int height4 = (height3 - DensityUtils.dp2px(10.0F)) / 2;
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(width3,
					height3);
			LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(width4,
					height4);
			leftTwoRightOneHolder.bigImage.setLayoutParams(layoutParams3);
			leftTwoRightOneHolder.smallImage1.setLayoutParams(layoutParams4);
			leftTwoRightOneHolder.smallImage2.setLayoutParams(layoutParams4);

			loadImage(leftTwoRightOneHolder.bigImage, imgUrl);
			loadImage(leftTwoRightOneHolder.smallImage1, secondimgUrl);
			loadImage(leftTwoRightOneHolder.smallImage2, thirdimgUrl);
			return view;
		case typeLeftPicComment:
			if (convertView == null) {
				leftPicCommentHolder = new LeftPicCommentHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftpic, parent, false);
				leftPicCommentHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_title);
				leftPicCommentHolder.time = (TextView) view
						.findViewById(R.id.infolist_item_time);
				leftPicCommentHolder.source = (TextView) view
						.findViewById(R.id.infolist_item_source);
				leftPicCommentHolder.image = (ImageView) view
						.findViewById(R.id.infolist_item_image);
				leftPicCommentHolder.icon = (ImageView) view.findViewById(R.id.infotype_icon);
				view.setTag(leftPicCommentHolder);
			} else {
				leftPicCommentHolder = (LeftPicCommentHolder) convertView
						.getTag();
				view = convertView;
			}
			bindInfoTypeLabel(infoType, poiType, firstTime, leftPicCommentHolder.time);
			leftPicCommentHolder.title.setText(title);
			// The comment count takes the source slot. A zero or negative count clears it, so a
			// recycled row does not keep an old count.
			if (commentCount > 0) {
				leftPicCommentHolder.source.setText(commentCount + "评论");
			} else {
				leftPicCommentHolder.source.setText("");
			}
			if (isRead) {
				leftPicCommentHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_isread));
			} else {
				leftPicCommentHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_color));
			}
			loadImage(leftPicCommentHolder.image, imgUrl);
			return view;
		case typeBigVideo:
			if (convertView == null) {
				bigVideoHolder = new BigVideoHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_bigvideo, parent, false);
				bigVideoHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_first_text);
				bigVideoHolder.source = (TextView) view
						.findViewById(R.id.cx_infolist_item_source);
				bigVideoHolder.video = (JCVideoPlayerRoundCornerView) view
						.findViewById(R.id.infolist_item_video);
				bigVideoHolder.time = (TextView) view.findViewById(R.id.cx_infolist_item_time);
				view.setTag(bigVideoHolder);
			} else {
				bigVideoHolder = (BigVideoHolder) convertView.getTag();
				view = convertView;
			}
			
			// A static library field, so this orientation applies to every player's full-screen
			// mode, not just this row.
			JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			final String url = itemUrl;
			// When the item's URL is "", its subtitle text is handed to the player as the video
			// source instead; a null URL takes the else branch.
			if ("".equals(url)) {
				bigVideoHolder.video.setUp(subtext, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
			} else {
				bigVideoHolder.video.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
			}
			bigVideoHolder.source.setText(title);
			bigVideoHolder.time.setText(updateTime);

			// The "_big" variant of the first picture serves as the cover both for the thumbnail
			// and for the article opened on tap.
			final String cover = firstimgUrl;
			RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(
					DensityUtils.dp2px(60.0F), DensityUtils.dp2px(60.0F));
			startParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			bigVideoHolder.video.startButton.setLayoutParams(startParams);
			bigVideoHolder.video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bigVideoHolder.video.thumbImageView.setBackgroundResource(R.drawable.general_default_imagebg16_9);

			bigVideoHolder.video.titleTextView.setText(title);
			bigVideoHolder.video.titleTextView.setTextSize(16.0F);
			// A tap on the cover opens the item as a video article when it has a URL, otherwise as
			// a plain article.
			bigVideoHolder.video.thumbImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!TextUtils.isEmpty(url)) {
						NHNewArticleActivity.startVideoArticle(activity, item, item.getInfoType(), url, cover, "");
					} else {
						NHNewArticleActivity.startArticle(activity, item,"");
					}
				}
			});
			if (!saveFlowOpen && activity != null && !activity.isDestroyed()) {
				String coverUrl = cover;
				// A blank cover falls back to the "default_video_pic" preference string, or to a
				// built-in default when that preference is absent.
				if (cover == null || "".equals(cover.trim())) {
					coverUrl = SpUtils.getInstance().getString("default_video_pic",
							"https://you.ctrip.com/photos/ninghai689/r689-16448639-p1.html");
				}
				Glide.with(activity).load(coverUrl).into(bigVideoHolder.video.thumbImageView);
			}
			return view;
		case typeLeftVideo:
			if (convertView == null) {
				leftVideoHolder = new LeftVideoHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftvideo, parent, false);
				leftVideoHolder.title = (TextView) view
						.findViewById(R.id.infolist_item_title);
				leftVideoHolder.time = (TextView) view
						.findViewById(R.id.infolist_item_time);
				leftVideoHolder.source = (TextView) view
						.findViewById(R.id.infolist_item_source);
				leftVideoHolder.image = (ImageView) view
						.findViewById(R.id.infolist_item_image);
				leftVideoHolder.icon = (ImageView) view.findViewById(R.id.infotype_icon);
				view.setTag(leftVideoHolder);
			} else {
				leftVideoHolder = (LeftVideoHolder) convertView.getTag();
				view = convertView;
			}
			bindInfoTypeLabel(infoType, poiType, firstTime, leftVideoHolder.time);
			leftVideoHolder.title.setText(title);
			leftVideoHolder.source.setText(colName);
			if (isRead) {
				leftVideoHolder.title.setTextColor(ContextCompat.getColor(
					    activity, R.color.list_title_isread));
			} else {
				leftVideoHolder.title.setTextColor(ContextCompat.getColor(
						activity, R.color.list_title_color));
			}
			loadImage(leftVideoHolder.image, imgUrl);
			return view;
		// Inflated fresh on every call, so no holder is cached and convertView is not reused.
		case typeTitleTimeI:  // 13标题与时间样式列表（带i点击查看详情）
			view = LayoutInflater.from(activity).inflate(
					R.layout.infolist_item_titletime_i, parent, false);
			TextView title_i = (TextView) ViewFinder.find(view, R.id.infolist_item_title);
			TextView time_i = (TextView) ViewFinder.find(view, R.id.infolist_item_time);
			TextView state = (TextView) ViewFinder.find(view, R.id.item_state);
			ImageView image = (ImageView) ViewFinder.find(view, R.id.infolist_item_image);
			title_i.setText(title);
			time_i.setText(firstTime);
			
			String tagcolor = item.getTagcolor();
			String tagname = item.getTagname();
			loadImage(image, imgUrl);
			// Whenever tagname is non-empty, tagcolor must be a color string that Color.parseColor
			// accepts, such as "#FF8800"; otherwise parseColor throws.
			if(tagname!=null && !tagname.equals("")){
				state.setVisibility(View.VISIBLE);
				state.setText(tagname);
				state.setTextColor(Color.parseColor(tagcolor));
			}else{
				state.setVisibility(View.GONE);
			}
			return view;
		case typeAudio:   // 音频列表
			// Inflated fresh on every call. The play control's lambda captures this row's
			// position, icon and time view, which startAudio then updates.
			String audioUrl = item.getAudiourl();
			view = LayoutInflater.from(activity).inflate(
					R.layout.infolist_item_leftpic_audio, parent, false);
			TextView audiotitle = (TextView) ViewFinder.find(view, R.id.infolist_item_title);
			TextView audiotime = (TextView) ViewFinder.find(view, R.id.infolist_item_time);
			ImageView livecover = (ImageView) ViewFinder
					.find(view, R.id.infolist_item_image);
			RelativeLayout play = (RelativeLayout) ViewFinder.find(view, R.id.rl_iv_audio);
			ImageView audio = (ImageView) ViewFinder.find(view, R.id.iv_audio);
			String audioLength = item.getAudiotime();
			final TextView longtime = (TextView) ViewFinder
					.find(view, R.id.audio_longtime);
			longtime.setText(audioLength);
			play.setOnClickListener(v -> playAudioIfAllowed(audioUrl, position, audio, longtime, v));
			
			// isVideoShow marks the row holding the current track. When that track is playing, the
			// timer is stopped and restarted so it writes to this freshly inflated time view; the
			// stop is needed because startProgressTimer does nothing while a task already exists.
			// When the track is paused, the last elapsed and total time are shown instead.
			if (item.isVideoShow) {
				if (mediaPlayer.isPlaying()) {
					audio.setImageResource(R.drawable.audio_state_stop);
					stopProgressTimer();
					startProgressTimer(longtime);
				}else{
					audio.setImageResource(R.drawable.audio_state_initial);
					longtime.setText(formatTime(elapsedSeconds, duration));
					stopProgressTimer();
				}
			} else {
				// Rows that do not hold the current track get the audio_state_playing drawable
				// regardless of the player's state.
				audio.setImageResource(R.drawable.audio_state_playing);
			}
			
			audiotitle.setText(title);
			audiotime.setText(firstTime);
			loadImage(livecover, imgUrl);
			return view;
		// Column header row: it shows the resource name, and both the header and its more link go
		// through onColumnMoreClick.
		case typeMore:
			if (convertView == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_column_more, parent, false);
			} else {
				view = convertView;
			}
			TextView classTitleView = (TextView) view.findViewById(R.id.class_title);
			TextView moreView = (TextView) view.findViewById(R.id.class_more);
			classTitleView.setText(item.getResName());
			moreView.setOnClickListener(v -> onColumnMoreClick(item, v));
			view.setOnClickListener(v -> onColumnMoreClick(item, v)); // the title row, like its 更多
			return view;
		// The player's size is set only at inflation, from the static contentWidth and
		// videoHeight, so recycled rows keep it and only the text, source and cover are rebound.
		case typeDefinedVideo :
			final VideoHolder holder;
			// Same text as updateTime, and the same Long.parseLong rule applies.
			final String timeString = !StringUtils2.isEmpty(item.getTime())
					? TimeUtils.formatDate(Long.parseLong(item.getTime())) : "";
			if (convertView == null) {
				holder = new VideoHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_definedvideo, parent, false);
				holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
				holder.title = (TextView) view.findViewById(R.id.infolist_item_first_text);
				holder.time = (TextView) view.findViewById(R.id.infolist_item_second_text);
				holder.video = (JCVideoPlayerStandard) view.findViewById(R.id.infolist_item_video1);
				final ViewGroup.LayoutParams videoParams = holder.video.getLayoutParams();
				videoParams.width = contentWidth;
				videoParams.height = videoHeight;
				holder.video.setLayoutParams(videoParams);
				view.setTag(holder);
			}else {
				holder = (VideoHolder) convertView.getTag();
				view = convertView;
			}
			holder.title.setText(title);
			holder.time.setText(timeString);
			JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			// Each bind calls setUp again with this item's URL, so a recycled player is pointed at
			// the new video.
			holder.video.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
					DensityUtils.dp2px(60.0F), DensityUtils.dp2px(60.0F));
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iconParams.setMargins(20, 0, 0, 20);
			holder.video.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The background placeholder stays behind the FIT_XY image that Glide loads into the
			// foreground.
			loadBackgroundImage(holder.video.thumbImageView, firstimgUrl);
			return view;
		case typeOnlyBigPic :
			final BigPicHolder picHolder;
			if (convertView == null) {
				picHolder = new BigPicHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_only_bigpic, parent, false);
				picHolder.image =  (ImageView) view.findViewById(R.id.infolist_item_first_img);
				view.setTag(picHolder);
			}else {
				picHolder = (BigPicHolder) convertView.getTag();
				view = convertView;
			}
			// String.replace swaps literal text, so "x_big.jpg" becomes "x_source.jpg"; this row
			// loads that source variant.
			sourceImageUrl = firstimgUrl.replace("_big", "_source");
			if (!saveFlowOpen && activity != null && !activity.isDestroyed()) {
				// The height is seven tenths of contentWidth: 1008 / 10.0 * 7.0 = 705.6, truncated
				// to 705 px.
				final int imageHeight = (int) (contentWidth / 10.0F * 7.0F);
				picHolder.image.getLayoutParams().height = imageHeight;
				Glide.with(activity).load(sourceImageUrl).into(picHolder.image);
				// The click handler is attached only when the image is loaded. Rows bound with
				// loading off are reset below, so their taps reach the list's row click.
				picHolder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Items whose resource id equals AppConfig.moduleIdSecond stay inert on
						// tap; all others go to InfoTypeRouter.
						if (AppConfig.moduleIdSecond.equals(item.getResourceId())) {
							return ;
						}
						InfoTypeRouter.routeInfo(activity, item, "");
					}
				});
			} else {
				// As inflated: the layout's height and placeholder, and no click handler.
				picHolder.image.getLayoutParams().height = DensityUtils.dp2px(180.0F);
				picHolder.image.setImageResource(R.drawable.general_default_imagebg3_2);
				picHolder.image.setOnClickListener(null);
				picHolder.image.setClickable(false);
			}
			return view;
		case typeSearch :
			final SearchHolder searchHolder;
			if (convertView == null) {
				searchHolder = new SearchHolder();
				view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_shensuo, parent, false);
				searchHolder.rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
				searchHolder.topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
				searchHolder.topBg = (ImageView) view.findViewById(R.id.iv_top_bg);
				searchHolder.title = (TextView) view.findViewById(R.id.tv_title);
				searchHolder.toggle = (ToggleButton) view.findViewById(R.id.tbutton);
				searchHolder.content = (MixtureTextView) view.findViewById(R.id.mixtureTextView);
				searchHolder.leftImage = (ImageView) view.findViewById(R.id.iv_left);
				view.setTag(searchHolder);
			}else {
				searchHolder = (SearchHolder) convertView.getTag();
				view = convertView;
			}
			// The layout params object is changed in place and then set again so the new size is
			// applied.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)searchHolder.leftImage.getLayoutParams();
			// The left picture is shown at 160 x 120 dp only when otherImgUrl is non-empty and
			// differs from one fixed URL. In either other case it collapses to 0 x 0.
			if (!StringUtils2.isEmpty(otherImgUrl)) {
				if ("http://app.example/portal/".equals(otherImgUrl.trim())) {
					params.width = DensityUtils.dp2px(0.0F);
					params.height = DensityUtils.dp2px(0.0F);
				}else {
					params.width = DensityUtils.dp2px(160.0F);
					params.height = DensityUtils.dp2px(120.0F);
				}
			}else {
				params.width = DensityUtils.dp2px(0.0F);
				params.height = DensityUtils.dp2px(0.0F);
			}
			searchHolder.leftImage.setLayoutParams(params);
			Glide.with(activity).load(firstimgUrl).into(searchHolder.topBg);
			Glide.with(activity).load(otherImgUrl).into(searchHolder.leftImage);
			searchHolder.title.setText(title);
			// subtext must be non-null. The leading spaces act as a first-line indent.
			searchHolder.content.setText("      " + subtext.trim());
			
			// The listener is replaced on each bind so it toggles the content of this row's
			// holder: checked shows the body text, unchecked hides it.
			searchHolder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						searchHolder.content.setVisibility(View.VISIBLE);
					}else {
						searchHolder.content.setVisibility(View.GONE);
					}
				}
			});
			// Root taps go through onItemClick, which has the same moduleIdSecond guard as the
			// only-big-picture row.
			searchHolder.rootLayout.setOnClickListener(v -> onItemClick(item, v));
			// Breaks to the shared return below rather than returning inside the case.
			break;
		default:
			view = convertView;
			break;
		}
		return view;
	}

	/**
	 * Runs on each play-control tap. With no network or no audio URL it shows a short toast and
	 * leaves the player untouched; otherwise it hands over to startAudio.
	 */
	void playAudioIfAllowed(String audioUrl, int position, ImageView audio, TextView longtime, View view) {
		if (NetworkUtils.isConnected()) {
			if (!StringUtils2.isEmpty(audioUrl)) {
				startAudio(audioUrl, position, audio, longtime);
			} else {
				ToastUtils.showShort("音频文件不存在");
			}
		} else {
			ToastUtils.showShort("当前网络不给力");
		}
	}

	/**
	 * Drops taps that ClickUtils.isFastClick flags, then forwards the column's resource id and
	 * name to the host listener if one is set.
	 */
	private void onColumnMoreClick(InfoEntity item, View v) {
		if (ClickUtils.isFastClick()) {
			return;
		}
		if (listener != null) {
			listener.onResourceClick(item.getResourceId(), item.getResName());
		}
	}

	/**
	 * Rows whose resource id equals AppConfig.moduleIdSecond do nothing on tap; others are routed
	 * by InfoTypeRouter with an empty third argument.
	 */
	private void onItemClick(InfoEntity item, View v) {
		if (AppConfig.moduleIdSecond.equals(item.getResourceId())) {
			return;
		}
		InfoTypeRouter.routeInfo(activity, item, "");
	}

	/**
	 * The placeholder is set first so a recycled row does not show the previous item's picture
	 * while Glide loads, or at all when loading is skipped.
	 */
	private void loadImage(ImageView imageView, String imageUrl) {
		imageView.setImageResource(R.drawable.general_default_imagebg3_2);
		// Loading is skipped when the save-flow setting is on, when there is no activity, or when
		// the activity is destroyed.
		if (!saveFlowOpen && activity != null && !activity.isDestroyed()) {
			Glide.with(activity)
					.load(imageUrl).into(imageView);
		}
	}

	/**
	 * Uses the same guard as loadImage, but the placeholder goes to the background, so it stays
	 * visible behind a transparent or still-loading foreground image.
	 */
	private void loadBackgroundImage(ImageView imageView, String imageUrl) {
		imageView.setBackgroundResource(R.drawable.general_default_imagebg2_1);
		if (!saveFlowOpen && activity != null && !activity.isDestroyed()) {
			Glide.with(activity)
					.load(imageUrl).into(imageView);
		}
	}

	/**
	 * Fills the time slot based on the info type. "5" blanks it, "6" shows a fixed video label,
	 * and "7" shows one of two labels depending on whether poiType is "3". "8" and "9" leave
	 * whatever text the view already has, and any other value, including null, shows dateText; for
	 * example, infoType "2" shows the date.
	 */
	private void bindInfoTypeLabel(String infoType, String poiType, String dateText, TextView target) {
		if (target == null) {
			return;
		}
		if ("5".equals(infoType)) {
			target.setText("");
		} else if ("6".equals(infoType)) {
			target.setText("视频");
		} else if ("7".equals(infoType)) {
			if ("3".equals(poiType)) {
				target.setText("街景");
			} else {
				target.setText("导航");
			}
		} else if ("8".equals(infoType) || "9".equals(infoType)) {
			// 8、9 类型不修改文本
		} else {
			target.setText(dateText);
		}
	}
	
	/**
	 * There are three paths. The first tap ever creates the player. A tap on a different row
	 * releases the old player, stopped first if it is playing, and builds a new one. A tap on the
	 * same row toggles pause and resume. playState uses 0 for idle, 1 for playing and 2 for
	 * paused. playingPosition is updated on every path.
	 */
	private void startAudio(String url, int position, ImageView audio, TextView longtime) {
		Uri uri = Uri.parse(url);
		// First-ever tap: the player is prepared with onFirstAudioPrepared, which starts the timer
		// on this row's time view directly and does not call notifyDataSetChanged.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(activity, uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(mp -> onFirstAudioPrepared(longtime, audio, position, mp));
			mediaPlayer.setOnErrorListener((mp, what, extra) -> onAudioErrorWithToast(mp, what, extra));
		} else if (position != playingPosition) {
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				stopProgressTimer();
			}
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(activity, uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(mp -> onAudioPrepared(position, mp));
			mediaPlayer.setOnErrorListener((mp, what, extra) -> onAudioErrorSilent(mp, what, extra));
		} else if (playState == 1) {
			mediaPlayer.pause();
			playState = 2;
			audio.setImageResource(R.drawable.audio_state_initial);
			stopProgressTimer();
		} else {
			mediaPlayer.start();
			playState = 1;
			audio.setImageResource(R.drawable.audio_state_stop);
			startProgressTimer(longtime);
		}
		// Set on every path, before any async prepare finishes; the error callbacks later reset it
		// to -1.
		playingPosition = position;
	}

	private void onFirstAudioPrepared(TextView timeView, ImageView stateIcon, int position, MediaPlayer mp) {
		mediaPlayer.start();
		// Converts milliseconds to whole seconds, truncating, so 185300 ms becomes 185 s. If the
		// framework reports -1 for an unknown duration the result is 0, and the first timer tick
		// then ends the track's display.
		duration = mediaPlayer.getDuration() / 1000; // 音乐总时间
		playState = 1;
		elapsedSeconds = 0;
		// 开始启动定时器
		startProgressTimer(timeView);
		stateIcon.setImageResource(R.drawable.audio_state_stop);
		// Guards against the list having been replaced by a shorter one between the tap and the
		// prepare callback.
		if (position < items.size()) {
			items.get(position).isVideoShow = true;
		}
	}

	/**
	 * Resets the player rather than releasing it. Because playingPosition becomes -1, which
	 * matches no row, the next tap on any row takes the release-and-rebuild path. Returning false
	 * reports the error as unhandled; no completion listener is registered here.
	 */
	private boolean onAudioErrorWithToast(MediaPlayer mp, int what, int extra) {
		mediaPlayer.reset();
		playState = 0;
		playingPosition = -1;
		for (InfoEntity infoEntity : items) {
			infoEntity.isVideoShow = false;
		}
		elapsedSeconds = 0;
		notifyDataSetChanged();
		ToastUtils.showShort("音频播放失败");
		return false;
	}

	/**
	 * Clears every row's flag before marking the new one, so only one row shows as current, and
	 * the redraw lets getView start the timer on that row's view.
	 */
	private void onAudioPrepared(int position, MediaPlayer mp) {
		mediaPlayer.start();
		duration = mediaPlayer.getDuration() / 1000; // 音乐总时间
		playState = 1;
		for (InfoEntity infoEntity : items) {
			infoEntity.isVideoShow = false;
		}
		if (position < items.size()) {
			items.get(position).isVideoShow = true;
		}
		elapsedSeconds = 0;
		notifyDataSetChanged();
	}

	/**
	 * Does the same reset as onAudioErrorWithToast but without a toast; registered when switching
	 * rows.
	 */
	private boolean onAudioErrorSilent(MediaPlayer mp, int what, int extra) {
		mediaPlayer.reset();
		playState = 0;
		playingPosition = -1;
		for (InfoEntity infoEntity : items) {
			infoEntity.isVideoShow = false;
		}
		elapsedSeconds = 0;
		notifyDataSetChanged();
		return false;
	}

	/**
	 * Formats as mm:ss/mm:ss, padding single digits with a zero, so (75, 185) gives "01:15/03:05".
	 * Minutes of 100 or more print all digits, so 6000 s gives "100:00".
	 */
	private String formatTime(int currentSeconds, int totalSeconds) {
		String elapsedMinute = String.valueOf(currentSeconds / 60);
		if (elapsedMinute.length() == 1) {
			elapsedMinute = "0" + elapsedMinute;
		}
		String elapsedSecond = String.valueOf(currentSeconds % 60);
		if (elapsedSecond.length() == 1) {
			elapsedSecond = "0" + elapsedSecond;
		}
		String totalMinute = String.valueOf(totalSeconds / 60);
		if (totalMinute.length() == 1) {
			totalMinute = "0" + totalMinute;
		}
		String totalSecond = String.valueOf(totalSeconds % 60);
		if (totalSecond.length() == 1) {
			totalSecond = "0" + totalSecond;
		}
		return elapsedMinute + ":" + elapsedSecond + "/" + totalMinute + ":" + totalSecond;
	}
	
	/**
	 * 启动播放时间的定时器
	 * */
	public void startProgressTimer(TextView longtime) {
		// If a task already exists the call changes nothing, so the time view from the first call
		// keeps being updated. Callers that must switch views call stopProgressTimer first, as
		// getView does.
		if (timer == null) {
			timer = new Timer();
		}
		if (progressTask == null) {
			// Fires immediately and then every second on the Timer's own thread.
			progressTask = new TimerTask() {
				@Override
				public void run() {
					// Timer threads must not touch views, so the update is posted to the
					// activity's UI thread.
					activity.runOnUiThread(() -> updateProgress(longtime));
				}

				private void updateProgress(TextView longtime) {
					if (mediaPlayer != null) {
						// Converts the player's position in milliseconds to whole seconds.
						elapsedSeconds = mediaPlayer.getCurrentPosition() / 1000;
					}
					final String timeText = formatTime(elapsedSeconds, duration);
					// 未到总时长时显示时间
					if (elapsedSeconds < duration) {
						longtime.setText(timeText);
					} else {
						// Reaching the duration ends the display: all flags clear, the timer
						// stops, and the redraw shows every audio row in its non-current state.
						// The player itself is not stopped here.
						for (InfoEntity infoEntity : items) {
							infoEntity.isVideoShow = false;
						}
						stopProgressTimer();
						elapsedSeconds = 0;
						notifyDataSetChanged();
					}
				}
			};
			// 立即开始,每1000毫秒刷新一次
			timer.schedule(progressTask, 0L, 1000L);
		}
	}
	
	/** 
     * 暂停音频播放
     */  
    public void pauseAudio() {
        // Pauses only while playing and keeps playingPosition. With playState at 2, the next tap
        // on the same row takes startAudio's resume branch.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        	mediaPlayer.pause();
			playState = 2;
			// 销毁计时器
			stopProgressTimer();
        }  
    }
	
	/**
	 * 销毁播放时间的定时器
	 * */
	private void stopProgressTimer() {
		// A cancelled Timer cannot schedule again, so it is dropped and the next
		// startProgressTimer builds a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	/**
	 * Each holder caches the child views found at inflation and lives in its row's tag. This one
	 * shares the left-picture layout with LeftPicHolder but also looks up the type icon.
	 */
	private class LeftPicCommentHolder {
		private TextView title = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView image = null;
		private ImageView icon = null;
	}

	/**
	 * Holds the left-video layout's children, the same set the comment row caches.
	 */
	private static class LeftVideoHolder {
		private TextView title = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView image = null;
		private ImageView icon = null;
	}

	/**
	 * 大片视频
	 */
	private static class BigVideoHolder {
		/**
		 * Cached children of the big video row. video is the library player view whose start
		 * button, thumbnail and title text getView adjusts on each bind.
		 */
		private TextView title = null;
		private TextView source;
		private JCVideoPlayerRoundCornerView video = null;
		private TextView time;
	}

	/**
	 * Holder for custom video rows, whose player is sized once at inflation.
	 */
	private static class VideoHolder {
		private RelativeLayout rootLayout = null;
		private TextView title = null;
		private TextView time = null;
		private JCVideoPlayerStandard video = null;
	}

	private class RightPicHolder {
		private TextView title = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView image = null;
		private ImageView icon = null;
	}

	/**
	 * 大图片
	 */
	private class BigPicHolder {
		/**
		 * Shared by the big picture and only-big-picture rows, each of which inflates its own
		 * layout. Their type ids differ, so a holder does not move between the two.
		 */
		private TextView title = null;
		private ImageView image = null;
		private TextView subtitleText = null;
		private TextView extraText = null;
	}

	private class SearchHolder {
		/**
		 * Holder for search rows; content is the body text that the toggle shows or hides.
		 */
		private LinearLayout rootLayout;
		private RelativeLayout topLayout;
		private ImageView topBg;
		private TextView title;
		private ToggleButton toggle;
		private MixtureTextView content;
		private ImageView leftImage;
	}

	/**
	 * Same fields as LeftTwoRightOneHolder; only the layout resource differs.
	 */
	private class LeftOneRightTwoHolder {
		private TextView title = null;
		private TextView time = null;
		private ImageView bigImage = null;
		private ImageView smallImage1 = null;
		private ImageView smallImage2 = null;
	}

	private class LeftTwoRightOneHolder {
		private TextView title = null;
		private TextView time = null;
		private ImageView smallImage1 = null;
		private ImageView smallImage2 = null;
		private ImageView bigImage = null;
	}

	private class ThreePicHolder {
		private TextView title = null;
		private ImageView image1 = null;
		private ImageView image2 = null;
		private ImageView image3 = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView icon = null;
	}

	private class LeftPicHolder {
		private TextView title = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView image = null;
	}

	private class NoPicHolder {
		private TextView title = null;
		private TextView content = null;
		private TextView time = null;
		private ImageView icon = null;
	}

	private class TitleTimeHolder {
		private TextView title = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView icon = null;
	}

	/**
	 * Only the title is needed for the title-only layout.
	 */
	private class OnlyTitleHolder {
		private TextView title = null;
	}

	/**
	 * May stay null, in which case onColumnMoreClick ignores header taps.
	 */
	private OnResourceClickListener listener;

	public void setOnResourceClickListener(OnResourceClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Implemented by the host to open a column; it receives the tapped header item's resource id
	 * and name.
	 */
	public interface OnResourceClickListener {
		void onResourceClick(String resId, String resName);
	}

}
