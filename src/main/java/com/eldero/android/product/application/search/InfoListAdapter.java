/*
 * Feeds one section of a vlayout DelegateAdapter with a list of InfoEntity rows. For each entry it
 * picks a row layout from its listType string and image field, then binds text, read colour, type
 * icons and Glide images, and sends every row tap through InfoTypeRouter. getItemViewType also
 * reloads the data-saving flag from SpUtils, and the image loaders read that flag, so it has to
 * run before binding. Left-picture audio rows also drive a single static MediaPlayer: toggleAudio
 * creates, pauses, resumes or replaces it, and its callbacks set isVideoShow on entities and
 * rebind the list. A Timer writes mm:ss/mm:ss progress into the playing row once a second, and
 * releaseAudio tears the player and timer down.
 */
package com.eldero.android.product.application.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.util.DateUtils;
import com.eldero.android.product.application.view.myview.JCVideoPlayerRoundCornerView;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * The NewApi suppression covers the whole class. Everything here runs on the UI thread except the
 * TimerTask body, which hands its work back through runOnUiThread.
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    //条目类型
    private final int TYPE_ONLY_TITLE = 0;  //只有标题
    /**
     * Each TYPE_ value is a view-type id. getItemViewType returns it, RecyclerView passes it back
     * to onCreateViewHolder to choose a holder, and onBindViewHolder switches on it again to cast
     * that holder, so all three switches must change together when a type is added.
     */
    private final int TYPE_TITLE_TIME = 1; //显示标题+时间
    private final int TYPE_NO_PIC = 2; //无图
    private final int TYPE_LEFT_PIC = 3;  //左图
    private final int TYPE_RIGHT_PIC = 4;  //右图
    private final int TYPE_THREE_PIC = 5;   //三图
    private final int TYPE_BIG_PIC = 6;  //大图
    private final int TYPE_LEFT_ONE_RIGHT_TWO = 7; //左一右二
    private final int TYPE_LEFT_TWO_RIGHT_ONE = 8;  //左二右一
    private final int TYPE_LEFT_PIC_COMMENT = 9;  //左图评论
    private final int TYPE_BIG_VIDEO = 10;  //大视频
    private final int TYPE_LEFT_VIDEO = 11;  //小视频
    /**
     * getItemViewType never returns TYPE_AUDIO, because listType "13" maps to TYPE_TITLE_TIME, so
     * the TYPE_AUDIO branches of the create and bind switches are not reached.
     */
    private final int TYPE_AUDIO = 12;  //音频
    private final int TYPE_LEFT_PIC_AUDIO = 13; //左图音频
    /**
     * Chosen for an entry whose listType is null or empty; the row shows a column header with a
     * more link instead of an article.
     */
    private final int TYPE_COLUMN_MORE = 14; //栏目更多

    /**
     * Serves as the Context for inflating rows, resolving colours and starting Glide requests, as
     * the source of routed taps, and as the target of runOnUiThread for timer ticks.
     */
    private Activity activity;
    /**
     * Starts empty, so getItemCount is 0 before setItems. After setItems it is the caller's own
     * list, so appendItems adds into that same list.
     */
    private List<InfoEntity> items = new ArrayList<>(); //列表条目
    /**
     * Data-saving flag, reloaded from SpUtils on every getItemViewType call and read by loadThumb,
     * loadBanner and the big-video bind. While it is true, local placeholders replace network
     * images.
     */
    private Boolean saveFlow;
    /**
     * Static, so every adapter instance shares one MediaPlayer. It is null until the first audio
     * tap and again after releaseAudio.
     */
    private static MediaPlayer player;
    /**
     * -1 until the first track is chosen or after a track fails; otherwise the adapter position of
     * the row last clicked for audio.
     */
    private int playingIndex = -1; //当前播放的位置
    /**
     * Only the same-row branch of toggleAudio reads it: 1 pauses, and any other value calls start.
     */
    private int playState = 0; //0-init 1-:PLAY 2:PAUSE
    /**
     * Both values are whole seconds. duration is set when a track is prepared, playSecond on each
     * timer tick, and formatTime renders the pair.
     */
    private int duration, playSecond = 0;
    /**
     * Timer and task are created together in startProgressTimer and cleared together in
     * stopProgressTimer. A non-null timerTask means a tick is already scheduled.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Supplied by the caller and returned to vlayout, which uses it to place this adapter's rows
     * inside the combined list.
     */
    LayoutHelper layoutHelper;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Neither reads the data-saving state nor creates a player. The flag is loaded lazily in
     * getItemViewType and the player on the first audio tap.
     */
    public InfoListAdapter(Activity activity, LayoutHelper layoutHelper) {
        this.activity = activity;
        this.layoutHelper = layoutHelper;
    }

    /**
     * 设置第一页数据
     */
    public void setItems(List<InfoEntity> items) {
        // Keeps the given list reference instead of copying it, then redraws every row. Any
        // isVideoShow flags already on those entity objects carry over into the rebind.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 设置更多数据
     */
    public void appendItems(List<InfoEntity> list) {
        // addAll needs a mutable list, so an unmodifiable list passed to setItems makes this throw
        // UnsupportedOperationException. The full notify rebinds every row, not just the appended
        // range.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates its layout with a null parent, so the layout root's own layout
        // parameters are not resolved against the RecyclerView.
        switch (viewType) {
            case TYPE_ONLY_TITLE:  //只有标题
                return new OnlyTitleHolder(View.inflate(activity, R.layout.infolist_item_onlytitle, null));
            case TYPE_TITLE_TIME: //显示标题+时间
                return new TitleTimeHolder(View.inflate(activity, R.layout.infolist_item_titletime, null));
            case TYPE_NO_PIC: //无图
                return new NoPicHolder(View.inflate(activity, R.layout.infolist_item_nopic, null));
            case TYPE_LEFT_PIC:  //左图
                return new LeftPicHolder(View.inflate(activity, R.layout.infolist_item_leftpic, null));
            case TYPE_RIGHT_PIC:  //右图
                return new RightPicHolder(View.inflate(activity, R.layout.infolist_item_rightpic, null));
            case TYPE_THREE_PIC:   //三图
                return new ThreePicHolder(View.inflate(activity, R.layout.infolist_item_threepic, null));
            case TYPE_BIG_PIC:  //大图
                return new BigPicHolder(View.inflate(activity, R.layout.infolist_item_bigpic, null));
            case TYPE_LEFT_ONE_RIGHT_TWO: //左一右二
                return new LeftOneRightTwoHolder(View.inflate(activity, R.layout.infolist_item_leftonerighttwo, null));
            case TYPE_LEFT_TWO_RIGHT_ONE:  //左二右一
                return new LeftTwoRightOneHolder(View.inflate(activity, R.layout.infolist_item_lefttworightone, null));
            case TYPE_LEFT_PIC_COMMENT:  //左图评论
                // Reuses infolist_item_leftpic, so LeftPicCommentHolder finds the same ids as
                // LeftPicHolder and puts the comment count where the source text would go.
                return new LeftPicCommentHolder(View.inflate(activity, R.layout.infolist_item_leftpic, null));
            case TYPE_BIG_VIDEO:  //大视频
                return new BigVideoHolder(View.inflate(activity, R.layout.infolist_item_bigvideo, null));
            case TYPE_LEFT_VIDEO:  //小视频
                return new LeftVideoHolder(View.inflate(activity, R.layout.infolist_item_leftvideo, null));
            case TYPE_AUDIO:  //音频
                return null;
            case TYPE_LEFT_PIC_AUDIO: //左图音频
                return new AudioHolder(View.inflate(activity, R.layout.infolist_item_leftpic_audio, null));
            case TYPE_COLUMN_MORE:  //栏目探索更多
                return new ColumnMoreHolder(View.inflate(activity, R.layout.infolist_column_more, null));
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The comma-separated image field is split once per bind, before the branch is chosen, so
        // every branch can pick from up to three thumbnail URLs and one full-size URL.
        final InfoEntity entity = items.get(position);
        String imageurl = "";//中图
        String bigImageurl = "";//原图
        String imageurl2 = "";
        String imageurl3 = "";
        // Example: "a_middle.jpg,b_middle.jpg" gives imageurl a_middle.jpg, imageurl2
        // b_middle.jpg, an empty imageurl3 and bigImageurl a_big.jpg. Entries after the third are
        // ignored, and a null or empty field leaves all four as empty strings.
        String imagearr = entity.getImageurl();
        if (imagearr != null && !"".equals(imagearr)) {
            if (imagearr.contains(",")) {
                String[] arrs = imagearr.split(",");
                // Only the first URL gets a full-size form, made by replacing every _middle with
                // _big. The big-picture and big-video rows use it.
                bigImageurl = arrs[0].replaceAll("_middle", "_big"); //轮播的原图使用
                if (arrs.length == 1) { //一张图
                    imageurl = arrs[0];
                } else if (arrs.length == 2) { //两张图
                    imageurl = arrs[0];
                    imageurl2 = arrs[1];
                } else { //三张图
                    imageurl = arrs[0];
                    imageurl2 = arrs[1];
                    imageurl3 = arrs[2];
                }
            } else {  //一张图
                imageurl = imagearr;
                bigImageurl = imagearr.replaceAll("_middle", "_big"); //轮播的原图使用
            }
        }
        // Calling getItemViewType here also reloads saveFlow just before the image loads below.
        switch (getItemViewType(position)) {
            case TYPE_ONLY_TITLE:  //只有标题
                OnlyTitleHolder onlyTitleHolder = (OnlyTitleHolder) viewHolder;
                // Listeners are reassigned on every bind because holders are recycled; each lambda
                // captures the entity of this bind.
                onlyTitleHolder.rootView.setOnClickListener(view -> onOnlyTitleClick(entity, view));
                onlyTitleHolder.titleView.setText(entity.getInfotitle());
                // Both colours are set explicitly, because a recycled holder would otherwise keep
                // the read colour of the entry it showed before.
                if(entity.isRead()){
                    onlyTitleHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    onlyTitleHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                break;
            case TYPE_TITLE_TIME: //显示标题+时间
                TitleTimeHolder titleTimeHolder = (TitleTimeHolder) viewHolder;
                titleTimeHolder.rootView.setOnClickListener(view -> onTitleTimeClick(entity, view));
                // getTime must hold a decimal number string, or Long.parseLong throws
                // NumberFormatException and the bind fails.
                setTypeIconAndText(entity.getInfoType(), entity.getPoitype(), DateUtils.friendlyTime(Long.parseLong(entity.getTime())), titleTimeHolder.timeView);
                titleTimeHolder.titleView.setText(entity.getInfotitle());
                titleTimeHolder.sourceView.setText(entity.getSource());
                if(entity.isRead()){
                    titleTimeHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    titleTimeHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                break;
            case TYPE_NO_PIC:  //无图
                NoPicHolder noPicHolder = (NoPicHolder) viewHolder;
                noPicHolder.rootView.setOnClickListener(view -> onNoPicClick(entity, view));
                setTypeIconAndText(entity.getInfoType(), entity.getPoitype(), DateUtils.friendlyTime(Long.parseLong(entity.getTime())), noPicHolder.timeView);
                // A title longer than 25 characters is cut to its first 25 plus an ellipsis. A
                // 30-character title shows 25 characters and "…", while a title of exactly 25 is
                // shown whole.
                if (entity.getInfotitle().length() > 25) {
                    noPicHolder.titleView.setText(entity.getInfotitle().subSequence(0, 25) + "…");
                } else {
                    noPicHolder.titleView.setText(entity.getInfotitle());
                }
                noPicHolder.contentView.setText(entity.getTitleSubtext());
                if(entity.isRead()){
                    noPicHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    noPicHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                break;
            case TYPE_LEFT_PIC:  //左图
                LeftPicHolder leftPicHolder = (LeftPicHolder) viewHolder;
                leftPicHolder.rootView.setOnClickListener(view -> onLeftPicClick(entity, view));
                setTypeIconAndText(entity.getInfoType(), entity.getPoitype(), DateUtils.friendlyTime(Long.parseLong(entity.getTime())), leftPicHolder.timeView);
                leftPicHolder.titleView.setText(entity.getInfotitle());
                leftPicHolder.sourceView.setText(entity.getSource());
                if(entity.isRead()){
                    leftPicHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    leftPicHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                // Only the first image is used here; in data-saving mode the 3:2 placeholder is
                // shown instead.
                loadThumb(leftPicHolder.imageView, imageurl);
                break;
            case TYPE_RIGHT_PIC: //右图
                RightPicHolder rightPicHolder = (RightPicHolder) viewHolder;
                rightPicHolder.rootView.setOnClickListener(view -> onRightPicClick(entity, view));
                setTypeIconAndText(entity.getInfoType(), entity.getPoitype(), DateUtils.friendlyTime(Long.parseLong(entity.getTime())), rightPicHolder.timeView);
                rightPicHolder.titleView.setText(entity.getInfotitle());
                rightPicHolder.sourceView.setText(entity.getSource());
                if(entity.isRead()){
                    rightPicHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    rightPicHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                loadThumb(rightPicHolder.imageView, imageurl);
                break;
            case TYPE_THREE_PIC: //三图
                ThreePicHolder threePicHolder = (ThreePicHolder) viewHolder;
                threePicHolder.rootView.setOnClickListener(view -> onThreePicClick(entity, view));
                setTypeIconAndText(entity.getInfoType(), entity.getPoitype(), DateUtils.friendlyTime(Long.parseLong(entity.getTime())), threePicHolder.timeView);
                threePicHolder.titleView.setText(entity.getInfotitle());
                if(entity.isRead()){
                    threePicHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    threePicHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                threePicHolder.sourceView.setText(entity.getSource());
                // Each picture is one third of the screen width minus 44dp of margins, and its
                // height is two thirds of that width. Example: a 1080px screen at 3px per dp gives
                // (1080-132)/3 = 316 wide and 316*2/3 = 210 high. Only the height is applied; the
                // width stays MATCH_PARENT.
                int pictureShowWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(44)) / 3;
                int pictureShowHeight = pictureShowWidth * 2 / 3;  //宽高比3:2
                // The three images share this one LayoutParams instance, so they always get the
                // same height.
                LinearLayout.LayoutParams pictureShowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pictureShowHeight);
                threePicHolder.image1.setLayoutParams(pictureShowParams);
                threePicHolder.image2.setLayoutParams(pictureShowParams);
                threePicHolder.image3.setLayoutParams(pictureShowParams);
                loadThumb(threePicHolder.image1, imageurl);
                loadThumb(threePicHolder.image2, imageurl2);
                loadThumb(threePicHolder.image3, imageurl3);
                break;
            case TYPE_BIG_PIC:  //大图
                BigPicHolder bigPicHolder = (BigPicHolder) viewHolder;
                bigPicHolder.rootView.setOnClickListener(view -> onBigPicClick(entity, view));
                bigPicHolder.titleView.setText(entity.getInfotitle());
                if(entity.isRead()){
                    bigPicHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    bigPicHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                // The banner spans the full screen width at 2:1, for example 1080px by 540px. It
                // loads the _big URL through loadBanner, whose placeholder is also 2:1.
                int widthPixels = ScreenUtils.getScreenWidth();
                int heightPixels = widthPixels / 2;  //头条2:1展示
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, heightPixels);
                bigPicHolder.firstImage.setLayoutParams(params);
                loadBanner(bigPicHolder.firstImage, bigImageurl);
                break;
            case TYPE_LEFT_ONE_RIGHT_TWO: //左一右二
                LeftOneRightTwoHolder leftOneRightTwoHolder = (LeftOneRightTwoHolder) viewHolder;
                leftOneRightTwoHolder.rootView.setOnClickListener(view -> onLeftOneRightTwoClick(entity, view));
                leftOneRightTwoHolder.titleView.setText(entity.getInfotitle());
                if(entity.isRead()){
                    leftOneRightTwoHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    leftOneRightTwoHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                // This row skips setTypeIconAndText, so its time view always shows the relative
                // time, whatever the info type.
                leftOneRightTwoHolder.timeView.setText(DateUtils.friendlyTime(Long.parseLong(entity.getTime())));
                // Example on a 1080px screen at 3px per dp: the big image is (1080-102)*2/3 = 652
                // by 652*2/3 = 434. Each small image is 652/2 = 326 wide and (434-30)/2 = 202
                // high, so two stacked small images plus the 10dp gap match the big image's 434.
                int parentWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34)) * 2 / 3;  //图片大的宽度 总宽度分为3份，大的占2份
                int parentHeight = parentWidth * 2 / 3;  //图片大的高度 ，宽高比3:2
                int smallImageWidth = parentWidth / 2;  //小图的宽度
                int smallImageHeight = (parentHeight - DensityUtils.dp2px(10)) / 2;  //小图的高度
                LinearLayout.LayoutParams bigImageParams = new LinearLayout.LayoutParams(parentWidth, parentHeight);
                LinearLayout.LayoutParams smallImageParams = new LinearLayout.LayoutParams(smallImageWidth, smallImageHeight);
                leftOneRightTwoHolder.bigImage.setLayoutParams(bigImageParams);//布局 设置参数
                leftOneRightTwoHolder.smallImage1.setLayoutParams(smallImageParams);
                leftOneRightTwoHolder.smallImage2.setLayoutParams(smallImageParams);

                loadThumb(leftOneRightTwoHolder.bigImage, imageurl);
                loadThumb(leftOneRightTwoHolder.smallImage1, imageurl2);
                loadThumb(leftOneRightTwoHolder.smallImage2, imageurl3);
                break;
            case TYPE_LEFT_TWO_RIGHT_ONE:  //左二右一
                LeftTwoRightOneHolder leftTwoRightOneHolder = (LeftTwoRightOneHolder) viewHolder;
                leftTwoRightOneHolder.rootView.setOnClickListener(view -> onLeftTwoRightOneClick(entity, view));
                leftTwoRightOneHolder.titleView.setText(entity.getInfotitle());
                if(entity.isRead()){
                    leftTwoRightOneHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    leftTwoRightOneHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                leftTwoRightOneHolder.timeView.setText(DateUtils.friendlyTime(Long.parseLong(entity.getTime())));
                // Same sizes as the left-one-right-two row; only the layout file puts the big
                // image on the other side.
                int parentWidth1 = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34)) * 2 / 3;  //图片大的宽度 总宽度分为3份，大的占2份
                int parentHeight1 = parentWidth1 * 2 / 3;  //图片大的高度 ，宽高比3:2
                int smallImageWidth1 = parentWidth1 / 2;  //小图的宽度
                int smallImageHeight1 = (parentHeight1 - DensityUtils.dp2px(10)) / 2;  //小图的高度
                LinearLayout.LayoutParams bigImageParams1 = new LinearLayout.LayoutParams(parentWidth1, parentHeight1);
                LinearLayout.LayoutParams smallImageParams1 = new LinearLayout.LayoutParams(smallImageWidth1, smallImageHeight1);
                leftTwoRightOneHolder.bigImage.setLayoutParams(bigImageParams1);
                leftTwoRightOneHolder.smallImage1.setLayoutParams(smallImageParams1);
                leftTwoRightOneHolder.smallImage2.setLayoutParams(smallImageParams1);
                loadThumb(leftTwoRightOneHolder.bigImage, imageurl);
                loadThumb(leftTwoRightOneHolder.smallImage1, imageurl2);
                loadThumb(leftTwoRightOneHolder.smallImage2, imageurl3);
                break;
            case TYPE_LEFT_PIC_COMMENT:  //左图评论
                LeftPicCommentHolder leftPicCommentHolder = (LeftPicCommentHolder) viewHolder;
                leftPicCommentHolder.rootView.setOnClickListener(view -> onLeftPicCommentClick(entity, view));
                setTypeIconAndText(entity.getInfoType(), entity.getPoitype(), DateUtils.friendlyTime(Long.parseLong(entity.getTime())), leftPicCommentHolder.timeView);
                leftPicCommentHolder.titleView.setText(entity.getInfotitle());
                // A count of 12 shows "12评". Zero or a negative count clears the text, so a
                // recycled holder does not keep an old count.
                if (entity.getCommentcount() > 0) {
                    leftPicCommentHolder.sourceView.setText(entity.getCommentcount() + "评");
                } else {
                    leftPicCommentHolder.sourceView.setText("");
                }
                if(entity.isRead()){
                    leftPicCommentHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    leftPicCommentHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                loadThumb(leftPicCommentHolder.imageView, imageurl);
                break;
            case TYPE_BIG_VIDEO:  //大视频
                final BigVideoHolder bigVideoHolder = (BigVideoHolder) viewHolder;
                bigVideoHolder.parentLayout.setOnClickListener(view -> onBigVideoClick(entity, view));
                bigVideoHolder.titleView.setText(entity.getInfotitle());
                // This sets a static field of the player library, so landscape sensor orientation
                // applies to every JCVideoPlayer fullscreen, not only this row.
                JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                bigVideoHolder.videoView.setUp(entity.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                bigVideoHolder.videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // In data-saving mode no thumbnail request is made for the video frame.
                if (!saveFlow) {  //非节省流量模式
                    loadBanner(bigVideoHolder.videoView.thumbImageView, bigImageurl);
                }
                break;
            case TYPE_LEFT_VIDEO:  //小视频
                LeftVideoHolder leftVideoHolder = (LeftVideoHolder) viewHolder;
                leftVideoHolder.rootView.setOnClickListener(view -> onLeftVideoClick(entity, view));
                setTypeIconAndText(entity.getInfoType(), entity.getPoitype(), DateUtils.friendlyTime(Long.parseLong(entity.getTime())), leftVideoHolder.timeView);
                leftVideoHolder.titleView.setText(entity.getInfotitle());
                leftVideoHolder.sourceView.setText(entity.getSource());
                if(entity.isRead()){
                    leftVideoHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_isread));
                }else{
                    leftVideoHolder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.list_title_color));
                }
                loadThumb(leftVideoHolder.imageView, imageurl);
                break;
            case TYPE_AUDIO:  //音频
                break;
            case TYPE_LEFT_PIC_AUDIO: //左图音频
                final AudioHolder audioHolder = (AudioHolder) viewHolder;
                audioHolder.rootView.setOnClickListener(view -> onAudioClick(entity, view));
                // The entity's duration text is written first; the flagged-row branch below
                // replaces it with progress when this row is the one playing.
                audioHolder.durationView.setText(entity.getAudiotime());
                // The audio area has its own listener, separate from the row tap that opens the
                // detail page. It captures the adapter position of this bind.
                audioHolder.audioLayout.setOnClickListener(view -> onAudioPlayClick(entity, position, viewHolder, view));
                // isVideoShow marks the row whose track was last prepared; only that row shows
                // live or paused progress.
                if (entity.isVideoShow) {
                    if (player.isPlaying()) {
                        audioHolder.audioIcon.setImageResource(R.drawable.audio_state_stop);  //对应播放中的图标
                        // startProgressTimer does nothing while a task exists, so stopping first
                        // ensures the new task writes into this holder's durationView rather than
                        // a view that has since been recycled.
                        stopProgressTimer();  //先停止 再开始
                        startProgressTimer(audioHolder.durationView);
                    } else {
                        audioHolder.audioIcon.setImageResource(R.drawable.audio_state_initial);  //对应未播放中的图标
                        // When paused, the static text is rebuilt from the last tick; for example,
                        // 75 of 200 seconds shows 01:15/03:20.
                        audioHolder.durationView.setText(formatTime(playSecond, duration));
                        stopProgressTimer();
                    }
                } else {
                    //不需要显示当前时间
                    audioHolder.audioIcon.setImageResource(R.drawable.audio_state_playing);
                }
                audioHolder.titleView.setText(entity.getInfotitle());
                audioHolder.timeView.setText(DateUtils.friendlyTime(Long.parseLong(entity.getTime())));
                loadThumb(audioHolder.imageView, imageurl);
                break;
            case TYPE_COLUMN_MORE:  //栏目探索更多
                final ColumnMoreHolder columnMoreHolder = (ColumnMoreHolder) viewHolder;
                columnMoreHolder.rootView.setOnClickListener(view -> onColumnMoreClick(entity, view));
                // Column rows show the resource name, not the info title. A tap on the header
                // opens the detail directly, while the more link goes through the double-tap guard
                // in onItemClick.
                columnMoreHolder.titleView.setText(entity.getResName());
                columnMoreHolder.moreView.setOnClickListener(view -> onItemClick(entity, view));
                break;
        }
    }

    /**
     * Like every row-tap handler below, it ignores the tapped view and hands the entity to
     * openDetail.
     */
    private void onOnlyTitleClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onTitleTimeClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onNoPicClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onLeftPicClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onRightPicClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onThreePicClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onBigPicClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onLeftOneRightTwoClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onLeftTwoRightOneClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onLeftPicCommentClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onBigVideoClick(InfoEntity info, View v) {
        openDetail(info);
    }
    private void onLeftVideoClick(InfoEntity info, View v) {
        openDetail(info);
    }

    private void onAudioClick(InfoEntity info, View v) {
        openDetail(info);
    }

    /**
     * Checks run in this order: no connection shows a network toast; otherwise an audio URL that
     * StringUtils2 reports empty shows a missing-file toast; only then is playback toggled for
     * this row.
     */
    private void onAudioPlayClick(InfoEntity info, int position, RecyclerView.ViewHolder viewHolder, View v) {
        if (NetworkUtils.isConnected()) {
            if (StringUtils2.isEmpty(info.getAudiourl())) {
                ToastUtils.showShort("音频文件不存在");
            } else {
                String url = info.getAudiourl();
                final AudioHolder audioHolder = (AudioHolder) viewHolder;
                // The cast holds because this handler is attached only in the TYPE_LEFT_PIC_AUDIO
                // bind branch.
                toggleAudio(url, position, audioHolder.audioIcon, audioHolder.durationView);
            }
        } else {
            ToastUtils.showShort("当前网络不给力");
        }
    }

    /**
     * 查看更多的栏目
     */
    private void onColumnMoreClick(InfoEntity info, View v) {
        openDetail(info);
    }

    /**
     * When ClickUtils reports a tap as too soon after the previous one, the tap is dropped so the
     * detail page is not opened twice.
     */
    private void onItemClick(InfoEntity info, View v) {
        if (ClickUtils.isFastDoubleClick())
            return;
        openDetail(info);
    }

    /**
     * Single exit for all row taps; the empty third argument is passed to InfoTypeRouter
     * unchanged.
     */
    private void openDetail(InfoEntity info) {
        InfoTypeRouter.routeInfo(activity, info, "");
    }

    /**
     * Called for each position before binding. Besides choosing the type, it reloads the
     * issetting_saveflowopen preference into saveFlow, which defaults to false when unset.
     */
    @Override
    public int getItemViewType(int position) {
        saveFlow = SpUtils.getInstance().getBoolean("issetting_saveflowopen", false);
        final InfoEntity info = items.get(position);
        // listType is compared as a string: "1" to "14" choose a layout, null or empty gives the
        // column-more row, and any other value falls back to title plus time.
        String imageurl = info.getImageurl();
        final String listType = info.getListType();
        if ("1".equals(listType)) {  //只有标题
            return TYPE_ONLY_TITLE;
        } else if ("2".equals(listType)) {  //显示标题+时间
            return TYPE_TITLE_TIME;
        } else if ("3".equals(listType)) {  //无图
            return TYPE_NO_PIC;
        } else if ("4".equals(listType)) {  //左图
            // Left and right picture types need an image; when the image field is null or empty
            // they fall back to the title-plus-time row.
            if (imageurl == null || "".equals(imageurl)) {  //传左图，没有图片
                return TYPE_TITLE_TIME; //显示标题+时间
            } else {
                return TYPE_LEFT_PIC;
            }
        } else if ("5".equals(listType)) {  //右图
            if (imageurl == null || "".equals(imageurl)) {  //传右图，没有图片
                return TYPE_TITLE_TIME; //显示标题+时间
            } else {
                return TYPE_RIGHT_PIC;
            }
        } else if ("6".equals(listType)) {  //三图
            return TYPE_THREE_PIC;
        } else if ("7".equals(listType)) {  //大图
            return TYPE_BIG_PIC;
        } else if ("8".equals(listType)) {  //左一右二
            return TYPE_LEFT_ONE_RIGHT_TWO;
        } else if ("9".equals(listType)) {   //左二右一
            return TYPE_LEFT_TWO_RIGHT_ONE;
        } else if ("10".equals(listType)) {   //左图评论
            return TYPE_LEFT_PIC_COMMENT;
        } else if ("11".equals(listType)) {   //大视频
            return TYPE_BIG_VIDEO;
        } else if ("12".equals(listType)) {   //小视频
            return TYPE_LEFT_VIDEO;
        } else if ("13".equals(listType)) {   //音频
            // Entries of listType 13 therefore get no player control; only listType 14 gets the
            // audio row.
            return TYPE_TITLE_TIME;
        } else if ("14".equals(listType)) {   //左图音频
            return TYPE_LEFT_PIC_AUDIO;
        } else if (listType == null || "".equals(listType)) {   //栏目更多
            return TYPE_COLUMN_MORE;
        } else {  //其他类型
            return TYPE_TITLE_TIME;
        }
    }

    //================加载图片
    private void loadThumb(ImageView imageView, String resurl) {
        // Relies on saveFlow having been set by getItemViewType. In data-saving mode the 3:2
        // placeholder is shown and no request is made. Glide.with(activity) ties each request to
        // the activity's lifecycle.
        if (saveFlow == false) {
            Glide.with(activity).load(resurl).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }

    //加载大图使用 宽高比 2:1
    private void loadBanner(ImageView imageView, String imageurl) {
        // Same rule as loadThumb, but with the 2:1 placeholder that matches the big-picture and
        // video frames.
        if (saveFlow == false) {
            Glide.with(activity).load(imageurl).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }
    }

    private void setTypeIconAndText(String infotype, String poitype, String relativetime, TextView textview) {
        // infotype chooses a left drawable: 5 link, 6 video, 7 place (street icon when poitype is
        // 3, map icon otherwise), 8 and 9 topic. Each of these clears the text, so only the icon
        // shows.
        if ("5".equals(infotype)) {  //超链接
            textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_link_icon, 0, 0, 0);
            textview.setText("");
        } else if ("6".equals(infotype)) { ////视频
            textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_video_icon, 0, 0, 0);
            textview.setText("");
        } else if ("7".equals(infotype)) { ////lbs
            if ("3".equals(poitype)) {  ////美景
                textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_lbsstreet_icon, 0, 0, 0);
            } else { ////地点
                textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_lbsmap_icon, 0, 0, 0);
            }
            textview.setText("");
        } else if ("8".equals(infotype) || "9".equals(infotype)) { ////专题或专刊统一展示话题
            textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_topic_icon, 0, 0, 0);
            textview.setText("");
        } else {
            // Every other type must remove any drawable left by an earlier bind of this recycled
            // view before it shows the relative time.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textview.setText(relativetime);
        }
    }

    /**
     * Holders look up their child views once, when created. The ids and casts must match the
     * inflated layout, or creating the holder throws ClassCastException.
     */
    private static class OnlyTitleHolder extends RecyclerView.ViewHolder { //只有标题
        private RelativeLayout rootView;
        private TextView titleView;

        public OnlyTitleHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }

    /**
     * Also serves listType 2 and 13, unknown list types, and left or right picture entries that
     * have no image.
     */
    private static class TitleTimeHolder extends RecyclerView.ViewHolder { //显示标题+时间
        private RelativeLayout rootView;
        private TextView titleView;
        private TextView timeView;
        private TextView sourceView;

        public TitleTimeHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            timeView = (TextView) view.findViewById(R.id.infolist_item_time);
            sourceView = (TextView) view.findViewById(R.id.infolist_item_source);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }

    private static class NoPicHolder extends RecyclerView.ViewHolder { //无图
        private RelativeLayout rootView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;

        public NoPicHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            contentView = (TextView) view.findViewById(R.id.infolist_item_content);
            timeView = (TextView) view.findViewById(R.id.infolist_item_time);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }

    private static class LeftPicHolder extends RecyclerView.ViewHolder { //左图
        private RelativeLayout rootView;
        private TextView titleView;
        private TextView timeView;
        private TextView sourceView;
        private ImageView imageView;

        public LeftPicHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            timeView = (TextView) view.findViewById(R.id.infolist_item_time);
            sourceView = (TextView) view.findViewById(R.id.infolist_item_source);
            imageView = (ImageView) view.findViewById(R.id.infolist_item_image);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }

    private static class RightPicHolder extends RecyclerView.ViewHolder { //右图
        private RelativeLayout rootView;
        private TextView titleView;
        private TextView timeView;
        private TextView sourceView;
        private ImageView imageView;

        public RightPicHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            timeView = (TextView) view.findViewById(R.id.infolist_item_time);
            sourceView = (TextView) view.findViewById(R.id.infolist_item_source);
            imageView = (ImageView) view.findViewById(R.id.infolist_item_image);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }

    private static class ThreePicHolder extends RecyclerView.ViewHolder { //三图
        /**
         * In the three-picture layout root_view is a LinearLayout, while most row layouts use
         * RelativeLayout.
         */
        private LinearLayout rootView;
        private TextView titleView;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView timeView;
        private TextView sourceView;

        public ThreePicHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            image1 = (ImageView) view.findViewById(R.id.imageView1);
            image2 = (ImageView) view.findViewById(R.id.imageView2);
            image3 = (ImageView) view.findViewById(R.id.imageView3);
            timeView = (TextView) view.findViewById(R.id.infolist_item_time);
            sourceView = (TextView) view.findViewById(R.id.infolist_item_source);
            rootView = (LinearLayout) view.findViewById(R.id.root_view);
        }
    }

    /**
     * Looks up infolist_item_first_text and infolist_item_first_img instead of the shared title
     * ids; BigVideoHolder uses the same title id.
     */
    private static class BigPicHolder extends RecyclerView.ViewHolder {//大图
        private LinearLayout rootView;
        private TextView titleView;
        private ImageView firstImage;

        public BigPicHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_first_text);
            firstImage = (ImageView) view.findViewById(R.id.infolist_item_first_img);
            rootView = (LinearLayout) view.findViewById(R.id.root_view);
        }
    }

    private static class LeftOneRightTwoHolder extends RecyclerView.ViewHolder {//左一右二
        private RelativeLayout rootView;
        private TextView titleView;
        private TextView timeView;
        private ImageView bigImage;
        private ImageView smallImage1;
        private ImageView smallImage2;

        public LeftOneRightTwoHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            timeView = (TextView) view.findViewById(R.id.infolist_item_time);
            bigImage = (ImageView) view.findViewById(R.id.bigimage);
            smallImage1 = (ImageView) view.findViewById(R.id.small1);
            smallImage2 = (ImageView) view.findViewById(R.id.small2);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }

    private static class LeftTwoRightOneHolder extends RecyclerView.ViewHolder {//左二右一
        private RelativeLayout rootView;
        private TextView titleView;
        private TextView timeView;
        private ImageView smallImage1;
        private ImageView smallImage2;
        private ImageView bigImage;

        public LeftTwoRightOneHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            timeView = (TextView) view.findViewById(R.id.infolist_item_time);
            smallImage1 = (ImageView) view.findViewById(R.id.small1);
            smallImage2 = (ImageView) view.findViewById(R.id.small2);
            bigImage = (ImageView) view.findViewById(R.id.bigimage);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }

    /**
     * Has the same fields and ids as LeftPicHolder because it inflates the same layout; sourceView
     * carries the comment count.
     */
    private static class LeftPicCommentHolder extends RecyclerView.ViewHolder {//左图评论
        private RelativeLayout rootView;
        private TextView titleView;
        private TextView timeView;
        private TextView sourceView;
        private ImageView imageView;

        public LeftPicCommentHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            timeView = (TextView) view.findViewById(R.id.infolist_item_time);
            sourceView = (TextView) view.findViewById(R.id.infolist_item_source);
            imageView = (ImageView) view.findViewById(R.id.infolist_item_image);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }

    /**
     * Has no rootView: its tap listener goes on ll_parent, and the thumbImageView of videoView
     * receives the 2:1 banner.
     */
    private static class BigVideoHolder extends RecyclerView.ViewHolder {//大视频
        private LinearLayout parentLayout;
        private JCVideoPlayerRoundCornerView videoView;
        private TextView titleView;

        public BigVideoHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_first_text);
            videoView = (JCVideoPlayerRoundCornerView) view.findViewById(R.id.infolist_item_video);
            parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
        }
    }
    private static class LeftVideoHolder extends RecyclerView.ViewHolder {//左视频
        private RelativeLayout rootView;
        private TextView titleView;
        private TextView timeView;
        private TextView sourceView;
        private ImageView imageView;

        public LeftVideoHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            timeView = (TextView) view.findViewById(R.id.infolist_item_time);
            sourceView = (TextView) view.findViewById(R.id.infolist_item_source);
            imageView = (ImageView) view.findViewById(R.id.infolist_item_image);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }
    /**
     * audioLayout is the play/pause tap target, audioIcon shows the state drawable, and
     * durationView shows both the duration and the progress text.
     */
    private static class AudioHolder extends RecyclerView.ViewHolder {//音频
        private RelativeLayout rootView;
        TextView titleView;
        TextView timeView;
        ImageView imageView;
        RelativeLayout audioLayout;
        ImageView audioIcon;
        TextView durationView;

        public AudioHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.infolist_item_title);
            timeView = (TextView) view.findViewById(R.id.infolist_item_time);
            imageView = (ImageView) view.findViewById(R.id.infolist_item_image);
            audioLayout = (RelativeLayout) view.findViewById(R.id.rl_iv_audio);
            audioIcon = (ImageView) view.findViewById(R.id.iv_audio);
            durationView = (TextView) view.findViewById(R.id.audio_longtime);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }

    /**
     * moreView carries the only listener in this adapter that is wrapped in the double-tap guard.
     */
    private static class ColumnMoreHolder extends RecyclerView.ViewHolder {//栏目探索更多
        private RelativeLayout rootView;
        TextView titleView;
        TextView moreView;

        public ColumnMoreHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.class_title);
            moreView = (TextView) view.findViewById(R.id.class_more);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }

    //================音频开始
    private void toggleAudio(String url, int currentIndex, ImageView ivIcon, TextView durationView) {
        Uri uri = Uri.parse(url);
        // On the first tap, or after releaseAudio, a player is built and prepared. onAudioPrepared
        // then starts it and flags this row without rebinding the list.
        if (player == null) {  //播放器为空
            player = new MediaPlayer();
            try {
                player.setDataSource(activity, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // prepareAsync returns at once and playback starts only in the prepared callback, so
            // until then playState keeps its previous value.
            player.prepareAsync();
            player.setOnPreparedListener(mp -> {//设置音频播放准备好之后的监听事件
                onAudioPrepared(durationView, ivIcon, currentIndex, mp);
            });
            // Errors during preparation or playback go to onAudioError, which resets the shared
            // state and shows a failure toast.
            player.setOnErrorListener((mp, what, extra) -> {
                return onAudioError(mp, what, extra);
            });
        } else {
            // Different row: the old player is released (and stopped first while it is playing), then
            // a new one is prepared. Its ready callback clears every row's flag, marks this row
            // and rebinds the list, so the old row's icon resets.
            if (currentIndex != playingIndex) {  //点击的位置和播放的位置不同，需要先停止之前的播放
                if (player.isPlaying()) {
                    player.stop();//停止播放
                    stopProgressTimer();//结束定时器
                }
                // The new instance gets switched-row callbacks that, unlike the first-play ones,
                // clear all flags and rebind the list.
                player.release();//释放资源
                player = new MediaPlayer();
                try {
                    player.setDataSource(activity, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                player.prepareAsync();
                player.setOnPreparedListener(mp -> {//设置音频播放准备好之后的监听事件
                    onSwitchedAudioPrepared(currentIndex, mp);
                });
                // Unlike the first-play handler, this error path resets state without showing a
                // toast.
                player.setOnErrorListener((mp, what, extra) -> onAudioErrorReset(mp, what, extra));
            } else {//点击的位置和播放的位置相同，需要点击后暂停或者继续播放
                // playState 1 pauses and shows the play icon; 2 (paused) resumes and restarts the
                // one-second progress ticks.
                if (playState == 1) {//正在播放
                    player.pause();//暂停
                    playState = 2;
                    ivIcon.setImageResource(R.drawable.audio_state_initial);
                    stopProgressTimer();
                } else { //其他状态，如PAUSE
                    player.start();
                    playState = 1;
                    ivIcon.setImageResource(R.drawable.audio_state_stop);
                    startProgressTimer(durationView);//启动播放进度显示
                }
            }
        }
        // Recorded on every tap, including the first, so the next tap at the same position takes
        // the pause/resume branch. The error callbacks set it back to -1, which sends the next tap
        // into the replace-player branch.
        playingIndex = currentIndex;
    }

    /**
     * Runs once the first player is prepared. It starts playback, stores the length in whole
     * seconds (95,500 ms gives 95), resets progress, and starts ticks into the tapped row's view.
     * The index check skips flagging if the list has since shrunk below that position.
     */
    private void onAudioPrepared(TextView durationView, ImageView ivIcon, int currentIndex, MediaPlayer mp) {
        player.start();  //开启播放
        duration = player.getDuration() / 1000;//获取音频总时长 毫秒换算成秒
        playState = 1;
        playSecond = 0;//重置已经播放了的时间
        startProgressTimer(durationView);//启动播放进度显示
        ivIcon.setImageResource(R.drawable.audio_state_stop);  //对应播放中的图标
        if (currentIndex < items.size()) {
            items.get(currentIndex).isVideoShow = true;  //表示正在播放
        }
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, which makes it call its
     * completion listener; this class registers none. reset returns the player to its idle state.
     */
    private boolean onAudioError(MediaPlayer mp, int what, int extra) {
        player.reset();
        playState = 0;
        playingIndex = -1;
        for (InfoEntity contentResource : items) {
            contentResource.isVideoShow = false;
        }
        playSecond = 0;
        notifyDataSetChanged();
        ToastUtils.showShort("音频播放失败");
        return false;
    }

    /**
     * Ready callback for a replaced player. It clears every row's flag, flags the new row and
     * rebinds the whole list. No timer is started here; the rebind's audio branch sees the
     * flagged, playing row and starts one against that row's durationView.
     */
    private void onSwitchedAudioPrepared(int currentIndex, MediaPlayer mp) {
        player.start();  //开启播放
        duration = player.getDuration() / 1000;//获取音频总时长 毫秒换算成秒
        playState = 1;
        for (InfoEntity contentResource : items) {  //播放前 重置
            contentResource.isVideoShow = false;
        }
        if (currentIndex < items.size()) {
            items.get(currentIndex).isVideoShow = true;  //表示正在播放
        }
        playSecond = 0;
        notifyDataSetChanged();
    }

    /**
     * Resets the same state as onAudioError, but without the failure toast; it is used only for
     * players created by switching rows.
     */
    private boolean onAudioErrorReset(MediaPlayer mp, int what, int extra) {
        player.reset();//重置多媒体
        playState = 0;
        playingIndex = -1;
        for (InfoEntity contentResource : items) {
            contentResource.isVideoShow = false;
        }
        playSecond = 0;
        notifyDataSetChanged();
        return false;
    }

    //播放进度按照 分:秒/分:秒 显示 如00:00/00:20
    private String formatTime(int playSecond, int duration) {
        // Minutes and seconds are zero-padded to two digits, so 75 and 200 give 01:15/03:20.
        // Minutes above 99 keep every digit, so 6000 seconds renders as 100:00.
        String currentMinute = String.valueOf(playSecond / 60);  //分钟数
        if (currentMinute.length() == 1) {
            currentMinute = "0" + currentMinute;
        }
        String currentSecond = String.valueOf(playSecond % 60);  //秒数
        if (currentSecond.length() == 1) {
            currentSecond = "0" + currentSecond;
        }
        String sumMinute = String.valueOf(duration / 60);  //分钟数
        if (sumMinute.length() == 1) {
            sumMinute = "0" + sumMinute;
        }
        String sumSecond = String.valueOf(duration % 60);  //秒数
        if (sumSecond.length() == 1) {
            sumSecond = "0" + sumSecond;
        }
        return currentMinute + ":" + currentSecond + "/" + sumMinute + ":" + sumSecond;
    }

    //启动定时器任务
    public void startProgressTimer(final TextView durationView) {
        // A cancelled Timer cannot be scheduled again, so stopProgressTimer nulls it and this
        // method builds a new one.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(() -> {
                        updateProgress(durationView);
                    });
                }
            };
            // Fixed-delay schedule: the first tick runs at once, then roughly once a second. Each
            // tick posts updateProgress to the UI thread, since views may only be changed there.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    //更新播放过程
    private void updateProgress(TextView durationView) {
        // With no player, the previous playSecond is reused.
        if (player != null) {
            playSecond = player.getCurrentPosition() / 1000;
        }
        String progressText = formatTime(playSecond, duration);
        // The row is reset once playSecond reaches duration; both are truncated to whole
        // seconds, so at the end they are equal.
        if (playSecond < duration) {//没播放完
            durationView.setText(progressText);
        } else {//播放完毕
            // End of playback resets every row, stops ticking and rebinds, so the flagged row
            // returns to its idle icon. The player itself is not released here.
            for (InfoEntity contentResource : items) {
                contentResource.isVideoShow = false;
            }
            stopProgressTimer();
            playSecond = 0;
            notifyDataSetChanged();
        }
    }

    // 离开页面时释放播放器与定时器
    public void releaseAudio() {
        // Because player is static, this ends audio started through any instance of this adapter.
        // Entity flags and playingIndex are left as they are.
        if (player != null) {
            player.release();
            player = null;
        }
        stopProgressTimer();
    }

    // 停止定时器任务
    private void stopProgressTimer() {
        // Cancels both so no further ticks are posted; clearing the fields lets startProgressTimer
        // schedule a fresh timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entity's id changes whenever rows are inserted or removed
        // above it.
        return position;
    }
    //======音频结束
}
